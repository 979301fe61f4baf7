// Stand-in for the disk maker's SDK: sets the Wi-Fi disk's hotspot SSID and password, carried out
// by WiFiTaskJni.
package com.wd.jnibean.sendstruct.sendsysstruct;

import com.wd.jnibean.sendstruct.BaseSendStruct;

public class SetWifiInfo extends BaseSendStruct {

    private final String ssid;
    private final String password;

    public SetWifiInfo(String ip, int port, String ssid, String password) {
        super("", ip, port);
        this.ssid = ssid;
        this.password = password;
    }

    public String getSsid() { return ssid; }
    public String getPassword() { return password; }
}
