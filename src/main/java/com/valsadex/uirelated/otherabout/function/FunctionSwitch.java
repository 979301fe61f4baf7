package com.valsadex.uirelated.otherabout.function;

import com.jni.finger.fingerFp;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Build switches and the state of the device that is registered now. The device flags are
 * written by the registration side and read by every screen.
 */
public class FunctionSwitch {
    // 编译开关
    public static boolean APP_EASY_MODE = false;
    public static boolean SUPPORT_WIFI_DEVICE = true;
    public static boolean new_remote_switch = true;
    public static String Bugly_Key = "";
    public static int DEFAYLT_FILESYSTEM = 0;

    // 当前设备 1: WiFi盘 2: 存储器(OTG/AOA/虚拟盘)
    public static volatile int CURRENT_DEVICE_TYPE = 0;
    public static volatile String CURRENT_DEVICE_SN = "";

    public static volatile boolean IS_ENCRYPTION_DISK = false;
    public static volatile boolean IS_FINGERPRINT_DISK = false;
    public static volatile int FINGERPRINT_DISK_VENDOR = 0;
    public static volatile int MAX_DISK_NUMBER = 1;
    public static String ADMIN_PASSWORD = "";
    public static List<fingerFp> fList = new CopyOnWriteArrayList<>();

    public static final int LOGIN_TAG = 1;
    public static final int PARTION_TAG = 2;
    public static volatile int LOGIN_SUSS_RETURN = LOGIN_TAG;

    public static volatile boolean Is_First = true;
    public static volatile boolean Is_First_AotoBackup = true;
    public static volatile boolean IS_START_PARTITION = false;
}
