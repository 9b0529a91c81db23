/*
 * Full-screen, focusable popup with a title and one text field for entering a string. Each Show
 * overload sets the content view and shows the popup at the top of the window, and some also set
 * the title, hint, preset text or callback. The save button stores the field's text in inputString
 * and, when it is non-empty, dismisses and runs onStringInputed; callers read the text with
 * GetInputString.
 */
package com.example.epor.ui.ui_element;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.epor.R;

public class PopStringInput
{
    Activity    activity;
    PopupWindow popupWindow;
    View        root;
    EditText        in_input_str;
    TextView        tx_title;

    String      inputString;
    /**
     * Caller-chosen value stored by SetAction and returned by GetAction; -1 until set.
     */
    int         outAction = -1;
    Runnable    onStringInputed = null;

public PopStringInput(PopupWindow pop, Context context)
{
    activity = (Activity)context;
    popupWindow = pop;
    initView();
}

private void initView()
{
    popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    // Focusable, so the text field inside can receive keyboard input.
    popupWindow.setFocusable(true);

    initSetShopName();
}
private void initSetShopName()
{
    root = LayoutInflater.from(activity).inflate(R.layout.pop_edit_string_item, null);

    root.setOnClickListener(new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            popupWindow.dismiss();
        }
    });

    tx_title = root.findViewById(R.id.tx_title);
    tx_title.setText("请输入名称");

    in_input_str = root.findViewById(R.id.edt_string_input);

    in_input_str.setTypeface(TextHY55.GetTypeFace());

    root.findViewById(R.id.but_bao_cun).setOnClickListener(new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // The text is stored even when empty; only the dismiss and the callback require it to
            // be non-empty.
            inputString = in_input_str.getText().toString();

            if(inputString == null || inputString.isEmpty())
                return;

            {
                popupWindow.dismiss();
                if(onStringInputed != null)
                    onStringInputed.run();
            }
        }
    });
}

public void SetTitle(String title)
{
    tx_title.setText(title);
}

public void SetText(String text)
{
    in_input_str.setText(text);
}

public void Show()
{
    popupWindow.setContentView(root);
    popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
}
public void Show(Runnable afterStringInput)
{
    onStringInputed = afterStringInput;
    popupWindow.setContentView(root);
    popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);

    // Focus goes to the field with the cursor placed after any existing text.
    in_input_str.requestFocus();
    in_input_str.setSelection(in_input_str.getText().length());
}

public void Show(String defaultInputString)
{
    // A null argument keeps whatever text the field already holds.
    if(defaultInputString != null)
        in_input_str.setText(defaultInputString);
    popupWindow.setContentView(root);
    popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
}

public void Show(String title, String hint, Runnable afterStringInput)
{
    if(title != null)
        tx_title.setText(title);
    if(hint != null)
        in_input_str.setHint(hint);
    popupWindow.setContentView(root);
    popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
    // The callback is replaced on each call, including by null, which leaves a save tap with
    // nothing to run.
    this.onStringInputed = afterStringInput;
}

public void SetOnStringInputed(Runnable r)
{
    this.onStringInputed = r;
}

public String GetInputString()
{
    return inputString;
}
public int GetAction()
{
    return outAction;
}
public void SetAction(int action)
{
    outAction = action;
}

public void Dismiss()
{
    popupWindow.dismiss();
}

}
