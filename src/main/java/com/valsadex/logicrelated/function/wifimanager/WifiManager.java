package com.valsadex.logicrelated.function.wifimanager;

import android.content.Context;

/**
 * Creates the app's Wi-Fi control over Android's WifiManager.
 */
public class WifiManager {

    public static IWifiManager create(Context context) {
        return null;
    }
}
