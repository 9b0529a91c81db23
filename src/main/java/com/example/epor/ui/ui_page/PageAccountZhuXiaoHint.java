/*
 * Shows the account-cancellation notice. isTongYi holds the agreement tick, which bt_tong_yi flips
 * and mirrors by swapping the checkbox icon. The policy row opens PageWebView with the
 * cancellation policy address. Confirm shows a toast while the box is unticked, and otherwise only
 * logs.
 */
package com.example.epor.ui.ui_page;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.example.epor.R;
import com.example.epor.base.bs_all.Code;
import com.example.epor.base.bs_all.GongJu;

public class PageAccountZhuXiaoHint extends BaseActivity {

    View bt_tong_yi,
            bt_policy,
            bt_que_ding;

    ImageView ic_tong_yi;

    /**
     * Starts false, so confirm is refused until the box has been ticked once.
     */
    boolean isTongYi = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_page_zhu_xiao_account);
        Code.UI.SetStatusBarMode(this,true);

        viewInit();
    }

    /**
     * UI初始化
     */
    private void viewInit(){
        ic_tong_yi = findViewById(R.id.ic_tong_yi);
        bt_tong_yi = findViewById(R.id.bt_tong_yi);
        bt_policy = findViewById(R.id.bt_zhu_xiao_prolicy);
        bt_que_ding = findViewById(R.id.bt_que_ding);


        // The icon and the flag change together, so the picture always shows whether confirm will
        // pass.
        bt_tong_yi.setOnClickListener((v) -> {
            if (!isTongYi){
                ic_tong_yi.setBackgroundResource(R.drawable.ic_duo_xuan_1);
                isTongYi = true;
            }
            else {
                ic_tong_yi.setBackgroundResource(R.drawable.ic_xuan_kuang_1);
                isTongYi = false;
            }
        });
        bt_policy.setOnClickListener((v) -> {
            GongJu.Log("bt_policy clicked...");

            Bundle data = new Bundle();
            data.putString("URL","http://www.docs-site.example/Files/SignOutPolicy.html");
            Code.UI.StartActivity(this,PageWebView.class,data);
        });
        // Checks isTongYi at click time; unticking after ticking blocks confirm again.
        bt_que_ding.setOnClickListener((v) -> {
            if (!isTongYi){
                Code.UI.MakeToast("请先同意注销政策",this);
                return;
            }

            GongJu.Log("执行注销");
        });


    }
}
