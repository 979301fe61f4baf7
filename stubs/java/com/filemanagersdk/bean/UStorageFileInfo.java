// Stand-in for the disk maker's SDK: one file or folder on the USB disk, read from the disk folder.
package com.filemanagersdk.bean;

public class UStorageFileInfo {

    private final String name;
    private final String path;
    private final boolean directory;
    private final long size;
    private final long modifyTime;

    public UStorageFileInfo(String name, String path, boolean directory, long size, long modifyTime) {
        this.name = name;
        this.path = path;
        this.directory = directory;
        this.size = size;
        this.modifyTime = modifyTime;
    }

    public String getName() { return name; }
    /** Device path, e.g. /lun0/DCIM/a.jpg. */
    public String getPath() { return path; }
    public boolean isDirectory() { return directory; }
    public long getSize() { return size; }
    /** Last change, in ms. */
    public long getModifyTime() { return modifyTime; }
}
