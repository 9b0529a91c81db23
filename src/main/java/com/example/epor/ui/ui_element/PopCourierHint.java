/*
 * Full-screen, focusable popup with a title, a hint line and two buttons, which owns its own
 * PopupWindow. The constructor inflates the view once. Callers set texts and click listeners
 * through the setters, then call Show, which attaches the view and anchors it to the top of the
 * activity's decor view. Neither button does anything until SetOnLeftClicked or SetOnRightClicked
 * gives it a listener. A tap on the background dismisses.
 */
package com.example.epor.ui.ui_element;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.epor.R;

public class PopCourierHint
{
    Activity activity;
    PopupWindow popupWindow;
    TextView tx_title;
    TextView tx_hint;
    TextView bt_qu_xiao;
    TextView bt_que_ding;

    View root;


    public PopCourierHint(Context context)
    {
        // The context must be an Activity, because the cast fails otherwise and Show uses its
        // decor view.
        activity = (Activity) context;
        popupWindow = new PopupWindow();
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setClippingEnabled(false);
        // A focusable popup takes key and touch input, so a back press closes it.
        popupWindow.setFocusable(true);
        viewInit();
    }


    private void viewInit()
    {
        LayoutInflater inflater = LayoutInflater.from(activity);
        root = inflater.inflate(R.layout.pop_courier_hint,null);
        root.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                popupWindow.dismiss();
            }
        });

        tx_title = root.findViewById(R.id.tx_title_5);
        tx_hint = root.findViewById(R.id.tx_string_input);
        bt_que_ding = root.findViewById(R.id.bt_que_ding);
        bt_qu_xiao = root.findViewById(R.id.but_qu_xiao);
    }


    public void Show()
    {
        popupWindow.setContentView(root);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
    }

    public void Dismiss()
    {
        popupWindow.dismiss();
    }

    public void SetTitle(String title)
    {
        tx_title.setText(title);
    }

    public void SetHint(String hint)
    {
        tx_hint.setText(hint);
    }

    public void SetHintAlpha(float alpha)
    {
        tx_hint.setAlpha(alpha);
    }

    /**
     * Same effect as SetButtonLeftText: both write the left button's label.
     */
    public void SetLeftButtunText(String text)
    {
        bt_qu_xiao.setText(text);
    }



    /**
     * Sets text and color together; the one-argument SetHint leaves the current color unchanged.
     */
    public void SetHint(String hint,int color)
    {
        tx_hint.setText(hint);
        tx_hint.setTextColor(color);
    }

    public void SetButtonLeftText(String text)
    {
        bt_qu_xiao.setText(text);

    }
    public void SetButtonRightText(String text)
    {
        bt_que_ding.setText(text);
    }

    public void SetOnLeftClicked(View.OnClickListener cb)
    {
        bt_qu_xiao.setOnClickListener(cb);
    }

    public void SetOnRightClicked(View.OnClickListener cb)
    {
        bt_que_ding.setOnClickListener(cb);
    }



}
