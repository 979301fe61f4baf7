package com.valsadex.logicrelated.function.wifimanager;

/**
 * One network from a Wi-Fi scan.
 */
public interface IWifi {
    String name();

    boolean isEncrypt();

    boolean isSaved();
}
