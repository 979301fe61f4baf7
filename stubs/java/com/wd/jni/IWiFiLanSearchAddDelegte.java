// Stand-in for the disk maker's SDK: callback for each Wi-Fi device newly found on the LAN.
package com.wd.jni;

import com.wd.jnibean.DeviceInfo;

public interface IWiFiLanSearchAddDelegte {
    void searchWiFiLanDevice2Add(DeviceInfo deviceInfo);
}
