/*
 * Shows a small wrap-content popup just above an anchor view, with its right edge lined up with
 * the anchor's right edge. viewInit measures the content once so Show can compute the offset
 * before the window lays it out, and a tap on the content dismisses it.
 */
package com.example.epor.ui.ui_element;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.example.epor.R;
import com.example.epor.base.bs_all.GongJu;

public class PopPrinterPinPai
{

    //---------------------------------------------------------------------------------------------------------------
    //                                                 control
    //---------------------------------------------------------------------------------------------------------------

    /// base
    Activity activity;
    PopupWindow popupWindow;
    View root;




    
    //---------------------------------------------------------------------------------------------------------------
    //                                                 build
    //---------------------------------------------------------------------------------------------------------------

    public PopPrinterPinPai(Context context)
    {
        activity = (Activity) context;

        popupWindow = new PopupWindow();
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setClippingEnabled(false);

        viewInit();
    }

    private void viewInit()
    {
        root = LayoutInflater.from(activity).inflate(R.layout.pop_printer_pin_pai, null);

        // UNSPECIFIED specs give the content's natural size; Show relies on these measured values,
        // which are taken only this once.
        root.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        root.setOnClickListener((v)->Dismiss());

    }

    //---------------------------------------------------------------------------------------------------------------
    //                                                 interface
    //---------------------------------------------------------------------------------------------------------------

    public void Show(View anchor)
    {
        popupWindow.setContentView(root);

        int popupWidth = root.getMeasuredWidth();
        int popupHeight = root.getMeasuredHeight();

        // 获取锚点参数
        int anchorX = anchor.getWidth(); // 锚点的宽度

        // 计算在 anchor 的右上角位置显示 PopupWindow
        int x = anchorX - popupWidth;  // X 坐标：锚点右对齐

        
        // showAsDropDown offsets from the anchor's bottom-left, so y lifts the popup by the anchor
        // height, its own height and a 10dp gap. Example: anchor 300x100 px, popup 200x150 px,
        // 10dp = 30 px gives x = 100 and y = -280, leaving the popup's bottom 30 px above the
        // anchor's top.
        int y = -anchor.getHeight()-popupHeight -GongJu.dpToPx(activity,10f);  // Y 坐标：锚点的顶部


        popupWindow.showAsDropDown(anchor,x,y);


    }

    public boolean IsShowing()
    {
        return popupWindow.isShowing();
    }

    public void Dismiss()
    {
        popupWindow.dismiss();
    }

    
}
