/*
 * Creates the app's single SQLite database with three tables, each keyed by an autoincrement _id.
 * The managers in this package reach the tables through the table-name constants and write columns
 * by the names used here.
 */
package com.valsadex.logicrelated.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database: the last registration, the transfer-path history and the backup records.
 */
public class UniversalStorageOpenHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "universal_storage.db";
    /**
     * onCreate runs only when the database file does not exist yet, so editing the statements
     * below does not change tables on devices that already have the file.
     */
    private static final int DB_VERSION = 1;

    public static final String TABLE_REGIST_USER = "regist_user";
    public static final String TABLE_TRANSFER_HISTORY = "transfer_history";
    public static final String TABLE_BACKUP_RECORD = "backup_record";

    public UniversalStorageOpenHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // These column names must match the ContentValues keys and query columns in the managers;
        // a rename has to be made in both places.
        db.execSQL("CREATE TABLE " + TABLE_REGIST_USER + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " device_type INTEGER, storage_type INTEGER, device_ip TEXT, device_port INTEGER,"
                + " device_ssid TEXT, device_sn TEXT, device_version TEXT,"
                + " user_name TEXT, user_password TEXT, regist_time INTEGER)");
        db.execSQL("CREATE TABLE " + TABLE_TRANSFER_HISTORY + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " history_path TEXT, task_type INTEGER, dev_sn TEXT, history_time INTEGER)");
        db.execSQL("CREATE TABLE " + TABLE_BACKUP_RECORD + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " local_path TEXT, backup_path TEXT, dev_sn TEXT, file_size INTEGER, backup_time INTEGER)");
    }

    /**
     * Leaves the tables untouched, so raising DB_VERSION on its own would run this and change
     * nothing.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
