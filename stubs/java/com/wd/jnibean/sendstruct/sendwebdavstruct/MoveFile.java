// Stand-in for the disk maker's SDK: MOVE (rename) task on the Wi-Fi disk, carried out by WiFiTaskJni.
package com.wd.jnibean.sendstruct.sendwebdavstruct;

import com.wd.jnibean.sendstruct.BaseSendStruct;

public class MoveFile extends BaseSendStruct {

    private String savePath;

    public MoveFile(String path, String ip, int port) {
        super(path, ip, port);
    }

    /** URL-encoded new WebDAV path. */
    public void setSavePath(String savePath) { this.savePath = savePath; }
    public String getSavePath() { return savePath; }
}
