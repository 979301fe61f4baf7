package com.valsadex.logicrelated.system.fileacceptandoperation.webdavcmd.localpermission;

import android.content.Context;

/**
 * Shared-storage access set up at start. The storage permissions are asked by the start screen;
 * nothing more is set up here in this build.
 */
public class ApplySdcardPermission {
    private static ApplySdcardPermission mInstance;

    public static synchronized ApplySdcardPermission getInstance() {
        if (mInstance == null) {
            mInstance = new ApplySdcardPermission();
        }
        return mInstance;
    }

    public void initApplySdcardPermission(Context context) {
    }
}
