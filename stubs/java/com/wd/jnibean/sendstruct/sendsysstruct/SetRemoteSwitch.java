// Stand-in for the disk maker's SDK: turns the Wi-Fi disk's remote login on or off, carried out by
// WiFiTaskJni.
package com.wd.jnibean.sendstruct.sendsysstruct;

import com.wd.jnibean.sendstruct.BaseSendStruct;

public class SetRemoteSwitch extends BaseSendStruct {

    private final boolean on;

    public SetRemoteSwitch(String ip, int port, boolean on) {
        super("", ip, port);
        this.on = on;
    }

    public boolean isOn() { return on; }
}
