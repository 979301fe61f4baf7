/*
 * Holds a single process-wide list of DeviceInfoBean entries behind a lazily created singleton.
 * Callers receive the live list itself and change it directly.
 */
package com.valsadex.logicrelated.system.devicesearchandregisthandle.devicelisthandler;

import com.valsadex.logicrelated.system.devicesearchandregisthandle.registuserdeviceinfo.DeviceInfoBean;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The USB storage devices attached now.
 */
public class DeviceListHandleInstance {
    private static DeviceListHandleInstance mInstance;
    /**
     * A CopyOnWriteArrayList, so a loop over it walks a snapshot and does not fail when another
     * thread adds or removes a device meanwhile.
     */
    private final List<DeviceInfoBean> mStorageDeviceList = new CopyOnWriteArrayList<>();

    public static synchronized DeviceListHandleInstance getInstance() {
        if (mInstance == null) {
            mInstance = new DeviceListHandleInstance();
        }
        return mInstance;
    }

    public List<DeviceInfoBean> getmStorageDeviceList() {
        return mStorageDeviceList;
    }
}
