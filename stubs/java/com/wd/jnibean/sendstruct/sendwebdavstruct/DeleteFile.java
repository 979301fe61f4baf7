// Stand-in for the disk maker's SDK: DELETE task on the Wi-Fi disk, carried out by WiFiTaskJni.
package com.wd.jnibean.sendstruct.sendwebdavstruct;

import com.wd.jnibean.sendstruct.BaseSendStruct;

public class DeleteFile extends BaseSendStruct {

    public DeleteFile(String path, String ip, int port) {
        super(path, ip, port);
    }
}
