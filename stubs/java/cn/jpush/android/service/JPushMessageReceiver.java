// Stand-in for the JPush client SDK (cn.jpush.android.service.JPushMessageReceiver), which no
// registry serves. A BroadcastReceiver that turns the broadcasts a push service would deliver into
// its callbacks. Broadcast: action "cn.jpush.android.intent.RECEIVER_MESSAGE" (ACTION), string
// extra "kind" (EXTRA_KIND) naming the event:
//   "notification_arrived"  -> onNotifyMessageArrived   (extra "extras": JSON text of the
//   "notification_opened"   -> onNotifyMessageOpened     notification extras, put in
//   "notification_dismissed"-> onNotifyMessageDismiss    NotificationMessage.notificationExtras)
//   "notification_unshown"  -> onNotifyMessageUnShow
//   "custom_message"        -> onMessage                (extras "message" and "extras" -> CustomMessage)
//   "connection"            -> onConnected              (boolean extra "connected")
//   "notification_settings" -> onNotificationSettingsCheck (boolean extra "enabled", int extra "source")
// Other kinds are ignored. The callbacks here do nothing; subclasses override them.
// As the push service does on a phone, a "notification_arrived" push is first shown as a notification (extras
// "title", "alert", on the channel named by extra "channel"), then handed to the callback.
package cn.jpush.android.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;

public class JPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION = "cn.jpush.android.intent.RECEIVER_MESSAGE";
    public static final String EXTRA_KIND = "kind";
    public static final String EXTRA_EXTRAS = "extras";
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_CONNECTED = "connected";
    public static final String EXTRA_ENABLED = "enabled";
    public static final String EXTRA_SOURCE = "source";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_ALERT = "alert";
    public static final String EXTRA_CHANNEL = "channel";
    private static int shown; // id of the last notification shown

    @Override
    public void onReceive(Context context, Intent intent) {
        String kind = intent.getStringExtra(EXTRA_KIND);
        if (kind == null) return;
        NotificationMessage notification = new NotificationMessage();
        notification.notificationExtras = intent.getStringExtra(EXTRA_EXTRAS);
        switch (kind) {
            case "notification_arrived":
                Notification n = new Notification.Builder(context, intent.getStringExtra(EXTRA_CHANNEL))
                        .setSmallIcon(context.getApplicationInfo().icon).setAutoCancel(true)
                        .setContentTitle(intent.getStringExtra(EXTRA_TITLE)).setContentText(intent.getStringExtra(EXTRA_ALERT)).build();
                context.getSystemService(NotificationManager.class).notify(++shown, n);
                onNotifyMessageArrived(context, notification);
                break;
            case "notification_opened": onNotifyMessageOpened(context, notification); break;
            case "notification_dismissed": onNotifyMessageDismiss(context, notification); break;
            case "notification_unshown": onNotifyMessageUnShow(context, notification); break;
            case "custom_message":
                CustomMessage message = new CustomMessage();
                message.message = intent.getStringExtra(EXTRA_MESSAGE);
                message.extra = intent.getStringExtra(EXTRA_EXTRAS);
                onMessage(context, message);
                break;
            case "connection": onConnected(context, intent.getBooleanExtra(EXTRA_CONNECTED, false)); break;
            case "notification_settings":
                onNotificationSettingsCheck(context, intent.getBooleanExtra(EXTRA_ENABLED, false), intent.getIntExtra(EXTRA_SOURCE, 0));
                break;
            default: break;
        }
    }

    public void onConnected(Context context, boolean isConnected) {
    }

    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
    }

    public void onMessage(Context context, CustomMessage customMessage) {
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageUnShow(Context context, NotificationMessage message) {
    }
}
