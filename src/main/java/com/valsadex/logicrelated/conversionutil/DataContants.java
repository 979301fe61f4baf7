package com.valsadex.logicrelated.conversionutil;

/**
 * How the file list's root is built: 2 = the root lists the disk's cards.
 */
public class DataContants {
    public static volatile int ACCEPT_ROOTDIR_CURRENT_MODE = 2;
}
