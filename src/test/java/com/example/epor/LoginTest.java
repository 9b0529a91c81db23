package com.example.epor;

import static org.junit.Assert.assertEquals;

import com.example.epor.task.tk_role.Owner;
import com.example.epor.ui.ui_page.enter_page.PageShopEnter1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Test
    public void newPhoneLogsInWithSmsCodeAndIsSentToShopOnboarding() {
        Phone phone = new Phone().start();
        phone.tap(R.id.bt_tong_yi); // the privacy popup's 同意
        phone.waitUntil("the login form shows", () -> phone.view(R.id.cly_regist).isShown());

        phone.type(R.id.ed_phone, "13900000001").tap(R.id.tx_send_code);
        phone.waitUntil("the code is sent", () -> !phone.view(R.id.tx_send_code).isClickable());
        String code = Phone.standIn("SmsCode?Phone=13900000001").optString("Code");
        phone.type(R.id.ed_scode, code).tap(R.id.bt_tong_yi).tap(R.id.bt_login);

        phone.next(PageShopEnter1.class);
        assertEquals("13900000001", Owner.Er().GetPhone());
    }
}
