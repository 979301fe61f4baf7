package com.valsadex.logicrelated.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import com.valsadex.logicrelated.system.transfer.transferinfobean.TransferHistoryInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The history of folders files were transferred to.
 */
public class TransferDataBaseManager {
    private final SQLiteOpenHelper mHelper;

    TransferDataBaseManager(SQLiteOpenHelper helper) {
        mHelper = helper;
    }

    public synchronized void saveTransferHistoryInfoBean(TransferHistoryInfoBean bean) {
        ContentValues values = new ContentValues();
        values.put("history_path", bean.getHistoryPath());
        values.put("task_type", bean.getHistoryPathTaskType());
        values.put("dev_sn", bean.getHistoryPathDevSN());
        values.put("history_time", bean.getHistoryPathTime());
        mHelper.getWritableDatabase().insert(UniversalStorageOpenHelper.TABLE_TRANSFER_HISTORY, null, values);
    }

    /** The records of one device, newest first. */
    public synchronized List<TransferHistoryInfoBean> acceptTransferHistory(String devSN) {
        List<TransferHistoryInfoBean> list = new ArrayList<>();
        try (Cursor c = mHelper.getReadableDatabase().query(UniversalStorageOpenHelper.TABLE_TRANSFER_HISTORY,
                null, "dev_sn = ?", new String[]{devSN}, null, null, "history_time DESC, _id DESC")) {
            while (c.moveToNext()) {
                TransferHistoryInfoBean bean = new TransferHistoryInfoBean();
                bean.setHistoryPath(c.getString(c.getColumnIndexOrThrow("history_path")));
                bean.setHistoryPathTaskType(c.getInt(c.getColumnIndexOrThrow("task_type")));
                bean.setHistoryPathDevSN(devSN);
                bean.setHistoryPathTime(c.getLong(c.getColumnIndexOrThrow("history_time")));
                list.add(bean);
            }
        }
        return list;
    }

    public synchronized void clearTableData() {
        mHelper.getWritableDatabase().delete(UniversalStorageOpenHelper.TABLE_TRANSFER_HISTORY, null, null);
    }
}
