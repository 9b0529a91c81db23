package com.example.epor.ui.ui_page;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.core.app.NotificationManagerCompat;

import com.example.epor.R;
import com.example.epor.base.bs_all.Code;
import com.example.epor.ui.ui_element.SettingUI;

/**
 * Notification settings: shows whether new-order notifications (the app's notifications and its
 * "Order_Message" channel) are on, and opens the system settings page to change them.
 */
public class PageNotifySettings extends BaseActivity {

    View bt_back;
    SettingUI itm_order_message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_notify_settings);
        Code.UI.SetStatusBarMode(this, true);

        bt_back = findViewById(R.id.bt_back);
        itm_order_message = findViewById(R.id.itm_sc);

        bt_back.setOnClickListener(v -> finish());
        itm_order_message.setOnClicked(this::openSystemSettings);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from the system page, the state may have changed.
        itm_order_message.setHint(isOrderMessageOn() ? "已开启" : "已关闭");
    }

    private boolean isOrderMessageOn() {
        if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) return false;
        if (Build.VERSION.SDK_INT < 26) return true;
        NotificationChannel channel = getSystemService(NotificationManager.class).getNotificationChannel("Order_Message");
        return channel == null || channel.getImportance() != NotificationManager.IMPORTANCE_NONE;
    }

    /**
     * The app's notification page (its switch and the "订单消息" channel); before Android 8 the
     * app's details page.
     */
    private void openSystemSettings() {
        Intent intent;
        if (Build.VERSION.SDK_INT < 26) {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
        } else {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
        }
        startActivity(intent);
    }
}
