package com.valsadex.uirelated.otherabout.valsadexUtil;

/**
 * Licence parameters of the five device families handed to the storage module at start. No key
 * is held in this build: the values are empty and the device's licence check refuses them.
 */
public class LicInfo {
    public static String fid = "";
    public static String bid = "";
    public static String pid = "";
    public static String fid_UDisk = "";
    public static String bid_UDisk = "";
    public static String pid_UDisk = "";
    public static String fid_NewQDisk = "";
    public static String bid_NewQDisk = "";
    public static String pid_NewQDisk = "";
    public static String fid_jcm = "";
    public static String bid_jcm = "";
    public static String pid_jcm = "";
    public static String fid_NewF = "";
    public static String bid_NewF = "";
    public static String pid_NewF = "";
}
