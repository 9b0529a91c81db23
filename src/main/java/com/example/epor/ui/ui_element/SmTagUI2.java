/*
 * Adds "modify" and "delete" text buttons to the tag group, drawn at its right edge with their
 * bottoms aligned to the title's bottom. onMeasure runs the parent's cached sizing and then
 * measures both buttons at their natural size. onLayout lays out the title and tags through the
 * parent, then positions the buttons from uiWidth. Clicks go to Runnables set through the setters;
 * with none set, a click does nothing.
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

public class SmTagUI2 extends SmTagUI{
    TextView bt_modify;
    TextView bt_delete;
    /**
     * The defaults are raw pixels. left is the gap between the buttons and right is the gap to the
     * right edge; onLayout reads only these two.
     */
    Rect rightButtonMargins = new Rect(10, 0 ,5 ,0);
    Runnable onModifyClicked = null;
    Runnable onDeleteClicked = null;
    public SmTagUI2(Context context) {
        super(context);
        // Called after the parent constructor, so the buttons join the group after the title and
        // tag list, and activity is already set.
        viewInit();
    }

    public SmTagUI2(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewInit();
    }
    private void viewInit()
    {
        bt_modify = new TextView(activity);
        bt_modify.setText("修改");
        bt_modify.setTextColor(Color.BLACK);
        bt_modify.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        bt_modify.setGravity(4);
        bt_modify.setAlpha(0.9f);
        bt_modify.setOnClickListener((v)->{
            if(onModifyClicked != null)
                onModifyClicked.run();
        });
        this.addView(bt_modify);
        bt_delete = new TextView(activity);
        bt_delete.setText("删除");
        bt_delete.setTextColor(activity.getResources().getColor(R.color.yellow3));
        bt_delete.setAlpha(0.9f);
        bt_delete.setGravity(4);
        bt_delete.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        bt_delete.setOnClickListener((v)->{
            if(onDeleteClicked != null)
                onDeleteClicked.run();
        });
        this.addView(bt_delete);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent sets this group's size from measureSelf, which counts only the title and
        // tags, so the buttons add no height and sit within the title row's band.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);


        // Zero parent specs mean unspecified mode, so each button measures to the natural size of
        // its text.
        this.measureChild(bt_modify, 0, 0);
        this.measureChild(bt_delete, 0, 0);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        int mw = bt_modify.getMeasuredWidth();
        int mh = bt_modify.getMeasuredHeight();
        int dw = bt_delete.getMeasuredWidth();
        int dh = bt_delete.getMeasuredHeight();
        // uiWidth comes from the parent's measure pass. Because layout follows measure, it holds
        // the current width rather than the -1 set when tags change.
        int bt_bottom = tx_title.getBottom();

        // Example: with uiWidth 1000, margins right 5 and left 10, and buttons 80 wide, delete
        // spans 915..995 and modify spans 825..905.
        bt_modify.layout(uiWidth - rightButtonMargins.right - dw - rightButtonMargins.left - mw,
                bt_bottom - dh, uiWidth - rightButtonMargins.right - dw - rightButtonMargins.left,
                bt_bottom);
        bt_delete.layout(uiWidth - rightButtonMargins.right - dw, bt_bottom - dh,
                uiWidth - rightButtonMargins.right,
                bt_bottom);
    }
    /**
     * Arguments are in dp and are stored as pixels; the change takes effect at the next layout
     * pass.
     */
    public void SetRightButtonMargins(int left, int top, int right, int bottom)
    {
        rightButtonMargins.left = GongJu.dpToPx(activity, left);
        rightButtonMargins.top = GongJu.dpToPx(activity, top);
        rightButtonMargins.right = GongJu.dpToPx(activity, right);
        rightButtonMargins.bottom = GongJu.dpToPx(activity, bottom);
    }
    public void SetOnModifyClicked(Runnable runnable)
    {
        this.onModifyClicked = runnable;
    }
    public void SetOnDeleteClicked(Runnable r)
    {
        this.onDeleteClicked = r;
    }
}
