// Stand-in for the disk maker's SDK: native module log mask (0 off, 0xFFFFFF all).
package com.jni.logmanage;

public class LogManagerWD {
    public static int LOG_SWITCH = 0;
}
