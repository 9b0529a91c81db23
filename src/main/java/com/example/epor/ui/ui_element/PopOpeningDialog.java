/*
 * Confirmation popup with a title and two buttons in a caller-supplied PopupWindow. Show(int) sets
 * the title for one of two mode constants and records the mode. Show(Runnable) stores what the
 * right button runs. The left button and the background dismiss. The right button's built-in
 * listener only runs the stored callback and leaves the popup open, so the callback or the caller
 * closes it through Dismiss. SetOnLeftClicked and SetOnRightClicked replace the built-in listeners
 * outright.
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

public class PopOpeningDialog
{
    public static final int EN_SHOP_GO_LIVE      = 1;
    public static final int EN_SHOP_GO_OFF       = 2;



    Activity activity;
    PopupWindow popupWindow;
    TextView tx_title;
    TextView bt_qu_xiao;
    TextView bt_que_ding;
    int enType = EN_SHOP_GO_LIVE;

    View root;

    Runnable onQueDingClicked = null;




    /**
     * The context must be an Activity. The supplied popup is not sized or made focusable here, so
     * the caller sets those.
     */
    public PopOpeningDialog(PopupWindow pop,Context context)
    {
        activity = (Activity) context;
        popupWindow = pop;
        viewInit();
    }


    private void viewInit()
    {
        LayoutInflater inflater = LayoutInflater.from(activity);
        root = inflater.inflate(R.layout.pop_opening_dialog,null);
        root.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                popupWindow.dismiss();
            }
        });

        tx_title = root.findViewById(R.id.tx_title_5);
        bt_que_ding = root.findViewById(R.id.bt_que_ding);
        bt_qu_xiao = root.findViewById(R.id.but_qu_xiao);

        bt_qu_xiao.setOnClickListener(view -> popupWindow.dismiss());
        bt_que_ding.setOnClickListener(view -> {

            if(onQueDingClicked != null)
            {
                onQueDingClicked.run();
            }


        });
    }


    public void Show(int enType)
    {
        // Any other value leaves the title as it was but is still stored as the mode.
        if(enType == EN_SHOP_GO_LIVE)
        {
            tx_title.setText("上线门店");
        }
        else if(enType == EN_SHOP_GO_OFF)
        {
            tx_title.setText("下线门店");
        }
        this.enType = enType;
        popupWindow.setContentView(root);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP,0,0);
    }

    public void Show(Runnable onQueDingClicked)
    {
        this.onQueDingClicked = onQueDingClicked;
        popupWindow.setContentView(root);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP,0,0);
    }

    /**
     * The mode is only stored here and read back by GetEnType; this class does not change its
     * behaviour by it.
     */
    public void SetEnType(int enType)
    {
        this.enType = enType;
    }

    public int GetEnType()
    {
        return enType;
    }

    public void Dismiss()
    {
        popupWindow.dismiss();
    }

    public void SetTitle(String title)
    {
        tx_title.setText(title);
    }

    /**
     * Same effect as SetButtonLeftText: both write the left button's label.
     */
    public void SetLeftButtunText(String text)
    {
        bt_qu_xiao.setText(text);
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

    /**
     * Replaces the listener that runs onQueDingClicked, so a callback given to Show(Runnable) no
     * longer fires.
     */
    public void SetOnRightClicked(View.OnClickListener cb)
    {
        bt_que_ding.setOnClickListener(cb);
    }

}
