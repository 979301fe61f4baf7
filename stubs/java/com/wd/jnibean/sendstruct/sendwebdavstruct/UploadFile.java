// Stand-in for the disk maker's SDK: upload task (phone file to the Wi-Fi disk), carried out by WiFiTaskJni.
package com.wd.jnibean.sendstruct.sendwebdavstruct;

import com.wd.jnibean.sendstruct.BaseSendStruct;

public class UploadFile extends BaseSendStruct {

    private String localPath;

    public UploadFile(String path, String ip, int port) {
        super(path, ip, port);
    }

    /** Phone file to send (plain or URL-encoded path). */
    public void setLocalPath(String localPath) { this.localPath = localPath; }
    public String getLocalPath() { return localPath; }
}
