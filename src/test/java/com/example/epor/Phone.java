package com.example.epor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * Drives the app under Robolectric as a phone would: App starts, then the manifest's launcher activity gets
 * the screen; taps and typing go through the views, each screen the app starts is opened on top, a screen that
 * finishes hands its result to the one below, which comes back. The stand-in server (stubs/server) answers the
 * app's network calls: the JVM's proxy settings (pom.xml) point them at it.
 */
public class Phone {
    public static final int PORT = Integer.getInteger("https.proxyPort");
    private static final String PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    private final Map<Activity, IntentForResult> startedBy = new HashMap<>();
    private IntentForResult asked;
    private Activity opened; // the screen opened last (ShadowActivity reads what any screen started)

    /** Starts the stand-in server, once per JVM. */
    public static void serve() {
        try {
            StandInServer.start(PORT);
        } catch (Exception e) {
            if (!(e instanceof BindException) && !(e.getCause() instanceof BindException)) throw new RuntimeException(e);
        }
    }

    /** One of the stand-in server's own routes, as a tester or a customer would call it. */
    public static JSONObject standIn(String route) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + PORT + "/StandIn/" + route).openConnection();
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** App has started with the process; the launcher activity opens and gets the window focus. */
    public Phone start() {
        serve();
        Application app = RuntimeEnvironment.getApplication();
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), null);
        return this;
    }

    /**
     * From the start: accepts the privacy policy, logs in with the SMS code that the stand-in sent to this phone
     * and ticks the agreement. The app then starts PageMain (phone with a shop) or PageShopEnter1: take it with next.
     */
    public Phone login(String number) {
        start().tap(R.id.bt_tong_yi); // the privacy popup's 同意
        waitUntil("the login form shows", () -> view(R.id.cly_regist).isShown());
        type(R.id.ed_phone, number).tap(R.id.tx_send_code);
        waitUntil("the code is sent", () -> !view(R.id.tx_send_code).isClickable());
        return type(R.id.ed_scode, standIn("SmsCode?Phone=" + number).optString("Code")).tap(R.id.bt_tong_yi).tap(R.id.bt_login);
    }

    private void open(Intent intent, IntentForResult how) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            if (!screens.isEmpty()) screens.get(screens.size() - 1).pause().stop();
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(cls, intent).setup();
            screens.add(screen);
            opened = screen.get();
            startedBy.put(screen.get(), how);
            screen.windowFocusChanged(true);
            idle();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    public Activity screen() {
        return screens.get(screens.size() - 1).get();
    }

    private IntentForResult started() {
        IntentForResult next = shadowOf(opened).getNextStartedActivityForResult();
        // The system's permission dialog is answered by answerPermissions, not opened as a screen.
        return next != null && PERMISSIONS.equals(next.intent.getAction()) ? started() : next;
    }

    /** Waits for the app to start its next screen, which must be of the given class, and opens it on top. */
    public <T extends Activity> T next(Class<T> cls) {
        IntentForResult[] next = new IntentForResult[1];
        waitUntil("a screen is started", () -> (next[0] = started()) != null);
        assertNotNull("started a screen of the app, not " + next[0].intent, next[0].intent.getComponent());
        assertEquals(cls.getName(), next[0].intent.getComponent().getClassName());
        open(next[0].intent, next[0]);
        return cls.cast(screen());
    }

    /** Waits for the app to ask the system for something (a picture, a settings page); returns what it asked. */
    public Intent asked() {
        waitUntil("the app asks the system", () -> (asked = started()) != null);
        return asked.intent;
    }

    /** The system answers what the app asked last. */
    public Phone answer(int resultCode, Intent data) {
        shadowOf(screen()).receiveResult(asked.intent, resultCode, data);
        idle();
        return this;
    }

    /** The user answers the permission dialog the screen opened last. */
    public Phone answerPermissions(boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(screen()).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        screen().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        idle();
        return this;
    }

    public Phone back() {
        screen().onBackPressed();
        idle();
        return this;
    }

    /** The view with this id in the popup shown on top of the screen, or else on the screen. */
    @SuppressWarnings("unchecked")
    public <V extends View> V view(int id) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View v = popup != null && popup.isShowing() ? popup.getContentView().findViewById(id) : null;
        if (v == null) v = screen().findViewById(id);
        assertNotNull("view " + RuntimeEnvironment.getApplication().getResources().getResourceName(id), v);
        return (V) v;
    }

    public Phone tap(int id) {
        view(id).performClick();
        idle();
        return this;
    }

    public Phone type(int id, String text) {
        ((EditText) view(id)).setText(text);
        idle();
        return this;
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Runs what is due on the main thread; a screen that finished closes, handing its result to the one below. */
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = screens.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> screen = screens.get(i);
            if (!screen.get().isFinishing()) continue;
            boolean top = i == screens.size() - 1;
            screens.remove(i);
            ShadowActivity finished = shadowOf(screen.get());
            IntentForResult how = startedBy.remove(screen.get());
            screen.pause().stop().destroy();
            if (top && !screens.isEmpty()) {
                ActivityController<? extends Activity> below = screens.get(screens.size() - 1);
                if (how != null && how.requestCode >= 0)
                    shadowOf(below.get()).receiveResult(how.intent, finished.getResultCode(), finished.getResultIntent());
                below.restart().resume();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app's main thread run until the condition holds (network answers arrive on other threads). */
    public void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting until " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
