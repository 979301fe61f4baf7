package com.valsadex.logicrelated.function.backupandrestore.restore;

import android.content.Context;

import com.valsadex.logicrelated.function.backupandrestore.restore.bean.RestoreDataBean;
import com.valsadex.uirelated.functionview.backupandrestore.BaseBackupOrRestoreActivity;

import java.util.HashMap;
import java.util.List;

/**
 * Restore engine: finds the phones backed up on the disk and copies chosen types back.
 */
public class RestoreBackupDataHandler {
    private final Context mContext;
    private final HashMap<String, List<RestoreDataBean>> mRestoreData = new HashMap<>();

    public RestoreBackupDataHandler(Context context) {
        mContext = context;
    }

    public void acceptPhoneBackupData(IAcceptPhoneDelegate delegate) {
    }

    public HashMap<String, List<RestoreDataBean>> getmRestoreData() {
        return mRestoreData;
    }

    public void startRestoreHandler(Context context, String phoneName, BaseBackupOrRestoreActivity progressPage) {
    }

    public void cancelRestore() {
    }
}
