// Stand-in for the disk maker's SDK: vendor tag of this client build, compared with each Wi-Fi
// device's factory name.
package com.wd.vendor;

public class DeviceVendor {
    public static String DEVICEVENDOR = "";
}
