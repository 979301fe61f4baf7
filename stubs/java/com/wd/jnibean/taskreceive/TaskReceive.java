// Stand-in for the disk maker's SDK: the answer of a Wi-Fi disk task, computed by WiFiTaskJni.
package com.wd.jnibean.taskreceive;

import java.util.ArrayList;
import java.util.List;

public class TaskReceive {

    private final ReceiveErrorInfo errorinfo;
    private final List<WebDavFileInfo> fileList;
    private final DiskInfo diskInfo;
    private final WifiInfo wifiInfo;

    public TaskReceive(long errCode, List<WebDavFileInfo> fileList, DiskInfo diskInfo, WifiInfo wifiInfo) {
        this.errorinfo = new ReceiveErrorInfo(errCode);
        this.fileList = fileList == null ? new ArrayList<WebDavFileInfo>()
                : new ArrayList<WebDavFileInfo>(fileList);
        this.diskInfo = diskInfo;
        this.wifiInfo = wifiInfo;
    }

    public ReceiveErrorInfo getErrorinfo() { return errorinfo; }
    /** PROPFIND entries (empty for other tasks). */
    public List<WebDavFileInfo> getFileList() { return fileList; }
    /** Filled by GetDiskInfo, else null. */
    public DiskInfo getDiskInfo() { return diskInfo; }
    /** Filled by GetWifiInfo and SetWifiInfo, else null. */
    public WifiInfo getWifiInfo() { return wifiInfo; }
}
