// Stand-in for the disk maker's SDK: fingerprint status, filled by fpStatusGet from the stand-in's
// sensor and switch. check: 1 match, 0 checking (no finger), 2 fail.
package com.jnibean;

public class fpstatus {
    public int check;
    public int fpswitch;
    public int ispress;
}
