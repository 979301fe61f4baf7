// Stand-in for the disk maker's SDK: Wi-Fi disk sizes, read from the Wi-Fi disk folder's storage.
package com.wd.jnibean.taskreceive;

public class DiskInfo {

    private final long totalSize;
    private final long freeSize;
    private final int plugCount;

    public DiskInfo(long totalSize, long freeSize, int plugCount) {
        this.totalSize = totalSize;
        this.freeSize = freeSize;
        this.plugCount = plugCount;
    }

    public long getTotalSize() { return totalSize; }
    public long getFreeSize() { return freeSize; }
    /** Number of disks plugged into the Wi-Fi disk. */
    public int getPlugCount() { return plugCount; }
}
