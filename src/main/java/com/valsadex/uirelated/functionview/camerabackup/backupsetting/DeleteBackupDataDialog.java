/*
 * Keeps the confirm dialog of the record-clearing dialog, but the inherited initContent now shows
 * the message from the overridden getMessageId. On OK, a worker thread deletes a backup folder on
 * the disk, clears the backup records and shows a result toast.
 */
package com.valsadex.uirelated.functionview.camerabackup.backupsetting;

import android.content.Context;

import com.filemanagersdk.UStorageDeviceCommandAPI;
import com.valsadex.logicrelated.database.DataBaseManager;
import com.valsadex.logicrelated.function.phonebackup.datahandler.PhoneBackupDataInstance;
import com.valsadex.newqfingerprint.R;
import com.valsadex.uirelated.otherabout.valsadexUtil.UtilTools;

/**
 * Confirm, then delete this phone's backup (deleteAll: every phone's) in the backup folder on the
 * disk, and the records of it.
 */
public class DeleteBackupDataDialog extends ClearBackupCacheDialog {
    /**
     * True deletes the whole backup folder; false deletes only the subfolder named after this
     * phone.
     */
    private final boolean mDeleteAll;

    public DeleteBackupDataDialog(Context context, int themeResId, boolean deleteAll) {
        super(context, themeResId);
        mDeleteAll = deleteAll;
    }

    @Override
    protected int getMessageId() {
        return R.string.Backup_Delete_Device_Message;
    }

    @Override
    protected void okHandler() {
        // Both paths are worked out on the calling thread before the worker starts. For example,
        // backup folder "/B" and phone name "P" give "/B/P" unless mDeleteAll is set.
        final String dir = PhoneBackupDataInstance.getBackupDir(mContext);
        final String path = mDeleteAll ? dir : dir + "/" + PhoneBackupDataInstance.getPhoneName(mContext);
        new Thread() {
            @Override
            public void run() {
                // Only a return of 0 from deleteFile counts as success. The records are cleared
                // whatever the result.
                boolean success = UStorageDeviceCommandAPI.getInstance().deleteFile(path) == 0;
                DataBaseManager.getInstance().getmBackupRecordDataBaseManager().clearTableData();
                UtilTools.showResultToast(mContext, success);
            }
        }.start();
    }
}
