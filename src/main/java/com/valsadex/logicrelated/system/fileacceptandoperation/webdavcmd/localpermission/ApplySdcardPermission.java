package com.valsadex.logicrelated.system.fileacceptandoperation.webdavcmd.localpermission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

/**
 * Whether the app may write the phone's shared storage, checked at start.
 */
public class ApplySdcardPermission {
    private static ApplySdcardPermission mInstance;
    private Context mContext;

    public static synchronized ApplySdcardPermission getInstance() {
        if (mInstance == null) {
            mInstance = new ApplySdcardPermission();
        }
        return mInstance;
    }

    public void initApplySdcardPermission(Context context) {
        mContext = context.getApplicationContext();
    }

    /** True when shared storage is mounted and the write permission is held. */
    public boolean canWriteSdcard() {
        return mContext != null
                && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && mContext.checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
}
