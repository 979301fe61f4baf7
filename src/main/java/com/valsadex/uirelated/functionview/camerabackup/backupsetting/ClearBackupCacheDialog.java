package com.valsadex.uirelated.functionview.camerabackup.backupsetting;

import android.content.Context;

import com.valsadex.logicrelated.database.DataBaseManager;
import com.valsadex.newqfingerprint.R;
import com.valsadex.uirelated.otherabout.Language.Strings;
import com.valsadex.uirelated.otherabout.dialog.BaseGeneralDialog;
import com.valsadex.uirelated.otherabout.valsadexUtil.UtilTools;

/**
 * Confirm, then clear the phone's records of what was already backed up: the next backup then
 * skips only what it finds on the disk.
 */
public class ClearBackupCacheDialog extends BaseGeneralDialog {

    public ClearBackupCacheDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void initContent() {
        mDialogContent.setText(Strings.getString(getMessageId(), mContext));
    }

    protected int getMessageId() {
        return R.string.Backup_Clear_Record_Message;
    }

    @Override
    protected void okHandler() {
        DataBaseManager.getInstance().getmBackupRecordDataBaseManager().clearTableData();
        UtilTools.showResultToast(mContext, true);
    }
}
