package com.valsadex.uirelated.otherabout.valsadexUtil;

/**
 * Polls the Wi-Fi disk for its disks and plug count while switched on.
 */
public class ListenerWiFiDeviceDisk {
    private static ListenerWiFiDeviceDisk mInstance;
    private volatile boolean mIsContinue = false;

    public static synchronized ListenerWiFiDeviceDisk getInstance() {
        if (mInstance == null) {
            mInstance = new ListenerWiFiDeviceDisk();
        }
        return mInstance;
    }

    public void setmIsContinue(boolean isContinue) {
        mIsContinue = isContinue;
    }

    public void sendGetListenDiskInfoDiskAndPlugCountInfo() {
    }
}
