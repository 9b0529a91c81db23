/*
 * Checkout bar at the bottom of the shopping cart. It inflates its layout and forwards clicks on
 * the left area, the middle button and the pay button to optional Runnables. Because each listener
 * reads its callback field at click time, the SetOn... methods can set or replace a callback at
 * any point after construction. A click on the right area only writes a log entry. The
 * two-argument constructor also fills a list of three order-type labels.
 */
package com.example.epor.ui.ui_element;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.epor.R;
import com.example.epor.base.bs_all.GongJu;

import java.util.ArrayList;
import java.util.List;

// 结算导航栏
public class Ls_ShopBottom extends ConstraintLayout {
    // 点击事件响应
    Runnable onLeftClicked=null;
    /**
     * Each callback is null until it is set, and a click that finds a null callback does nothing.
     */
    Runnable onMiddleClicked=null;
    Runnable onRightClicked=null;

    Activity activity;
    ConstraintLayout rect_left;
    ConstraintLayout rect_right;
    View bt_middle;
    View bt_to_pay;
    ArrayAdapter<String> useTypeAdapter;

    /**
     * This list is filled only by the two-argument constructor, the one used when the view is
     * built from XML. The one-argument constructor leaves it empty.
     */
    List<String> useTypeList=new ArrayList<>();

    public Ls_ShopBottom(Context context) {
        super(context);
        // The cast requires an Activity context; any other Context throws a ClassCastException
        // here.
        activity=(Activity)context;
        initView();
    }

    public Ls_ShopBottom(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity=(Activity)context;
        initData();
        initView();
    }

    private void initData(){
        useTypeList.add("店内就餐");
        useTypeList.add("打包自取");
        useTypeList.add("外卖配送");
    }

    private void initView(){
        LayoutInflater.from(activity).inflate(R.layout.rect_shopping_cart,
                this,true);

        rect_left=findViewById(R.id.rect_left);
        rect_right=findViewById(R.id.rect_right);
        bt_middle=findViewById(R.id.bt_middle_1);
        bt_to_pay=findViewById(R.id.bt_to_pay);

        rect_left.setOnClickListener(v->{
            if(onLeftClicked!=null){
                onLeftClicked.run();
            }
        });
        rect_right.setOnClickListener(v->{
            // The right area runs no callback; it only logs.
            GongJu.Log("right");
        });
        bt_middle.setOnClickListener(v->{
            if(onMiddleClicked!=null){
                onMiddleClicked.run();
            }
        });

        bt_to_pay.setOnClickListener(v->{
            if(onRightClicked!=null){
                onRightClicked.run();
            }
        });
    }

    public void SetOnLeftClicked(Runnable r){
        this.onLeftClicked=r;
    }
    public void SetOnMiddleClicked(Runnable r){
        this.onMiddleClicked=r;
    }
    public void SetOnRightClicked(Runnable r){
        this.onRightClicked=r;
    }
}
