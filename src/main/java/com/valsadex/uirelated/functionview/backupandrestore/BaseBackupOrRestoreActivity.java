package com.valsadex.uirelated.functionview.backupandrestore;

import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/**
 * The progress screen shared by backup and restore.
 */
public abstract class BaseBackupOrRestoreActivity extends AppCompatActivity {
    protected boolean mIsBackup;
    protected TextView mTitle;
    protected TextView mBottomBtn;

    protected abstract void initChildData();

    protected abstract void backBtnHandler();

    protected abstract void bottomBtnHandler();

    public void showOrHideTypeRl(String flags, boolean show) {
    }

    public void reflashCancelPage() {
    }
}
