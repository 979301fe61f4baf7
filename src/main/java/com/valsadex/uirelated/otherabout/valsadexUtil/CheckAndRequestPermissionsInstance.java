package com.valsadex.uirelated.otherabout.valsadexUtil;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * Runtime permissions: a screen asks through here and forwards the system's answer back, which
 * then runs the work that waited for the permissions.
 */
public class CheckAndRequestPermissionsInstance {
    private static CheckAndRequestPermissionsInstance mInstance;
    private int mRequestCode = -1;
    private Runnable mOnGranted;

    public static synchronized CheckAndRequestPermissionsInstance getInstance() {
        if (mInstance == null) {
            mInstance = new CheckAndRequestPermissionsInstance();
        }
        return mInstance;
    }

    /** Runs onGranted now when every permission is held, else after the user grants them all. */
    public void checkAndRequest(Activity activity, String[] permissions, int requestCode, Runnable onGranted) {
        boolean allGranted = true;
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
            }
        }
        if (allGranted) {
            onGranted.run();
            return;
        }
        mRequestCode = requestCode;
        mOnGranted = onGranted;
        activity.requestPermissions(permissions, requestCode);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Activity activity) {
        if (requestCode != mRequestCode || mOnGranted == null) {
            return;
        }
        Runnable onGranted = mOnGranted;
        mOnGranted = null;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        onGranted.run();
    }
}
