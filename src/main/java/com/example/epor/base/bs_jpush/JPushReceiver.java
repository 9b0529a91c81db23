/*
 * Receives JPush events for the app. Most callbacks call the base implementation and then log.
 * Only an arriving notification is acted on: its extras JSON is read for an order ID and an order
 * header, and these are rebroadcast in an LBC_NEW_ORDER intent.
 */
package com.example.epor.base.bs_jpush;

import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.example.epor.base.bs_all.Code;
import com.example.epor.base.bs_all.GongJu;

import org.json.JSONObject;

public class JPushReceiver extends JPushMessageReceiver {
    @Override
    public void onConnected(Context context, boolean b) {
        super.onConnected(context, b);
        GongJu.Log("@@ JPushReceiver.onConnected...");
    }

    @Override
    public void onNotificationSettingsCheck(Context context, boolean b, int i) {
        super.onNotificationSettingsCheck(context, b, i);
        GongJu.Log("@@ JPushReceiver.onNotificationSettingsCheck...");
    }

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        super.onMessage(context, customMessage);
        GongJu.Log("@@ JPushReceiver.onMessage...");
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageArrived(context, notificationMessage);
        GongJu.Log("@@ JPushReceiver.onNotifyMessageArrived...");

        // Extras that do not parse as a JSON object end the handling here, and no broadcast is
        // sent.
        JSONObject objExt = GongJu.JsonParseObjectString(notificationMessage.notificationExtras);
        if(objExt == null) return;
        // Both fields are forwarded as read, under the same key names in the intent.
        String orderID = GongJu.JsonGetString(objExt, "OrderID");
        String orderHead = GongJu.JsonGetString(objExt, "OrderHead");

        GongJu.Log("@@ JPushReceiver.onNofigyMessageArrived orderID: " + orderID + " orderHead: " + orderHead);
        Intent intent = new Intent("LBC_NEW_ORDER");
        intent.putExtra("OrderID", orderID);
        intent.putExtra("OrderHead", orderHead);
        // A false result from SendBroadcast is only logged; the push is not retried.
        if(!Code.UI.SendBroadcast(intent)) {
            GongJu.Log("@@ JPushReceiver LBC_NEW_ORDER send error!");
        }
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageOpened(context, notificationMessage);
        GongJu.Log("@@ JPushReceiver.onNotifyMessageOpened...");
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageDismiss(context, notificationMessage);
        GongJu.Log("@@ JPushReceiver.onNotifyMessageDismiss...");
    }

    @Override
    public void onNotifyMessageUnShow(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageUnShow(context, notificationMessage);
        GongJu.Log("@@ JPushReceiver.onNotifyMessageUnShow...");
    }
}
