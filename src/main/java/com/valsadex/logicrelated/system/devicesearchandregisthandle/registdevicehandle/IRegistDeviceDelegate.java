package com.valsadex.logicrelated.system.devicesearchandregisthandle.registdevicehandle;

import com.valsadex.logicrelated.system.devicesearchandregisthandle.registuserdeviceinfo.DeviceInfoBean;
import com.valsadex.logicrelated.system.devicesearchandregisthandle.registuserdeviceinfo.ErrorInfo;

/**
 * Results of a storage initialisation, handed to the registration side.
 */
public interface IRegistDeviceDelegate {
    /** status 2: the device or its last card is gone. */
    void deviceOnlineStatusChange(DeviceInfoBean deviceInfoBean, int status);

    void errorCallBack(ErrorInfo errorInfo);

    void succfulStorageInitCallBack();
}
