// Stand-in for the JPush client SDK (cn.jpush.android.api.NotificationMessage), which no registry
// serves: a notification event as JPushMessageReceiver delivers it; notificationExtras is the JSON
// text of the notification's extras.
package cn.jpush.android.api;

public class NotificationMessage {
    public String notificationExtras;
}
