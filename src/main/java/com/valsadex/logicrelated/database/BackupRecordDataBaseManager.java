/*
 * Records which phone files were backed up to which disk, in the backup_record table of the shared
 * helper. A lookup matches path, disk serial and size together, so a file whose size has changed
 * counts as not backed up. Each method synchronizes on this manager.
 */
package com.valsadex.logicrelated.database;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The records of the phone's files already copied to a disk's backup folder.
 */
public class BackupRecordDataBaseManager {
    private final SQLiteOpenHelper mHelper;

    BackupRecordDataBaseManager(SQLiteOpenHelper helper) {
        mHelper = helper;
    }

    /**
     * Each save inserts a new row without removing older ones; duplicate rows are harmless because
     * the lookup only checks the count is above zero.
     */
    public synchronized void saveBackupRecord(String localPath, String backupPath, String devSN, long size) {
        ContentValues values = new ContentValues();
        values.put("local_path", localPath);
        values.put("backup_path", backupPath);
        values.put("dev_sn", devSN);
        values.put("file_size", size);
        values.put("backup_time", System.currentTimeMillis());
        mHelper.getWritableDatabase().insert(UniversalStorageOpenHelper.TABLE_BACKUP_RECORD, null, values);
    }

    /** True when this file, at this size, was already copied to the disk devSN. */
    public synchronized boolean hasBackupRecord(String localPath, String devSN, long size) {
        // The size is bound as text; the column's INTEGER affinity makes SQLite compare it as a
        // number.
        return DatabaseUtils.queryNumEntries(mHelper.getReadableDatabase(), UniversalStorageOpenHelper.TABLE_BACKUP_RECORD,
                "local_path = ? AND dev_sn = ? AND file_size = ?", new String[]{localPath, devSN, String.valueOf(size)}) > 0;
    }

    public synchronized void clearTableData() {
        // Deletes every record, so every file counts as not backed up on the next run.
        mHelper.getWritableDatabase().delete(UniversalStorageOpenHelper.TABLE_BACKUP_RECORD, null, null);
    }
}
