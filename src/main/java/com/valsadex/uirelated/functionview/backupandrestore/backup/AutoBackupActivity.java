package com.valsadex.uirelated.functionview.backupandrestore.backup;

import com.valsadex.uirelated.functionview.backupandrestore.BaseBackupOrRestoreActivity;

/**
 * The backup screen: copies the phone's data that is not yet on the disk into its backup folder.
 */
public class AutoBackupActivity extends BaseBackupOrRestoreActivity {
    public static final String EXTRA_IS_AUTO = "isAuto";

    @Override
    protected void initChildData() {
    }

    @Override
    protected void backBtnHandler() {
    }

    @Override
    protected void bottomBtnHandler() {
    }
}
