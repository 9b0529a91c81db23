/*
 * Drives the logged-in owner's wallet and debug page end to end against the server Phone talks to.
 * It checks that the balance counts only completed orders and hides itself again after twenty
 * seconds, and that withdraw shows instructions. It also checks that AutoUpdater hands a
 * downloaded package to the installer only when its certificate matches the installed app's. Each
 * test seeds data with Phone's static calls, logs in, taps through screens by id, and waits on
 * conditions or on lines the app logs under the tag >>>>. Certificates are set through
 * Robolectric's package manager: installed sets the app's own, and serveUpdate registers one for
 * the path AutoUpdater saves to.
 */
package com.example.epor;

import static com.example.epor.Phone.enc;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.example.epor.base.bs_all.IntStrCB;
import com.example.epor.task.tk_motion.At;
import com.example.epor.task.tk_motion.OwnerAcceptOrder;
import com.example.epor.task.tk_motion.OwnerCompleteOrder;
import com.example.epor.task.tk_role.FD;
import com.example.epor.task.tk_role.Owner;
import com.example.epor.ui.ui_data.AutoUpdater;
import com.example.epor.ui.ui_page.DataPrintActivity;
import com.example.epor.ui.ui_page.PageApiCallTest;
import com.example.epor.ui.ui_page.PageTestApiCallTest;
import com.example.epor.ui.ui_page.PageTestShopSelect;
import com.example.epor.ui.ui_page.TestActivity;
import com.example.epor.ui.ui_page.enter_page.PageShopEnter1;
import com.example.epor.ui.ui_page.enter_page.PageShopEnter5;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class WalletUpdaterDebugTest {
    /**
     * The balance text while hidden; the waits below end once the text differs from it.
     */
    private static final String MASKED = "** ** ** **";
    /** Signing certificates: the app's release key, and another key. */
    private static final Signature RELEASE = new Signature("3082010a0282010100c0ffee"), OTHER = new Signature("3082010a0282010100beef");

    /** Runs one of the app's server calls as the logged-in owner; returns its result code. */
    private static int call(Phone phone, At task) {
        // A one-slot array is used because the lambda can't assign a local; null means the
        // callback has not run yet.
        Integer[] result = new Integer[1];
        Owner.Er().Do(task, (IntStrCB) (code, s) -> result[0] = code);
        // Blocks until the callback stores a code, so result is read only after the call answered;
        // the tests expect 1 from accept and from complete.
        phone.waitUntil("the call answers", () -> result[0] != null);
        return result[0];
    }

    @Test
    public void balanceShowsCompletedOrdersForTwentySecondsAndWithdrawShowsInstructions() throws Exception {
        // Goods priced 1200 get two paid orders, of 2 and of 1. Only the first is accepted and
        // completed, so the balance shown is 2 × 1200 = 2400, printed as ¥ 24; counting the second
        // order's 1200 would show ¥ 36.
        String shop = Phone.newShop("13770000001");
        String tea = Phone.standIn("NewGoods?ShopID=" + shop + "&Goods=" + enc("{\"GoodsName\":\"Tea\",\"Price\":1200}"))
                .getString("GoodsID");
        String done = Phone.paidOrder(shop, tea, 2, null);
        Phone.paidOrder(shop, tea, 1, null); // paid, not yet completed: pending, not available
        Phone phone = new Phone().loginToMain("13770000001");
        // Accept and complete run only after both orders are in the owner's shop data.
        phone.waitUntil("the orders are synced", () -> Owner.Er().GetShop().OrderSize() == 2);
        assertEquals(1, call(phone, new OwnerAcceptOrder(shop, done, phone.screen())));
        assertEquals(1, call(phone, new OwnerCompleteOrder(shop, done, phone.screen())));

        phone.tap(R.id.bt_wo_de).tap(R.id.bt_show_money);
        TextView money = phone.view(R.id.tx_money);
        phone.waitUntil("the balance shows", () -> !money.getText().toString().equals(MASKED));
        assertEquals("¥ 24", money.getText().toString());
        // Idling 19 s and then 1 more s pins the hide timer: the balance is still shown after 19 s
        // and masked by 20 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(19));
        assertEquals("¥ 24", money.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(MASKED, money.getText().toString());
        phone.tap(R.id.bt_show_money);
        phone.waitUntil("the balance shows again", () -> !money.getText().toString().equals(MASKED));
        phone.tap(R.id.bt_show_money); // tapped while shown: masked at once
        assertEquals(MASKED, money.getText().toString());

        // Withdraw opens a popup whose first content line holds the asserted text; its confirm
        // button closes that popup.
        phone.tap(R.id.bt_ti_xian);
        assertTrue(phone.<TextView>view(R.id.tx_content_1).getText().toString().contains("资金管理"));
        phone.tap(R.id.bt_que_ding);
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void debugPageUpdaterInstallsOnlyAPackageSignedLikeTheApp() throws Exception {
        Phone.newShop("13770000002");
        Phone phone = new Phone().loginToMain("13770000002");
        // The installed app carries RELEASE while the served package carries OTHER, so this first
        // download must be refused.
        installed(RELEASE);
        serveUpdate("owner.apk", OTHER);
        // Row 14 of the debug page's button list starts the updater.
        phone.tap(R.id.bt_wo_de).tap(R.id.bt_test_a0).next(DataPrintActivity.class);
        tapRow(phone, 14);
        // The first confirm asks for storage permissions; only after they are granted does the
        // second confirm start the download.
        phone.tap(R.id.bt_que_ding).answerPermissions(true).tap(R.id.bt_que_ding); // storage permissions first
        phone.waitUntil("the download ends", () -> "下载完毕".equals(Phone.toast()));
        // The bar reaches 100 even though the package is then refused, so the certificate check
        // comes after the download completes.
        assertEquals(100, phone.<ProgressBar>view(R.id.bar_progress).getProgress());
        assertFalse("a package signed by another key is deleted", saved().exists());
        // Drains every activity started so far and checks that none is the installer's VIEW
        // intent.
        for (Intent started; (started = shadowOf(phone.screen()).getNextStartedActivity()) != null; )
            assertNotEquals("no installer", Intent.ACTION_VIEW, started.getAction());

        // Second round: same name, now signed with RELEASE. The permissions are already granted,
        // so a single confirm starts the download.
        byte[] apk = serveUpdate("owner.apk", RELEASE);
        phone.back().tap(R.id.bt_test_a0).next(DataPrintActivity.class);
        tapRow(phone, 14);
        phone.tap(R.id.bt_que_ding);
        Intent install = phone.asked();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer gets a content Uri from the app's FileProvider rather than a file path,
        // and the read-grant flag lets it open the file.
        assertEquals("com.example.epor.FileProvider", install.getData().getAuthority());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals("/external_files/Download/e排商家版.apk", install.getData().getPath()); // res/xml/file_paths
        assertArrayEquals(apk, Files.readAllBytes(saved().toPath()));
        // After handing over the package, the app kills its own process.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void updateCheckOffersThePackageOfANewerVersionAndDownloadsIt() throws Exception {
        Phone phone = new Phone().start();
        // Sets the installed versionName to 41, below both versionCode 42 and the name v1.0.42
        // listed in the metadata.
        installed(RELEASE).versionName = "41";
        // With owner.apk gone, the bytes checked at the end can only come from owner-42.apk, the
        // outputFile named in output-metadata.json.
        Files.deleteIfExists(updateFiles().resolve("owner.apk"));
        byte[] apk = serveUpdate("owner-42.apk", RELEASE);
        Files.write(updateFiles().resolve("output-metadata.json"), ("{\"version\": 3, \"elements\": [{\"type\": \"SINGLE\", "
                + "\"versionCode\": 42, \"versionName\": \"v1.0.42\", \"outputFile\": \"owner-42.apk\"}]}").getBytes(StandardCharsets.UTF_8));
        // A horizontal-style bar holds a determinate progress value that the test can read back.
        ProgressBar bar = new ProgressBar(phone.screen(), null, android.R.attr.progressBarStyleHorizontal);
        new AutoUpdater(bar, phone.screen()).CheckUpdate(); // nothing in the app calls it
        phone.waitUntil("the update is offered", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 立即下载
        Intent install = phone.asked();
        assertEquals(100, bar.getProgress());
        assertEquals("/external_files/Download/e排商家版.apk", install.getData().getPath());
        assertArrayEquals(apk, Files.readAllBytes(saved().toPath()));
    }

    @Test
    public void debugPageButtonsRunTheirDumpsCallsAndScreens() {
        Phone.newShop("13770000003");
        Phone phone = new Phone().loginToMain("13770000003");
        // Seeds one customer suggestion, goods priced 300, and an order that is placed but never
        // paid; row 16 is expected to log that order by its OrderID.
        Phone.standIn("AddSuggest?ShopID=" + Owner.Er().GetShopID() + "&CustomerPhone=13800000000&Text=More+tea");
        String goods = Phone.standIn("NewGoods?ShopID=" + Owner.Er().GetShopID() + "&Goods=" + Phone.enc("{\"GoodsName\":\"茶\",\"Price\":300}")).optString("GoodsID");
        String unpaid = Phone.standIn("PlaceOrder?ShopID=" + Owner.Er().GetShopID() + "&CustomerPhone=13800000000&Goods="
                + Phone.enc("[{\"GoodsID\":\"" + goods + "\",\"Count\":1}]")).optString("OrderID");
        phone.tap(R.id.bt_wo_de).tap(R.id.bt_test_a0).next(DataPrintActivity.class);
        // Taps rows 1 to 22 in order. Most rows act in place; the branches below handle the rows
        // that open another screen or a dialog, returning to the debug page before the next tap.
        for (int row = 1; row < 23; row++) {
            tapRow(phone, row);
            if (row == 1) { // PageApiCallTest: the suggestion sync brings the customer's suggestion, no "Error!"
                phone.next(PageApiCallTest.class);
                // Reset here so that the null check sees only toasts raised by the suggestion
                // sync.
                ShadowToast.reset();
                tapRow(phone, 1);
                phone.waitUntil("the suggestion is synced", () -> Owner.Er().GetShop().SuggestSize() == 1);
                assertNull(Phone.toast());
                phone.back();
            } else if (row == 14) {
                // Closes the updater dialog that row 14 opens, leaving the list tappable for the
                // rows after it.
                phone.tap(R.id.bt_left); // the updater's 稍后安装
            } else if (row == 18) {
                phone.next(PageShopEnter1.class);
                phone.back();
            } else if (row == 19) {
                phone.next(PageShopEnter5.class);
                phone.back();
            }
        }
        // Log lines can arrive after the loop, so each one is awaited; the balance logs 0 because
        // this shop has no completed order.
        phone.waitUntil("the balance is logged", () -> logged("余额: 0"));
        phone.waitUntil("the hot data is logged", () -> logged("HotData: "));
        phone.waitUntil("row 16 logs the unpaid order", () -> logged("OrderStr: OrderID=" + unpaid));
        assertFalse("rows 15 and 16 reach the API host", logged("@@ Http.onFailure"));

        // Row 0 opens the shop picker, whose row 2 switches FD.Owner to the account with phone
        // 10000000002.
        tapRow(phone, 0);
        phone.next(PageTestShopSelect.class);
        tapRow(phone, 2);
        assertEquals("10000000002", FD.Owner.GetPhone());
    }

    @Test
    public void unjoinedTestScreensOpenAndWork() throws Exception {
        TestActivity samples = Robolectric.buildActivity(TestActivity.class).setup().get();
        // The sample screen opens without a login, and its rect_test group must show the asserted
        // text.
        assertTrue(shadowOf((ViewGroup) samples.findViewById(R.id.rect_test)).innerText().contains("草莓炒豆腐"));

        Phone.newShop("13770000004");
        Phone phone = new Phone().loginToMain("13770000004");
        PageTestApiCallTest page = Robolectric.buildActivity(PageTestApiCallTest.class).setup().get();
        ((RecyclerView) page.findViewById(R.id.ls_buttons)).findViewHolderForAdapterPosition(1).itemView.performClick();
        // Row 1 asks for an image with ACTION_PICK_IMAGES. The test answers it with an 8×8 PNG
        // written to the cache directory and returned as a file Uri.
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_PICK_IMAGES, pick.getAction());
        File picture = new File(page.getCacheDir(), "face.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivering RESULT_OK with the file Uri starts the upload that the next line waits for.
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        phone.waitUntil("the picture is uploaded", () -> logged("@@ OwnerUploadWxImg.OK..."));
        ((RecyclerView) page.findViewById(R.id.ls_buttons)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // Row 0 runs the plain test call, whose answer shows only in the log.
        phone.waitUntil("the test call is answered", () -> logged("No.OK..."));
    }

    /** Whether the app logged (GongJu.Log) a line that starts so. */
    private static boolean logged(String start) {
        // Matches by prefix against every message under the tag >>>>, whatever its log level.
        return ShadowLog.getLogsForTag(">>>>").stream().anyMatch(l -> l.msg.startsWith(start));
    }

    /** Taps the row at pos of the screen's list of buttons (ls_buttons), scrolled into view. */
    private static void tapRow(Phone phone, int pos) {
        RecyclerView list = phone.view(R.id.ls_buttons);
        // scrollToPosition only requests a layout. Measuring and laying out at the current size
        // right away creates the holder, which findViewHolderForAdapterPosition would otherwise
        // return as null.
        list.scrollToPosition(pos);
        list.measure(MeasureSpec.makeMeasureSpec(list.getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(list.getHeight(), MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        list.findViewHolderForAdapterPosition(pos).itemView.performClick();
        // Idles the phone after the click, so work the click posted has run before the caller
        // checks its effect.
        phone.idle();
    }

    /** The folder of the files the stand-in serves at http://updates.example/Files/. */
    private static Path updateFiles() throws Exception {
        // The standin.files system property overrides the folder; createDirectories makes it if
        // missing and returns it when it already exists.
        return Files.createDirectories(Paths.get(System.getProperty("standin.files", "target/standin-files")));
    }

    /** Where AutoUpdater saves the package it downloads. */
    private static File saved() {
        // The updater tests and serveUpdate's registration both key on this path.
        return new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "e排商家版.apk");
    }

    /** The app as the system has it installed: signed with this certificate. */
    private static PackageInfo installed(Signature cert) {
        // Changes the package manager's own record of the app, so the app sees the change.
        // Returning the record lets a caller also set the version, as the update-check test does.
        PackageInfo installed = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        installed.signatures = new Signature[]{cert};
        return installed;
    }

    /**
     * The stand-in serves a package of the app under name (the manifest of this build, package com.example.epor);
     * the system's package manager will read it from where AutoUpdater saves it as signed with cert. (Under
     * Robolectric the platform's own APK verification can't run: v2 needs java.nio.DirectByteBuffer, v1 the
     * native zip reader.)
     */
    private static byte[] serveUpdate(String name, Signature cert) throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        // Only AndroidManifest.xml is copied from the packaged resources in target/app.ap_, so the
        // served file is a zip carrying this app's manifest.
        try (ZipFile app = new ZipFile("target/app.ap_"); ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            app.getInputStream(app.getEntry("AndroidManifest.xml")).transferTo(out);
        }
        byte[] apk = zip.toByteArray();
        Files.write(updateFiles().resolve(name), apk);
        PackageInfo archive = new PackageInfo();
        archive.packageName = RuntimeEnvironment.getApplication().getPackageName();
        archive.signatures = new Signature[]{cert};
        // The archive info is registered for the saved path, not the served name, so whatever name
        // is downloaded, the saved file reports cert.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setPackageArchiveInfo(saved().getPath(), archive);
        return apk;
    }
}
