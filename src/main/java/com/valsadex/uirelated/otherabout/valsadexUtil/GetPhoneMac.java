/*
 * Walks the network interfaces and takes the first one named wlan0 that has a hardware address,
 * printing it as lower-case hex pairs. It falls back to the fixed default when anything fails or
 * no interface matches.
 */
package com.valsadex.uirelated.otherabout.valsadexUtil;

import android.content.Context;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The phone's Wi-Fi MAC as "aa:bb:cc:dd:ee:ff", or "02:00:00:00:00:00" when it can't be read.
 */
public class GetPhoneMac {
    private static final String DEFAULT_MAC = "02:00:00:00:00:00";

    public static String recupAdresseMAC(Context context) {
        try {
            // getNetworkInterfaces may return null, and Collections.list then throws; the catch
            // turns that into the default.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = nif.getHardwareAddress();
                if (!nif.getName().equalsIgnoreCase("wlan0") || mac == null) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // Formatter treats a negative byte as unsigned, so -1 prints as ff and 10 as
                    // 0a; colons go only between pairs.
                    sb.append(String.format("%02x", b));
                }
                return sb.toString();
            }
        } catch (Exception ignored) {
            // 读取失败时使用默认值
        }
        return DEFAULT_MAC;
    }
}
