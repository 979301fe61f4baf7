package com.valsadex.uirelated.otherabout.valsadexUtil;

import android.app.Activity;

/**
 * Receives the runtime-permission answers the screens forward. No screen of this build requests
 * permissions through it, so no answer has work waiting on it.
 */
public class CheckAndRequestPermissionsInstance {
    private static CheckAndRequestPermissionsInstance mInstance;

    public static synchronized CheckAndRequestPermissionsInstance getInstance() {
        if (mInstance == null) {
            mInstance = new CheckAndRequestPermissionsInstance();
        }
        return mInstance;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Activity activity) {
    }
}
