// Stand-in for the disk maker's SDK: GET task (Wi-Fi disk to a phone file), carried out by WiFiTaskJni.
package com.wd.jnibean.sendstruct.sendwebdavstruct;

import com.wd.jnibean.sendstruct.BaseSendStruct;

public class DownloadFile extends BaseSendStruct {

    private String savePath;

    public DownloadFile(String path, String ip, int port) {
        super(path, ip, port);
    }

    /** URL-encoded local path to save to. */
    public void setSavePath(String localPath) { this.savePath = localPath; }
    public String getSavePath() { return savePath; }
}
