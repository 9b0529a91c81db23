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
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.epor.base.bs_pipe.Http;
import com.example.epor.task.tk_role.App;
import com.example.epor.task.tk_role.FD;
import com.example.epor.task.tk_role.Owner;
import com.example.epor.ui.ui_page.PageMain;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import okhttp3.OkHttpClient;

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
        settle();
        newProcess();
        Application app = RuntimeEnvironment.getApplication();
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), null);
        return this;
    }

    /**
     * A new process: the tests of a JVM share the app's classes, so the process-wide state an earlier start left in
     * their static fields goes (the owner, the DB.App preferences, the pages, Glide, the local broadcasts where old
     * screens stay registered, FileProvider's roots); it comes back from this test's stored data.
     */
    public static void newProcess() {
        try {
            for (Field f : new Field[]{Owner.class.getDeclaredField("_owner"), FD.App.class.getDeclaredField("_Instance"),
                    LocalBroadcastManager.class.getDeclaredField("mInstance")}) {
                f.setAccessible(true);
                f.set(null, null);
            }
            for (Field f : new Field[]{App.class.getDeclaredField("allPages"), FileProvider.class.getDeclaredField("sCache")}) {
                f.setAccessible(true);
                Object held = f.get(null);
                if (held instanceof List) ((List<?>) held).clear(); else ((Map<?, ?>) held).clear();
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        Glide.tearDown();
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

    /** A tester's shop owner, as onboarding leaves one, made on the stand-in; the shop's id. */
    public static String newShop(String number, String shopName) {
        serve();
        return standIn("NewShop?Phone=" + number + "&ShopName=" + enc(shopName)).optString("ShopID");
    }

    /** A tester's shop owner named "Shop" + number; the shop's id. */
    public static String newShop(String number) {
        return newShop(number, "Shop" + number);
    }

    /** A customer orders count of the goods, at noon of day (null: now), and pays; the order's id. */
    public static String paidOrder(String shop, String goods, int count, LocalDate day) throws Exception {
        String at = day == null ? "" : "&DateTime=" + enc(day.format(DateTimeFormatter.ofPattern("yyyy.MM.dd")) + " 12:00:00");
        String order = standIn("PlaceOrder?ShopID=" + shop + "&CustomerPhone=13800000000" + at
                + "&Goods=" + enc("[{\"GoodsID\":\"" + goods + "\",\"Count\":" + count + "}]")).getString("OrderID");
        standIn("PayOrder?OrderID=" + order);
        return order;
    }

    /** What was uploaded to the image host under key, empty when nothing was. */
    public static byte[] uploaded(String key) {
        try (InputStream in = new URL("http://images.shop.example/" + key).openStream()) {
            return in.readAllBytes();
        } catch (Exception e) {
            return new byte[0];
        }
    }

    /** A small real PNG of this size (a colour gradient) in the app's files, as the album hands one over. */
    public static File picture(String name, int width, int height) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) for (int y = 0; y < height; y++) image.setRGB(x, y, x * 4 << 16 | y * 5 << 8);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        ImageIO.write(image, "png", file);
        return file;
    }

    /** A value of a stand-in route, percent-encoded as the stand-in reads it (UTF-8, a space as %20). */
    public static String enc(String value) {
        return URLEncoder.encode(value, StandardCharsets.UTF_8).replace("+", "%20");
    }

    /** From the start, an owner with a shop logs in; PageMain opens and the login's sync has run. */
    public Phone loginToMain(String number) {
        login(number).next(PageMain.class);
        return synced();
    }

    /** Waits until the login's sync, which runs on behind PageMain, has taken its last step (the delivery addresses). */
    public Phone synced() {
        waitUntil("the login sync is done", () -> {
            String head = Owner.Er().GetShop().GetExAddressOpHead();
            return head != null && !head.isEmpty();
        });
        return this;
    }

    private void open(Intent intent, IntentForResult how) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // As Android does: the screen below pauses, the new one comes up, then the one below stops.
            ActivityController<? extends Activity> below = screens.isEmpty() ? null : screens.get(screens.size() - 1).pause();
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(cls, intent).setup();
            if (below != null) below.stop();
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

    /** The user leaves the app (Home, or a system page the app opened): the screen on top stops. */
    public Phone leave() {
        screens.get(screens.size() - 1).pause().stop();
        idle();
        return this;
    }

    /** The user comes back after this long (the clock moves on meanwhile): the screen on top restarts. */
    public Phone comeBack(Duration after) {
        shadowOf(Looper.getMainLooper()).idleFor(after);
        screens.get(screens.size() - 1).restart().resume();
        idle();
        return this;
    }

    /** The phone turns: Android makes the screen on top again from the state it saved. */
    public Phone turn() {
        screens.get(screens.size() - 1).recreate();
        idle();
        return this;
    }

    /** The view with this id in the popup shown on top of the screen, or else on the screen. */
    @SuppressWarnings("unchecked")
    public <V extends View> V view(int id) {
        settle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View v = popup != null && popup.isShowing() ? popup.getContentView().findViewById(id) : null;
        if (v == null) v = screen().findViewById(id);
        assertNotNull("view " + RuntimeEnvironment.getApplication().getResources().getResourceName(id), v);
        return (V) v;
    }

    /** The list with this id, laid out (as a frame would) on a phone-wide screen, so its rows exist. */
    public RecyclerView laidOut(int id) {
        RecyclerView rv = view(id);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return rv;
    }

    public Phone tap(int id) {
        view(id).performClick();
        idle();
        return this;
    }

    /** A finger drags over the view from its middle by dy pixels (up when negative), slowly so it rests (no fling), and lifts. */
    public Phone drag(int id, int dy) {
        View v = view(id);
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, x, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        idle();
        return this;
    }

    /**
     * Pulls the SwipeRefreshLayout with this id down until it refreshes. Its spinner (an ImageView child) hands the
     * end of its animation on in the frame drawn then; Robolectric runs view animations without drawing, so that
     * end is handed on here as the drawn frame would.
     */
    public Phone pullToRefresh(int id) {
        ViewGroup layout = drag(id, 600).view(id);
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (!(layout.getChildAt(i) instanceof ImageView)) continue;
            try {
                java.lang.reflect.Method end = layout.getChildAt(i).getClass().getMethod("onAnimationEnd");
                end.setAccessible(true);
                end.invoke(layout.getChildAt(i));
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        }
        idle();
        return this;
    }

    public Phone type(int id, String text) {
        ((EditText) view(id)).setText(text);
        idle();
        return this;
    }

    /** Whether the app has logged (GongJu.Log) this line. */
    public static boolean logged(String line) {
        return ShadowLog.getLogsForTag(">>>>").stream().anyMatch(l -> l.msg.equals(line));
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * As a person waits for the screen to settle: lets the app's calls in flight on Http's clients answer (their
     * callbacks change the app's data on OkHttp's threads) and the main thread run what they posted; at most 10 s.
     */
    public static void settle() {
        long end = System.currentTimeMillis() + 10000;
        for (int quiet = 0; quiet < 2 && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            quiet = inFlight() == 0 ? quiet + 1 : 0;
            if (quiet == 0) pause();
        }
    }

    private static int inFlight() {
        int calls = 0;
        try {
            for (String name : new String[]{"_epClicent", "_otherClient"}) {
                Field f = Http.class.getDeclaredField(name);
                f.setAccessible(true);
                OkHttpClient client = (OkHttpClient) f.get(null);
                if (client != null) calls += client.dispatcher().runningCallsCount() + client.dispatcher().queuedCallsCount();
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        return calls;
    }

    private static void pause() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Runs what is due on the main thread once the app has settled; a screen that finished closes, handing its result to the one below. */
    public void idle() {
        settle();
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
            pause();
        }
    }
}
