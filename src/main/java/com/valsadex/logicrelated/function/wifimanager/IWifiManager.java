package com.valsadex.logicrelated.function.wifimanager;

/**
 * Wi-Fi control: state, switching on, scan results, connecting.
 */
public interface IWifiManager {
    boolean isOpened();

    void openWifi();

    void setOnWifiChangeListener(OnWifiChangeListener listener);

    boolean connectSavedWifi(IWifi wifi);

    boolean connectOpenWifi(IWifi wifi);

    boolean connectEncryptWifi(IWifi wifi, String password);
}
