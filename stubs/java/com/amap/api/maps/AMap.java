// Stand-in for the AMap 3D map SDK (com.amap.api.maps.AMap); no map renderer is available here, so
// this map only keeps its camera position: moveCamera and animateCamera set it (no animation), and
// getCameraPosition returns it. It starts at Beijing, zoom 10.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class AMap {
    private CameraPosition cameraPosition = CameraPosition.builder().target(new LatLng(39.90923, 116.397428)).zoom(10).build();

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.position;
    }

    public void animateCamera(CameraUpdate update) {
        cameraPosition = update.position;
    }
}
