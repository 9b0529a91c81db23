/*
 * Adds modify and delete text buttons to the type-3 question row and places them by hand.
 * onMeasure records the size this view is given and measures both buttons. onLayout lets the
 * parent layout run first, then places the buttons side by side at the right edge with their
 * bottoms on the bottom of the title text. Clicks go to optional Runnables set through
 * SetOnModifyClicked and SetOnDeleteClicked.
 */
package com.example.epor.ui.ui_element;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.example.epor.R;
import com.example.epor.base.bs_all.GongJu;

// 带修改和删除按钮的 “问答题” 类型的 “问题项”
public class OpQuestionUI2 extends OpQuestionUI {
    int uiWidth,uiHeight;
    TextView bt_modify,bt_delete;
    /**
     * Pixel gaps used by onLayout, which reads only left (the gap between modify and delete) and
     * right (the gap from the right edge). The initial values are raw pixels, while
     * SetRightButtonMargins converts its arguments from dp.
     */
    Rect rightButtonMargins =new Rect(10,0,5,0);

    Runnable onModifyClicked=null;
    Runnable onDeleteClicked=null;

    public OpQuestionUI2(Context context) {
        super(context);

        // By this point the parent constructor has already inflated the row and set activity, so
        // the buttons are added after the layout's own views. viewInit is private in both classes,
        // so each constructor runs its own version.
        viewInit();
    }

    public OpQuestionUI2(Context context, AttributeSet attrs) {
        super(context, attrs);

        viewInit();
    }

    private void viewInit(){
        // 初始化修改按钮
        bt_modify=new TextView(activity);
        bt_modify.setText("修改");
        bt_modify.setTextColor(Color.BLACK);
        bt_modify.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);
        bt_modify.setGravity(4);
        bt_modify.setAlpha(0.9f);
        // 绑定点击事件
        bt_modify.setOnClickListener(v->{
            if(onModifyClicked!=null){
                onModifyClicked.run();
            }
        });
        addView(bt_modify);

        // 初始化删除按钮
        bt_delete =new TextView(activity);
        bt_delete.setText("删除");
        bt_delete.setTextColor(activity.getResources().getColor(R.color.yellow3));
        bt_delete.setAlpha(0.9f);
        bt_delete.setGravity(4);
        bt_delete.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);
        // 绑定点击事件
        bt_delete.setOnClickListener(v->{
            if(onDeleteClicked!=null){
                onDeleteClicked.run();
            }
        });
        addView(bt_delete);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Stores the size from the measure spec, not the measured width, and onLayout offsets from
        // this value.
        uiWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        uiHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        // A zero spec leaves both buttons unconstrained, so each one measures to the natural size
        // of its text.
        measureChild(bt_modify,0,0);
        measureChild(bt_delete,0,0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        int m_w=bt_modify.getMeasuredWidth();
        int m_h= bt_modify.getMeasuredHeight();
        int d_w= bt_delete.getMeasuredWidth();
        int d_h= bt_delete.getMeasuredHeight();
        int t_b= tx_question_title.getBottom();
        // Example with uiWidth 1000, margins left 10 and right 5, and both buttons 80 wide: delete
        // spans 915 to 995 and modify spans 825 to 905. Both tops are computed from the delete
        // height, so the two buttons share one bottom line at the title's bottom.
        bt_modify.layout(uiWidth-
                        rightButtonMargins.right-d_w-rightButtonMargins.left-m_w,
                t_b-d_h,
                uiWidth-rightButtonMargins.right-d_w-rightButtonMargins.left,
                t_b);
        bt_delete.layout(uiWidth- rightButtonMargins.right-d_w,t_b-d_h,
        uiWidth-rightButtonMargins.right,t_b);
    }

    // 修改右边两个按钮的距离，dp为单位
    public void SetRightButtonMargins(int left_dpi, int top_dpi, int right_dpi,
                                      int bottom_dpi){
        // Values are converted to pixels when this is called and take effect at the next onLayout.
        rightButtonMargins.left= GongJu.dpToPx(activity,left_dpi);
        rightButtonMargins.top=GongJu.dpToPx(activity,top_dpi);
        rightButtonMargins.right=GongJu.dpToPx(activity,right_dpi);
        rightButtonMargins.bottom=GongJu.dpToPx(activity,bottom_dpi);
    }

    public void SetOnModifyClicked(Runnable cb){
        onModifyClicked=cb;
    }
    public void SetOnDeleteClicked(Runnable cb){
        onDeleteClicked=cb;
    }
}
