package com.valsadex.uirelated.functionview.camerabackup.backupsetting;

import android.app.Dialog;
import android.content.Context;

/**
 * Confirm, then delete this phone's backups on the disk.
 */
public class DeleteBackupDataDialog extends Dialog {
    public DeleteBackupDataDialog(Context context, int themeResId, boolean deleteAll) {
        super(context, themeResId);
    }
}
