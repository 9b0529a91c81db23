/*
 * Compound settings row that inflates its layout into itself and fills in an icon and a label,
 * optionally from XML attributes. Both constructors cast the context to Activity before inflating.
 * The setters rely on child views that are only looked up in initView.
 */
package com.example.epor.ui.ui_element;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.epor.R;

public class SettingUI extends ConstraintLayout {
    ConstraintLayout root;
    Activity activity;
    ImageView img_icon;
    TextView tx_setting_text;
    TextView tx_hint;

    public SettingUI(@NonNull Context context) {
        super(context);
        activity=(Activity) context;
        initView(-1,null);
    }

    public SettingUI(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray atts = context.obtainStyledAttributes(attrs,R.styleable.im_setting_attrs);
        // Indexes 0 and 1 are positions in the im_setting_attrs styleable array, so their order
        // there decides which attribute is read as the icon and which as the text. A missing icon
        // gives -1.
        int icon = atts.getResourceId(0,-1);
        String text = atts.getString(1);
        // recycle returns the TypedArray to its pool; the id and string already read stay valid.
        atts.recycle();
        activity=(Activity) context;
        initView(icon,text);
    }

    private void initView(int icon,String text){
        LayoutInflater.from(activity).inflate(R.layout.im_setting,this,true);
        root=findViewById(R.id.root_9);
        img_icon=findViewById(R.id.img_setting_icon);
        tx_setting_text=findViewById(R.id.tx_setting_text);
        tx_hint=findViewById(R.id.tx_hint);
        // The code-only constructor passes -1, so rows created in code start with the icon GONE.
        // setIcon sets the image later but does not change the visibility.
        if(icon>=0){
            img_icon.setImageResource(icon);
        }else {
            img_icon.setVisibility(GONE);
        }
        if(text!=null){
            tx_setting_text.setText(text);
        }
    }

    public void setIcon(int res){
        img_icon.setImageResource(res);
    }

    public void setText(String text){
        tx_setting_text.setText(text);
    }

    public void setHint(String text){
        tx_hint.setText(text);
    }

    /**
     * Replaces any earlier click listener on the whole row. The runnable is called without a null
     * check.
     */
    public void setOnClicked(Runnable runnable){
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                runnable.run();
            }
        });
    }
}
