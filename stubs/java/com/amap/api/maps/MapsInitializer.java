// Stand-in for the AMap 3D map SDK (com.amap.api.maps.MapsInitializer); the served 3dmap artifact
// lacks the privacy calls. Records the user's privacy-policy consent, which the map SDK requires
// before use.
package com.amap.api.maps;

import android.content.Context;

public class MapsInitializer {
    private static boolean privacyContains, privacyShown, privacyAgreed;

    /** isContains: the app's privacy policy covers the map SDK; isShow: it was shown to the user. */
    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
        privacyContains = isContains;
        privacyShown = isShow;
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
        privacyAgreed = isAgree;
    }
}
