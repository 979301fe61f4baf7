// Stand-in for the disk maker's SDK: the NS108X accessory device wrapper. The stand-in opens no
// accessory (the licence refuses AOA), so it only keeps the application context it was given.
package com.norelsys.ns108xalib;

import android.content.Context;

public class NS108XAccDevice {

    private final Context context;

    public NS108XAccDevice(Context context) {
        this.context = context;
    }
}
