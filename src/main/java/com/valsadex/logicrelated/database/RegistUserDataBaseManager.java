/*
 * Stores Wi-Fi disk registrations in regist_user and reads back the newest one for reconnecting.
 * Saving first deletes any row with the same device serial and then inserts a fresh row stamped
 * with the current time. This keeps one row per serial and puts the latest save at the top of the
 * order used when reading.
 */
package com.valsadex.logicrelated.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.valsadex.logicrelated.system.devicesearchandregisthandle.registuserdeviceinfo.DeviceInfoBean;
import com.valsadex.logicrelated.system.devicesearchandregisthandle.registuserdeviceinfo.RegistUserDeviceInfo;
import com.valsadex.logicrelated.system.devicesearchandregisthandle.registuserdeviceinfo.UserInfo;

/**
 * The registrations of Wi-Fi disks; the newest one is the device to reconnect to.
 */
public class RegistUserDataBaseManager {
    private final SQLiteOpenHelper mHelper;

    RegistUserDataBaseManager(SQLiteOpenHelper helper) {
        mHelper = helper;
    }

    public synchronized void saveRegisterInfo(RegistUserDeviceInfo info) {
        DeviceInfoBean device = info.getDeviceInfoBean();
        ContentValues values = new ContentValues();
        values.put("device_type", device.getmDeviceType());
        values.put("storage_type", device.getmStorageType());
        values.put("device_ip", device.getmDeviceIP());
        values.put("device_port", device.getmDevicePort());
        values.put("device_ssid", device.getmDeviceSSID());
        values.put("device_sn", device.getmDeviceSN());
        values.put("device_version", device.getmDeviceVersion());
        // With no user info, empty strings are stored, so reading back yields a UserInfo with
        // empty name and password rather than null.
        values.put("user_name", info.getUserInfo() == null ? "" : info.getUserInfo().getmUserName());
        values.put("user_password", info.getUserInfo() == null ? "" : info.getUserInfo().getmPassword());
        values.put("regist_time", System.currentTimeMillis());
        SQLiteDatabase db = mHelper.getWritableDatabase();
        // Removing earlier rows for this serial keeps one row per device, so re-registering a
        // device moves it to the top instead of adding a duplicate.
        db.delete(UniversalStorageOpenHelper.TABLE_REGIST_USER, "device_sn = ?", new String[]{device.getmDeviceSN()});
        db.insert(UniversalStorageOpenHelper.TABLE_REGIST_USER, null, values);
    }

    /** The newest registration, or null when none is kept. */
    public synchronized RegistUserDeviceInfo acceptRegisterInfo2LastTime() {
        SQLiteDatabase db = mHelper.getReadableDatabase();
        // Try-with-resources closes the cursor on every path, including the early null return.
        try (Cursor c = db.query(UniversalStorageOpenHelper.TABLE_REGIST_USER, null, null, null,
                null, null, "regist_time DESC, _id DESC", "1")) {
            if (!c.moveToFirst()) {
                return null;
            }
            // The device is always rebuilt through DeviceInfoBean.wifi; the stored device_type and
            // storage_type columns are not read back.
            DeviceInfoBean device = DeviceInfoBean.wifi(
                    c.getString(c.getColumnIndexOrThrow("device_ip")),
                    c.getInt(c.getColumnIndexOrThrow("device_port")),
                    c.getString(c.getColumnIndexOrThrow("device_ssid")),
                    c.getString(c.getColumnIndexOrThrow("device_sn")),
                    c.getString(c.getColumnIndexOrThrow("device_version")));
            // getColumnIndexOrThrow throws IllegalArgumentException if a column is missing from
            // the table.
            UserInfo user = new UserInfo(c.getString(c.getColumnIndexOrThrow("user_name")),
                    c.getString(c.getColumnIndexOrThrow("user_password")));
            return new RegistUserDeviceInfo(device, user);
        }
    }
}
