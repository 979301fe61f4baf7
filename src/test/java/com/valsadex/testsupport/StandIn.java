/*
 * Provides a JUnit rule that gives each test two new temporary folders for the USB and Wi-Fi
 * disks, passes disk settings to the app as system properties whose names start with standin., and
 * puts the app's static state back around each test. before installs an uncaught-exception handler
 * that records errors, resets statics and creates the folders. after calls stopSearhDeviceList,
 * tears down the storage module, clears the standin. properties, deletes both folders and resets
 * statics again, then fails the test with the first recorded exception. One snapshot of the state
 * classes is taken per JVM and shared by every test.
 */
package com.valsadex.testsupport;

import com.filemanagersdk.utils.Constants;
import com.jni.UStorageDeviceModule;
import com.valsadex.logicrelated.system.devicesearchandregisthandle.SearchAndRegistHandlerInstance;
import com.valsadex.logicrelated.system.devicesearchandregisthandle.registuserdeviceinfo.DeviceInfoBean;
import com.valsadex.start.AppHost;

import org.junit.rules.ExternalResource;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Test rule: the stand-in disks as temp folders, their settings as system properties, and the
 * app's static state put back between tests (the JVM and its statics outlive one test).
 */
public class StandIn extends ExternalResource {
    /**
     * Only the non-final static fields of these classes are snapshotted, with the values they hold
     * at the first reset, and written back on every later reset.
     */
    private static final String[] STATE_CLASSES = {
            "com.valsadex.uirelated.otherabout.function.FunctionSwitch",
            "com.valsadex.uirelated.otherabout.valsadexUtil.Constant",
            "com.filemanagersdk.utils.Constants",
            "com.valsadex.logicrelated.conversionutil.DataContants",
            "com.valsadex.uirelated.functionview.camerabackup.backupshow.view.AlbumListShowView",
            "com.valsadex.uirelated.otherabout.logmanage.LogManagerWD",
            "com.pgyersdk.update.PgyUpdateManager",
            "android.support.v4.content.FileProvider",
    };
    /**
     * Filled once and reused by every later reset; lists and HashMaps are copied going in and
     * again on each restore, so a test that changes a restored collection leaves the snapshot as
     * it was.
     */
    private static Map<Field, Object> sDefaults;

    /** The USB (virtual) disk, LUN 0, and the Wi-Fi disk folders. */
    public File disk;
    public File wifiDisk;
    /** Exceptions no thread of the app caught during the test: any of them fails it. */
    private final List<Throwable> mUncaught = new CopyOnWriteArrayList<>();

    @Override
    protected void before() throws Throwable {
        // The crash reporter ends the JVM on an uncaught exception; here it fails the test.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                System.err.println("Uncaught in " + thread.getName() + ":");
                e.printStackTrace();
                // The failing thread is not the test thread, so the exception is stored here;
                // after throws the first one once cleanup is done.
                mUncaught.add(e);
            }
        });
        resetStatics();
        disk = Files.createTempDirectory("standin-disk").toFile();
        wifiDisk = Files.createTempDirectory("standin-wifidisk").toFile();
    }

    @Override
    protected void after() {
        // Called before resetStatics nulls the singleton, so the call reaches the instance the
        // test was using.
        SearchAndRegistHandlerInstance.getInstance().stopSearhDeviceList(null);
        UStorageDeviceModule.getInstance().destoryUStorageDeviceModule();
        // Every property starting with standin. is removed, whoever set it; other JVM properties
        // stay.
        for (String key : System.getProperties().stringPropertyNames()) {
            if (key.startsWith("standin.")) {
                System.clearProperty(key);
            }
        }
        delete(disk);
        delete(wifiDisk);
        try {
            resetStatics();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // Checked last, so the cleanup above has already run when the test fails; only the first
        // stored exception becomes the cause.
        if (!mUncaught.isEmpty()) {
            throw new AssertionError("uncaught exception on a thread of the app", mUncaught.get(0));
        }
    }

    public StandIn set(String key, Object value) {
        System.setProperty(key, String.valueOf(value));
        return this;
    }

    /** Attaches the USB disk as the virtual disk and lets the registration finish. */
    public void attachVirtualDisk(AppHost host) throws Exception {
        // A test may set standin.disk itself beforehand; only when it is unset does this rule's
        // folder become the disk.
        if (System.getProperty("standin.disk") == null) {
            set("standin.disk", disk.getAbsolutePath());
        }
        SearchAndRegistHandlerInstance.getInstance().registDevice(
                DeviceInfoBean.storage(DeviceInfoBean.STORAGE_TYPE_VIRTUAL, null));
        // Waits at most 100 rounds of settle(100) for Constants.CARD to become non-zero, then goes
        // on whether or not it did.
        for (int i = 0; i < 100 && Constants.CARD == 0; i++) {
            host.settle(100);
        }
        host.settle();
    }

    /** Makes the Wi-Fi disk findable on the LAN. */
    public void attachWifiDisk() {
        set("standin.wifidisk", wifiDisk.getAbsolutePath());
    }

    /** Puts every app singleton back to "not created yet" and the state classes to their first values. */
    private static synchronized void resetStatics() throws Exception {
        if (sDefaults == null) {
            sDefaults = new HashMap<>();
            for (String name : STATE_CLASSES) {
                for (Field field : Class.forName(name).getDeclaredFields()) {
                    int mod = field.getModifiers();
                    if (Modifier.isStatic(mod) && !Modifier.isFinal(mod)) {
                        field.setAccessible(true);
                        sDefaults.put(field, copy(field.get(null)));
                    }
                }
            }
        }
        for (Map.Entry<Field, Object> entry : sDefaults.entrySet()) {
            entry.getKey().set(null, copy(entry.getValue()));
        }
        for (String name : Singletons.NAMES) {
            Class<?> type = Class.forName(name);
            for (Field field : type.getDeclaredFields()) {
                // Only statics whose declared type is the class itself are nulled; the class's
                // other statics keep their values.
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Object copy(Object value) {
        // Any List comes back as a new CopyOnWriteArrayList holding the same element objects; the
        // elements are not copied.
        if (value instanceof java.util.List) {
            java.util.List<Object> list = new java.util.concurrent.CopyOnWriteArrayList<>();
            list.addAll((java.util.List<Object>) value);
            return list;
        }
        // Only HashMap instances are copied; other maps and all other values go back as the same
        // object.
        if (value instanceof HashMap) {
            return new HashMap<>((Map<Object, Object>) value);
        }
        return value;
    }

    private static void delete(File file) {
        if (file == null) {
            return;
        }
        // listFiles gives null for a plain file or a missing path, which ends the recursion there.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
