/* Stand-in for the Appodeal ads SDK (not served here): no ad is ever loaded, and none is shown. */
package com.appodeal.ads;

import android.app.Activity;

public class Appodeal {

    private static int initializedTypes;

    public static void disableWriteExternalStoragePermissionCheck() {
    }

    public static void disableLocationPermissionCheck() {
    }

    public static void initialize(Activity activity, String appKey, int adTypes, boolean consent) {
        initializedTypes = adTypes;
    }

    public static boolean isLoaded(int adType) {
        return false;
    }

    public static boolean show(Activity activity, int adType) {
        return false;
    }
}
