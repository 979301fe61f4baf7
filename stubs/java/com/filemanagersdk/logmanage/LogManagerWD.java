// Stand-in for the disk maker's SDK: file API log mask (0 off, 0xFFFFFF all).
package com.filemanagersdk.logmanage;

public class LogManagerWD {
    public static int LOG_SWITCH = 0;
}
