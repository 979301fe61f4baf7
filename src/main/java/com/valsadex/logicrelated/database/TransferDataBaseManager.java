/*
 * Appends rows of transfer destinations (path, task type, disk serial, time) to transfer_history
 * and can delete them all; both methods synchronize on this manager.
 */
package com.valsadex.logicrelated.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteOpenHelper;

import com.valsadex.logicrelated.system.transfer.transferinfobean.TransferHistoryInfoBean;

/**
 * The history of folders files were transferred to.
 */
public class TransferDataBaseManager {
    private final SQLiteOpenHelper mHelper;

    TransferDataBaseManager(SQLiteOpenHelper helper) {
        mHelper = helper;
    }

    /**
     * There is no de-duplication; each call adds a row, even for a path already recorded.
     */
    public synchronized void saveTransferHistoryInfoBean(TransferHistoryInfoBean bean) {
        ContentValues values = new ContentValues();
        values.put("history_path", bean.getHistoryPath());
        values.put("task_type", bean.getHistoryPathTaskType());
        values.put("dev_sn", bean.getHistoryPathDevSN());
        // The time comes from the bean and is not stamped here, unlike the registration and backup
        // records.
        values.put("history_time", bean.getHistoryPathTime());
        mHelper.getWritableDatabase().insert(UniversalStorageOpenHelper.TABLE_TRANSFER_HISTORY, null, values);
    }

    public synchronized void clearTableData() {
        mHelper.getWritableDatabase().delete(UniversalStorageOpenHelper.TABLE_TRANSFER_HISTORY, null, null);
    }
}
