/*
 * Test screen: builds a SoUtUI in code and appends it full width to ls_views, then fills the
 * GoodsInOrderUI from the layout with four items, a name, count 2, price 32 and the ic_welcome
 * image.
 */
package com.example.epor.ui.ui_page;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.example.epor.R;
import com.example.epor.ui.ui_element.GoodsInOrderUI;
import com.example.epor.ui.ui_element.SoUtUI;

public class TestActivity extends AppCompatActivity {

    LinearLayout ls_views;
    GoodsInOrderUI goodsInOrderUI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        initView();
    }

    private void initView(){
        ls_views = findViewById(R.id.ls_views);
        SoUtUI soUtUI = new SoUtUI(this);
        // Full width and content height, so the added view stretches across the list and sizes its
        // own height.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ls_views.addView(soUtUI, layoutParams);
        // Unlike SoUtUI, this view comes from the inflated layout and is only filled here.
        goodsInOrderUI = findViewById(R.id.rect_test);
        goodsInOrderUI.AddSoItem(false,"hahah",0);
        goodsInOrderUI.AddSoItem(true,"lalal",0);
        goodsInOrderUI.AddSoItem(true,"lalal",0);
        goodsInOrderUI.AddSoItem(true,"lalal",0);
        goodsInOrderUI.SetName("草莓炒豆腐");
        goodsInOrderUI.SetCount(2);
        goodsInOrderUI.SetPrice(32);
        goodsInOrderUI.SetImage(R.drawable.ic_welcome);
    }
}
