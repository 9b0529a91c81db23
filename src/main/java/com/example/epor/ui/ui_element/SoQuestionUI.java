/*
 * Shows one question as a title TextView above a LinearLayout of inflated item rows, each holding
 * its text in tx_sub_item_2. From fills the title and rows from a type-1 Question. GetQuestion
 * rebuilds a type-1 Question from whatever the rows show, so the views themselves hold the data.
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
import com.example.epor.task.tk_role.Question;

public class SoQuestionUI extends ConstraintLayout {

    Activity activity;
    View root;

    TextView tx_question_title;
    LinearLayout ls_items; // SoQuestionUI_item

    public SoQuestionUI(Context context) {
        super(context);
        // The context must be an Activity; it inflates both the card and each row.
        this.activity = (Activity)context;
        viewInit();
    }

    public SoQuestionUI(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.activity = (Activity)context;
        viewInit();
    }

    private void viewInit(){

        LayoutInflater inflater = LayoutInflater.from(activity);
        inflater.inflate(R.layout.item_soquestion_in_page_launch_questionnaire, this);

        root = this.findViewById(R.id.root_6);
        tx_question_title = this.findViewById(R.id.tx_question_title);
        ls_items = this.findViewById(R.id.ls_items);

    }

    public int ItemSize(){
        return ls_items.getChildCount();
    }

    /**
     * idx must be in 0..ItemSize()-1; outside that range getChildAt returns null and the
     * findViewById call throws.
     */
    public String GetItem(int idx){
        View subItem = ls_items.getChildAt(idx);
        TextView tx_sub_item = subItem.findViewById(R.id.tx_sub_item_2);
        return tx_sub_item.getText().toString();
    }

    // 只接受类型 1 的题目
    public boolean From(Question question){

        // Other types leave the view untouched and return false; an accepted question replaces all
        // existing rows.
        if( question.GetType() != 1 ) return false;

        tx_question_title.setText(question.GetTitle());
        ls_items.removeAllViews();

        for( int i=0; i < question.ItemSize(); i++){
            AddItem(question.GetItem(i));
        }

        return true;
    }

    public boolean AddItem(String item_text){

        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated without a parent, then appended as the last row; the method always returns
        // true.
        View item = inflater.inflate(R.layout.item_soquestion_in_launch_page, null);
        TextView tx_sub_item = item.findViewById(R.id.tx_sub_item_2);
        tx_sub_item.setText(item_text);

        ls_items.addView(item);

        return true;
    }

    public Question GetQuestion(){

        Question res = new Question();
        // Type is fixed at 1, matching the only type From accepts.
        res.SetType(1);

        res.SetTitle(tx_question_title.getText().toString());

        for( int i=0; i < ls_items.getChildCount(); i++){

            View subItem = ls_items.getChildAt(i);
            TextView tx_sub_item = subItem.findViewById(R.id.tx_sub_item_2);
            String itemText = tx_sub_item.getText().toString();

            res.AddItem(itemText);

        }

        return res;
    }

}
