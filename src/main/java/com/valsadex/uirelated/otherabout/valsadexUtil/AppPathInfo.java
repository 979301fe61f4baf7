package com.valsadex.uirelated.otherabout.valsadexUtil;

import android.os.Environment;

/**
 * The app's folders on the phone's shared storage, under the folder named by app_package_name.
 */
public class AppPathInfo {
    public static String app_package_name = "/NewQFingerprint";
    // 盘内默认上传目录
    public static String app_sdcard = "/NewQFingerprint";

    private static String root() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + app_package_name;
    }

    public static String getLogPath() {
        return root() + "/Log";
    }

    public static String getTransferDownloadPath() {
        return root() + "/Download";
    }

    public static String getTempTransferDownloadPath() {
        return root() + "/.Temp/";
    }

    public static String getThumbCachePath() {
        return root() + "/.Cache/Thumb/";
    }

    public static String getOriginalCachePath() {
        return root() + "/.Cache/Original/";
    }

    /** Former location of the original cache, moved at start. */
    public static String getOriginalCachePath2() {
        return root() + "/.Original/";
    }

    public static String getDatabaseSavePath() {
        return root() + "/Database";
    }
}
