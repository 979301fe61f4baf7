// Stand-in for the disk maker's SDK: reads the stand-in's settings (Java system properties) at the
// moment of use, so tests may change them between runs. Every stand-in answer starts from these.
package com.jni;

public final class StandInSettings {

    private StandInSettings() {
    }

    public static String get(String key, String def) {
        String v = System.getProperty(key);
        return v == null ? def : v;
    }

    public static int getInt(String key, int def) {
        try {
            return Integer.parseInt(get(key, "").trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static long getLong(String key, long def) {
        try {
            return Long.parseLong(get(key, "").trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static boolean getBool(String key, boolean def) {
        String v = System.getProperty(key);
        return v == null ? def : Boolean.parseBoolean(v.trim()) || "1".equals(v.trim());
    }

    /** Folder of LUN 0 (the USB/virtual disk), null when unset. */
    public static String disk() { return get("standin.disk", null); }
    /** Folder of LUN 1 (dual disk), null when unset. */
    public static String disk1() { return get("standin.disk1", null); }
    public static int ftype() { return getInt("standin.ftype", 0); }
    public static boolean supportPasswd() { return getBool("standin.supportpasswd", false); }
    public static boolean haveFinger() { return getBool("standin.havefinger", false); }
    public static int maxLun() { return getInt("standin.maxlun", 1); }
    public static String password() { return get("standin.password", ""); }
    public static String users() { return get("standin.users", ""); }
    public static int fpSwitch() { return getInt("standin.fpswitch", 1); }
    public static boolean partitioned() { return getBool("standin.partitioned", false); }
    public static long lunSize() { return getLong("standin.lunsize", 8589934592L); }
    public static String sn() { return get("standin.sn", "VD20190001"); }
    public static String fwModel() { return get("standin.fw.model", "uStorage-GP-PI907"); }
    public static String fwVersion() { return get("standin.fw.version", "4.000.022"); }
    public static String fwVendor() { return get("standin.fw.vendor", "POWER7"); }
    /** Firmware step the device refuses: info, start, data or end; null when none. */
    public static String fwRefuse() { return get("standin.fw.refuse", null); }
    /** Folder of the Wi-Fi disk, null when unset (then the LAN search finds nothing). */
    public static String wifiDisk() { return get("standin.wifidisk", null); }
    public static String wifiDiskIp() { return get("standin.wifidisk.ip", "127.0.0.1"); }
    public static int wifiDiskPort() { return getInt("standin.wifidisk.port", 80); }
    public static String wifiDiskPassword() { return get("standin.wifidisk.password", ""); }
    public static String wifiDiskSsid() { return get("standin.wifidisk.ssid", "POWER7-WD03"); }
}
