/*
 * Shows a titled list of tag rows. It inflates item_sotag_ui_2 into itself, keeps the title text
 * and the list container, and appends one inflated tag row on each PushBackTagItem call.
 */
package com.example.epor.ui.ui_element;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.epor.R;

public class SoTagUI3 extends ConstraintLayout {

    Activity activity;
    TextView tx_title;
    LinearLayout ls_tags;


    public SoTagUI3(Context context) {
        super(context);
        // Throws ClassCastException unless the context is an Activity.
        this.activity=(Activity) context;
        viewInit();
    }

    public SoTagUI3(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.activity=(Activity) context;
        viewInit();
    }

    private void viewInit(){

        LayoutInflater.from(activity).inflate(R.layout.item_sotag_ui_2, this);

        tx_title=findViewById(R.id.tx_sotag_title);

        ls_tags=findViewById(R.id.ls_sotags_item);
    }


    public void SetTitle(String title){
        // A null or empty title clears the text; any other title gets a bullet prefix.
        if(title==null || title.isEmpty()) tx_title.setText(null);
        else tx_title.setText("• "+title);
    }

    public boolean PushBackTagItem(){

        // 构造一个新的ui_element
        View one_ui= LayoutInflater.from(activity).inflate(R.layout.item_one_tag_in_sotagui2,null);

        // The row is inflated without a parent, so its root layout_ attributes are dropped and the
        // list's default params apply. The method always returns true.
        ls_tags.addView(one_ui);

        return true;
    }

}
