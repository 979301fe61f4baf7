/*
 * Pairs one device with one user. Both references are final: the constructor sets them once, and
 * after that they are only read.
 */
package com.valsadex.logicrelated.system.devicesearchandregisthandle.registuserdeviceinfo;

/**
 * A registration: the device and the user it was registered with.
 */
public class RegistUserDeviceInfo {
    private final DeviceInfoBean mDeviceInfoBean;
    private final UserInfo mUserInfo;

    public RegistUserDeviceInfo(DeviceInfoBean deviceInfoBean, UserInfo userInfo) {
        mDeviceInfoBean = deviceInfoBean;
        mUserInfo = userInfo;
    }

    public DeviceInfoBean getDeviceInfoBean() {
        return mDeviceInfoBean;
    }

    public UserInfo getUserInfo() {
        return mUserInfo;
    }
}
