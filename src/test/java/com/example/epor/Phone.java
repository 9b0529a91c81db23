package com.example.epor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * Drives the app under Robolectric as a phone would: App starts, then the manifest's launcher activity gets
 * the screen; taps and typing go through the views, and each screen the app starts is opened in turn. The
 * stand-in server (stubs/server) answers the app's network calls: the JVM's proxy settings (pom.xml) point
 * them at it.
 */
public class Phone {
    public static final int PORT = Integer.getInteger("https.proxyPort");
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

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
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        return this;
    }

    private void open(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            if (!screens.isEmpty()) screens.get(screens.size() - 1).pause().stop();
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(cls, intent).setup();
            screens.add(screen);
            screen.windowFocusChanged(true);
            idle();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    public Activity screen() {
        return screens.get(screens.size() - 1).get();
    }

    /** Waits for the app to start its next screen, which must be of the given class, and opens it. */
    public <T extends Activity> T next(Class<T> cls) {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] started = new Intent[1];
        waitUntil("a screen is started", () -> {
            started[0] = shadowOf(app).getNextStartedActivity();
            // The system's permission dialog is no screen of the app: it stays unanswered.
            return started[0] != null && started[0].getComponent() != null;
        });
        Intent intent = started[0];
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        open(intent);
        return cls.cast(screen());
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

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app's main thread run until the condition holds (network answers arrive on other threads). */
    public static void waitUntil(String what, BooleanSupplier condition) {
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
