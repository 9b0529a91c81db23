/*
 * Overlay inside the page's layout, shown and hidden by visibility, for adding a printer to the
 * owner's shop by device ID. The ID is typed in or set through SetDeviceID, and a brand picker
 * popup and a camera scan page are opened from here. The add button checks the input, submits an
 * OwnerAddPrinter task through Owner.Er().Do and, on result code 1, hides the overlay and passes
 * the result string to the StrCB set with SetOnAddOkCB.
 */
package com.example.epor.ui.ui_element;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.example.epor.R;
import com.example.epor.base.bs_all.Code;
import com.example.epor.base.bs_all.GongJu;
import com.example.epor.base.bs_all.IntStrCB;
import com.example.epor.base.bs_all.StrCB;
import com.example.epor.task.tk_motion.OwnerAddPrinter;
import com.example.epor.task.tk_role.Owner;
import com.example.epor.ui.ui_page.PageCamareScan;

public class PopAddPrinterDevices extends ConstraintLayout {

    //UI
    View bg_content;
    View bt_scan;
    View bt_pin_pai;
    View bt_add;
    EditText in_device_id;
    ProgressBar bar_progress;

    //对象
    PopPrinterPinPai popPrinterPinPai;

    /**
     * ID captured when add is tapped; GetDeviceID hands it out once and clears it, so a second
     * call returns null.
     */
    String tempDeviceID = null;

    //别人监听
    StrCB onAddOkCB = null;

    Activity activity;

    public PopAddPrinterDevices(Context context) {
        super(context);
        this.activity = (Activity) context;
        viewInit();
    }

    public PopAddPrinterDevices(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.activity = (Activity) context;
        viewInit();
    }

    private void viewInit() {
        LayoutInflater.from(getContext()).inflate(R.layout.pop_add_printer_devices, this);

        // A tap on the overlay's own area first closes the brand picker if open, and only
        // otherwise hides the overlay; popPrinterPinPai is read at click time, so creating it at
        // the end of viewInit is enough.
        setOnClickListener(v -> {
            if (popPrinterPinPai.IsShowing()) {
                popPrinterPinPai.Dismiss();
            } else {
                Hidden();
            }
        });

        //ui init
        bg_content = this.findViewById(R.id.cly_pop_content);
        bar_progress = findViewById(R.id.bar_progress_3);
        bt_add = this.findViewById(R.id.bt_add);
        bt_pin_pai = this.findViewById(R.id.tx_pin_pai_type);
        bt_scan = this.findViewById(R.id.bt_scan);
        in_device_id = this.findViewById(R.id.in_printer_id);

        //onclick listen init
        bg_content.setOnClickListener(v -> {
            // Clicks on the content panel are consumed here, so taps inside it never reach the
            // overlay listener that would hide it.
            if (popPrinterPinPai.IsShowing()) {
                popPrinterPinPai.Dismiss();
            }
        });

        bt_add.setOnClickListener(v -> {
            String shopID = Owner.Er().GetShopID();
            tempDeviceID = in_device_id.getText().toString();
            // An empty shop ID is reported with the same device-number message as an empty device
            // ID.
            if (shopID == null || shopID.isEmpty() || tempDeviceID == null || tempDeviceID.isEmpty()) {
                Code.UI.MakeToast("请输入正确的打印机编号!", activity);
                return;
            }
            bar_progress.setVisibility(VISIBLE);
            OwnerAddPrinter ownerAddPrinter = new OwnerAddPrinter(shopID, tempDeviceID, activity);
            // Any code other than 1 shows the returned string as a toast and keeps the overlay
            // open; the progress bar is hidden in both cases.
            Owner.Er().Do(ownerAddPrinter, (IntStrCB) (code, str) -> {
                if (code == 1) {
                    Hidden();
                    if (onAddOkCB != null) {
                        onAddOkCB.Call(str);
                    }
                } else {
                    Code.UI.MakeToast(str, activity);
                }
                bar_progress.setVisibility(INVISIBLE);
            });
        });

        bt_pin_pai.setOnClickListener((v) -> {
            if (popPrinterPinPai.IsShowing()) {
                popPrinterPinPai.Dismiss();
            } else {
                popPrinterPinPai.Show(v);
            }
        });

        bt_scan.setOnClickListener(v -> {
            GongJu.Log("clicked...");
            // Request code 1 serves both the permission request and the scan activity; when
            // permission is missing only the request is made, so the scan page opens on a tap
            // after it is granted.
            if (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.CAMERA}, 1);
            } else {
                Code.UI.StartActivityForResult(activity, PageCamareScan.class, 1);
                activity.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
            }
        });

        //对象
        popPrinterPinPai = new PopPrinterPinPai(activity);

    }

    /*
    getter setter
     */
    public void SetDeviceID(String deviceID) {
        in_device_id.setText(deviceID);
    }

    public String GetDeviceID() {
        String out = tempDeviceID;
        tempDeviceID = null;
        return out;
    }

    public void SetOnAddOkCB(StrCB cb) {
        this.onAddOkCB = cb;
    }

    /*
    成员方法
     */
    public void Show() {
        setVisibility(VISIBLE);
    }

    public void Hidden() {
        // INVISIBLE keeps the overlay's layout space, and the soft keyboard is closed as well.
        setVisibility(INVISIBLE);
        //隐藏键盘
        Code.UI.HiddenKeyboard(bt_add, activity);
    }

}
