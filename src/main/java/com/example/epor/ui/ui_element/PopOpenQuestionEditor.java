/*
 * Full-screen editor for a question's title and hint, used either to create a question or to
 * change an existing one. Show with no arguments enters create mode. Show with a Question fills
 * both fields and enters modify mode with that call's callback. On submit, an empty title keeps
 * the popup open with a toast. Otherwise the popup closes and the callback for the current mode
 * runs. Callers read the typed values through GetInputQuestion.
 */
package com.example.epor.ui.ui_element;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.example.epor.R;
import com.example.epor.base.bs_all.Code;
import com.example.epor.task.tk_role.Question;

public class PopOpenQuestionEditor
{
    /**
     * Mode values held in enType; the submit handler picks which callback to run from them.
     */
    public static final int EN_CREATE_NEW         = 1;
    public static final int EN_MODIFY_EXIST       = 2;


    Activity activity;
    PopupWindow popupWindow;


    EditText in_title;
    EditText in_question_hint;
    View bt_ensure;

    View root;
    View content;
    int enType = EN_CREATE_NEW;

    Runnable onCreateComplete = null;

    Runnable onModifyCB = null;


    public PopOpenQuestionEditor(PopupWindow popupWindow,Context context)
    {
        activity = (Activity) context;
        this.popupWindow = popupWindow;

        initView();
        dataInit();
    }


    private void dataInit()
    {

    }


    private void initView()
    {
        LayoutInflater inflater = LayoutInflater.from(activity);
        root = inflater.inflate(R.layout.pop_open_question_editor,null);
        root.setOnClickListener(view -> popupWindow.dismiss());

        content = root.findViewById(R.id.cly_pop_content);
        // Taps on the content panel land here instead of on root, so they don't close the popup.
        // They only take focus away from whichever field holds it.
        content.setOnClickListener(view -> {

            View editText = content.findFocus();
            if(editText != null)
            {
                editText.clearFocus();
            }

        });

        in_title = root.findViewById(R.id.in_title_right);
        in_question_hint = root.findViewById(R.id.in_question_hint);

        bt_ensure = root.findViewById(R.id.bt_ti_jiao);


        in_title.setTypeface(TextHY55.GetTypeFace());
        in_question_hint.setTypeface(TextHY55.GetTypeFace());

        bt_ensure.setOnClickListener(view -> {

            String title = in_title.getText().toString();
            if(title == null || title.isEmpty())
            {
                Code.UI.MakeToast("问题描述不能为空!",activity);
                return;
            }

            // The popup closes before the callback runs, but the fields keep their text, so
            // GetInputQuestion still reads it from inside the callback.
            popupWindow.dismiss();
            if(enType == EN_CREATE_NEW)
            {
                if(onCreateComplete != null)
                {
                    onCreateComplete.run();
                }
            }
            else if(enType == EN_MODIFY_EXIST)
            {
                if(onModifyCB != null)
                {
                    onModifyCB.run();
                }
            }
        });
    }







    // =====================  对外函数

    public void Show()
    {
        // The fields are not cleared here, so text from an earlier showing stays in place in
        // create mode.
        popupWindow.setContentView(root);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP,0,0);
        enType = EN_CREATE_NEW;
    }

    public void Show(Question question,Runnable modifyCB)
    {
        in_title.setText(question.GetTitle());
        in_question_hint.setText(question.GetHint());

        popupWindow.setContentView(root);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP,0,0);
        enType = EN_MODIFY_EXIST;
        onModifyCB = modifyCB;
    }

    public void Dismiss()
    {
        popupWindow.dismiss();
    }

    public Question GetInputQuestion()
    {
        Question question = new Question();
        // Every question built here gets type 3. The hint may be empty, since submit checks only
        // the title.
        question.SetType(3);

        String title = in_title.getText().toString();
        question.SetTitle(title);

        String hint = in_question_hint.getText().toString();
        question.SetHint(hint);

        return question;
    }

    /**
     * The create callback stays set across showings, while the modify callback is replaced by each
     * modify Show.
     */
    public void SetOnCreateComplete(Runnable cb)
    {
        onCreateComplete = cb;
    }


}
