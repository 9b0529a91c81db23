// Stand-in for the JPush client SDK (cn.jiguang.api.utils.JCollectionAuth), which no registry
// serves: records whether the user allowed data collection, in JPushInterface's preferences.
package cn.jiguang.api.utils;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

public class JCollectionAuth {
    public static void setAuth(Context context, boolean auth) {
        JPushInterface.prefs(context).edit().putBoolean("collection_auth", auth).apply();
    }
}
