/*
 * Holds string keys whose values equal their own names, the strings used to match the device
 * hotspot and to mark copies, and two volatile flags read across threads.
 */
package com.valsadex.uirelated.otherabout.valsadexUtil;

/**
 * Preference keys and flags shared by the screens.
 */
public class Constant {
    public static final String LOGCAT_SWITCH = "LOGCAT_SWITCH";
    public static final String AUTO_BACKUP = "AUTO_BACKUP";
    public static final String BACKUP_PHOTO = "BACKUP_PHOTO";
    public static final String BACKUP_VIDEO = "BACKUP_VIDEO";
    public static final String BACKUP_AUDIO = "BACKUP_AUDIO";
    public static final String BACKUP_DOC = "BACKUP_DOC";
    public static final String BACKUP_CONTACTS = "BACKUP_CONTACTS";
    public static final String DELETE_LOCAL = "DELETE_LOCAL";
    public static final String DEFAULT_BACKUP_PATH = "DEFAULT_BACKUP_PATH";
    public static final String SAVW_FILE_SYSTEM = "SAVW_FILE_SYSTEM";
    public static final String PARTITION_ADMIN_TYPE = "PARTITION_ADMIN_TYPE";

    // 设备热点名称关键字及默认密码
    public static String CONNECT_WIFI_KEY1 = "POWER7";
    public static String CONNECT_WIFI_PASSWORD = "11111111";

    public static String EXIST_COPY = "copy";
    /**
     * Volatile, so a write on one thread is seen by reads on other threads. These fields are
     * static and not final, so any code may change them at run time.
     */
    public static volatile boolean EXISTS = false;
    public static volatile boolean SHOW_CARD_STATUS = true;
}
