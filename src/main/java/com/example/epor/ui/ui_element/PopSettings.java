/*
 * Shows a one-button settings popup either over the whole activity window or as a wrap-content
 * dropdown beside an anchor, reusing one PopupWindow for both. Each Show variant sets the window
 * size before showing, since the other leaves its own size on the window. The button runs the
 * callback in slot 0 of on_clicked, set through SetOnClicked, and a tap on the root dismisses.
 */
package com.example.epor.ui.ui_element;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.example.epor.R;
import com.example.epor.base.bs_all.GongJu;

public class PopSettings
{

    //---------------------------------------------------------------------------------------------------------------
    //                                                 control
    //---------------------------------------------------------------------------------------------------------------

    /// base
    Activity activity;
    PopupWindow popupWindow;
    View root;

    View bt_one;



    /**
     * One slot, read only by bt_one, so SetOnClicked accepts only index 0; any other index throws
     * ArrayIndexOutOfBoundsException.
     */
    Runnable[] on_clicked=new Runnable[1];
    
    
    //---------------------------------------------------------------------------------------------------------------
    //                                                 build
    //---------------------------------------------------------------------------------------------------------------

    public PopSettings(Context context)
    {
        activity = (Activity) context;

        popupWindow = new PopupWindow();
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setClippingEnabled(false);
        popupWindow.setFocusable(true);

        viewInit();
    }

    private void viewInit()
    {
        root = LayoutInflater.from(activity).inflate(R.layout.pop_settings, null);

        // The measured width from this single pass is what Show(anchor) uses to shift the popup
        // left.
        root.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        root.setOnClickListener(view -> {Dismiss();});

        // 一个点击事件
        bt_one=root.findViewById(R.id.bt_one);
        bt_one.setOnClickListener(v ->
        {
            if(on_clicked[0]!=null)
                on_clicked[0].run();
        });
    }

    public void SetOnClicked(int index,Runnable callback)
    {
        on_clicked[index]=callback;
    }
    
    
    public void Show()
    {
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setContentView(root);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);

    }

    public void Show(View anchor)
    {
        // This size change persists on the shared window; Show() sets it back to
        // MATCH_PARENT.
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(root);
        // The x offset moves the popup left by its measured width plus 10dp; e.g. a 240 px wide
        // popup with 10dp = 30 px gives x = -270.
        popupWindow.showAsDropDown(anchor,-root.getMeasuredWidth()- GongJu.dpToPx(activity,10f), 10, 5);

    }
    public void Dismiss()
    {
        popupWindow.dismiss();
    }

    
}
