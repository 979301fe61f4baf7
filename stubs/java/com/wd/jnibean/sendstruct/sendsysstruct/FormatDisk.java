// Stand-in for the disk maker's SDK: format (empties the disk) task on the Wi-Fi disk, carried out by WiFiTaskJni.
package com.wd.jnibean.sendstruct.sendsysstruct;

import com.wd.jnibean.sendstruct.BaseSendStruct;

public class FormatDisk extends BaseSendStruct {

    public FormatDisk(String ip, int port) {
        super("", ip, port);
    }
}
