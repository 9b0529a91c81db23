/*
 * The shop is read once from Owner in onCreate; onResume refreshes the delivery and printer hints
 * from it and from App each time the page returns. Clicks open other pages or popups, or run
 * server tasks through Owner.Er().Do, and a popup is only updated when the result code is 1. The
 * printer choice is saved with App.SetPrinter before any connect attempt, so the saved address and
 * the live connection can differ.
 */
package com.example.epor.ui.ui_page;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.example.epor.R;
import com.example.epor.base.bs_all.Code;
import com.example.epor.base.bs_pipe.XiaoPiaoPlayer;
import com.example.epor.task.tk_motion.OwnerSetShopCatchNumber;
import com.example.epor.task.tk_role.App;
import com.example.epor.task.tk_role.Owner;
import com.example.epor.task.tk_role.Shop;
import com.example.epor.ui.ui_element.PopCourierHint;
import com.example.epor.ui.ui_element.PopOrderNumberBottom;
import com.example.epor.ui.ui_element.SettingUI;

import java.util.ArrayList;
import java.util.List;

/**
 * Order settings: the call-number rule, self delivery, the third-party delivery hint, the shop's
 * printers, and the Bluetooth receipt printer (pick a paired device, connect, print a test).
 */
public class PageOrderSettings extends BaseActivity {

    /**
     * Bound in viewInit; each SettingUI row gets its click action there.
     */
    View bt_back;
    SettingUI itm_catch_number;
    SettingUI itm_self_pei_song;
    SettingUI itm_third_pei_song;
    SettingUI itm_printers;
    SettingUI itm_xiao_piao;
    SettingUI itm_print_test;

    /**
     * Built in initPops; only used from click handlers, which run after onCreate has finished.
     */
    PopOrderNumberBottom popOrderNumber;
    PopCourierHint popCourierHint;

    /**
     * The same shop object is read by the click handlers, the popup task and onResume.
     */
    Shop shop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_order_setting);
        Code.UI.SetStatusBarMode(this, true);

        // Must be set before viewInit and initPops, whose handlers and tasks read it.
        shop = Owner.Er().GetShop();

        viewInit();
        initPops();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // PageSelfPeiSongSettings may have switched delivery on or off.
        itm_self_pei_song.setHint(shop.GetExAddressEnable() ? "已开启" : "未开启");
        // Refreshes the printer hint, which chooseXiaoPiao also changes while the page is showing.
        showXiaoPiao();
    }

    private void viewInit() {
        bt_back = findViewById(R.id.bt_back);
        itm_catch_number = findViewById(R.id.tx_top_number);
        itm_self_pei_song = findViewById(R.id.itm_self_pei_song);
        itm_third_pei_song = findViewById(R.id.itm_third_pei_song);
        itm_printers = findViewById(R.id.tx_she_bei_content);
        itm_xiao_piao = findViewById(R.id.itm_xiao_piao);
        itm_print_test = findViewById(R.id.itm_print_test_xiao_piao);

        bt_back.setOnClickListener(v -> finish());

        itm_catch_number.setOnClicked(() -> {
            // Rules 1..3 are items 0..2 of the popup.
            popOrderNumber.SetChecked(shop.GetCatchNumber() - 1);
            // The callback passed to Show only dismisses the popup.
            popOrderNumber.Show(() -> popOrderNumber.Dismiss());
        });
        itm_self_pei_song.setOnClicked(() -> Code.UI.StartActivity(this, PageSelfPeiSongSettings.class));
        itm_third_pei_song.setOnClicked(() -> popCourierHint.Show());
        itm_printers.setOnClicked(() -> Code.UI.StartActivity(this, PagePrinterSettings.class));
        itm_xiao_piao.setOnClicked(this::chooseXiaoPiao);
        itm_print_test.setOnClicked(() -> {
            // The saved printer address; an empty or missing one stops the test print. Whether the
            // printer is connected now is not checked.
            String printer = App.GetPrinter();
            if (printer == null || printer.isEmpty()) {
                Code.UI.MakeToast("请先连接小票打印机!", this);
                return;
            }
            XiaoPiaoPlayer.PrintTest();
        });
    }

    private void initPops() {
        popOrderNumber = new PopOrderNumberBottom(this);
        // The popup leaves marking and closing to its caller: both happen once the server took
        // the new rule.
        popOrderNumber.SetOnItemClicked(index -> {
            // Example: item 1 is sent as rule 2; the popup stays open until the server answers.
            OwnerSetShopCatchNumber task = new OwnerSetShopCatchNumber(shop, index + 1, this);
            Owner.Er().Do(task, (int code, String msg) -> {
                // Only code 1 is success; on any other code the popup stays open with its old
                // mark.
                if (code == 1) {
                    popOrderNumber.SetChecked(index);
                    popOrderNumber.Dismiss();
                } else {
                    Code.UI.MakeToast("设置失败!", this);
                }
            });
        });

        popCourierHint = new PopCourierHint(this);
        popCourierHint.SetTitle("第三方配送");
        popCourierHint.SetHint("暂未开通第三方配送服务, 敬请期待!");
        popCourierHint.SetButtonLeftText("取消");
        popCourierHint.SetButtonRightText("知道了");
        // Both buttons only close the hint; nothing is saved.
        popCourierHint.SetOnLeftClicked(v -> popCourierHint.Dismiss());
        popCourierHint.SetOnRightClicked(v -> popCourierHint.Dismiss());
    }

    private void showXiaoPiao() {
        String printer = App.GetPrinter();
        // Shows the saved address, not the live connection state.
        itm_xiao_piao.setHint(printer == null || printer.isEmpty() ? "未连接" : printer);
    }

    /**
     * Lists the paired Bluetooth devices; the chosen one is saved as the app's printer (App
     * reconnects it at start) and connected now.
     */
    private void chooseXiaoPiao() {
        // From Android 12 the paired list needs BLUETOOTH_CONNECT; after the grant
        // onRequestPermissionsResult comes back here.
        if (Build.VERSION.SDK_INT >= 31
                && Code.UI.RequestPermission(new String[]{Manifest.permission.BLUETOOTH_CONNECT}, 1, this) > 0)
            return;

        // Copied into a list so that the dialog index maps to the same device as the names array
        // built below.
        List<BluetoothDevice> devices = new ArrayList<>(XiaoPiaoPlayer.SearchDevices(this));
        if (devices.isEmpty()) {
            Code.UI.MakeToast("没有已配对的蓝牙打印机!", this);
            return;
        }
        String[] names = new String[devices.size()];
        for (int i = 0; i < names.length; i++) {
            BluetoothDevice device = devices.get(i);
            // Each entry shows the device name and, under it, the address.
            names[i] = device.getName() + "\n" + device.getAddress();
        }
        new AlertDialog.Builder(this)
                .setTitle("选择小票打印机")
                .setItems(names, (dialog, which) -> {
                    // which is the tapped row, the same index as in names and devices.
                    String address = devices.get(which).getAddress();
                    // Saved before connecting, so the choice is kept even when the connection
                    // attempt fails.
                    App.SetPrinter(address);
                    showXiaoPiao();
                    // The result is handed to the UI thread before the toast; 1 means connected.
                    XiaoPiaoPlayer.ConnectBt(address, result -> runOnUiThread(() -> {
                        Code.UI.MakeToast(result == 1 ? "打印机已连接!" : "打印机连接失败!", this);
                        // Once connected, the printer's status is asked for (XiaoPiaoPlayer logs it).
                        if (result == 1) XiaoPiaoPlayer.Status();
                    }));
                })
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Request code 1 is this page's only permission request, made by chooseXiaoPiao.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults is skipped, as Android delivers it when the request was
        // interrupted; otherwise the printer list is opened again.
        if (requestCode == 1 && grantResults.length > 0 && Code.UI.CheckPermissionsResult(grantResults).isEmpty())
            chooseXiaoPiao();
    }
}
