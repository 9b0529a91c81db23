/*
 * Robolectric tests drive the app through the Phone helper much as a user would: they start it,
 * tap and type into views by id, send it to the background and bring it back, and then check
 * screens, toasts, log lines and the stored owner data. Most tests first create a shop for a phone
 * number with Phone.newShop and log in with loginToMain, and each test uses a different number.
 * Results that arrive later are awaited with waitUntil, whose first argument names what is
 * awaited. Tests that depend on time spent in the background instrument Owner, so the Duration
 * passed to comeBack is the time Owner's clock sees.
 */
package com.example.epor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.epor.task.tk_role.App;
import com.example.epor.task.tk_role.FD;
import com.example.epor.task.tk_role.Owner;
import com.example.epor.ui.ui_page.PageAccountSetting;
import com.example.epor.ui.ui_page.PageAccountZhuXiaoHint;
import com.example.epor.ui.ui_page.PageMain;
import com.example.epor.ui.ui_page.PageNotifySettings;
import com.example.epor.ui.ui_page.PageShopSettings;
import com.example.epor.ui.ui_page.PageUserSettings;
import com.example.epor.ui.ui_page.PageWebView;
import com.example.epor.ui.ui_page.WelcomePage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;


import cn.jpush.android.api.JPushInterface;

/** The account jobs: start, privacy consent, login, automatic login, profile, account, refresh, notifications. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Robolectric's application context, used here to get system services and the JPush
     * preferences.
     */
    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A phone whose owner has a shop, logged in and on the "me" tab of PageMain. */
    private static Phone meTab(String number) {
        // The shop must exist before login so that loginToMain lands on PageMain for an owner who
        // has a shop.
        Phone.newShop(number);
        return new Phone().loginToMain(number).tap(R.id.bt_wo_de);
    }

    /**
     * Compares as a String, because getText may return a Spanned, which never equals a String in
     * assertEquals.
     */
    private static String text(TextView v) {
        return v.getText().toString();
    }

    @Test
    public void startMakesTheOrderChannelAndAsksForConsentBeforeAnySdk() {
        // Only starts the app and does not tap either consent button, so the privacy popup is
        // still showing when it is checked.
        Phone phone = new Phone().start();
        assertTrue(phone.screen() instanceof WelcomePage);
        assertTrue("privacy popup shows", phone.view(R.id.bt_bu_tong_yi).isShown());
        NotificationManager nm = app().getSystemService(NotificationManager.class);
        // The order channel's sound must be the raw resource URI built from the package name and
        // the resource id.
        assertEquals(Uri.parse("android.resource://com.example.epor/" + R.raw.sound_send_order),
                nm.getNotificationChannel("Order_Message").getSound());
        // The "inited" flag in the JPush preferences is the sign that the SDK was set up; with
        // false as the default, a missing flag also counts as not started.
        assertFalse("no SDK before consent", JPushInterface.prefs(app()).getBoolean("inited", false));
    }

    @Test
    public void privacyLinksOpenThePolicyDeclineClosesAgreeStartsSdkAndAsksForNotifications() {
        Phone phone = new Phone().start();
        TextView content = phone.view(R.id.tx_privacy_1);
        Spanned spans = (Spanned) content.getText();
        // The first clickable span in the privacy text must cover exactly the bracketed user
        // agreement title.
        ClickableSpan[] links = spans.getSpans(0, spans.length(), ClickableSpan.class);
        assertEquals("《用户服务协议》", spans.subSequence(spans.getSpanStart(links[0]), spans.getSpanEnd(links[0])).toString());
        links[0].onClick(content);
        // The link opens PageWebView, and its WebView must have loaded the user policy page.
        WebView web = phone.next(PageWebView.class).findViewById(R.id.web_view);
        assertEquals("http://www.app-vendor.example/Files/UserPolicy.html", shadowOf(web).getLastLoadedUrl());
        // The welcome activity is kept before declining so that isFinishing can be checked on it
        // afterwards.
        Activity welcome = phone.back().screen();
        phone.tap(R.id.bt_bu_tong_yi);
        assertTrue("declined: the app closes", welcome.isFinishing());

        // A new Phone starts the app again, and this time the user agrees.
        Phone again = new Phone().start().tap(R.id.bt_tong_yi);
        assertTrue(FD.App.It().GetPrivacyPolicy());
        assertTrue(JPushInterface.prefs(app()).getBoolean("inited", false));
        // Agreeing asks for exactly one permission, POST_NOTIFICATIONS, and the whole array is
        // compared.
        assertArrayEquals(new String[]{Manifest.permission.POST_NOTIFICATIONS},
                shadowOf(again.screen()).getLastRequestedPermission().requestedPermissions);
        // Granting the permission lets startup go on to the login form.
        again.answerPermissions(true);
        again.waitUntil("the login form shows", () -> again.view(R.id.cly_regist).isShown());
    }

    @Test
    public void smsLoginRefusesEmptyOrWrongCodeAndUntickedAgreementThenOpensMainForAShop() {
        String number = "13700000003";
        String shopId = Phone.newShop(number, "Shop3");
        Phone phone = new Phone().start().tap(R.id.bt_tong_yi);
        phone.waitUntil("the login form shows", () -> phone.view(R.id.cly_regist).isShown());
        phone.type(R.id.ed_phone, number).tap(R.id.tx_send_code);
        // A sent code makes the send button stop being clickable, and the test uses that as its
        // signal.
        phone.waitUntil("the code is sent", () -> !phone.view(R.id.tx_send_code).isClickable());

        // Login with an empty code field gets the missing-code toast before anything else is
        // checked.
        phone.tap(R.id.bt_login);
        assertEquals("请输入验证码.", Phone.toast());
        String code = Phone.standIn("SmsCode?Phone=" + number).optString("Code");
        // The right code without the agreement ticked is refused with the agreement toast.
        phone.type(R.id.ed_scode, code).tap(R.id.bt_login);
        assertEquals("请阅读并同意《用户服务协议》和《隐私政策》.", Phone.toast());
        // Only the sixth digit changes, by one, wrapping 9 to 0: "123456" becomes "123457" and
        // "123459" becomes "123450". This needs a code of at least six digits.
        String wrong = code.substring(0, 5) + (char) ('0' + (code.charAt(5) - '0' + 1) % 10);
        // The agreement is ticked at the same time, so only the wrong code can cause the refusal,
        // which shows the network toast.
        phone.type(R.id.ed_scode, wrong).tap(R.id.bt_tong_yi).tap(R.id.bt_login);
        phone.waitUntil("the wrong code is refused", () -> "网络拥堵!".equals(Phone.toast()));

        // The right code opens PageMain; the shop id then arrives from the server and is compared
        // with the id newShop returned.
        phone.type(R.id.ed_scode, code).tap(R.id.bt_login).next(PageMain.class);
        phone.waitUntil("the shop is synced", () -> shopId.equals(Owner.Er().GetShopID()));
        assertEquals(number, FD.Owner.GetPhone());
    }

    @Test
    @Config(instrumentedPackages = "com.example.epor.task.tk_role.Owner") // Owner reads the clock
    public void storedPasswordLogsInOnStartAndAfterAMinuteInTheBackgroundElseWelcome() {
        // Logs in once and leaves, so the phone and password are stored.
        meTab("13700000004").leave();
        Owner.Clear(); // the process starts again: only the stored phone and password are left
        Phone phone = new Phone().start();
        // Starting with stored credentials logs in on its own and goes straight to PageMain
        // without the form.
        phone.next(PageMain.class);
        String session = Owner.Er().GetSessionID();

        // 50 seconds is under the one-minute limit, so the session id must stay the same.
        phone.leave().comeBack(Duration.ofSeconds(50));
        assertEquals("no login within a minute", session, Owner.Er().GetSessionID());
        // 61 seconds is over the limit, so the app logs in again and gets a new session id.
        phone.leave().comeBack(Duration.ofSeconds(61));
        phone.waitUntil("logged in again", () -> Phone.logged("@@ 登录成功..."));
        assertNotEquals(session, Owner.Er().GetSessionID());

        Owner.Er().SetPassword("stale"); // a password token the server does not take
        // The login with the bad password fails, and the app falls back to WelcomePage with the
        // login form.
        phone.leave().comeBack(Duration.ofSeconds(61));
        phone.next(WelcomePage.class);
        phone.waitUntil("the login form shows", () -> phone.view(R.id.cly_regist).isShown());
    }

    @Test
    @Config(instrumentedPackages = "com.example.epor.task.tk_role.Owner")
    public void welcomePageStaysAfterAMinuteInTheBackground() {
        // After consent but with no login, a minute in the background must not take the app off
        // the welcome page.
        Phone phone = new Phone().start().tap(R.id.bt_tong_yi);
        phone.leave().comeBack(Duration.ofSeconds(61));
        assertTrue(phone.screen() instanceof WelcomePage);
        assertTrue(phone.view(R.id.cly_regist).isShown());
    }

    @Test
    public void profileNameSignatureAndAvatarAreSavedUploadedAndShownOnMe() throws Exception {
        Phone phone = meTab("13700000005").tap(R.id.bt_user);
        phone.next(PageUserSettings.class);
        phone.tap(R.id.bt_use_name).type(R.id.edt_string_input, "Ann").tap(R.id.but_bao_cun);
        phone.waitUntil("the name is saved", () -> "Ann".equals(FD.Owner.GetName()));
        phone.tap(R.id.bt_use_signature).type(R.id.edt_string_input, "Fresh daily").tap(R.id.but_bao_cun);
        phone.waitUntil("the signature is saved", () -> "Fresh daily".equals(FD.Owner.GetSignature()));

        // A 37 by 23 pixel image file serves as the picked avatar.
        File picture = Phone.picture("avatar.png", 37, 23);
        phone.tap(R.id.bt_user);
        // Tapping the avatar asks the system photo picker for an image.
        assertEquals(MediaStore.ACTION_PICK_IMAGES, phone.asked().getAction());
        phone.answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The upload key is this prefix followed by the owner's icon stamp and ".png".
        String key = "user/" + Owner.Er().GetID() + "_";
        phone.waitUntil("the app has the avatar uploaded", () -> Phone.logged("图片上传成功!"));
        // The server must hold the file's bytes exactly as they were on disk.
        assertArrayEquals(Files.readAllBytes(picture.toPath()), Phone.uploaded(key + Owner.Er().GetIconStamp() + ".png"));

        // Back on the "me" tab, the name and signature views show the saved values.
        phone.back();
        assertEquals("Ann", text(phone.view(R.id.tx_user_name)));
        assertEquals("Fresh daily", text(phone.view(R.id.tx_signature)));
        ImageView avatar = phone.view(R.id.img_ic_user);
        // Placeholder and error image are shapes; only the loaded picture is a bitmap.
        phone.waitUntil("Glide shows the avatar", () -> avatar.getDrawable() instanceof BitmapDrawable);
    }

    /** The phone turns on PageMain: its pages come back from the saved state and still take the screens' results. */
    @Test
    public void mainPagesComeBackWhenThePhoneTurnsAndTheMeTabShowsANewName() {
        // turn() rotates before user settings opens, so the result is delivered to a PageMain
        // recreated from saved state.
        Phone phone = meTab("13700000009").turn().tap(R.id.bt_user);
        phone.next(PageUserSettings.class);
        phone.tap(R.id.bt_use_name).type(R.id.edt_string_input, "Bo").tap(R.id.but_bao_cun);
        phone.waitUntil("the name is saved", () -> "Bo".equals(FD.Owner.GetName()));
        phone.back();
        assertEquals("Bo", text(phone.view(R.id.tx_user_name)));
    }

    @Test
    public void accountSettingsOpenPoliciesCancellationNeedsTheTickAndLogoutClearsTheOwner() {
        Phone phone = meTab("13700000006");
        // The PageMain instance is kept so that it can be checked for closing after logout.
        Activity main = phone.screen();
        phone.tap(R.id.itm_logout).next(PageAccountSetting.class);
        phone.tap(R.id.bt_yin_si);
        assertEquals("http://www.docs-site.example/Files/PrivacyPolicy2.html",
                shadowOf((WebView) phone.next(PageWebView.class).findViewById(R.id.web_view)).getLastLoadedUrl());
        phone.back().tap(R.id.bt_zhu_xiao_account).next(PageAccountZhuXiaoHint.class);
        // Confirming cancellation without ticking the policy shows the agree-first toast.
        phone.tap(R.id.bt_que_ding);
        assertEquals("请先同意注销政策", Phone.toast());
        phone.tap(R.id.bt_zhu_xiao_prolicy);
        assertEquals("http://www.docs-site.example/Files/SignOutPolicy.html",
                shadowOf((WebView) phone.next(PageWebView.class).findViewById(R.id.web_view)).getLastLoadedUrl());
        // Two backs close the policy page and the cancellation hint, returning to account
        // settings.
        phone.back().back();

        // Logout goes to WelcomePage and empties the phone and password in both stores.
        phone.tap(R.id.bt_tui_chu_account).next(WelcomePage.class);
        assertEquals("", FD.Owner.GetPhone());
        assertEquals("", Owner.Er().GetPhone());
        assertEquals("", Owner.Er().GetPassword());
        assertTrue("the logged-out owner's PageMain closes", main.isFinishing());
    }

    @Test
    public void refreshReloadsTheOwnerAndShopFromTheServerAndSaysSoAndTheShopPageFollowsLaterSaves() {
        Phone.serve();
        Phone.standIn("NewShop?Phone=13700000007&ShopName=Shop13700000007&Signature=Fresh&Telephone=02187654321");
        Phone phone = new Phone().loginToMain("13700000007").tap(R.id.bt_wo_de);
        String shopId = Owner.Er().GetShopID();
        // The suggestion is added on the server after login, so only the refresh can put it into
        // the local shop.
        String suggest = Phone.standIn("AddSuggest?ShopID=" + shopId + "&CustomerPhone=13800000007&Text=More%20tea").optString("SuggestID");

        // The refresh toast is awaited, and then the owner and shop fields must match what the
        // server holds.
        phone.tap(R.id.itm_sd);
        phone.waitUntil("the refresh reports back", () -> "刷新完成!".equals(Phone.toast()));
        assertEquals(shopId, Owner.Er().GetShopID());
        assertEquals("Shop13700000007", Owner.Er().GetShop().GetName());
        assertTrue(Owner.Er().GetShop().GetSuggest(suggest) != null);
        assertEquals("Fresh", FD.Owner.GetSignature());
        assertEquals("02187654321", Owner.Er().GetShop().GetTelephone());

        phone.tap(R.id.itm_shop_options).next(PageShopSettings.class);
        // Saving an announcement in shop settings returns to PageMain, and the goods tab shows it
        // without another refresh.
        phone.type(R.id.in_announcement_2, "周一休息").tap(R.id.bt_ti_jiao);
        phone.waitUntil("the shop settings close", () -> phone.screen() instanceof PageMain);
        assertEquals("周一休息", text(phone.tap(R.id.bt_shang_pin).view(R.id.tx_announcement)));
    }

    @Test
    public void notifySettingsShowTheStateAndOpenTheSystemPage() {
        Phone phone = meTab("13700000008").tap(R.id.itm_sc);
        phone.next(PageNotifySettings.class);
        TextView hint = phone.view(R.id.itm_sc).findViewById(R.id.tx_hint);
        // With notifications allowed, the hint shows the enabled text.
        assertEquals("已开启", text(hint));

        phone.tap(R.id.itm_sc);
        // Tapping the row opens the system notification settings for this package.
        Intent asked = phone.asked();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, asked.getAction());
        assertEquals("com.example.epor", asked.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        phone.leave();
        // Notifications are turned off while the app is away, so the page must read the state
        // again when it resumes.
        shadowOf(app().getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        phone.comeBack(Duration.ofSeconds(5));
        assertEquals("已关闭", text(hint));
    }
}
