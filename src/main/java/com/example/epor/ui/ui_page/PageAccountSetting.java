/*
 * An account settings page with seven SettingUI rows. One row opens PageAccountZhuXiaoHint, and
 * five rows open PageWebView with a policy page address passed under the key "URL". The last row
 * logs out by clearing stored data, starting WelcomePage and finishing all pages tracked by App.
 */
package com.example.epor.ui.ui_page;

import android.os.Bundle;

import com.example.epor.R;
import com.example.epor.base.bs_all.Code;
import com.example.epor.task.tk_role.App;
import com.example.epor.task.tk_role.FD;
import com.example.epor.task.tk_role.Owner;
import com.example.epor.ui.ui_element.SettingUI;

public class PageAccountSetting extends BaseActivity {

    SettingUI bt_zhu_xiao,
            bt_sdk_list,
            bt_yong_hu,
            bt_yin_si,
            bt_owner_enter_policy,
            bt_bao_zhang_cuo_shi,
            bt_tui_chu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_page_user_settings);
        Code.UI.SetStatusBarMode(this,true);

        viewInit();
    }

    /**
     * UI元素初始化
     */
    private void viewInit(){
        // Each id must exist in activity_page_user_settings; every field is used right below, so a
        // missing view would fail here during onCreate.
        bt_zhu_xiao = findViewById(R.id.bt_zhu_xiao_account);
        bt_sdk_list = findViewById(R.id.bt_sdk_list);
        bt_yong_hu = findViewById(R.id.bt_yong_hu);
        bt_yin_si = findViewById(R.id.bt_yin_si);
        bt_owner_enter_policy = findViewById(R.id.bt_owner_enter_policy);
        bt_bao_zhang_cuo_shi = findViewById(R.id.bt_bao_zhang_cuo_shi);
        bt_tui_chu = findViewById(R.id.bt_tui_chu_account);

        bt_zhu_xiao.setOnClicked(() ->{
            Code.UI.StartActivity(this, PageAccountZhuXiaoHint.class);
        });

        bt_sdk_list.setOnClicked(() -> {
            // Each document row builds a fresh Bundle whose only entry is "URL", so PageWebView
            // receives just the address of the page to show.
            Bundle data = new Bundle();
            data.putString("URL","http://www.docs-site.example/Files/SDKList.html");
            Code.UI.StartActivity(this,PageWebView.class,data);
        });

        bt_yong_hu.setOnClicked(() -> {
            Bundle data = new Bundle();
            data.putString("URL","http://www.docs-site.example/Files/UserPolicy.html");
            Code.UI.StartActivity(this,PageWebView.class,data);
        });

        bt_yin_si.setOnClicked(() -> {
            Bundle data = new Bundle();
            data.putString("URL","http://www.docs-site.example/Files/PrivacyPolicy2.html");
            Code.UI.StartActivity(this,PageWebView.class,data);
        });

        bt_owner_enter_policy.setOnClicked(() -> {
            Bundle data = new Bundle();
            data.putString("URL","http://www.docs-site.example/Files/OwnerEnterPolicy.html");
            Code.UI.StartActivity(this,PageWebView.class,data);
        });

        bt_bao_zhang_cuo_shi.setOnClicked(() -> {
            Bundle data = new Bundle();
            data.putString("URL","http://www.docs-site.example/Files/DisputeHandlePolicy.html");
            Code.UI.StartActivity(this,PageWebView.class,data);
        });


        // Logout clears FD and then Owner before WelcomePage starts. Every page is finished, as
        // App's re-login failure does, so Back cannot return to the logged-out owner's pages.
        bt_tui_chu.setOnClicked(() -> {

            FD.Clear();
            Owner.Clear();

            // WelcomePage is started before FinishActivityALL runs. Its onCreate cannot run until
            // this click handler returns.
            Code.UI.StartActivity(this, WelcomePage.class);
            App.FinishActivityALL();

        });
    }
}
