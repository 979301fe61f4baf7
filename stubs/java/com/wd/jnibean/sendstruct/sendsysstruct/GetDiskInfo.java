// Stand-in for the disk maker's SDK: disk info query task on the Wi-Fi disk, carried out by WiFiTaskJni.
package com.wd.jnibean.sendstruct.sendsysstruct;

import com.wd.jnibean.sendstruct.BaseSendStruct;

public class GetDiskInfo extends BaseSendStruct {

    public GetDiskInfo(String ip, int port) {
        super("", ip, port);
    }
}
