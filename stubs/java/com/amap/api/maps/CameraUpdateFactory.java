// Stand-in for the AMap 3D map SDK (com.amap.api.maps.CameraUpdateFactory): makes CameraUpdates.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public class CameraUpdateFactory {
    /** Moves the camera to exactly this position. */
    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate(position);
    }
}
