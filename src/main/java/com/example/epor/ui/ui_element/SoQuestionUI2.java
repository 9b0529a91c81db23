/*
 * Extends SoQuestionUI with two text buttons, modify and delete, placed at the right end of the
 * title line. Their positions are computed by hand in onLayout, after the ConstraintLayout has
 * placed its own children, from the width recorded in onMeasure. Taps are forwarded to optional
 * Runnable callbacks.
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

public class SoQuestionUI2 extends SoQuestionUI {

    TextView bt_modify, bt_delete;
    int uiWidth, uiHeight;

    /**
     * left is the gap between the two buttons and right is the gap to the view's right edge, used
     * in pixels.
     */
    Rect rightButtonMargins = new Rect(10,0,5,0); // left, top, right, bottom

    public SoQuestionUI2(Context context) {
        super(context);
        // The parent constructor has already run SoQuestionUI's own private viewInit and set
        // activity; this call runs the subclass's separate viewInit, which adds the buttons.
        viewInit();
    }

    public SoQuestionUI2(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        viewInit();
    }

    private void viewInit(){

        // '修改' '删除'
        bt_modify = new TextView(activity);
        bt_modify.setText("修改");
        bt_modify.setTextColor(Color.BLACK);
        bt_modify.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        bt_modify.setGravity(4);
        bt_modify.setAlpha(0.9f);
        bt_modify.setOnClickListener(view -> {
            if(onModifyClicked != null){
                onModifyClicked.run();
            }
        });
        addView(bt_modify);

        bt_delete = new TextView(activity);
        bt_delete.setText("删除");
        bt_delete.setTextColor(activity.getResources().getColor(R.color.yellow3));
        bt_delete.setAlpha(0.9f);
        bt_delete.setGravity(4);
        bt_delete.setTextSize(TypedValue.COMPLEX_UNIT_DIP ,18);
        bt_delete.setOnClickListener(view -> {
            if(onDeleteClicked != null){
                onDeleteClicked.run();
            }
        });
        addView(bt_delete);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Stored for onLayout, which anchors the buttons to this width.
        uiWidth = MeasureSpec.getSize(widthMeasureSpec);
        uiHeight = MeasureSpec.getSize(heightMeasureSpec);

        // Specs of 0 are UNSPECIFIED, so each button gets its natural text size.
        measureChild(bt_modify,0,0);
        measureChild(bt_delete,0,0);

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        int modify_width = bt_modify.getMeasuredWidth();
        int modify_height = bt_modify.getMeasuredHeight();
        int delete_width = bt_delete.getMeasuredWidth();
        int delete_height = bt_delete.getMeasuredHeight();

        // Both buttons end at the title's bottom and take delete's height. Example: uiWidth 1000,
        // margins left 10 and right 5, each button 80 wide: delete spans 915..995 and modify spans
        // 825..905.
        int line_bottom = tx_question_title.getBottom();

        bt_modify.layout(
                this.uiWidth-rightButtonMargins.right-delete_width-rightButtonMargins.left - modify_width,
                line_bottom - delete_height,
                this.uiWidth-rightButtonMargins.right-delete_width-rightButtonMargins.left,
                line_bottom
        );

        bt_delete.layout(
                this.uiWidth-rightButtonMargins.right - delete_width,
                line_bottom - delete_height,
                this.uiWidth-rightButtonMargins.right,
                line_bottom
        );

    }

    public void SetRightButtonMargins( int left, int top, int right, int bottom ){

        // Values pass through GongJu.dpToPx, unlike the field defaults; they are used from the
        // next layout pass on.
        this.rightButtonMargins.left = GongJu.dpToPx(activity, left);
        this.rightButtonMargins.top = GongJu.dpToPx(activity, top);
        this.rightButtonMargins.right = GongJu.dpToPx(activity, right);
        this.rightButtonMargins.bottom = GongJu.dpToPx(activity, bottom);

    }

    /**
     * Null means a tap on the button does nothing.
     */
    Runnable onModifyClicked = null;

    public void SetOnModifyClicked( Runnable onClickedCB ){
        this.onModifyClicked = onClickedCB;
    }

    Runnable onDeleteClicked = null;

    public void SetOnDeleteClicked( Runnable onClickedCB ){
        this.onDeleteClicked = onClickedCB;
    }

}
