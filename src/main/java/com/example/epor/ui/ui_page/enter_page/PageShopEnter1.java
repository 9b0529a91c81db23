/*
 * Starts the shop onboarding flow. The next button checks whether the owner from Owner.Er()
 * already has a shop id. With an id, an OwnerWxCheckShopState task fetches the signing state and
 * routes to PageMain or to PageShopEnter5 with the returned value. Without one, the flow moves to
 * PageShopEnter2. Going back clears the stored password and returns to WelcomePage.
 */
package com.example.epor.ui.ui_page.enter_page;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.example.epor.R;
import com.example.epor.base.bs_all.Code;
import com.example.epor.base.bs_all.IntStrCB;
import com.example.epor.task.tk_motion.OwnerWxCheckShopState;
import com.example.epor.task.tk_role.FD;
import com.example.epor.task.tk_role.Owner;
import com.example.epor.ui.ui_page.BaseActivity;
import com.example.epor.ui.ui_page.PageMain;
import com.example.epor.ui.ui_page.WelcomePage;

public class PageShopEnter1 extends BaseActivity {

    // 返回按钮
    View bt_back;
    // 下一步按钮
    View bt_bottom;
    // 经营者姓名输入框
    EditText in_manger;
    // 经营者联系电话输入框
    EditText in_phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_shop_enter1);
        Code.UI.SetStatusBarMode(this, true);

        viewInit();
    }

    private void viewInit() {
        bt_back = findViewById(R.id.bt_back);
        bt_bottom = findViewById(R.id.bt_bottom);

        bt_back.setOnClickListener(view -> {
            onBackPressed();
        });
        bt_bottom.setOnClickListener(view -> {
            // Null and empty ids are treated alike and take the else branch, which opens the form
            // step and finishes this screen.
            String id = Owner.Er().GetShopID();
            if (id != null && !id.isEmpty()) {
                OwnerWxCheckShopState task = new OwnerWxCheckShopState(id, this);
                Owner.Er().Do(task, (IntStrCB) (result, value) -> {
                    // Only result 1 acts; any other result leaves the screen as it is. A value
                    // other than "SIGNED" is passed on under the key "sign_url".
                    if (result == 1) {
                        if (value.equals("SIGNED")) {
                            Code.UI.StartActivity(this, PageMain.class);
                        } else {
                            Bundle bl = new Bundle();
                            bl.putString("sign_url", value);
                            Code.UI.StartActivity(this, PageShopEnter5.class, bl);
                        }
                    }
                });
            } else {
                Code.UI.StartActivity(this, PageShopEnter2.class);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The password is set to an empty string in both FD.Owner and the Owner.Er() instance
        // before leaving.
        FD.Owner.SetPassword("");
        Owner.Er().SetPassword("");
        Code.UI.StartActivity(this, WelcomePage.class);
        // Must directly follow the activity start so the zoom animations apply to this transition.
        overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
        finish();
    }
}
