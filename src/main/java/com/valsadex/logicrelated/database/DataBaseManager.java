/*
 * A single process-wide holder that builds the three table managers over one SQLiteOpenHelper
 * taken from the application on the first getInstance call. All tables therefore share one
 * database. Each manager synchronizes only on itself, so calls to different managers are not
 * serialized against each other.
 */
package com.valsadex.logicrelated.database;

import android.database.sqlite.SQLiteOpenHelper;

import com.valsadex.uirelated.WDApplication;

/**
 * Entry to the app's tables, one manager per table.
 */
public class DataBaseManager {
    private static DataBaseManager mInstance;
    private final RegistUserDataBaseManager mRegistUserDataBaseManager;
    private final TransferDataBaseManager mTransferDataBaseManager;
    private final BackupRecordDataBaseManager mBackupRecordDataBaseManager;

    private DataBaseManager(SQLiteOpenHelper helper) {
        mRegistUserDataBaseManager = new RegistUserDataBaseManager(helper);
        mTransferDataBaseManager = new TransferDataBaseManager(helper);
        mBackupRecordDataBaseManager = new BackupRecordDataBaseManager(helper);
    }

    public static synchronized DataBaseManager getInstance() {
        if (mInstance == null) {
            // The application instance must already exist when this first runs, since the helper
            // comes from it.
            mInstance = new DataBaseManager(WDApplication.getInstance().getUniversalStorageSQLite());
        }
        return mInstance;
    }

    public RegistUserDataBaseManager getmRegistUserDataBaseManager() {
        return mRegistUserDataBaseManager;
    }

    public TransferDataBaseManager getmTransferDataBaseManager() {
        return mTransferDataBaseManager;
    }

    public BackupRecordDataBaseManager getmBackupRecordDataBaseManager() {
        return mBackupRecordDataBaseManager;
    }
}
