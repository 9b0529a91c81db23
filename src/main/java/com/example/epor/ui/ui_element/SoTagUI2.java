/*
 * Adds a modify and a delete text button to the SoTagUI base view, at its right edge and
 * bottom-aligned with tx_title. Both buttons are built once in the constructors. onMeasure
 * measures them to their natural size, and onLayout positions them from uiWidth and
 * rightButtonMargins. Clicks are forwarded to the Runnables set through SetOnModifyClicked and
 * SetOnDeleteClicked.
 */
package com.example.epor.ui.ui_element;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.example.epor.R;
import com.example.epor.base.bs_all.GongJu;

public class SoTagUI2 extends SoTagUI{

    // 两个控制按键上下左右的空白位置
    Rect rightButtonMargins=new Rect(10,0,5,0);

    TextView bt_modify,bt_delete;
    public SoTagUI2(Context context) {
        super(context);
        viewInit();
    }

    public SoTagUI2(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewInit();
    }

    private void viewInit(){
        bt_modify=new TextView(activity);
        bt_modify.setText("修改");
        bt_modify.setTextColor(Color.BLACK);
        bt_modify.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
        bt_modify.setGravity(4);
        bt_modify.setAlpha(0.9f);
        // The Runnable is null-checked when the click happens, so a click before a callback is set
        // does nothing, and a callback set later is still picked up.
        bt_modify.setOnClickListener(v->{
            if(onModifyClicked!=null) onModifyClicked.run();
        });
        addView(bt_modify);

        bt_delete=new TextView(activity);
        bt_delete.setText("删除");
        bt_delete.setTextColor(activity.getResources().getColor(R.color.yellow3));
        bt_delete.setAlpha(0.9f);
        bt_delete.setGravity(4);
        bt_delete.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
        bt_delete.setOnClickListener(v->{
            if(onDeleteClicked!=null) onDeleteClicked.run();
        });
        addView(bt_delete);


    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A spec of 0 is UNSPECIFIED with size 0, so each button measures to its own text
        // regardless of the parent's limits.
        measureChild(bt_modify,0,0);
        measureChild(bt_delete,0,0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int width_modify=bt_modify.getMeasuredWidth();
        int height_modify=bt_modify.getMeasuredHeight();

        int width_delete=bt_delete.getMeasuredWidth();
        int height_delete=bt_delete.getMeasuredHeight();

        int bottom=tx_title.getBottom();

        // The modify button sits left of the delete button, with a gap of the left margin. For
        // example, uiWidth 500, right 5, left 10 and both widths 40 give delete 455–495 and modify
        // 405–445. Both tops are height_delete above tx_title's bottom.
        bt_modify.layout(
                uiWidth-rightButtonMargins.right-width_delete-rightButtonMargins.left-width_modify,
                bottom-height_delete,
                uiWidth-rightButtonMargins.right-rightButtonMargins.left-width_modify,
                bottom);

        bt_delete.layout(
                uiWidth-rightButtonMargins.right-width_delete,
                bottom-height_delete,
                uiWidth-rightButtonMargins.right,
                bottom);
    }

    /***********************************************Public************************************************/

    public void SetRightButtonMargins(int left_dp, int top_dp, int right_dp, int bottom_dp){
        // Arguments are dp and are converted to pixels here, replacing the pixel defaults. No
        // layout is requested, so the new values apply on the next layout pass.
        rightButtonMargins.left= GongJu.dpToPx(activity,left_dp);
        rightButtonMargins.top= GongJu.dpToPx(activity,top_dp);
        rightButtonMargins.right= GongJu.dpToPx(activity,right_dp);
        rightButtonMargins.bottom= GongJu.dpToPx(activity,bottom_dp);
    }

    Runnable onModifyClicked =null;
    Runnable onDeleteClicked =null;
    public void SetOnModifyClicked(Runnable cb){onModifyClicked=cb;}
    public void SetOnDeleteClicked(Runnable cb){onDeleteClicked=cb;}

}
