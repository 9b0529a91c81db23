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
        Phone phone = new Phone().login("13900000001");
        // Fails unless the next screen the app starts is PageShopEnter1; a phone that has a shop
        // would get PageMain instead.
        phone.next(PageShopEnter1.class);
        assertEquals("13900000001", Owner.Er().GetPhone());
    }
}
