// Stand-in for the AMap location SDK (com.amap.api.location.AMapLocation): one result of
// AMapLocationClient, either a fix (error code 0) or a failure with its code and text:
// 1 no location known, 2 location permission missing. A failure has latitude and longitude 0.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation {
    static final int NO_FIX = 1, NO_PERMISSION = 2;

    private final double latitude, longitude;
    private final int errorCode;
    private final String errorInfo;

    AMapLocation(Location fix) {
        latitude = fix.getLatitude();
        longitude = fix.getLongitude();
        errorCode = 0;
        errorInfo = "success";
    }

    AMapLocation(int errorCode, String errorInfo) {
        latitude = 0;
        longitude = 0;
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
    public int getErrorCode() { return errorCode; }
    public String getErrorInfo() { return errorInfo; }
}
