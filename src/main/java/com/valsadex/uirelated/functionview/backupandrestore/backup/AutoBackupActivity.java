/*
 * Starts the backup as soon as the screen opens, showing rows for the types getBackupTypes
 * returns. The job runs on a new thread through PhoneBackupDataInstance.backupToDisk, with this
 * activity receiving its progress and end. The bottom button's text is the screen's state: Cancel
 * while running, backup-now after a cancel, OK after finishPage. Both handlers decide by comparing
 * that text with the localized strings.
 */
package com.valsadex.uirelated.functionview.backupandrestore.backup;

import com.valsadex.logicrelated.function.phonebackup.datahandler.PhoneBackupDataInstance;
import com.valsadex.newqfingerprint.R;
import com.valsadex.uirelated.functionview.backupandrestore.BaseBackupOrRestoreActivity;
import com.valsadex.uirelated.functionview.camerabackup.backupshow.view.AlbumListShowView;
import com.valsadex.uirelated.otherabout.Language.Strings;
import com.valsadex.uirelated.otherabout.valsadexUtil.UtilTools;

/**
 * The backup screen: copies the phone's data that is not yet on the disk into its backup folder.
 * Auto backup (isAuto) takes the types the backup switches select; the album view's backup takes
 * the photos of the albums chosen there.
 */
public class AutoBackupActivity extends BaseBackupOrRestoreActivity {
    public static final String EXTRA_IS_AUTO = "isAuto";

    private boolean mIsAuto;

    @Override
    protected void initChildData() {
        mIsBackup = true;
        // When the intent carries no extra, auto backup is assumed.
        mIsAuto = getIntent().getBooleanExtra(EXTRA_IS_AUTO, true);
        mTitle.setText(Strings.getString(mIsAuto ? R.string.Backup_Setting_Lable_AutoBackup : R.string.ALbum_Backup_Now, this));
        boolean[] types = PhoneBackupDataInstance.getBackupTypes(this, mIsAuto);
        StringBuilder flags = new StringBuilder();
        // One character per type, in order. For example, {true, false, false, true, false} becomes
        // "10010". The base class reads one character for each of its five rows.
        for (boolean type : types) {
            flags.append(type ? "1" : "0");
        }
        showOrHideTypeRl(flags.toString(), true);
        startBackup();
    }

    private void startBackup() {
        // The text is set before the thread starts, so both handlers see the running state at
        // once.
        mBottomBtn.setText(Strings.getString(R.string.App_Button_Cancel, this));
        new Thread() {
            @Override
            public void run() {
                // 相册备份进行中首页不切换页面
                AlbumListShowView.mIsBackupAlbum = !mIsAuto;
                PhoneBackupDataInstance.getInstance().backupToDisk(AutoBackupActivity.this, mIsAuto, AutoBackupActivity.this);
                AlbumListShowView.mIsBackupAlbum = false;
            }
        }.start();
    }

    @Override
    protected void backBtnHandler() {
        // 备份中不退出
        if (mBottomBtn.getText().toString().equals(Strings.getString(R.string.App_Button_Cancel, this))) {
            UtilTools.showToast(this, Strings.getString(R.string.Backup_Step_Transfer, this));
        } else {
            finish();
        }
    }

    @Override
    protected void bottomBtnHandler() {
        String bottom = mBottomBtn.getText().toString();
        if (bottom.equals(Strings.getString(R.string.App_Button_Cancel, this))) {
            // After cancelAccept, reflashCancelPage sets the backup-now text, because mIsBackup is
            // true. The next press then reaches startBackup.
            PhoneBackupDataInstance.getInstance().cancelAccept();
            reflashCancelPage();
        } else if (bottom.equals(Strings.getString(R.string.ALbum_Backup_Now, this))) {
            startBackup();
        } else {
            // Any other text, meaning OK after finishPage, closes the screen.
            finish();
        }
    }
}
