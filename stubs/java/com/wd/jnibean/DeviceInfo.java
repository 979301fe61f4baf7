// Stand-in for the disk maker's SDK: one Wi-Fi disk found on the LAN, built by the stand-in's LAN
// search from the Wi-Fi disk's settings and state.
package com.wd.jnibean;

public class DeviceInfo {

    private final String mFactory;
    private final String mId;
    private final String mName;
    private final String mIP;
    private final int mPort;
    private final String mVersion;
    private volatile int mTimeOut;

    public DeviceInfo(String factory, String id, String name, String ip, int port, String version) {
        this.mFactory = factory == null ? "" : factory;
        this.mId = id == null ? "" : id;
        this.mName = name == null ? "" : name;
        this.mIP = ip;
        this.mPort = port;
        this.mVersion = version;
    }

    public String getmFactory() { return mFactory; }
    /** Serial number. */
    public String getmId() { return mId; }
    /** Hotspot SSID. */
    public String getmName() { return mName; }
    public String getmIP() { return mIP; }
    public int getmPort() { return mPort; }
    /** Firmware version. */
    public String getmVersion() { return mVersion; }
    public void setmTimeOut(int timeOut) { this.mTimeOut = timeOut; }
    /** Search rounds left before the disk counts as gone from the LAN. */
    public int getmTimeOut() { return mTimeOut; }
}
