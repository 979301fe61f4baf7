// Stand-in for the disk maker's SDK: Wi-Fi (hotspot) info query task on the Wi-Fi disk, carried out by WiFiTaskJni.
package com.wd.jnibean.sendstruct.sendsysstruct;

import com.wd.jnibean.sendstruct.BaseSendStruct;

public class GetWifiInfo extends BaseSendStruct {

    public GetWifiInfo(String ip, int port) {
        super("", ip, port);
    }
}
