/*
 * Drives shop onboarding end to end through the app's pages under Robolectric, using the Phone
 * helper to tap, type, answer system intents and wait for asynchronous work. The first test fakes
 * a GPS fix and walks the five entry pages, keeping the shop id. It then clears Owner and starts a
 * fresh Phone to check that the flow resumes on the fifth page. There it signs by decoding the QR
 * code and reads the finished shop back through Phone.standIn. The second test checks that typed
 * fields survive leaving and returning after 70 seconds, and that a missing manager name blocks
 * the step without creating a shop.
 */
package com.example.epor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.epor.task.tk_role.Owner;
import com.example.epor.ui.ui_page.PageMain;
import com.example.epor.ui.ui_page.PageModifyShopPosition;
import com.example.epor.ui.ui_page.enter_page.PageShopEnter1;
import com.example.epor.ui.ui_page.enter_page.PageShopEnter2;
import com.example.epor.ui.ui_page.enter_page.PageShopEnter3;
import com.example.epor.ui.ui_page.enter_page.PageShopEnter4;
import com.example.epor.ui.ui_page.enter_page.PageShopEnter5;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;


/** Shop onboarding, PageShopEnter1 to 5. */
@RunWith(RobolectricTestRunner.class)
public class ShopEnterTest {

    /** The system's photo picker hands back a small PNG the user picked. */
    private static void pickPicture(Phone phone, int imageId) throws Exception {
        // Each picture is a 40 by 30 PNG named after the view id, so the three pickers used in the
        // first test get separate files.
        File png = Phone.picture("picked" + imageId + ".png", 40, 30);
        phone.tap(imageId);
        // The tap must launch the system photo picker action; a page that starts another intent
        // fails here rather than at the wait below.
        assertEquals(MediaStore.ACTION_PICK_IMAGES, phone.asked().getAction());
        phone.answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // A hidden progress bar marks the upload as finished; moving on earlier would let the next
        // bottom-button tap race the upload.
        phone.waitUntil("the picture is uploaded", () -> phone.view(R.id.bar_progress).getVisibility() == View.GONE);
    }

    /** The owner scans the QR code on PageShopEnter5 and signs the contract there (the stand-in's route). */
    private static void scanAndSign(Phone phone) throws Exception {
        ImageView qr = phone.view(R.id.img_qrcode);
        // The wait is for a BitmapDrawable because the cast below needs one, and the code can be
        // drawn after the page shows.
        phone.waitUntil("the QR code shows", () -> qr.getDrawable() instanceof BitmapDrawable);
        Bitmap b = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        // getPixels fills a width-by-height ARGB array row by row, with stride equal to width; a
        // 200 by 200 code gives 40000 ints, which RGBLuminanceSource takes as they are.
        int[] pixels = new int[b.getWidth() * b.getHeight()];
        b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        String url = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), pixels)))).getText();
        // The request is everything after the first "/StandIn/" in the decoded link, sent through
        // Phone.standIn, and its Result must be "OK".
        assertEquals("OK", Phone.standIn(url.substring(url.indexOf("/StandIn/") + "/StandIn/".length())).getString("Result"));
    }

    @Test
    public void newOwnerEntersShopAppliesForWxPaySignsAndResumesAfterRestart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.25);
        fix.setLongitude(120.16);
        fix.setTime(System.currentTimeMillis());
        // The last known fix is set before the position page opens so its lookup finds it; the
        // page prints it to six decimals, which the wait below matches.
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        Phone phone = new Phone().login("13710000001");
        phone.next(PageShopEnter1.class);
        phone.tap(R.id.bt_bottom).next(PageShopEnter2.class);
        phone.type(R.id.in_owner_name, "张三").type(R.id.in_owner_phone, "13710000001").type(R.id.in_shop_name, "三号面馆");

        phone.tap(R.id.bt_shop_position).next(PageModifyShopPosition.class);
        // Grants the location permission that the position page asks for.
        phone.answerPermissions(true);
        TextView located = phone.view(R.id.tx_detial_position_hint);
        phone.waitUntil("located", () -> located.getText().toString().equals("当前定位: 30.250000, 120.160000"));
        phone.type(R.id.in_shop_position, "杭州市西湖区").type(R.id.in_detial_position, "文三路1号").tap(R.id.bt_ti_jiao);
        // No wait is used, so submitting the position must return to PageShopEnter2 at once.
        assertTrue(phone.screen() instanceof PageShopEnter2);

        pickPicture(phone, R.id.img_shop_face);
        phone.tap(R.id.bt_bottom).next(PageShopEnter3.class);
        // The shop exists once PageShopEnter2 is left; its id is kept here because Owner is
        // cleared before the final server lookup.
        String shopId = Owner.Er().GetShopID();
        assertEquals("the created shop is the owner's shop", shopId, Owner.Er().GetShop().GetID());
        assertEquals("三号面馆", Owner.Er().GetShop().GetName());

        // With the ID number still empty, the step is refused with the asserted toast and the page
        // stays.
        phone.tap(R.id.bt_bottom);
        assertEquals("请正确填写身份证号码!", Phone.toast());
        phone.type(R.id.in_id_number, "330106199001011234").type(R.id.in_id_card_location, "杭州市西湖区文三路2号");
        // Tapping the validity field opens both date pickers in a popup window.
        phone.tap(R.id.in_validity);
        ((DatePicker) phone.view(R.id.pk_begin_date)).updateDate(2020, 0, 15);
        ((DatePicker) phone.view(R.id.pk_end_date)).updateDate(2040, 0, 15);
        shadowOf(app).getLatestPopupWindow().getContentView().performClick(); // a tap beside the pickers closes them
        // DatePicker months are zero-based, so month 0 is January, and the field shows both dates
        // zero-padded, joined by the separator.
        assertEquals("2020-01-15 至 2040-01-15", phone.<TextView>view(R.id.in_validity).getText().toString());
        pickPicture(phone, R.id.img_zheng_mian);
        pickPicture(phone, R.id.img_fan_mian);
        phone.tap(R.id.bt_bottom).next(PageShopEnter4.class);

        phone.type(R.id.in_account_number, "6222020200112233445");
        // Moving focus from the account number to the account name is what the test relies on to
        // start the bank lookup awaited below.
        phone.view(R.id.in_account_number).requestFocus();
        phone.view(R.id.in_account_name).requestFocus();
        TextView bank = phone.view(R.id.in_bank_location);
        phone.waitUntil("the bank is filled in", () -> bank.getText().toString().equals("中国工商银行"));
        phone.type(R.id.in_account_name, "张三").tap(R.id.bt_bottom).next(PageShopEnter5.class);
        ImageView qr = phone.view(R.id.img_qrcode);
        // Only some drawable is needed here; scanAndSign later waits for the BitmapDrawable it
        // decodes.
        phone.waitUntil("the signing link shows as a QR code", () -> qr.getDrawable() != null);

        // The owner closes the app before signing and starts it again: it logs in by itself and, the
        // shop still being built, goes back to the shop entry, which finds the application.
        phone.back();
        // Clearing Owner drops the in-memory owner so the new Phone must rebuild it on start, as
        // after a real restart.
        Owner.Clear();
        phone = new Phone().start();
        phone.next(PageShopEnter1.class);
        // The bottom button now leads straight to PageShopEnter5, which shows the application was
        // found.
        phone.tap(R.id.bt_bottom).next(PageShopEnter5.class);
        scanAndSign(phone);
        phone.tap(R.id.bt_bottom).next(PageMain.class);
        JSONObject shop = Phone.standIn("Shop?ShopID=" + shopId);
        assertEquals(100, shop.getInt("State")); // built, resting until the owner opens it
        assertEquals("三号面馆", shop.getString("ShopName"));
        assertEquals("杭州市西湖区文三路1号", shop.getString("Position"));
    }

    @Test
    @Config(instrumentedPackages = "com.example.epor.task.tk_role.Owner") // Owner reads the clock
    public void shopEntryKeepsWhatWasTypedOverABackgroundReloginAndRefusesAnEmptyManagerName() {
        Phone phone = new Phone().login("13710000002");
        phone.next(PageShopEnter1.class);
        phone.tap(R.id.bt_bottom).next(PageShopEnter2.class);
        phone.type(R.id.in_owner_phone, "13710000002").type(R.id.in_shop_name, "二号面馆");
        // Returning after 70 seconds is expected to trigger a background login, which the wait
        // detects through its log line.
        phone.leave().comeBack(Duration.ofSeconds(70));
        phone.waitUntil("logged in again", () -> Phone.logged("@@ 登录成功..."));
        assertTrue(phone.screen() instanceof PageShopEnter2);
        assertEquals("二号面馆", phone.<TextView>view(R.id.in_shop_name).getText().toString());
        phone.tap(R.id.bt_bottom);
        // The owner name was never typed, so this toast appears instead of moving on.
        assertEquals("请正确填写经营者姓名!", Phone.toast());
        // An empty shop id shows that the refused step created no shop.
        assertEquals("", Owner.Er().GetShopID());
    }
}
