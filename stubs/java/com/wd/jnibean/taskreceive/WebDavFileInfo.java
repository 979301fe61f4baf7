// Stand-in for the disk maker's SDK: one PROPFIND entry, read from the Wi-Fi disk folder.
package com.wd.jnibean.taskreceive;

public class WebDavFileInfo {

    private final String name;
    private final String path;
    private final boolean folder;
    private final long size;
    private final long modifyTime;

    public WebDavFileInfo(String name, String path, boolean folder, long size, long modifyTime) {
        this.name = name;
        this.path = path;
        this.folder = folder;
        this.size = size;
        this.modifyTime = modifyTime;
    }

    public String getName() { return name; }
    /** Decoded WebDAV path, e.g. /data/DCIM/a.jpg. */
    public String getPath() { return path; }
    public boolean isFolder() { return folder; }
    public long getSize() { return size; }
    /** Last change, in ms. */
    public long getModifyTime() { return modifyTime; }
}
