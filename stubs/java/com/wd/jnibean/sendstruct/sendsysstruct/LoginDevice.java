// Stand-in for the disk maker's SDK: admin login task on the Wi-Fi disk, checked by WiFiTaskJni
// against the Wi-Fi disk's admin password.
package com.wd.jnibean.sendstruct.sendsysstruct;

import com.wd.jnibean.sendstruct.BaseSendStruct;

public class LoginDevice extends BaseSendStruct {

    private final String user;
    private final String password;

    public LoginDevice(String ip, int port, String user, String password) {
        super("", ip, port);
        this.user = user;
        this.password = password;
    }

    public String getPassword() { return password; }
}
