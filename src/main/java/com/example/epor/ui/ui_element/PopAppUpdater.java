/*
 * Shows a full-screen update prompt over the activity and starts the APK download from its right
 * button. The constructor creates and sizes its own popup and inflates the view once. Show
 * attaches that view each time it displays the popup. Tapping the right button checks storage,
 * Wi-Fi state and internet permissions. If none come back, it hands the progress bar to
 * AutoUpdater and switches the buttons to the download state; otherwise it asks the activity to
 * request the returned ones. Tapping the background or the left button only dismisses.
 */
package com.example.epor.ui.ui_element;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.epor.R;
import com.example.epor.base.bs_all.Code;
import com.example.epor.ui.ui_data.AutoUpdater;

public class PopAppUpdater
{
    public static final int ST_NORMAL   = 1;
    public static final int ST_DOWNLOAD = 2;
    Activity activity;
    PopupWindow popupWindow;
    TextView tx_content;
    TextView tx_message;
    ProgressBar bar_progress;
    TextView bt_left,bt_right;
    View root;
    int uiState = ST_NORMAL;

    Runnable onStringInputed = null;


    public PopAppUpdater(Context context)
    {
        // The context must be an Activity: the cast throws otherwise, and Show anchors the popup
        // to this activity's decor view.
        activity = (Activity) context;
        popupWindow = new PopupWindow();
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // With clipping off, the full-screen popup may be placed past the screen bounds instead of
        // being squeezed inside them.
        popupWindow.setClippingEnabled(false);
        viewInit();
    }


    private void viewInit()
    {
        LayoutInflater inflater = LayoutInflater.from(activity);
        root = inflater.inflate(R.layout.pop_app_updater,null);
        root.setOnClickListener(view -> Dismiss());

        tx_content = root.findViewById(R.id.tx_content);
        tx_message = root.findViewById(R.id.tx_message);
        bar_progress = root.findViewById(R.id.bar_progress);
        bt_left = root.findViewById(R.id.bt_left);
        bt_right = root.findViewById(R.id.bt_que_ding);

        bt_left.setOnClickListener(view -> Dismiss());
        bt_right.setOnClickListener(view -> {

            String[] permissions = Code.UI.CheckPermissions(new String[]{
               Manifest.permission.READ_EXTERNAL_STORAGE,
               Manifest.permission.WRITE_EXTERNAL_STORAGE,
               Manifest.permission.ACCESS_WIFI_STATE,
               Manifest.permission.INTERNET
            });
            // An empty array from CheckPermissions starts the download at once. A non-empty one is
            // passed as is to requestPermissions with request code 100, and no download starts on
            // this tap.
            if(permissions.length <= 0)
            {
                new AutoUpdater(bar_progress,activity).DownloadApk();
                __ui_Normal_2_Download();
            }
            else
            {
                activity.requestPermissions(permissions,100);
            }
        });
    }




    // =========================  对外方法

    public void Show()
    {
        popupWindow.setContentView(root);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);

    }

    public void Dismiss()
    {
        popupWindow.dismiss();
    }


    // =========================  内部方法


    private void __ui_Normal_2_Download()
    {
        // Greying and disabling the right button blocks a second tap from starting another
        // download. The left button's label changes, but its listener still only dismisses.
        bt_right.setAlpha(0.3f);
        bt_right.setEnabled(false);
        bt_left.setText("后台安装");

        uiState = ST_DOWNLOAD;
    }

    private void __ui_Download_2_Normal()
    {
        bt_left.setText("稍后安装");
        bt_right.setAlpha(0.9f);
        bt_right.setEnabled(true);
        uiState = ST_NORMAL;
    }


}
