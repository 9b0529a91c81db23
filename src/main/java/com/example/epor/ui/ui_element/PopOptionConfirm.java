/*
 * Confirmation popup with a title, a hint and two buttons in a caller-supplied PopupWindow. The
 * view is inflated once. The left button and the background dismiss. The right button runs the
 * callback stored by Show(Runnable) without closing the popup, so closing is left to that callback
 * or to the caller through Dismiss. Show with no argument keeps whatever callback an earlier Show
 * stored, none at first.
 */
package com.example.epor.ui.ui_element;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.epor.R;

public class PopOptionConfirm
{
    Activity activity;
    PopupWindow popupWindow;
    TextView tx_title;
    TextView tx_hint;
    TextView bt_qu_xiao;
    TextView bt_que_ding;

    View root;

    Runnable onQueDingClicked = null;




    /**
     * The context must be an Activity. The supplied popup is not sized or made focusable here, so
     * the caller sets those.
     */
    public PopOptionConfirm(PopupWindow pop,Context context)
    {
        activity = (Activity) context;
        popupWindow = pop;
        viewInit();
    }


    private void viewInit()
    {
        LayoutInflater inflater = LayoutInflater.from(activity);
        root = inflater.inflate(R.layout.pop_option_confirm,null);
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

        bt_qu_xiao.setOnClickListener(view -> popupWindow.dismiss());
        // With no callback stored, a tap on the right button does nothing.
        bt_que_ding.setOnClickListener(view -> {

            if(onQueDingClicked != null)
            {
                onQueDingClicked.run();
            }


        });
    }




    public void Show()
    {
        popupWindow.setContentView(root);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP,0,0);
    }

    public void Show(Runnable onQueDingClicked)
    {
        this.onQueDingClicked = onQueDingClicked;
        popupWindow.setContentView(root);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP,0,0);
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

    public void SetLeftButtunText(String text)
    {
        bt_qu_xiao.setText(text);
    }

    /**
     * Sets text and color together; the one-argument SetHint leaves the color unchanged.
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

    /**
     * Replaces the built-in dismiss listener. The right button has no such setter here, so it
     * always runs onQueDingClicked.
     */
    public void SetOnLeftClicked(View.OnClickListener cb)
    {
        bt_qu_xiao.setOnClickListener(cb);
    }

}
