/*
 * Main-page bottom navigation bar with four tabs, each made of an icon, a label and a clickable
 * view behind them, held in three arrays indexed 0 to 3. After inflation, tab 0 is painted as
 * selected. A caller then binds one Runnable per tab through setOnButtonClicked. A click grays the
 * tab stored in selectedPos, highlights the clicked tab, records its index and runs that tab's
 * Runnable, so one tab is highlighted at a time as long as selectedPos matches what is on screen.
 */
package com.example.epor.ui.ui_element;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.epor.R;

// 一系列点击响应，主页底部导航栏
public class Ls_MainBottom extends ConstraintLayout {
    // 图片、文字、背后的按钮
    ImageView[] imgs=new ImageView[4];
    /**
     * The same index in imgs, txs and bts always refers to the same tab, and changeSelfImgage
     * relies on this to pick each tab's drawables by position.
     */
    TextView[] txs=new TextView[4];
    View[] bts=new View[4];
    Activity activity;

    /**
     * Index of the highlighted tab. It starts at 0 to match the state initView paints, and every
     * click reads it as the old index.
     */
    int selectedPos=0;

    public Ls_MainBottom(Context context) {
        super(context);
        // The cast requires an Activity context; any other Context fails here with a
        // ClassCastException.
        activity=(Activity)context;
        initView();
    }

    public Ls_MainBottom(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity=(Activity)context;
        initView();
    }

    private void initView(){
        // Because attachToRoot is true, the layout's views become children of this view, which
        // lets the findViewById calls below find them.
        LayoutInflater.from(activity).inflate(R.layout.ls_main_bottom,
                this,true);

        imgs[0]=findViewById(R.id.img_gong_zuo_tai);
        txs[0]=findViewById(R.id.tx_gong_zuo_tai);
        bts[0]=findViewById(R.id.bt_gong_zuo_tai);
        // Only tab 0 gets its selected icon and black text here. Tabs 1 to 3 keep whatever the
        // layout defines until they are deselected for the first time.
        imgs[0].setImageResource(R.drawable.ic_gong_zuo_tai);
        txs[0].setTextColor(Color.BLACK);

        imgs[1]=findViewById(R.id.img_shang_pin);
        txs[1]=findViewById(R.id.tx_shang_pin);
        bts[1]=findViewById(R.id.bt_shang_pin);

        imgs[2]=findViewById(R.id.img_gai_lan);
        txs[2]=findViewById(R.id.tx_zong_lan);
        bts[2]=findViewById(R.id.bt_gai_lan);

        imgs[3]=findViewById(R.id.img_wo_de);
        txs[3]=findViewById(R.id.tx_wo_de);
        bts[3]=findViewById(R.id.bt_wo_de);
    }

    // 选中某个图片，不选中其余图片
    private void changeSelfImgage(int oldIndex, int newIndex){
        // Graying runs before highlighting, so when oldIndex equals newIndex (the selected tab is
        // clicked again) the tab still ends up selected. An index outside 0..3 matches no case,
        // and that switch changes nothing.
        switch(oldIndex){
            case 0: {
                imgs[oldIndex].setImageResource(R.drawable.ic_gong_zuo_tai_miss);
                txs[oldIndex].setTextColor(Color.GRAY);
                break;
            }
            case 1:{
                imgs[oldIndex].setImageResource(R.drawable.ic_shang_pin_miss);
                txs[oldIndex].setTextColor(Color.GRAY);
                break;
            }
            case 2:{
                imgs[oldIndex].setImageResource(R.drawable.ic_gai_lan_miss);
                txs[oldIndex].setTextColor(Color.GRAY);
                break;
            }
            case 3:{
                imgs[oldIndex].setImageResource(R.drawable.ic_wo_de_miss);
                txs[oldIndex].setTextColor(Color.GRAY);
                break;
            }
        }

        switch(newIndex){
            case 0: {
                imgs[newIndex].setImageResource(R.drawable.ic_gong_zuo_tai);
                txs[newIndex].setTextColor(Color.BLACK);
                break;
            }
            case 1:{
                imgs[newIndex].setImageResource(R.drawable.ic_shang_pin);
                txs[newIndex].setTextColor(Color.BLACK);
                break;
            }
            case 2:{
                imgs[newIndex].setImageResource(R.drawable.ic_gai_lan);
                txs[newIndex].setTextColor(Color.BLACK);
                break;
            }
            case 3:{
                imgs[newIndex].setImageResource(R.drawable.ic_wo_de);
                txs[newIndex].setTextColor(Color.BLACK);
                break;
            }
        }
    }

    // 绑定4个按钮的响应函数
    public void setOnButtonClicked(Runnable one,Runnable two,Runnable three,Runnable four){
        // The tab views have no listeners until this is called. Each listener updates the visuals
        // before it stores selectedPos, because changeSelfImgage needs the previous value. For
        // example, with selectedPos 2, clicking tab 1 grays tab 2, highlights tab 1 and then
        // stores 1. Every runnable must be non-null, and it runs even when its tab was already
        // selected.
        bts[0].setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeSelfImgage(selectedPos,0);
                selectedPos=0;
                one.run();
            }
        });
        bts[1].setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeSelfImgage(selectedPos,1);
                selectedPos=1;
                two.run();
            }
        });
        bts[2].setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeSelfImgage(selectedPos,2);
                selectedPos=2;
                three.run();
            }
        });
        bts[3].setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeSelfImgage(selectedPos,3);
                selectedPos=3;
                four.run();
            }
        });
    }
}
