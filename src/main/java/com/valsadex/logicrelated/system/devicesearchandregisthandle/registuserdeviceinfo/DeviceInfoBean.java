package com.valsadex.logicrelated.system.devicesearchandregisthandle.registuserdeviceinfo;

/**
 * A device found by the search: a USB disk (AOA accessory, OTG device, or the virtual disk) or a
 * Wi-Fi disk on the LAN.
 */
public class DeviceInfoBean {
    // 存储器接入方式
    public static final int STORAGE_TYPE_OTG = 0;
    public static final int STORAGE_TYPE_AOA = 1;
    public static final int STORAGE_TYPE_VIRTUAL = 2;
    // 设备类型, 同 FunctionSwitch.CURRENT_DEVICE_TYPE
    public static final int DEVICE_TYPE_WIFI = 1;
    public static final int DEVICE_TYPE_STORAGE = 2;

    private int mDeviceType;
    private int mStorageType;
    private Object mObject;
    private String mDeviceIP = "";
    private int mDevicePort;
    private String mDeviceSSID = "";
    private String mDeviceSN = "";
    private String mDeviceVersion = "";

    /** A USB disk; object is its UsbAccessory (AOA) or UsbDevice (OTG), null for the virtual disk. */
    public static DeviceInfoBean storage(int storageType, Object object) {
        DeviceInfoBean bean = new DeviceInfoBean();
        bean.mDeviceType = DEVICE_TYPE_STORAGE;
        bean.mStorageType = storageType;
        bean.mObject = object;
        return bean;
    }

    /** A Wi-Fi disk at ip:port. */
    public static DeviceInfoBean wifi(String ip, int port, String ssid, String sn, String version) {
        DeviceInfoBean bean = new DeviceInfoBean();
        bean.mDeviceType = DEVICE_TYPE_WIFI;
        bean.mStorageType = -1;
        bean.mDeviceIP = ip;
        bean.mDevicePort = port;
        bean.mDeviceSSID = ssid;
        bean.mDeviceSN = sn;
        bean.mDeviceVersion = version;
        return bean;
    }

    public int getmDeviceType() {
        return mDeviceType;
    }

    public int getmStorageType() {
        return mStorageType;
    }

    public Object getObject() {
        return mObject;
    }

    public String getmDeviceIP() {
        return mDeviceIP;
    }

    public int getmDevicePort() {
        return mDevicePort;
    }

    public String getmDeviceSSID() {
        return mDeviceSSID;
    }

    public String getmDeviceSN() {
        return mDeviceSN;
    }

    public String getmDeviceVersion() {
        return mDeviceVersion;
    }
}
