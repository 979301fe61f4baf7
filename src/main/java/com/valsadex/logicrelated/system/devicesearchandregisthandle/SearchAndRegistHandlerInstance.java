/*
 * Searches for a disk in two ways at once: a LAN search for Wi-Fi disks, and a USB poll that runs
 * once a second on a daemon thread. A found device goes to registDevice, which logs into a Wi-Fi
 * disk through a JNI task or initialises USB storage on a worker thread. The callbacks then set
 * FunctionSwitch's device type and serial, store the registration, mark the device online and
 * broadcast the result; going offline clears that state. While mRegistUserDeviceInfo or
 * mRegistingBean is set, both search paths ignore newly found devices.
 */
package com.valsadex.logicrelated.system.devicesearchandregisthandle;

import android.app.Activity;
import android.content.Context;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.filemanagersdk.UStorageDeviceCommandAPI;
import com.valsadex.librelated.communicatemodule.DeviceCommunicateJniLibInstance;
import com.valsadex.librelated.communicatemodule.IRecallHandle;
import com.valsadex.logicrelated.database.DataBaseManager;
import com.valsadex.logicrelated.system.devicesearchandregisthandle.devicelisthandler.DeviceListHandleInstance;
import com.valsadex.logicrelated.system.devicesearchandregisthandle.registdevicehandle.IRegistDeviceDelegate;
import com.valsadex.logicrelated.system.devicesearchandregisthandle.registdevicehandle.StorageRegistInitHandler;
import com.valsadex.logicrelated.system.devicesearchandregisthandle.registuserdeviceinfo.DeviceInfoBean;
import com.valsadex.logicrelated.system.devicesearchandregisthandle.registuserdeviceinfo.ErrorInfo;
import com.valsadex.logicrelated.system.devicesearchandregisthandle.registuserdeviceinfo.RegistUserDeviceInfo;
import com.valsadex.logicrelated.system.devicesearchandregisthandle.registuserdeviceinfo.UserInfo;
import com.valsadex.uirelated.WDApplication;
import com.valsadex.uirelated.otherabout.function.FunctionSwitch;
import com.valsadex.uirelated.otherabout.logmanage.LogWD;
import com.valsadex.uirelated.otherabout.mainframe.MainFrameHandleInstance;
import com.valsadex.uirelated.otherabout.valsadexUtil.ListenerWiFiDeviceDisk;
import com.wd.jni.IWiFiLanSearchAddDelegte;
import com.wd.jni.WiFiLanSearch;
import com.wd.jnibean.DeviceInfo;
import com.wd.jnibean.DeviceInfoList;
import com.wd.jnibean.sendstruct.sendsysstruct.LoginDevice;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import java.util.HashMap;

/**
 * Finds the disk (USB accessory or device, or a Wi-Fi disk on the LAN), registers it, and keeps
 * the registration and the online state. Results go out as the DEVICE_* broadcasts.
 */
public class SearchAndRegistHandlerInstance implements IRegistDeviceDelegate, IWiFiLanSearchAddDelegte, IRecallHandle {
    /**
     * The task type id sent with the login request. The JNI callbacks compare against it to pick
     * out login replies from other tasks.
     */
    public static final int LOGIN_TASK_TYPE = 2001;
    private static SearchAndRegistHandlerInstance mInstance;

    private Context mContext;
    private volatile boolean mIsSearching = false;
    /**
     * Each start increments this run number. A posted start or a USB loop that holds an older
     * number exits, so a stop followed by a quick restart leaves only one poll thread running.
     */
    private volatile int mSearchRun = 0;
    /**
     * True only while startSearhDeviceListAgin is running, so that ismSearchRestart can tell a
     * restart from a first start.
     */
    private volatile boolean mSearchRestart = false;
    private volatile boolean mIsOnline = false;
    private volatile RegistUserDeviceInfo mRegistUserDeviceInfo;
    // 正在注册的设备及用户
    private volatile DeviceInfoBean mRegistingBean;
    private volatile UserInfo mLoginUserInfo;
    // 等待用户确认的OTG设备
    private volatile DeviceInfoBean mOtgPendingBean;
    // 初始化失败的USB设备，拔出前不再注册
    private volatile Object mFailedUsbObject;
    private StorageRegistInitHandler mStorageRegistInitHandler;
    private DeviceInfoList mDeviceInfoList;

    public static synchronized SearchAndRegistHandlerInstance getInstance() {
        if (mInstance == null) {
            mInstance = new SearchAndRegistHandlerInstance();
        }
        return mInstance;
    }

    private Context context() {
        // Falls back to the application context when no search has set one yet, for example when a
        // callback arrives before startSearhDeviceList.
        if (mContext == null) {
            mContext = WDApplication.getInstance().getApplicationContext();
        }
        return mContext;
    }

    public synchronized void startSearhDeviceList(Activity activity) {
        mContext = activity.getApplicationContext();
        if (mIsSearching) {
            return;
        }
        mIsSearching = true;
        // The run number is captured now, so the posted task and its USB thread belong to this
        // start only.
        final int run = ++mSearchRun;
        // 等调用界面 onCreate 结束(广播已注册)后再开始搜索, 否则首个发现/登录通知无人接收
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                searchBegin(run);
            }
        });
    }

    private synchronized void searchBegin(final int run) {
        // Returns without doing anything if the search was stopped or started again between the
        // post and this run.
        if (!mIsSearching || run != mSearchRun) {
            return;
        }
        // Creates a fresh list for each search, with this object as its delegate, and keeps it so
        // that deviceOnlineStatusChange can clear it.
        mDeviceInfoList = new DeviceInfoList(this);
        WiFiLanSearch.startSearch(mDeviceInfoList);
        Thread usbSearch = new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop ends at its next check once mIsSearching turns false or a newer run
                // starts.
                while (mIsSearching && run == mSearchRun) {
                    searchUsbDevice();
                    SystemClock.sleep(1000);
                }
            }
        });
        // Made a daemon thread so that the endless poll does not keep the process's JVM alive.
        usbSearch.setDaemon(true);
        usbSearch.start();
    }

    public void startSearhDeviceListAgin(Activity activity) {
        mSearchRestart = true;
        // The stop sets mIsSearching to false, which lets the start pass its guard and increment
        // mSearchRun. The old USB loop then exits at its next check.
        stopSearhDeviceList(activity);
        startSearhDeviceList(activity);
        mSearchRestart = false;
    }

    public synchronized void stopSearhDeviceList(Activity activity) {
        mIsSearching = false;
        WiFiLanSearch.stopSearch();
    }

    public boolean ismSearchRestart() {
        return mSearchRestart;
    }

    public boolean ismIsOnline() {
        return mIsOnline;
    }

    public RegistUserDeviceInfo getmRegistUserDeviceInfo() {
        return mRegistUserDeviceInfo;
    }

    /** The Wi-Fi disk whose login is under way (or was refused last). */
    public DeviceInfoBean getmLoginDeviceInfoBean() {
        return mRegistingBean;
    }

    /**
     * One USB accessory (AOA) registers at once; a USB device (OTG) first asks the user through
     * OTG_DEVICE_PROMPT_NOTIFY and registers on deviceRegistSuccfulIsOtg().
     */
    private void searchUsbDevice() {
        UsbManager usbManager = (UsbManager) context().getSystemService(Context.USB_SERVICE);
        if (usbManager == null) {
            return;
        }
        UsbAccessory[] accessories = usbManager.getAccessoryList();
        HashMap<String, UsbDevice> devices = usbManager.getDeviceList();
        Object found = null;
        int storageType = DeviceInfoBean.STORAGE_TYPE_AOA;
        // An accessory takes priority over an OTG device, and only the first entry of either list
        // is used.
        if (accessories != null && accessories.length > 0) {
            found = accessories[0];
        } else if (devices != null && !devices.isEmpty()) {
            found = devices.values().iterator().next();
            storageType = DeviceInfoBean.STORAGE_TYPE_OTG;
        }
        // The failed-device mark is kept only while that same object is still found. A different
        // object, or none, clears it, so the device is tried again once it is gone.
        if (found == null || !found.equals(mFailedUsbObject)) {
            mFailedUsbObject = null;
        }
        if (found == null) {
            // 未确认就拔出的OTG设备作废, 再插入时重新提示
            mOtgPendingBean = null;
        }
        // Returns when nothing is found, a device is already registered or being registered, an
        // OTG prompt is waiting, or this is the device whose initialisation failed.
        if (found == null || mRegistUserDeviceInfo != null || mRegistingBean != null
                || mOtgPendingBean != null || found.equals(mFailedUsbObject)) {
            return;
        }
        LogWD.writeMsg(this, 8, "发现USB设备 storageType: " + storageType);
        MainFrameHandleInstance.getInstance().sendDeviceFindBoradcastNotify();
        DeviceInfoBean bean = DeviceInfoBean.storage(storageType, found);
        if (storageType == DeviceInfoBean.STORAGE_TYPE_OTG) {
            // Setting the pending bean closes the gate above, so the poll does not prompt again
            // every second while the user decides.
            mOtgPendingBean = bean;
            MainFrameHandleInstance.getInstance().sendOtgDevicePromptBoradcastNotify();
        } else {
            registDevice(bean);
        }
    }

    /** The user confirmed the OTG prompt: register the device it was about. */
    public void deviceRegistSuccfulIsOtg() {
        // The bean is read and cleared first, so a repeated confirmation finds null and does
        // nothing.
        DeviceInfoBean bean = mOtgPendingBean;
        mOtgPendingBean = null;
        if (bean != null) {
            registDevice(bean);
        }
    }

    /**
     * Registers a found device of any kind: USB and virtual disks through the storage
     * initialisation, Wi-Fi disks through the login.
     */
    public void registDevice(final DeviceInfoBean bean) {
        if (bean.getmDeviceType() == DeviceInfoBean.DEVICE_TYPE_WIFI) {
            // The registering bean is not set here for Wi-Fi, because startRgistLogin sets it.
            startRgistLogin(bean, userFor(bean));
            return;
        }
        // The bean is set before the worker starts, so succfulStorageInitCallBack and
        // errorCallBack can read it, and the search gates close at once.
        mRegistingBean = bean;
        synchronized (this) {
            // One handler is kept and reused. resetRegist points it at the new bean instead of
            // creating another one.
            if (mStorageRegistInitHandler == null) {
                mStorageRegistInitHandler = new StorageRegistInitHandler(this, bean);
            } else {
                mStorageRegistInitHandler.resetRegist(this, bean);
            }
        }
        // The handler is copied into a final local so the thread uses the instance chosen here.
        final StorageRegistInitHandler handler = mStorageRegistInitHandler;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Initialisation runs off the caller's thread, which may be the USB poll thread.
                // The outcome arrives through succfulStorageInitCallBack or errorCallBack.
                handler.initStorageFileSystem(context());
            }
        }).start();
    }

    /** The user kept for this Wi-Fi disk, or the admin with no password. */
    private UserInfo userFor(DeviceInfoBean bean) {
        RegistUserDeviceInfo last = DataBaseManager.getInstance().getmRegistUserDataBaseManager().acceptRegisterInfo2LastTime();
        // The stored user is used only when the last registration was for a disk with the same
        // serial. A different disk logs in as admin with an empty password.
        if (last != null && last.getUserInfo() != null
                && last.getDeviceInfoBean().getmDeviceSN().equals(bean.getmDeviceSN())) {
            return last.getUserInfo();
        }
        return new UserInfo("admin", "");
    }

    public void startRgistLogin(DeviceInfoBean bean, UserInfo userInfo) {
        mRegistingBean = bean;
        mLoginUserInfo = userInfo;
        LoginDevice login = new LoginDevice(bean.getmDeviceIP(), bean.getmDevicePort(),
                userInfo.getmUserName(), userInfo.getmPassword());
        // The login is sent asynchronously with this object as the handler. The reply comes back
        // in the recallHandle methods.
        DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this, LOGIN_TASK_TYPE, 0, login);
    }

    /**
     * The user cancelled the Wi-Fi disk's admin password: the refused login ends. The LAN search
     * keeps that disk listed, so it is not asked for again until it has left the LAN and come back.
     */
    public void cancelRgistLogin() {
        mRegistingBean = null;
    }

    @Override
    public void searchWiFiLanDevice2Add(DeviceInfo deviceInfo) {
        // LAN discoveries are ignored while a device is registered or a registration is under way.
        if (mRegistUserDeviceInfo != null || mRegistingBean != null) {
            return;
        }
        LogWD.writeMsg(this, 8, "发现WiFi设备: " + deviceInfo.getmName());
        MainFrameHandleInstance.getInstance().sendDeviceFindBoradcastNotify();
        registDevice(DeviceInfoBean.wifi(deviceInfo.getmIP(), deviceInfo.getmPort(), deviceInfo.getmName(),
                deviceInfo.getmId(), deviceInfo.getmVersion()));
    }

    @Override
    public void recallHandleSuccess(TaskSend taskSend, TaskReceive taskReceive) {
        if (taskSend.getTaskSendInfo().getTaskTypeID() != LOGIN_TASK_TYPE) {
            return;
        }
        // This is the bean passed to startRgistLogin, which the success path turns into the stored
        // registration.
        DeviceInfoBean bean = mRegistingBean;
        RegistUserDeviceInfo info = new RegistUserDeviceInfo(bean, mLoginUserInfo);
        // The registration is saved so that userFor can offer this user on the next login to the
        // same disk.
        DataBaseManager.getInstance().getmRegistUserDataBaseManager().saveRegisterInfo(info);
        FunctionSwitch.CURRENT_DEVICE_TYPE = DeviceInfoBean.DEVICE_TYPE_WIFI;
        FunctionSwitch.CURRENT_DEVICE_SN = bean.getmDeviceSN();
        mRegistUserDeviceInfo = info;
        mRegistingBean = null;
        mIsOnline = true;
        ListenerWiFiDeviceDisk.getInstance().setmIsContinue(true);
        ListenerWiFiDeviceDisk.getInstance().sendGetListenDiskInfoDiskAndPlugCountInfo();
        MainFrameHandleInstance.getInstance().sendRegistSuccfulBoradcastNotify();
    }

    @Override
    public void recallHandleError(TaskSend taskSend, TaskReceive taskReceive) {
        // mRegistingBean stays set on an error, so getmLoginDeviceInfoBean still returns the
        // refused disk and new LAN discoveries stay ignored until cancelRgistLogin clears it.
        if (taskSend.getTaskSendInfo().getTaskTypeID() == LOGIN_TASK_TYPE) {
            ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.setMODE_TYPE(2);
            errorInfo.setERRCODE((int) taskReceive.getErrorinfo().getErrCode());
            MainFrameHandleInstance.getInstance().sendRegistErrorBoradcastNotify(errorInfo);
        }
    }

    @Override
    public void recallHandleProcess(TaskSend taskSend, TaskReceive taskReceive) {
    }

    @Override
    public void recallHandleException(TaskSend taskSend, TaskReceive taskReceive) {
        // An exception clears the registering bean without sending a broadcast, which lets the
        // searches register a device again.
        mRegistingBean = null;
    }

    @Override
    public void succfulStorageInitCallBack() {
        // The bean is read before it is cleared. The serial comes from the storage API, not from
        // the bean.
        DeviceInfoBean bean = mRegistingBean;
        FunctionSwitch.CURRENT_DEVICE_TYPE = DeviceInfoBean.DEVICE_TYPE_STORAGE;
        FunctionSwitch.CURRENT_DEVICE_SN = UStorageDeviceCommandAPI.getInstance().getDeviceSN();
        DeviceListHandleInstance.getInstance().getmStorageDeviceList().add(bean);
        mRegistUserDeviceInfo = new RegistUserDeviceInfo(bean, null);
        mRegistingBean = null;
        mIsOnline = true;
        MainFrameHandleInstance.getInstance().sendRegistSuccfulBoradcastNotify();
    }

    @Override
    public void errorCallBack(ErrorInfo errorInfo) {
        DeviceInfoBean bean = mRegistingBean;
        // The failed USB object is remembered, so searchUsbDevice skips it until it is no longer
        // found.
        mFailedUsbObject = bean == null ? null : bean.getObject();
        mRegistingBean = null;
        MainFrameHandleInstance.getInstance().sendRegistErrorBoradcastNotify(errorInfo);
    }

    @Override
    public void deviceOnlineStatusChange(DeviceInfoBean deviceInfoBean, int status) {
        // Only status 2 is acted on; any other status is ignored.
        if (status != 2) {
            return;
        }
        mIsOnline = false;
        mRegistUserDeviceInfo = null;
        mRegistingBean = null;
        FunctionSwitch.CURRENT_DEVICE_TYPE = 0;
        ListenerWiFiDeviceDisk.getInstance().setmIsContinue(false);
        // 下线的WiFi盘再次出现时当作新设备重新登录
        if (mDeviceInfoList != null) {
            mDeviceInfoList.clearList();
        }
        // The broadcast is sent after all state is cleared, so receivers already see the device as
        // offline.
        MainFrameHandleInstance.getInstance().sendDeviceOfflineBoradcastNotify();
    }
}
