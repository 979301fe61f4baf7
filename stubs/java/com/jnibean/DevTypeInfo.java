// Stand-in for the disk maker's SDK: device kind, filled by vsGetDevTypeInfo from the settings.
package com.jnibean;

public class DevTypeInfo {
    public int ftype;
    public boolean supportpasswd;
    public boolean havefinger;
    public int maxlun;
}
