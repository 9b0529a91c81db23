/*
 * Tests the owner's shop settings screens under Robolectric; most tests start from a shop created
 * with Phone.newShop and a login that lands on PageMain. Each test changes values through the UI,
 * then checks them on screen, in the server record fetched with Phone.standIn and, for several
 * fields, through FD.Shop. Small helpers read view text, the latest popup window, and the resource
 * a drawable was built from. The covered paths are quick settings, full settings, values set
 * before install, going online and offline, the QR link, and the call-number rule with navigation
 * between the order pages.
 */
package com.example.epor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.epor.task.tk_role.FD;
import com.example.epor.task.tk_role.Owner;
import com.example.epor.ui.ui_page.PageErWeiMa;
import com.example.epor.ui.ui_page.PageMain;
import com.example.epor.ui.ui_page.PageModifyShopPosition;
import com.example.epor.ui.ui_page.PageOrderSettings;
import com.example.epor.ui.ui_page.PagePrinterSettings;
import com.example.epor.ui.ui_page.PageSelfPeiSongSettings;
import com.example.epor.ui.ui_page.PageShopQuickSettings;
import com.example.epor.ui.ui_page.PageShopSettings;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;


/** Quick and full shop settings, opening and closing, the QR code, order settings. */
@RunWith(RobolectricTestRunner.class)
public class ShopSettingsTest {

    /** An owner whose shop exists on the server (state 100, resting), logged in and on PageMain. */
    private static Phone shopOwner(String number) {
        // The shop is created for the number before login, so loginToMain finds it already on the
        // server.
        Phone.newShop(number);
        return new Phone().loginToMain(number);
    }

    /** The shop as the server holds it. */
    private static JSONObject server() {
        // The shop id comes from the logged-in owner, so this works only after shopOwner or
        // another login.
        return Phone.standIn("Shop?ShopID=" + Owner.Er().GetShopID());
    }

    private static String text(Phone phone, int id) {
        // The cast throws ClassCastException if the id names a view that is not a TextView.
        return ((TextView) phone.view(id)).getText().toString();
    }

    private static PopupWindow popup() {
        // Only the most recently shown popup is returned, so a popup opened later replaces the one
        // a test checks isShowing on.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static int imageRes(Phone phone, int id) {
        // Robolectric's shadow gives the resource id the drawable was created from, so tests
        // compare R.drawable constants instead of bitmaps.
        return shadowOf(((ImageView) phone.view(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void quickSettingsSavePictureOpenHoursAnnouncementAndPositionAndRedrawTheShopPage() throws Exception {
        Phone phone = shopOwner("13720000001");
        String shopId = Owner.Er().GetShopID();
        // The goods tab shows the shop page, whose top area opens the quick settings.
        phone.tap(R.id.bt_shang_pin).tap(R.id.rect_top_1).next(PageShopQuickSettings.class);

        File png = Phone.picture("shop.png", 64, 48);
        // The intent from asked() is not checked here; only the answer with the picked file
        // matters.
        phone.tap(R.id.img_pictures).asked();
        phone.answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));

        phone.tap(R.id.tx_open_time_2);
        TimePicker start = phone.view(R.id.pk_start_time), end = phone.view(R.id.pk_end_time);
        // 8:30 and 20:00 become "08:30 - 20:00" because hours and minutes are zero-padded to two
        // digits.
        start.setHour(8);
        start.setMinute(30);
        end.setHour(20);
        end.setMinute(0);
        popup().getContentView().performClick(); // a tap beside the pickers closes them
        // Lets queued main-looper work run, so the text is updated before the assert.
        phone.idle();
        assertEquals("08:30 - 20:00", text(phone, R.id.tx_open_time_2));

        phone.type(R.id.in_announcement_2, "今日 新品, 九折");

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        fix.setTime(System.currentTimeMillis());
        // This test feeds the fix through simulateLocation; its latitude, 31.2304, is later
        // expected on the server within 1e-6.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        phone.tap(R.id.tx_position_hint).next(PageModifyShopPosition.class);
        phone.answerPermissions(true);
        phone.type(R.id.in_shop_position, "上海市南京东路").tap(R.id.bt_ti_jiao);
        // With only the street filled in, submit is refused with this toast and the position page
        // stays open.
        assertEquals("请填写店铺位置!", Phone.toast()); // the detail is still empty
        phone.type(R.id.in_detial_position, "100号").tap(R.id.bt_ti_jiao);
        phone.waitUntil("the position page closes", () -> phone.screen() instanceof PageShopQuickSettings);
        assertTrue(text(phone, R.id.tx_position_hint).contains("南京东路"));

        // Saving sends everything chosen above at once; the page then closes to PageMain.
        phone.tap(R.id.bt_ti_jiao);
        phone.waitUntil("the quick settings close", () -> phone.screen() instanceof PageMain);

        // The main page shows the hours behind a label prefix.
        assertEquals("工作时间: 08:30 - 20:00", text(phone, R.id.tx_open_time));
        assertEquals("今日 新品, 九折", text(phone, R.id.tx_announcement));
        assertTrue(text(phone, R.id.tx_shop_position_1).contains("南京东路") && text(phone, R.id.tx_shop_position_1).contains("100号"));
        JSONObject shop = server();
        assertEquals("08:30 - 20:00", shop.getString("OpenTime"));
        assertEquals("今日 新品, 九折", shop.getString("Announcement"));
        // The server keeps street and detail in separate fields, while the main page shows them
        // together.
        assertEquals("上海市南京东路", shop.getString("CityStreet"));
        assertEquals("100号", shop.getString("Position"));
        assertEquals(31.2304, Double.parseDouble(shop.getString("Latitude")), 1e-6);
        // After saving, FD.Shop.GetShopVersion must match the version the server holds.
        assertEquals(shop.getString("Version"), FD.Shop.GetShopVersion(shopId));
        // The stored object shop/<id>.png must be byte-for-byte the picked file.
        assertArrayEquals(Files.readAllBytes(png.toPath()), Phone.uploaded("shop/" + shopId + ".png"));
    }

    @Test
    public void shopSettingsSaveNameTelephoneAndAnnouncementAndTheShopPageShowsThem() throws Exception {
        Phone phone = shopOwner("13720000002");
        phone.tap(R.id.bt_wo_de).tap(R.id.itm_shop_options).next(PageShopSettings.class);
        // The starting name is "Shop" followed by the login number, as the shop was created.
        assertEquals("Shop13720000002", text(phone, R.id.in_shop_name));

        phone.type(R.id.in_shop_name, "老王面馆").type(R.id.in_shop_telephone, "02112345678")
                .type(R.id.in_announcement_2, "周一休息").tap(R.id.bt_ti_jiao);
        phone.waitUntil("the shop settings close", () -> phone.screen() instanceof PageMain);

        // Switching to the goods tab shows the shop page where the new name and announcement
        // appear.
        phone.tap(R.id.bt_shang_pin);
        assertEquals("老王面馆", text(phone, R.id.tx_shop_name_2));
        assertEquals("周一休息", text(phone, R.id.tx_announcement));
        JSONObject shop = server();
        assertEquals("老王面馆", shop.getString("ShopName"));
        assertEquals("02112345678", shop.getString("Telephone"));
        assertEquals("周一休息", shop.getString("Announcement"));
        // The same telephone must also come back from FD.Shop.GetShopInfo under the Telephone key.
        assertEquals("02112345678", FD.Shop.GetShopInfo(Owner.Er().GetShopID()).get("Telephone"));
    }

    @Test
    public void aNewInstallShowsTheTelephonePositionAndRuleSetEarlierAndAnAnnouncementSaveKeepsTheTelephone() throws Exception {
        // Phone.serve is called first because this test builds the shop itself with a NewShop
        // request instead of shopOwner. The request sets telephone, street, detail and rule 2 up
        // front.
        Phone.serve();
        Phone.standIn("NewShop?Phone=13720000008&ShopName=Shop13720000008&Telephone=02187654321&CityStreet="
                + Phone.enc("上海市南京东路") + "&Position=" + Phone.enc("100号") + "&CatchNumber=2");
        Phone phone = new Phone().loginToMain("13720000008").tap(R.id.bt_shang_pin);
        assertEquals("Shop13720000008", text(phone, R.id.tx_shop_name_2));
        // No open time was set, so the label shows its prefix with nothing after it.
        assertEquals("工作时间: ", text(phone, R.id.tx_open_time));
        assertTrue(text(phone, R.id.tx_shop_position_1).contains("南京东路100号"));

        phone.tap(R.id.bt_wo_de).tap(R.id.itm_sb).next(PageOrderSettings.class);
        phone.tap(R.id.tx_top_number);
        // The check mark is aligned to item 2, so rule 2 set at creation is selected when the list
        // opens.
        assertEquals(R.id.tx_item_2, ((ConstraintLayout.LayoutParams) phone.view(R.id.ic_checked).getLayoutParams()).topToTop);
        // The popup is dismissed directly so the following back leaves the order settings page.
        popup().dismiss();
        phone.back().tap(R.id.itm_shop_options).next(PageShopSettings.class);
        assertEquals("02187654321", text(phone, R.id.in_shop_telephone));
        assertTrue(text(phone, R.id.tx_position_hint).contains("南京东路100号"));
        // Only the announcement is changed; the asserts below show that the save keeps the
        // telephone set at creation.
        phone.type(R.id.in_announcement_2, "周一休息").tap(R.id.bt_ti_jiao);
        phone.waitUntil("the shop settings close", () -> phone.screen() instanceof PageMain);
        assertEquals("周一休息", server().getString("Announcement"));
        assertEquals("02187654321", server().getString("Telephone"));
    }

    @Test
    public void theShopGoesLiveAndOffThroughTheOpeningDialog() throws Exception {
        Phone phone = shopOwner("13720000003");
        phone.tap(R.id.bt_shang_pin);
        // A resting shop shows the ic_opening_miss image on the button.
        assertEquals(R.drawable.ic_opening_miss, imageRes(phone, R.id.bt_opening));

        // The dialog title depends on the current state; confirming toggles the shop between 200
        // when online and 100 when resting.
        phone.tap(R.id.bt_opening);
        assertEquals("上线门店", text(phone, R.id.tx_title_5));
        phone.tap(R.id.bt_que_ding);
        phone.waitUntil("the dialog closes", () -> !popup().isShowing());
        assertEquals(R.drawable.ic_opening, imageRes(phone, R.id.bt_opening));
        assertEquals(200, server().getInt("State"));

        phone.tap(R.id.bt_opening);
        assertEquals("下线门店", text(phone, R.id.tx_title_5));
        phone.tap(R.id.bt_que_ding);
        phone.waitUntil("the dialog closes", () -> !popup().isShowing());
        assertEquals(R.drawable.ic_opening_miss, imageRes(phone, R.id.bt_opening));
        assertEquals(100, server().getInt("State"));
        // The same state also comes back from FD.Shop.GetShopInfo, as the string "100".
        assertEquals("100", FD.Shop.GetShopInfo(Owner.Er().GetShopID()).get("State"));
    }

    @Test
    public void theQrCodePageEncodesTheShopLink() throws Exception {
        Phone phone = shopOwner("13720000004");
        phone.tap(R.id.bt_shang_pin).tap(R.id.bt_er_wei_ma).next(PageErWeiMa.class);

        // Nothing waits here, so the code must already be drawn as a BitmapDrawable when the page
        // opens.
        Bitmap qr = ((BitmapDrawable) ((ImageView) phone.view(R.id.img_qrcode)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        // The decoded link must end with the owner's shop id.
        assertEquals("https://www.qrshop.example/OfflineShop?ShopID=" + Owner.Er().GetShopID(), link);
    }

    @Test
    public void orderSettingsSetTheCallNumberRule() throws Exception {
        Phone phone = shopOwner("13720000005");
        phone.tap(R.id.bt_wo_de).tap(R.id.itm_sb).next(PageOrderSettings.class);

        // Opens the rule list and picks item 2; the popup closing shows the choice was taken.
        phone.tap(R.id.tx_top_number).tap(R.id.bt_item_2);
        phone.waitUntil("the rule is taken", () -> !popup().isShowing());
        // The server holds the rule as a number, while FD.Shop.GetShopInfo returns it as the
        // string "2".
        assertEquals(2, server().getInt("CatchNumber"));
        assertEquals("2", FD.Shop.GetShopInfo(Owner.Er().GetShopID()).get("CatchNumber"));

        phone.tap(R.id.tx_top_number);
        // The list is reopened to show that the check mark now sits on item 2.
        ConstraintLayout.LayoutParams check = (ConstraintLayout.LayoutParams) phone.view(R.id.ic_checked).getLayoutParams();
        assertEquals(R.id.tx_item_2, check.topToTop);
    }

    @Test
    public void orderSettingsOpenFromTheOrdersMenuAndTheQuickSettingsAndLeadOnToDeliveryAndPrinters() {
        Phone phone = shopOwner("13720000006");
        // Order settings are also reached from the top-right orders menu.
        phone.tap(R.id.bt_top_right).tap(R.id.bt_one).next(PageOrderSettings.class);

        // Third-party delivery opens only a dialog, not a page, and confirming it must close the
        // popup.
        phone.tap(R.id.itm_third_pei_song);
        assertEquals("第三方配送", text(phone, R.id.tx_title_5));
        phone.tap(R.id.bt_que_ding);
        assertFalse(popup().isShowing());

        phone.tap(R.id.itm_self_pei_song).next(PageSelfPeiSongSettings.class);
        // Each back returns one page, and the waits confirm the previous screen before the next
        // tap.
        phone.back().waitUntil("back on the order settings", () -> phone.screen() instanceof PageOrderSettings);
        phone.tap(R.id.tx_she_bei_content).next(PagePrinterSettings.class);
        phone.back().waitUntil("back on the order settings", () -> phone.screen() instanceof PageOrderSettings);
        phone.back().waitUntil("back on the main page", () -> phone.screen() instanceof PageMain);

        phone.tap(R.id.bt_shang_pin).tap(R.id.rect_top_1).next(PageShopQuickSettings.class);
        // The quick settings link to order settings as well.
        phone.tap(R.id.tx_order_setting_hint).next(PageOrderSettings.class);
    }
}
