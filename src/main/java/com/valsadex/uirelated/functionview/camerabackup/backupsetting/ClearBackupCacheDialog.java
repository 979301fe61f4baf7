package com.valsadex.uirelated.functionview.camerabackup.backupsetting;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valsadex.logicrelated.database.DataBaseManager;
import com.valsadex.newqfingerprint.R;
import com.valsadex.uirelated.otherabout.Language.Strings;
import com.valsadex.uirelated.otherabout.dialog.BaseButtonDialog;
import com.valsadex.uirelated.otherabout.valsadexUtil.UtilTools;

/**
 * Confirm, then clear the phone's records of what was already backed up: the next backup then
 * skips only what it finds on the disk.
 */
public class ClearBackupCacheDialog extends Dialog implements View.OnClickListener {
    protected final Context mContext;
    private BaseButtonDialog mButtons;

    public ClearBackupCacheDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_general);
        ((TextView) findViewById(R.id.dialog_title)).setText(Strings.getString(R.string.App_Notice_Warning, mContext));
        ((TextView) findViewById(R.id.dialog_content)).setText(Strings.getString(getMessageId(), mContext));
        mButtons = (BaseButtonDialog) findViewById(R.id.dialog_button);
        mButtons.setBtnOnClickListener(this);
    }

    protected int getMessageId() {
        return R.string.Backup_Clear_Record_Message;
    }

    /** Runs after OK. */
    protected void okHandler() {
        DataBaseManager.getInstance().getmBackupRecordDataBaseManager().clearTableData();
        UtilTools.showResultToast(mContext, true);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == mButtons.getBaseDialogOKbtn()) {
            okHandler();
        }
    }
}
