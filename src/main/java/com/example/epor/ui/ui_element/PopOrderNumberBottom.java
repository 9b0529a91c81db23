/*
 * Shows a full-screen, focusable popup with three selectable rows and a bottom button, and reports
 * taps through callbacks instead of acting on them. The constructor sets up the window and
 * viewInit inflates the layout and wires the listeners once; Show attaches the content and stores
 * the bottom-button callback at that moment. Row taps pass 0, 1 or 2 to the IntCB set by
 * SetOnItemClicked but never move the check mark, so the caller has to call SetChecked with that
 * index to update it. Only a tap on the root dismisses; the rows and bottom button leave the popup
 * open.
 */
package com.example.epor.ui.ui_element;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.epor.R;
import com.example.epor.base.bs_all.IntCB;

public class PopOrderNumberBottom
{

    //---------------------------------------------------------------------------------------------------------------
    //                                                 control
    //---------------------------------------------------------------------------------------------------------------

    /// base
    Activity activity;
    PopupWindow popupWindow;
    View root;

    
    View bt_item_1, bt_item_2, bt_item_3;
    View bt_bottom;
    View ic_checked;

    /**
     * Either callback may be null; each listener checks before calling, so a tap with no callback
     * set does nothing.
     */
    IntCB onItemClicked=null;
    Runnable onQueDingClicked=null;
    
    //---------------------------------------------------------------------------------------------------------------
    //                                                 build
    //---------------------------------------------------------------------------------------------------------------

    public PopOrderNumberBottom(Context context)
    {
        // The context must be an Activity or this cast throws ClassCastException; the activity
        // supplies the inflater and the decor view used in Show.
        activity = (Activity) context;

        popupWindow = new PopupWindow();
        // MATCH_PARENT both ways makes the popup cover the window, so its root receives taps
        // anywhere outside the rows.
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setClippingEnabled(false);
        // Focusable lets the popup take key events, so Back closes it instead of reaching the
        // activity.
        popupWindow.setFocusable(true);

        viewInit();
    }

    private void viewInit()
    {
        root = LayoutInflater.from(activity).inflate(R.layout.pop_order_number_setting, null);
        // 一个点击事件
        root.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Taps not consumed by a child end up here and close the popup without running any
                // callback.
                popupWindow.dismiss();
            }
        });
        
        bt_item_1=root.findViewById(R.id.bt_item_1);
        bt_item_2=root.findViewById(R.id.bt_item_2);
        bt_item_3=root.findViewById(R.id.bt_item_3);
        bt_bottom=root.findViewById(R.id.but_qu_xiao);
        ic_checked=root.findViewById(R.id.ic_checked);

        bt_item_1.setOnClickListener(v ->
        {
            if(onItemClicked!=null)
                onItemClicked.Call(0);
        });
        bt_item_2.setOnClickListener(v ->
        {
            if(onItemClicked!=null)
                onItemClicked.Call(1);
        });
        bt_item_3.setOnClickListener(v ->
        {
            if(onItemClicked!=null)
                onItemClicked.Call(2);
        });

        bt_bottom.setOnClickListener(v ->
        {
            if(onQueDingClicked!=null)
                onQueDingClicked.run();
        });
    }

    
    //---------------------------------------------------------------------------------------------------------------
    //                                                 interface
    //---------------------------------------------------------------------------------------------------------------

    public void SetOnItemClicked(IntCB cb)
    {
        onItemClicked=cb;
    }

    /**
     * Re-pins ic_checked so its top and bottom are constrained to the chosen row's text, e.g.
     * position 1 ties it to tx_item_2; any position other than 0, 1 or 2 leaves it unchanged. The
     * cast requires ic_checked's parent to be a ConstraintLayout, and setLayoutParams is what
     * makes the changed constraints take effect.
     */
    public void SetChecked(int position)
    {
        switch (position)
        {
            case 0:
                {
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) ic_checked.getLayoutParams();
                    layoutParams.topToTop=R.id.tx_item_1;
                    layoutParams.bottomToBottom=R.id.tx_item_1;
                    ic_checked.setLayoutParams(layoutParams);
                }
                break;
            case 1:
                {
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) ic_checked.getLayoutParams();
                    layoutParams.topToTop=R.id.tx_item_2;
                    layoutParams.bottomToBottom=R.id.tx_item_2;
                    ic_checked.setLayoutParams(layoutParams);
                }
                break;
            case 2:
                {
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) ic_checked.getLayoutParams();
                    layoutParams.topToTop=R.id.tx_item_3;
                    layoutParams.bottomToBottom=R.id.tx_item_3;
                    ic_checked.setLayoutParams(layoutParams);
                }
                break;
        }
    }



    public void Show(Runnable onQueDingClick)
    {
        // The callback is replaced on every Show, so passing null clears the one given earlier.
        onQueDingClicked=onQueDingClick;

        popupWindow.setContentView(root);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);

    }

    public void Dismiss()
    {
        popupWindow.dismiss();
    }

    
}
