// Stand-in for the disk maker's SDK: enrolment result, filled by vsEnrollNewUser from the print
// the stand-in recorded.
package com.jni.finger;

public class EnrollNewUser {
    public int fingerId;
    /** 100 when the enrolment is done. */
    public int progress;
    public byte[] feature;
}
