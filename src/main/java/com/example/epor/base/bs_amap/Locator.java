/*
 * Wraps one shared AMap location client for one-shot position fixes. Init must succeed before
 * Start, which asks for a fix and stores a Runnable and an Activity. When the fix arrives, the
 * listener caches it, runs that Runnable once on the activity's UI thread and clears the pair. The
 * latest fix stays readable through the static getters until the next one replaces it.
 */
package com.example.epor.base.bs_amap;

import android.app.Activity;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.example.epor.base.bs_all.GongJu;
import com.example.epor.task.tk_role.App;

public class Locator {
    /**
     * Stays null until Init succeeds; Start and Stop return early while it is null.
     */
    private static AMapLocationClient client = null;
    private static AMapLocation location;
    private static Runnable cb;
    private static Activity activity;
    private static double lng, lat;

    public static boolean Init() {
        try {
            client = new AMapLocationClient(App.Context());
        } catch (Exception e) {
            GongJu.Log("ERROR: AMapLocationClient == null!");
            return false;
        }

        AMapLocationClientOption option = new AMapLocationClientOption();
        // Gives one fresh fix per Start rather than continuous updates, and cached positions are
        // turned off.
        option.setOnceLocation(true);
        option.setLocationCacheEnable(false);
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        option.setOnceLocationLatest(true);
        client.setLocationOption(option);

        client.setLocationListener(new AMapLocationListener() {
            public void onLocationChanged(AMapLocation loca) {
                location = loca;
                lat = loca.getLatitude();
                lng = loca.getLongitude();
                // The callback pair is cleared whether or not it ran, so each Start fires its
                // Runnable at most once.
                if (activity != null && cb != null) {
                    activity.runOnUiThread(cb);
                    activity = null;
                    cb = null;
                }
                else {
                    activity = null;
                    cb = null;
                }

                // A failed fix reports zero coordinates, for example 0.0 and 0.0, which reaches
                // this branch and logs the SDK error code and text.
                if (lat <= 0 && lng <= 0) {
                    GongJu.Log("@@ Locator: " + loca.getErrorCode() + " " + loca.getErrorInfo());
                }
            }
        });

        return true;
    }

    /**
     * Replaces the listener that Init installed, so afterwards location, lat, lng and the Start
     * callback are no longer updated.
     */
    public static void SetOnLocationListener(AMapLocationListener listener) {
        client.setLocationListener(listener);
    }

    public static void Start(Activity _activity, Runnable _cb) {
        if (client == null) return;
        client.startLocation();
        cb = _cb;
        activity = _activity;
    }
    public static AMapLocation GetLocation() {return location;}

    public static double GetLatitude() {
        return lat;
    }

    public static double GetLongitude() {
        return lng;
    }

    public static void Stop() {if (client != null) client.stopLocation();}
}
