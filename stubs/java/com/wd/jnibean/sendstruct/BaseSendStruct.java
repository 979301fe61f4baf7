// Stand-in for the disk maker's SDK: common part of every Wi-Fi disk task (WebDAV path, address).
package com.wd.jnibean.sendstruct;

public abstract class BaseSendStruct {

    private final String path;
    private final String ip;
    private final int port;

    protected BaseSendStruct(String path, String ip, int port) {
        this.path = path;
        this.ip = ip;
        this.port = port;
    }

    /** URL-encoded WebDAV path ("" for the sys tasks). */
    public String getPath() { return path; }
}
