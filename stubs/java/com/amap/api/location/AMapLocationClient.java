// Stand-in for the AMap location SDK (com.amap.api.location.AMapLocationClient). The served
// com.amap.api:location jar cannot locate under the JVM (its positioning goes to AMap's servers),
// so this client takes its fix from the platform LocationManager: startLocation reports, on the
// main thread, the newest last known location of any provider, or a failure (no location known,
// or no location permission). Not in once mode, it then reports every update of the enabled
// providers until stopLocation. Like the SDK, it cannot be made before the privacy policy has been
// shown and agreed to (updatePrivacyShow, updatePrivacyAgree): the constructor throws.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private static boolean privacyContains, privacyShown, privacyAgreed;

    private final LocationManager manager;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final LocationListener updates = fix -> report(new AMapLocation(fix));
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean running;

    public AMapLocationClient(Context context) throws Exception {
        if (!(privacyContains && privacyShown && privacyAgreed))
            throw new Exception("privacy policy not shown or not agreed to");
        manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /** isContains: the app's privacy policy covers the location SDK; isShow: it was shown to the user. */
    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
        privacyContains = isContains;
        privacyShown = isShow;
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
        privacyAgreed = isAgree;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        running = true;
        main.post(() -> {
            if (!running) return;
            try {
                Location newest = null;
                for (String provider : manager.getAllProviders()) {
                    Location fix = manager.getLastKnownLocation(provider);
                    if (fix != null && (newest == null || fix.getTime() > newest.getTime())) newest = fix;
                }
                report(newest != null ? new AMapLocation(newest) : new AMapLocation(AMapLocation.NO_FIX, "no location known"));
                if (!option.isOnceLocation()) {
                    for (String provider : manager.getProviders(true))
                        manager.requestLocationUpdates(provider, 2000, 0, updates, Looper.getMainLooper());
                }
            } catch (SecurityException e) {
                report(new AMapLocation(AMapLocation.NO_PERMISSION, "location permission missing"));
            }
        });
    }

    public void stopLocation() {
        running = false;
        manager.removeUpdates(updates);
    }

    private void report(AMapLocation location) {
        if (listener != null) listener.onLocationChanged(location);
    }
}
