/*
 * Shows one type 2 question as an inflated title above a vertical list of rows, each row holding
 * its text in a tx_sub_item_2 view. From loads a Question into the views, AddItem appends a row,
 * and GetQuestion builds a new type 2 Question from whatever text the views show. The state
 * therefore lives in the views, not in a stored Question. Subclasses reuse the inflated views
 * through the package-visible fields.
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

public class SmQuestionUI extends ConstraintLayout {
    Activity activity;
    View root;
    TextView tx_question_title;
    LinearLayout ls_items;
    public SmQuestionUI(Context context) {
        super(context);
        // The cast requires an Activity; any other Context throws ClassCastException here.
        activity = (Activity) context;
        viewInit();
    }
    public SmQuestionUI(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (Activity) context;
        viewInit();
    }
    private void viewInit()
    {
        // Inflating into this view makes the layout's views children of this control, so the
        // findViewById calls below can find them by id.
        LayoutInflater.from(activity).inflate(R.layout.item_smquestion_in_page_launch_questionnaire, this);
        root = findViewById(R.id.root_6);
        tx_question_title = findViewById(R.id.tx_question_title);
        ls_items = findViewById(R.id.ls_items);
    }
    public int ItemSize()
    {
        return ls_items.getChildCount();
    }
    /**
     * index must lie in 0..ItemSize()-1; outside that range getChildAt returns null and the call
     * throws.
     */
    public String GetItem(int index)
    {
        return ((TextView) ls_items.getChildAt(index).findViewById(R.id.tx_sub_item_2)).getText().toString();
    }
    public boolean From(Question question)
    {
        // 类型 2 为本控件对应的题型
        if(question.GetType() != 2)
        {
            return false;
        }
        tx_question_title.setText(question.GetTitle());
        // Clearing first means a second load replaces the rows instead of appending to them; a
        // question that is not type 2 has already returned false above, leaving the old content
        // untouched.
        ls_items.removeAllViews();
        for (int i = 0; i < question.ItemSize(); i++)
        {
            AddItem(question.GetItem(i));
        }
        return  true;
    }
    public boolean AddItem(String item)
    {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_soquestion_in_launch_page, null);
        TextView tx_item = view.findViewById(R.id.tx_sub_item_2);
        tx_item.setText(item);
        ls_items.addView(view);
        return true;
    }
    /**
     * Reads back the title and each row's text in list order, so after From(q) succeeds the result
     * has q's type, title and items.
     */
    public Question GetQuestion()
    {
        Question question = new Question();
        question.SetType(2);
        question.SetTitle(tx_question_title.getText().toString());
        for (int i = 0; i < ls_items.getChildCount(); i++)
        {
            question.AddItem( ((TextView) ls_items.getChildAt(i).findViewById(R.id.tx_sub_item_2)).getText().toString() );
        }
        return question;
    }
}
