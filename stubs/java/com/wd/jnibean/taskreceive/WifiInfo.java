// Stand-in for the disk maker's SDK: the Wi-Fi disk's hotspot and remote-login state.
package com.wd.jnibean.taskreceive;

public class WifiInfo {

    private final String ssid;
    private final String password;
    private final boolean remoteOn;

    public WifiInfo(String ssid, String password, boolean remoteOn) {
        this.ssid = ssid;
        this.password = password;
        this.remoteOn = remoteOn;
    }

    public String getSsid() { return ssid; }
    public String getPassword() { return password; }
    public boolean isRemoteOn() { return remoteOn; }
}
