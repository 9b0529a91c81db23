// Stand-in for the AMap location SDK (com.amap.api.location.AMapLocationClientOption): how an
// AMapLocationClient locates. onceLocation: one fix per startLocation (else a fix on every platform
// update until stopLocation). The mode, cache and "latest" settings are recorded only: the stand-in
// client always takes the newest location the platform knows.
package com.amap.api.location;

public class AMapLocationClientOption {
    public enum AMapLocationMode { Battery_Saving }

    private boolean onceLocation;
    private boolean onceLocationLatest;
    private boolean locationCacheEnable = true;
    private AMapLocationMode locationMode = AMapLocationMode.Battery_Saving;

    public boolean isOnceLocation() { return onceLocation; }

    public AMapLocationClientOption setOnceLocation(boolean once) { onceLocation = once; return this; }
    public AMapLocationClientOption setOnceLocationLatest(boolean latest) { onceLocationLatest = latest; return this; }
    public AMapLocationClientOption setLocationCacheEnable(boolean enable) { locationCacheEnable = enable; return this; }
    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) { locationMode = mode; return this; }
}
