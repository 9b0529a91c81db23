/*
 * Three-dot, two-line progress bar for an order. SetProgress takes an order state code and paints
 * each dot and connecting line as reached (yellow3) or not yet reached (gray4), and some failure
 * codes paint dots gray instead. Reached steps fill from left to right. Every call repaints all
 * five views, so the result depends only on the latest code.
 */
package com.example.epor.ui.ui_element;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.epor.R;

// 随订单状态而更改进行状态的进度条组件
public class OrderProgressBar extends ConstraintLayout {
    Activity activity;

    View line_1,line_2;
    View dot_1,dot_2,dot_3;

    public OrderProgressBar(Context context) {
        super(context);
        // Requires an Activity context; any other Context throws a ClassCastException here.
        activity=(Activity)context;
        viewInit();
    }

    public OrderProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity=(Activity)context;
        viewInit();
    }

    protected void viewInit(){
        LayoutInflater.from(activity).inflate(R.layout.bar_order_progress,
                this);

        line_1=findViewById(R.id.line_one);
        line_2=findViewById(R.id.line_two);
        dot_1=findViewById(R.id.dot_first);
        dot_2=findViewById(R.id.dot_second);
        dot_3=findViewById(R.id.dot_third);
    }

    // -200表示订单取消
    // 800表示骑手接单后，送餐失败
    public void SetProgress(int order_state){
        // shallow colors the lines that have been reached and unable colors the lines that have
        // not; the dots use drawables instead of these colors.
        int shallow=getResources().getColor(R.color.yellow3);
        int deep=getResources().getColor(R.color.gray);
        int unable=getResources().getColor(R.color.gray4);

        // Example: 300 paints line one and dots one and two yellow3, and leaves line two and dot
        // three gray4. 200 reaches only the first dot.
        if(order_state==200){ // 已支付
            line_1.setBackgroundColor(unable);
            line_2.setBackgroundColor(unable);
            dot_1.setBackgroundResource(R.drawable.shape_dot_yellow3);
            dot_2.setBackgroundResource(R.drawable.shape_dot_gray4);
            dot_3.setBackgroundResource(R.drawable.shape_dot_gray4);
        }else if(order_state==-200){ // 订单取消
            // Same lines as 200, but the first dot turns gray instead of yellow3.
            line_1.setBackgroundColor(unable);
            line_2.setBackgroundColor(unable);
            dot_1.setBackgroundResource(R.drawable.shape_dot_gray);
            dot_2.setBackgroundResource(R.drawable.shape_dot_gray4);
            dot_3.setBackgroundResource(R.drawable.shape_dot_gray4);
        }else if(order_state==300){ // 已接单
            line_1.setBackgroundColor(shallow);
            line_2.setBackgroundColor(unable);
            dot_1.setBackgroundResource(R.drawable.shape_dot_yellow3);
            dot_2.setBackgroundResource(R.drawable.shape_dot_yellow3);
            dot_3.setBackgroundResource(R.drawable.shape_dot_gray4);
        }else if(order_state==-300){ // 骑手拒单
            // Same lines and first two dots as 300, but the third dot turns gray.
            line_1.setBackgroundColor(shallow);
            line_2.setBackgroundColor(unable);
            dot_1.setBackgroundResource(R.drawable.shape_dot_yellow3);
            dot_2.setBackgroundResource(R.drawable.shape_dot_yellow3);
            dot_3.setBackgroundResource(R.drawable.shape_dot_gray);
        }else if(order_state==500){ // 正在送餐
            // 500 and 600 paint the same full bar.
            line_1.setBackgroundColor(shallow);
            line_2.setBackgroundColor(shallow);
            dot_1.setBackgroundResource(R.drawable.shape_dot_yellow3);
            dot_2.setBackgroundResource(R.drawable.shape_dot_yellow3);
            dot_3.setBackgroundResource(R.drawable.shape_dot_yellow3);
        }else if(order_state==600){ // 送餐成功
            line_1.setBackgroundColor(shallow);
            line_2.setBackgroundColor(shallow);
            dot_1.setBackgroundResource(R.drawable.shape_dot_yellow3);
            dot_2.setBackgroundResource(R.drawable.shape_dot_yellow3);
            dot_3.setBackgroundResource(R.drawable.shape_dot_yellow3);
        }else if(order_state==800){ // 送餐失败
            // All three dots turn gray and both lines gray4, unlike -200, which grays only the
            // first dot.
            line_1.setBackgroundColor(unable);
            line_2.setBackgroundColor(unable);
            dot_1.setBackgroundResource(R.drawable.shape_dot_gray);
            dot_2.setBackgroundResource(R.drawable.shape_dot_gray);
            dot_3.setBackgroundResource(R.drawable.shape_dot_gray);
        }else{
            // 未知状态按已完成显示
            line_1.setBackgroundColor(shallow);
            line_2.setBackgroundColor(shallow);
            dot_1.setBackgroundResource(R.drawable.shape_dot_yellow3);
            dot_2.setBackgroundResource(R.drawable.shape_dot_yellow3);
            dot_3.setBackgroundResource(R.drawable.shape_dot_yellow3);
        }
    }
}
