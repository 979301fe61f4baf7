// Stand-in for the disk maker's SDK: holder of the plug/card event callback interface.
package com.jni.AOADeviceHandle;

public class AOADevicePlugHandle {

    /** type: 0 device in, 1 device in end, 2 device out, 3 device out end, 4-7 card in/out (+end). */
    public interface IFileSystemInitSucc {
        void fileSystemInitType(int type, int rec, int deviceType);
    }
}
