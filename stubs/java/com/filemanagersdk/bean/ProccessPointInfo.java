// Stand-in for the disk maker's SDK: progress of a copy, updated by the stand-in while it copies.
package com.filemanagersdk.bean;

public class ProccessPointInfo {

    private volatile long curSize;
    private volatile long totalSize;

    public long getCurSize() { return curSize; }
    public void setCurSize(long curSize) { this.curSize = curSize; }
    public long getTotalSize() { return totalSize; }
    public void setTotalSize(long totalSize) { this.totalSize = totalSize; }
}
