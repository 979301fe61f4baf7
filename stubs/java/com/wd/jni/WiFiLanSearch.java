// Stand-in for the disk maker's SDK (the Wi-Fi LAN search). While running it reports the stand-in
// Wi-Fi disk, when standin.wifidisk names a folder, once at start and then every second, with the
// address, serial, firmware version from the settings and the hotspot SSID the disk shows now.
package com.wd.jni;

import com.jni.StandInSettings;
import com.wd.jnibean.DeviceInfo;
import com.wd.jnibean.DeviceInfoList;

import java.util.concurrent.atomic.AtomicInteger;

public final class WiFiLanSearch {

    private static final AtomicInteger RUN = new AtomicInteger();

    private WiFiLanSearch() {
    }

    public static void startSearch(final DeviceInfoList list) {
        final int run = RUN.incrementAndGet();
        report(list);
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                while (RUN.get() == run) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        return;
                    }
                    if (RUN.get() == run) {
                        report(list);
                    }
                }
            }
        }, "WiFiLanSearch");
        t.setDaemon(true);
        t.start();
    }

    public static void stopSearch() {
        RUN.incrementAndGet();
    }

    private static void report(DeviceInfoList list) {
        if (list == null || WiFiTaskJni.wifiRoot() == null) {
            return;
        }
        list.addListDeviceInfo(new DeviceInfo("POWER7", StandInSettings.sn(), WiFiTaskJni.currentSsid(),
                StandInSettings.wifiDiskIp(), StandInSettings.wifiDiskPort(), StandInSettings.fwVersion()));
    }
}
