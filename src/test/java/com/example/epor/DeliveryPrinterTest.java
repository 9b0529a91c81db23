/*
 * Robolectric tests cover the order settings screens: self-delivery addresses that are added,
 * dragged, deleted and synced back after a refresh; cloud printers added by typed or QR-scanned
 * id; and a Bluetooth receipt printer whose written bytes are checked. Helpers turn list rows into
 * short strings, build a camera frame that carries a QR code, and collect the bytes the app writes
 * to the shadow Bluetooth socket. Private fields of two pages, the drag callback and the QR
 * analyser, are read by reflection so the tests can call them as ItemTouchHelper and CameraX
 * would.
 */
package com.example.epor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.media.Image;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;

import com.example.epor.base.bs_all.QRCodeAnalyser;
import com.example.epor.task.tk_role.App;
import com.example.epor.task.tk_role.FD;
import com.example.epor.task.tk_role.Owner;
import com.example.epor.task.tk_role.Shop;
import com.example.epor.ui.ui_page.PageCamareScan;
import com.example.epor.ui.ui_page.PageOrderSettings;
import com.example.epor.ui.ui_page.PagePrinterSettings;
import com.example.epor.ui.ui_page.PageSelfPeiSongSettings;
import com.github.iielse.switchbutton.SwitchView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import net.posprinter.utils.StringUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.PipedInputStream;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class DeliveryPrinterTest {

    /** A shop owner logged in on PageOrderSettings (M3 itm_sb). */
    private static Phone orderSettings(String number) {
        // Each call creates a "Delivery" shop for the given number, logs in and opens
        // PageOrderSettings from PageMain.
        Phone.newShop(number, "Delivery");
        Phone phone = new Phone().loginToMain(number);
        phone.tap(R.id.itm_sb).next(PageOrderSettings.class);
        return phone;
    }

    /** The delivery address rows as "address price". */
    private static List<String> rows(Phone phone) {
        // Each position is read through findViewHolderForAdapterPosition, which gives null for a
        // row without a bound holder, so the list is taken from laidOut first.
        RecyclerView list = phone.laidOut(R.id.ls_shop_ex_address);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            // The price view already carries the currency sign, so a row reads like "A栋101 ￥3.5".
            rows.add(((TextView) row.findViewById(R.id.tx_exaddress)).getText() + " " + ((TextView) row.findViewById(R.id.tx_price)).getText());
        }
        return rows;
    }

    private static void add(Phone phone, int button, String address, String price) {
        // The same form is used for points and areas; only the button that opens it differs.
        phone.tap(button).type(R.id.in_goods_name, address).type(R.id.in_goods_price, price).tap(R.id.bt_add_point);
        // The popup opened by the tap is the application's latest one, and the wait ends when it
        // stops showing.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        phone.waitUntil("the address is added and the popup closes", () -> !popup.isShowing());
    }

    /** Waits for the server's answer to change the app's data; the screen follows on the main thread right after. */
    private static void waitFor(Phone phone, String what, BooleanSupplier done) throws InterruptedException {
        phone.waitUntil(what, done);
        // The 100 ms pause and idle let the main-thread work posted after the data change run
        // before the screen is read.
        Thread.sleep(100);
        phone.idle();
    }

    @Test
    public void selfDeliveryIsSwitchedOnAndItsAddressesAddedMovedDeletedAndSyncedBack() throws Exception {
        Phone phone = orderSettings("13760000001");
        phone.tap(R.id.itm_self_pei_song);
        PageSelfPeiSongSettings page = phone.next(PageSelfPeiSongSettings.class);
        Shop shop = Owner.Er().GetShop();
        phone.tap(R.id.bt_enable);
        // The switch takes effect once the shop model reports delivery as enabled.
        phone.waitUntil("delivery is switched on", shop::GetExAddressEnable);

        // Rows appear in the order they were added, whatever their kind.
        add(phone, R.id.bt_add_point, "A栋101", "3.5");
        add(phone, R.id.bt_add_area, "北区", "5");
        add(phone, R.id.bt_add_point, "B栋2楼", "1");
        assertEquals(List.of("A栋101 ￥3.5", "北区 ￥5", "B栋2楼 ￥1"), rows(phone));

        // Drag the first row down two places, as ItemTouchHelper reports a drag.
        RecyclerView list = phone.view(R.id.ls_shop_ex_address);
        // The page's private drag callback is read by reflection, since Robolectric cannot perform
        // a drag gesture.
        Field f = PageSelfPeiSongSettings.class.getDeclaredField("callback");
        f.setAccessible(true);
        ItemTouchHelper.Callback drag = (ItemTouchHelper.Callback) f.get(page);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        drag.onSelectedChanged(row, ItemTouchHelper.ACTION_STATE_DRAG);
        // The held row moves from 0 to 1 and then from 1 to 2, so A栋101 ends at index 2, which the
        // wait checks on the shop.
        drag.onMove(list, row, list.findViewHolderForAdapterPosition(1));
        rows(phone);
        drag.onMove(list, row, list.findViewHolderForAdapterPosition(2));
        drag.onSelectedChanged(null, ItemTouchHelper.ACTION_STATE_IDLE);
        waitFor(phone, "the move is done", () -> shop.GetExAddress(2).GetAddress().equals("A栋101"));
        assertEquals(List.of("北区 ￥5", "B栋2楼 ￥1", "A栋101 ￥3.5"), rows(phone));

        // Delete the area, now the first row.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.bt_delete).performClick();
        // The wait checks the shop model's size; the screen is then expected to show the two
        // remaining rows in order.
        waitFor(phone, "the address is deleted", () -> shop.ExAddressSize() == 2);
        assertEquals(List.of("B栋2楼 ￥1", "A栋101 ￥3.5"), rows(phone));
        List<String> ids = List.of(shop.GetExAddress(0).GetID(), shop.GetExAddress(1).GetID());
        // The locally stored link for the shop lists the remaining address ids in row order.
        assertEquals(ids, FD.ExAddress.GetExAddressLink(shop.GetID()));

        phone.back();
        // The order settings row shows the enabled hint for self-delivery.
        assertEquals("已开启", ((TextView) phone.view(R.id.itm_self_pei_song).findViewById(R.id.tx_hint)).getText().toString());
        phone.back();

        // Refresh data (M3 itm_sd): local data is cleared and synced again from the server.
        phone.tap(R.id.itm_sd);
        phone.waitUntil("the refresh is done", () -> "刷新完成!".equals(Phone.toast()));
        // After the refresh, the link holds the same ids in the same order.
        assertEquals(ids, FD.ExAddress.GetExAddressLink(shop.GetID()));
        phone.tap(R.id.itm_sb).next(PageOrderSettings.class);
        phone.tap(R.id.itm_self_pei_song).next(PageSelfPeiSongSettings.class);
        assertEquals(List.of("B栋2楼 ￥1", "A栋101 ￥3.5"), rows(phone));
        // The reopened page shows delivery switched on from the refreshed data.
        assertTrue(((SwitchView) phone.view(R.id.bt_enable)).isOpened());
    }

    /** The printer rows as "name on|off". */
    private static List<String> printers(Phone phone) {
        RecyclerView list = phone.laidOut(R.id.ls_printers);
        List<String> rows = new ArrayList<>();
        // The last item is the footer row that opens the add overlay, so it is left out.
        for (int i = 0; i < list.getAdapter().getItemCount() - 1; i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            rows.add(((TextView) row.findViewById(R.id.tx_blue_tooth_device)).getText() + (((SwitchView) row.findViewById(R.id.bt_enable)).isOpened() ? " on" : " off"));
        }
        // Sorted by text, so the result does not depend on the order in which the server lists
        // printers.
        rows.sort(null);
        return rows;
    }

    /** A camera frame (YUV_420_888, rows padded to 384 bytes) whose grey plane shows a QR code of text. */
    private static ImageProxy qrFrame(String text) throws Exception {
        // The row stride of 384 is larger than the width of 320, so each row ends with 64 padding
        // bytes the reader has to skip.
        int width = 320, height = 240, stride = 384;
        // The 200 by 200 code is drawn dark (20) on a light (200) background, shifted 20 rows down
        // and 60 columns right; module (0,0) lands at index 20*384+60 = 7740.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        byte[] y = new byte[stride * height];
        Arrays.fill(y, (byte) 200);
        for (int r = 0; r < 200; r++)
            for (int c = 0; c < 200; c++)
                if (code.get(c, r)) y[(r + 20) * stride + c + 60] = 20;
        // Only the luminance plane is given, with a pixel stride of 1.
        ImageProxy.PlaneProxy plane = new ImageProxy.PlaneProxy() {
            public int getRowStride() { return stride; }
            public int getPixelStride() { return 1; }
            public ByteBuffer getBuffer() { return ByteBuffer.wrap(y); }
        };
        return new ImageProxy() {
            public void close() { }
            public Rect getCropRect() { return new Rect(0, 0, width, height); }
            public void setCropRect(Rect rect) { }
            public int getFormat() { return ImageFormat.YUV_420_888; }
            public int getHeight() { return height; }
            public int getWidth() { return width; }
            public PlaneProxy[] getPlanes() { return new PlaneProxy[]{plane}; }
            public ImageInfo getImageInfo() { return null; }
            public Image getImage() { return null; }
        };
    }

    @Test
    public void cloudPrintersAreAddedByTypedOrScannedIdAndSwitchedOn() throws Exception {
        Phone phone = orderSettings("13760000002");
        phone.tap(R.id.tx_she_bei_content).next(PagePrinterSettings.class);
        RecyclerView list = phone.view(R.id.ls_printers);
        assertEquals(List.of(), printers(phone));

        // The footer row opens the add overlay; an empty id is refused.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        phone.tap(R.id.bt_add);
        // An empty id is refused with a toast before anything is sent.
        assertEquals("请输入正确的打印机编号!", Phone.toast());
        phone.type(R.id.in_printer_id, "XP-001").tap(R.id.bt_add);
        View overlay = phone.view(R.id.pop_add_printer_device);
        waitFor(phone, "the printer is added", () -> !overlay.isShown());
        // The server names the first printer "Printer 1", and it starts switched off.
        assertEquals(List.of("Printer 1 off"), printers(phone));

        // Its switch turns it on at the server.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.bt_enable).performClick();

        // By scanning: the camera permission is asked first, then PageCamareScan reads the code.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Scanning asks for the camera permission first; granting it opens PageCamareScan.
        phone.tap(R.id.bt_scan).answerPermissions(true);
        PageCamareScan scan = phone.next(PageCamareScan.class);
        // The page's private analyser is read by reflection so that a made-up frame can be fed to
        // it.
        Field f = PageCamareScan.class.getDeclaredField("qrCodeAnalyser");
        f.setAccessible(true);
        QRCodeAnalyser analyser = (QRCodeAnalyser) f.get(scan);
        ImageProxy frame = qrFrame("XP-002");
        Thread camera = new Thread(() -> analyser.analyze(frame)); // CameraX calls the analyser on its own thread
        camera.start();
        // join ensures the analysis has finished before idle runs the work it posted to the main
        // thread.
        camera.join();
        phone.idle();
        // The decoded text is put into the id field of the add overlay.
        assertEquals("XP-002", ((TextView) phone.view(R.id.in_printer_id)).getText().toString());
        phone.tap(R.id.bt_add);
        waitFor(phone, "the scanned printer is added", () -> !overlay.isShown());

        // A fresh screen lists what the server holds.
        phone.back();
        phone.tap(R.id.tx_she_bei_content).next(PagePrinterSettings.class);
        phone.waitUntil("the printers are listed", () -> printers(phone).size() == 2);
        assertEquals(List.of("Printer 1 on", "Printer 2 off"), printers(phone));
    }

    /** What was written to the Bluetooth socket so far (waits for at least count bytes). */
    private static byte[] written(Phone phone, PipedInputStream sink, int count) throws Exception {
        // Polls until at least count bytes are readable; the checked exception from available is
        // rethrown unchecked so it fits BooleanSupplier.
        phone.waitUntil(count + " bytes are written", () -> {
            try {
                return sink.available() >= count;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // Reads everything available, which can be more than count.
        return sink.readNBytes(sink.available());
    }

    @Test
    public void bluetoothReceiptPrinterIsChosenConnectedAskedItsStatusAndPrintsATest() throws Exception {
        Phone phone = orderSettings("13760000003");
        phone.tap(R.id.itm_print_test_xiao_piao);
        // A test print before any printer is connected is refused with a toast.
        assertEquals("请先连接小票打印机!", Phone.toast());

        // A printer paired with the phone.
        BluetoothAdapter adapter = ((BluetoothManager) RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(printer).setName("POS-58");
        // The device is registered as bonded with this address and name, so the app's device
        // dialog can list it.
        shadowOf(adapter).setBondedDevices(Set.of(printer));

        phone.tap(R.id.itm_xiao_piao).answerPermissions(true);
        // Item 0 of the device dialog is the one paired printer.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        phone.waitUntil("the printer is connected", () -> "打印机已连接!".equals(Phone.toast()));
        // The chosen printer's address is stored and shown as the row's hint.
        assertEquals("00:11:22:33:44:55", App.GetPrinter());
        assertEquals("00:11:22:33:44:55", ((TextView) phone.view(R.id.itm_xiao_piao).findViewById(R.id.tx_hint)).getText().toString());

        // Status: DLE EOT 2; the printer answers "cover open".
        ShadowBluetoothSocket socket = shadowOf(printer.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")));
        assertEquals("100402", StringUtils.bytesToHexString(written(phone, socket.getOutputStreamSink(), 3)));
        // One status byte is fed back as the printer's reply.
        socket.getInputStreamFeeder().write(0x16);
        phone.waitUntil("the status is logged", () -> Phone.logged("POSConst.STS_COVEROPEN..."));

        // Test print: ESC @, LF, the text in GBK, ESC d 3.
        phone.tap(R.id.itm_print_test_xiao_piao);
        // The expected text is the test content encoded in GBK, markup tags included.
        byte[] text = "<BR><R>你好啊</R> <BR>Welcome to the printer,this is print test content!\n".getBytes("GBK");
        // Six bytes surround the text: ESC @ is 2, LF is 1 and ESC d 3 is 3.
        byte[] out = written(phone, socket.getOutputStreamSink(), text.length + 6);
        assertEquals("1B400A" + StringUtils.bytesToHexString(text) + "1B6403", StringUtils.bytesToHexString(out));
    }
}
