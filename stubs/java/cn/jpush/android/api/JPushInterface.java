// Stand-in for the JPush client SDK (cn.jpush.android.api.JPushInterface), which no registry
// serves. There is no push service here, so this keeps the client's local state in the
// SharedPreferences file "jpush_client": init and the mobile number are recorded, and the
// registration id is made once per install (a random 32-hex-digit id) and kept there.
// clearAllNotifications cancels every notification of the app. Pushes reach the app as broadcasts
// that JPushMessageReceiver turns into its callbacks (see there).
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class JPushInterface {
    private static final String TAG = "JPushInterface";
    private static boolean debugMode;

    public static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("jpush_client", Context.MODE_PRIVATE);
    }

    public static void setDebugMode(boolean enable) {
        debugMode = enable;
    }

    public static void init(Context context) {
        prefs(context).edit().putBoolean("inited", true).apply();
        String id = getRegistrationID(context);
        if (debugMode) Log.d(TAG, "init, registration id " + id);
    }

    public static String getRegistrationID(Context context) {
        SharedPreferences prefs = prefs(context);
        String id = prefs.getString("registration_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("registration_id", id).apply();
        }
        return id;
    }

    public static void setMobileNumber(Context context, int sequence, String mobileNumber) {
        prefs(context).edit().putString("mobile_number", mobileNumber).apply();
        if (debugMode) Log.d(TAG, "setMobileNumber #" + sequence + ": " + mobileNumber);
    }

    public static void clearAllNotifications(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
    }
}
