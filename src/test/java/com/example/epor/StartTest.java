/*
 * Checks that the manifest's application class App is created and that its onCreate ran. It then
 * builds the welcome activity through create, start and resume, and checks that its layout is
 * inflated, by finding the send-code text view and the layout's resource name.
 */
package com.example.epor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.example.epor.task.tk_role.App;
import com.example.epor.ui.ui_page.WelcomePage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void appStartsAndWelcomePageOpensWithItsLayout() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        assertNotNull("App.onCreate ran in the main process", App.Context());

        WelcomePage page = Robolectric.buildActivity(WelcomePage.class).setup().get();
        TextView sendCode = page.findViewById(R.id.tx_send_code);
        assertNotNull(sendCode);
        // Resolving the id back to this full name shows that R.layout.activity_welcome_page
        // belongs to the app's own package.
        assertEquals("com.example.epor:layout/activity_welcome_page",
                page.getResources().getResourceName(R.layout.activity_welcome_page));
    }
}
