/*
 * Shows the first shop-entry step with back and continue buttons. Continue moves to PageShopEnter2
 * only while the owner has no shop id. Back clears the stored password in FD.Owner and Owner and
 * then returns to WelcomePage.
 */
package com.example.epor.ui.ui_page.enter_page;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.example.epor.R;
import com.example.epor.base.bs_all.Code;
import com.example.epor.task.tk_role.FD;
import com.example.epor.task.tk_role.Owner;
import com.example.epor.ui.ui_page.BaseActivity;
import com.example.epor.ui.ui_page.WelcomePage;

public class PageShanSongEnter1 extends BaseActivity {

    View bt_back;
    View bt_bottom;

    EditText in_phone;
    EditText in_manger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_shan_song_enter1);
        Code.UI.SetStatusBarMode(this, true);
        
        viewInit();
    }

    private void viewInit() {
        bt_back = findViewById(R.id.bt_back);
        bt_bottom = findViewById(R.id.bt_bottom);

        bt_back.setOnClickListener((View v) -> {
            onBackPressed();
        });

        bt_bottom.setOnClickListener((View v) -> {
            String shopid = Owner.Er().GetShopID();
            // With a non-empty shop id, the tap does nothing.
            if (shopid == null || shopid.isEmpty())
            {
                Code.UI.StartActivity(this, PageShopEnter2.class);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity first. The password is then blanked in both
        // stores, and WelcomePage is started with the zoom transition.
        super.onBackPressed();

        FD.Owner.SetPassword("");
        Owner.Er().SetPassword("");
        Code.UI.StartActivity(this, WelcomePage.class);
        overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
        finish();
    }
}
