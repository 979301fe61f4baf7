package com.valsadex.uirelated.functionview.camerabackup.backupsetting;

import android.app.Dialog;
import android.content.Context;

/**
 * Confirm, then clear the phone's records of what was already backed up.
 */
public class ClearBackupCacheDialog extends Dialog {
    public ClearBackupCacheDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
