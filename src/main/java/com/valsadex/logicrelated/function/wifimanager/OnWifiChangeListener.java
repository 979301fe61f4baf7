package com.valsadex.logicrelated.function.wifimanager;

import java.util.List;

/**
 * Told the networks of each new Wi-Fi scan.
 */
public interface OnWifiChangeListener {
    void onWifiChanged(List<IWifi> wifis);
}
