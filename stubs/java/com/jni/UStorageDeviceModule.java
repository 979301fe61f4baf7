// Stand-in for the disk maker's SDK (native USB-storage module). The USB inits (AOA, OTG) run the
// licence check, which always refuses (-3); the virtual disk mounts the folders named by the
// settings and loads the device state (password, users, switch, partition) from them.
package com.jni;

import android.content.Context;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbDevice;

import com.jni.AOADeviceHandle.AOADevicePlugHandle;
import com.norelsys.ns108xalib.NS108XAccDevice;

public class UStorageDeviceModule {

    /** Licence refused: no key is valid in the stand-in. */
    private static final int LICENCE_REFUSED = -3;
    private static final int DEVICE_INPUT_END = 1;

    public static int fstype_switch;

    private static final UStorageDeviceModule INSTANCE = new UStorageDeviceModule();

    public final StorageCommandHandle gStorageCommandHandle = new StorageCommandHandle();
    public NS108XAccDevice nsDevice;
    public int sdk_switch;

    private String dbFolder;
    private int[] sortTypes = new int[4];

    private UStorageDeviceModule() {
    }

    public static UStorageDeviceModule getInstance() {
        return INSTANCE;
    }

    public int initUStorageDeviceModuleWithAOA(Context context, UsbAccessory accessory,
                                               AOADevicePlugHandle.IFileSystemInitSucc cb) {
        int rec = gStorageCommandHandle.licenceCheck();
        if (cb != null) {
            cb.fileSystemInitType(DEVICE_INPUT_END, rec, 1);
        }
        return rec;
    }

    public int initUStorageDeviceModuleWithOTG(Context context, UsbDevice device,
                                               AOADevicePlugHandle.IFileSystemInitSucc cb) {
        return gStorageCommandHandle.licenceCheck();
    }

    public int initUStorageDeviceModuleWithVirtualDisk() {
        synchronized (gStorageCommandHandle) {
            if (!StandInDisk.mount()) {
                gStorageCommandHandle.clearState();
                return -1;
            }
            gStorageCommandHandle.loadState();
            return 0;
        }
    }

    public int destoryUStorageDeviceModule() {
        synchronized (gStorageCommandHandle) {
            StandInDisk.unmount();
            gStorageCommandHandle.clearState();
            return 0;
        }
    }

    public synchronized void setDefaultParameters(String dbFolder, int photoSort, int musicSort,
                                                  int videoSort, int explorerSort) {
        this.dbFolder = dbFolder;
        this.sortTypes = new int[]{photoSort, musicSort, videoSort, explorerSort};
    }

    /** Stand-in extra for tests and tries: whether the virtual disk is mounted. */
    public static boolean isMounted() {
        return StandInDisk.isMounted();
    }
}
