/*
 * Row view for a question of type 3. From copies a Question's title and hint into two text views,
 * and GetQuestion reads them back into a new Question of type 3. Calling From and then GetQuestion
 * therefore yields a question with the same type, title and hint text.
 */
package com.example.epor.ui.ui_element;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.epor.R;
import com.example.epor.task.tk_role.Question;

// 问题项UI
public class OpQuestionUI extends ConstraintLayout {
    Activity activity;

    View root;
    TextView tx_question_title;
    TextView in_question_hint;
    public OpQuestionUI(Context context) {
        super(context);
        // Requires an Activity context; any other Context throws a ClassCastException here.
        activity=(Activity)context;
        viewInit();
    }

    public OpQuestionUI(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity=(Activity)context;
        viewInit();
    }

    private void viewInit(){
        // The layout is inflated with this view as parent, so its views attach here and the
        // findViewById calls below can find them. Subclasses rely on these fields being set by the
        // time the constructor returns.
        LayoutInflater.from(activity).inflate(R.layout.item_opquestion_in_page_launch_questionnaire,
                this);

        root=findViewById(R.id.root_6);
        tx_question_title =findViewById(R.id.tx_question_title);
        in_question_hint=findViewById(R.id.in_question_hint);
    }

    // 自问题数据结构格式转换
    public boolean From(Question question){
        // Any type other than 3 is rejected with false, and both text views are left unchanged.
        if(question.GetType()!=3) return false;
        tx_question_title.setText(question.GetTitle());
        in_question_hint.setText(question.GetHint());
        return true;
    }

    public Question GetQuestion(){
        // A new Question is built on every call, so changes to the returned object do not reach
        // this view.
        Question question=new Question();
        question.SetType(3);
        question.SetTitle(tx_question_title.getText().toString());
        question.SetHint(in_question_hint.getText().toString());
        return question;
    }
}
