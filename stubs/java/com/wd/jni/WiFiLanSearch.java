// Stand-in for the disk maker's SDK (the Wi-Fi LAN search). While running it reports the stand-in
// Wi-Fi disk, when standin.wifidisk names a folder, once at start and then every second of the
// phone's clock, with the address, serial, firmware version from the settings and the hotspot SSID
// the disk shows now.
// Each round every listed disk's time-out counts down; a disk that stopped answering leaves the
// list when it reaches 0, so when it comes back it is found as new.
package com.wd.jni;

import android.os.SystemClock;

import com.jni.StandInSettings;
import com.wd.jnibean.DeviceInfo;
import com.wd.jnibean.DeviceInfoList;

import java.util.Iterator;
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
                    SystemClock.sleep(1000);
                    if (RUN.get() == run) {
                        countDown(list);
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

    private static void countDown(DeviceInfoList list) {
        synchronized (list) {
            Iterator<DeviceInfo> it = list.getmListDeviceInfo().iterator();
            while (it.hasNext()) {
                DeviceInfo info = it.next();
                info.setmTimeOut(info.getmTimeOut() - 1);
                if (info.getmTimeOut() <= 0) {
                    it.remove();
                }
            }
        }
    }

    private static void report(DeviceInfoList list) {
        if (list == null || WiFiTaskJni.wifiRoot() == null) {
            return;
        }
        list.addListDeviceInfo(new DeviceInfo("POWER7", StandInSettings.sn(), WiFiTaskJni.currentSsid(),
                StandInSettings.wifiDiskIp(), StandInSettings.wifiDiskPort(), StandInSettings.fwVersion()));
    }
}
