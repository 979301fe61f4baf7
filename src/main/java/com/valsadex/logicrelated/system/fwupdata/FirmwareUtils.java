/*
 * Decides whether the connected device needs the firmware bundled with the app by comparing its
 * reported version with the bundled version string. When the current device type is the storage
 * type, the device version comes from a direct firmware query; otherwise it comes from the
 * registered device info. detectionFirmware builds on getFirmwareVersion.
 */
package com.valsadex.logicrelated.system.fwupdata;

import android.text.TextUtils;

import com.filemanagersdk.UStorageDeviceCommandAPI;
import com.valsadex.logicrelated.system.devicesearchandregisthandle.SearchAndRegistHandlerInstance;
import com.valsadex.logicrelated.system.devicesearchandregisthandle.registuserdeviceinfo.DeviceInfoBean;
import com.valsadex.logicrelated.system.fwup.FiramwareUpgradeInstance;
import com.valsadex.uirelated.otherabout.function.FunctionSwitch;
import com.valsadex.uirelated.otherabout.logmanage.LogWD;
import com.jni.AOADeviceHandle.AOADeviceFirmInfo;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class FirmwareUtils {

    // 随应用打包的固件
    public static final String THE_FIRMWARE_VERSION = FiramwareUpgradeInstance.UPLOAD_FIREWARE_VERSION_STR;
    /**
     * Both constants mirror FiramwareUpgradeInstance, so the bundled version string and file name
     * are defined in one place.
     */
    public static final String THE_FIRMWARE_FILE_NAME = FiramwareUpgradeInstance.firewareName;

    private static FirmwareUtils mFirmwareUtils;
    private final static Lock reentantLock = new ReentrantLock();

    private FirmwareUtils(){}

    /**
     * Uses double-checked creation. The unlock sits in finally, so the lock is released even if
     * construction throws.
     */
    public static FirmwareUtils getInstance() {
        if(mFirmwareUtils == null) {
            try {
                reentantLock.lock();
                if(mFirmwareUtils == null) {
                    mFirmwareUtils = new FirmwareUtils();
                }
            } finally {
                reentantLock.unlock();
            }
        }
        return mFirmwareUtils;
    }

    /**
     * Returns true only when both versions are non-empty and differ. For example, device
     * "4.000.021" against bundled "4.000.022" gives true. An empty result from a failed query
     * gives false instead of forcing an upgrade.
     */
    public boolean detectionFirmware(){
        boolean isUpData = false;
        String currentVersion = getFirmwareVersion();
        if(!TextUtils.isEmpty(currentVersion) &&
                !TextUtils.isEmpty(THE_FIRMWARE_VERSION) &&
                !THE_FIRMWARE_VERSION.equals(currentVersion)){
            isUpData = true;
        }
        return isUpData;
    }

    public String getFirmwareVersion(){
        String currentVersion = "";
        if (FunctionSwitch.CURRENT_DEVICE_TYPE == DeviceInfoBean.DEVICE_TYPE_STORAGE) {
            AOADeviceFirmInfo aoaDeviceFirmInfo = new AOADeviceFirmInfo();
            int result = UStorageDeviceCommandAPI.getInstance().getFirmwareInfo(aoaDeviceFirmInfo);
            // On a non-zero result the method returns the empty string set above, which
            // detectionFirmware treats as no update.
            if (result == 0) {
                currentVersion = aoaDeviceFirmInfo.getFwVersion();
                LogWD.writeMsg(FirmwareUtils.this,8,
                        "aoaDeviceFirmInfo.getFwVersion(): "+ aoaDeviceFirmInfo.getFwVersion()
                        + "  aoaDeviceFirmInfo.getModelName():" + aoaDeviceFirmInfo.getModelName()
                        +"  aoaDeviceFirmInfo.getManuFacture():"+aoaDeviceFirmInfo.getManuFacture());
            }
        }else{
            // Non-storage devices take the version recorded at registration, with no device query.
            // This chain needs the registration info and its bean to be non-null.
            currentVersion = SearchAndRegistHandlerInstance.getInstance().getmRegistUserDeviceInfo().getDeviceInfoBean().getmDeviceVersion();
        }
        return currentVersion;
    }

}
