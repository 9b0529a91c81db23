// Stand-in for the JPush client SDK (cn.jpush.android.api.CustomMessage), which no registry serves:
// a custom (in-app) message as JPushMessageReceiver delivers it: its text and the JSON text of its
// extras.
package cn.jpush.android.api;

public class CustomMessage {
    public String message;
    public String extra;
}
