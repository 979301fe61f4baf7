/*
 * Sets up and tears down one storage device session, choosing the AOA accessory, OTG device or
 * virtual disk path from the bean's storage type. initStorageFileSystem builds the USB permission
 * PendingIntent and registers the matching receiver. It then either starts the native
 * UStorageDeviceModule at once or requests permission and resumes on a new thread when the result
 * broadcast arrives. Plug, card and init-result events reach iFileSystemInitSucc, which updates
 * the shared static card counters and flags in Constants and FunctionSwitch and notifies
 * MainFrameHandleInstance and the IRegistDeviceDelegate. destroyStorageFileSystem unregisters the
 * receiver for that type and tears the module down.
 */
package com.valsadex.logicrelated.system.devicesearchandregisthandle.registdevicehandle;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.filemanagersdk.utils.Constants;
import com.valsadex.logicrelated.system.devicesearchandregisthandle.devicelisthandler.DeviceListHandleInstance;
import com.valsadex.logicrelated.system.devicesearchandregisthandle.registuserdeviceinfo.DeviceInfoBean;
import com.valsadex.logicrelated.system.devicesearchandregisthandle.registuserdeviceinfo.ErrorInfo;
import com.valsadex.uirelated.WDApplication;
import com.valsadex.uirelated.otherabout.function.FunctionSwitch;
import com.valsadex.uirelated.otherabout.valsadexUtil.Constant;
import com.valsadex.uirelated.otherabout.valsadexUtil.SpUtils;
import com.valsadex.uirelated.otherabout.logmanage.LogWD;
import com.valsadex.uirelated.otherabout.mainframe.MainFrameHandleInstance;
import com.jni.AOADeviceHandle.AOADevicePlugHandle;
import com.jni.CallBack.AoaErrorCallBackFuc;
import com.jni.UStorageDeviceModule;
import com.jnibean.DevTypeInfo;

import java.util.HashMap;
import java.util.Iterator;

public class StorageRegistInitHandler implements AoaErrorCallBackFuc.IAoaError{
    public static final String ACTION_AOA_PERMISSION = "com.application.action.USB_PERMISSION";
    /**
     * Event codes passed as the first argument of fileSystemInitType. Each even value starts an
     * input or output and the next odd value is its completion; device events use 0 to 3 and card
     * events use 4 to 7.
     */
    private static final int USBDEVICE_DEVICE_INPUT = 0;
    private static final int USBDEVICE_DEVICE_INPUT_END = 1;
    private static final int USBDEVICE_DEVICE_OUTPUT = 2;
    private static final int USBDEVICE_DEVICE_OUTPUT_END = 3;
    private static final int USBDEVICE_CARD_INPUT = 4;
    private static final int USBDEVICE_CARD_INPUT_END = 5;
    private static final int USBDEVICE_CARD_OUTPUT = 6;
    private static final int USBDEVICE_CARD_OUTPUT_END = 7;

    /**
     * Set in initStorageFileSystem and set again in initOtgStorage; both permission handlers check
     * it for null before use.
     */
    private UsbManager mUsbManager;
    private PendingIntent mPermissionIntent;
    private IRegistDeviceDelegate iRegistDeviceDelegate;

    /**
     * Taken from rec on the latest DEVICE_INPUT or CARD_INPUT event and read by CARD_INPUT_END to
     * choose which card flag to set, so an input event for the card must come before its end
     * event.
     */
    private int mCardId;//0是卡一，1 是卡二
    private Context mContext;
    private DeviceInfoBean deviceInfoBean;

    /**
     * Only stores the delegate and bean; no USB work happens until initStorageFileSystem, which
     * reads the bean's storage type and, for AOA, casts its object to UsbAccessory.
     */
    public StorageRegistInitHandler(IRegistDeviceDelegate iRegistDeviceDelegate,DeviceInfoBean deviceInfoBean){
        this.iRegistDeviceDelegate = iRegistDeviceDelegate;
        this.deviceInfoBean = deviceInfoBean;
    }

    /**
     * Swaps the delegate and bean that later callbacks and teardown use; registered receivers and
     * isInit are left as they are.
     */
    public void resetRegist(IRegistDeviceDelegate iRegistDeviceDelegate,DeviceInfoBean deviceInfoBean){
        this.iRegistDeviceDelegate = iRegistDeviceDelegate;
        this.deviceInfoBean = deviceInfoBean;
    }

    /**
     * mContext kept here is the context that DEVICE_OUTPUT_END later passes to
     * destroyStorageFileSystem. A storage type outside the three handled ones gets the
     * PendingIntent and error delegate but no initialisation.
     */
    public void initStorageFileSystem(Context mContext){
        this.mContext = mContext;
        mUsbManager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
        Context appContext = WDApplication.getInstance().getApplicationContext();
        // setPackage limits the permission broadcast to this app. On API 33 and above the receiver
        // is registered as not exported. From API 31 the intent must say it is mutable, so that the
        // system can add the device and the permission result.
        mPermissionIntent = PendingIntent.getBroadcast(appContext, 0, new Intent(ACTION_AOA_PERMISSION).setPackage(appContext.getPackageName()),
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0);
        // Puts this object on the shared error singleton, replacing any earlier delegate; every
        // error it reports then goes to receiveEvent.
        AoaErrorCallBackFuc.getInstance().setmIAoaErrorEventDelegate(this);

        if (deviceInfoBean.getmStorageType() == DeviceInfoBean.STORAGE_TYPE_AOA){
            LogWD.writeMsg(this, Log.INFO,"AOA设备初始化");
            // The receiver is registered before initAoaStorage because that call may request
            // permission, and the answer comes back as an ACTION_AOA_PERMISSION broadcast.
            registerAOAReceiver(mContext);
            initAoaStorage(mContext);
        }else if(deviceInfoBean.getmStorageType() == DeviceInfoBean.STORAGE_TYPE_OTG){
            LogWD.writeMsg(this, Log.INFO,"OTG设备初始化");
            registerOTGReceiver(mContext);
            initOtgStorage(mContext);
        }else if(deviceInfoBean.getmStorageType() == DeviceInfoBean.STORAGE_TYPE_VIRTUAL){
            LogWD.writeMsg(this, Log.INFO,"虚拟盘设备初始化");
            // No receiver is registered for a virtual disk, so its teardown only destroys the
            // module.
            initVirtualDiskDeviceModule(mContext);
        }
    }

    /**
     * Must use a context on which the matching receiver was registered, because unregisterReceiver
     * throws IllegalArgumentException for a receiver it does not know.
     */
    public void destroyStorageFileSystem(Context context){
        if (deviceInfoBean.getmStorageType() == DeviceInfoBean.STORAGE_TYPE_AOA){
            LogWD.writeMsg(this, Log.INFO,"AOA设备销毁");
            unRegisterAOAReceiver(context);
        }else if(deviceInfoBean.getmStorageType() == DeviceInfoBean.STORAGE_TYPE_OTG){
            LogWD.writeMsg(this, Log.INFO,"OTG设备销毁");
            unRegisterOTGReceiver(context);
        }
        // Runs for every storage type, virtual disk included, after any receiver has been removed.
        UStorageDeviceModule.getInstance().destoryUStorageDeviceModule();
    }

    /**
     * Stops initOTGDeviceHandle from starting the OTG module twice; cleared when that init fails
     * and in DEVICE_OUTPUT_END so the next attach can start again.
     */
    private boolean isInit = false;
    private boolean isFirst = true;

    /**
     * Receives every device and card event. rec is a card index for input and card-output events,
     * a card count or error code for DEVICE_INPUT_END, and a result for CARD_INPUT_END. deviceType
     * 0 takes the single-disk path and any other value the two-card path; the virtual disk passes
     * 2.
     */
    private AOADevicePlugHandle.IFileSystemInitSucc iFileSystemInitSucc = new AOADevicePlugHandle.IFileSystemInitSucc() {
        @Override
        public void fileSystemInitType(int type , int rec,int deviceType) {
            LogWD.writeMsg(this, Log.INFO, "iFileSystemInitSucc fileSystemInitType() 设备插入,系统初始化 type = " + type + " rec = " + rec+" deviceType: "+deviceType);
            switch (type){
                case USBDEVICE_DEVICE_INPUT://单盘、加密盘、有卡设备插入
                case USBDEVICE_CARD_INPUT://卡插入
                {
                        mCardId = rec;
                        LogWD.writeMsg(this, Log.INFO, "mCardId: " + mCardId);
                        // Vendor info is fetched here only for a card input with deviceType 0; a
                        // device input never fetches it.
                        if (type == USBDEVICE_CARD_INPUT && deviceType == 0){
                            getDeviceInfo();
                        }
                    break;
                }
                case USBDEVICE_DEVICE_INPUT_END://单盘 卡设备 初始化结果返回
                {
                    // Hides card status for two seconds before the result is read, on success and
                    // failure alike.
                    setCardShowStatus();
                    // Any negative rec except -1 is an error. -1 falls through to the same log as
                    // a positive count; for example rec -3 calls setErrorCallBack(-3), and rec 0
                    // sends the no-disk broadcast.
                    if (rec < 0 && rec != -1){
                        setErrorCallBack(rec);
                        break;
                    }
                    if (rec == 0){
                        LogWD.writeMsg(this, Log.INFO,"AOA系统初始化成功,卡数量0");
                        MainFrameHandleInstance.getInstance().sendDiskNoneBoradcastNotify();
                        break;
                    }
                    LogWD.writeMsg(this, Log.INFO,"AOA系统初始化成功,卡数量大于0");
                    break;
                }
                case USBDEVICE_DEVICE_OUTPUT: //设备拔出
                    setCardShowStatus();
                    LogWD.writeMsg(this, Log.INFO,"线拔出 设备拔盘");
                    break;
                case USBDEVICE_DEVICE_OUTPUT_END://单盘拔出（无卡拔出）
                {
                    // Notifies the delegate first, then clears the device list and resets the card
                    // count and every vendor flag. Only after that is the module destroyed and
                    // isInit cleared.
                    iRegistDeviceDelegate.deviceOnlineStatusChange(deviceInfoBean, 2);
                    DeviceListHandleInstance.getInstance().getmStorageDeviceList().clear();
                    Constants.CARD = 0;
                    FunctionSwitch.IS_ENCRYPTION_DISK = false;
                    FunctionSwitch.IS_FINGERPRINT_DISK = false;
                    FunctionSwitch.FINGERPRINT_DISK_VENDOR = 0;
                    // This also unregisters the receiver, so after a detach no permission or
                    // detach broadcasts are heard until initStorageFileSystem runs again.
                    destroyStorageFileSystem(mContext);
                    FunctionSwitch.Is_First_AotoBackup = true;
                    isInit = false;
                    break;
                }
                case USBDEVICE_CARD_INPUT_END: //卡初始化返回
                {

                    // Single-disk path. It never calls succfulStorageInitCallBack; the OTG success
                    // callback comes from initOTGDeviceHandle instead. Its returns end the handler
                    // just as break would.
                    if ( deviceType == 0 ){
                        if (rec < 0 ){//上盘失败
                            LogWD.writeMsg(this, Log.INFO, "otg 上盘失败  错误码 rec:" + rec);
                            setErrorCallBack(rec);
                            return;
                        } else if ( FunctionSwitch.MAX_DISK_NUMBER == 1 || FunctionSwitch.IS_ENCRYPTION_DISK ){
                            LogWD.writeMsg(this, Log.INFO,"加密单盘设备");
                            Constants.CARD0_IS_ONLINE = true;
                            Constants.CARD++;
                            MainFrameHandleInstance.getInstance().sendCardInseatBoradcastNotify();
                            return;
                        }

                        if ( mCardId == 0 && rec == 0 ){//卡一登录成功
                            Constants.CARD0_IS_ONLINE = true;
                            Constants.CARD ++;
                            LogWD.writeMsg(this, Log.INFO,"卡一插入");
                            MainFrameHandleInstance.getInstance().sendCardInseatBoradcastNotify();
                        }else if(mCardId == 1 && rec == 0){//卡二登录成功
                            Constants.CARD ++;
                            Constants.CARD1_IS_ONLINE = true;
                            LogWD.writeMsg(this, Log.INFO,"卡二插入");
                            MainFrameHandleInstance.getInstance().sendCardInseatBoradcastNotify();
                        }
                    } else {
                        // deviceType 2 enters this branch whatever rec or mCardId hold. For
                        // example, the virtual disk sends rec 0 and deviceType 2, so card one goes
                        // online, CARD rises by one and, if card two is offline, the login
                        // callback fires.
                        if( (mCardId == 0 && rec == 0) || deviceType == 0 || deviceType == 2 ){
                            Constants.CARD0_IS_ONLINE = true;
                            Constants.CARD ++;
                            if ( Constants.CARD1_IS_ONLINE ){
                                LogWD.writeMsg(this, Log.INFO,"卡一插入 已存在另一卡 通知");
                                MainFrameHandleInstance.getInstance().sendCardInseatBoradcastNotify();
                            } else {
                                LogWD.writeMsg(this, Log.INFO,"卡一插入 暂不存在另一卡 登录");
                                iRegistDeviceDelegate.succfulStorageInitCallBack();
                            }

                        } else if(mCardId == 1 && rec == 0){//卡二登录成功
                            // The counter goes up before the flag is set, the reverse of card one;
                            // both are done before the check on the other card.
                            Constants.CARD ++;
                            Constants.CARD1_IS_ONLINE = true;
                            LogWD.writeMsg(this, Log.INFO,"卡二插入");
                            if ( Constants.CARD0_IS_ONLINE ){
                                LogWD.writeMsg(this, Log.INFO,"卡二插入 已存在另一卡 通知");
                                MainFrameHandleInstance.getInstance().sendCardInseatBoradcastNotify();
                            } else {
                                LogWD.writeMsg(this, Log.INFO,"卡二插入 暂不存在另一卡 登录");
                                iRegistDeviceDelegate.succfulStorageInitCallBack();
                            }
                        }
                        //默认由卡一登录。当卡二插入时若存在卡一则 不发送已登录通知
                    }
                    break;
                }
                case USBDEVICE_CARD_OUTPUT: //拔卡
                {
                    // rec names the card that was pulled. CARD drops only if that card's flag was
                    // set and the count is positive, so a repeated pull neither goes negative nor
                    // counts twice. Example: CARD 2 with both cards online; rec 1 gives CARD 1 and
                    // a pull-out broadcast, then rec 0 gives CARD 0 and the offline path.
                    if (rec == 0){
                        if ( Constants.CARD0_IS_ONLINE && Constants.CARD > 0){
                            Constants.CARD --;
                        }
                        Constants.CARD0_IS_ONLINE = false;
                        LogWD.writeMsg(this, Log.INFO,"卡一拔出");
                    } else if (rec == 1){
                        if (Constants.CARD1_IS_ONLINE && Constants.CARD > 0){
                            Constants.CARD --;
                        }
                        LogWD.writeMsg(this, Log.INFO,"卡二拔出");
                        Constants.CARD1_IS_ONLINE = false;
                    }
                    // A rec other than 0 or 1 changes nothing above but still runs this check.
                    if (Constants.CARD0_IS_ONLINE == false && Constants.CARD1_IS_ONLINE == false){
                        LogWD.writeMsg(this, Log.INFO,"无卡掉线");
                        MainFrameHandleInstance.getInstance().sendDiskOfflineBoradcastNotify();
                        DeviceListHandleInstance.getInstance().getmStorageDeviceList().clear();
                        iRegistDeviceDelegate.deviceOnlineStatusChange(deviceInfoBean, 2);
                    } else {
                        LogWD.writeMsg(this, Log.INFO,"拔卡还存在其他卡");
                        MainFrameHandleInstance.getInstance().sendCardPulloutBoradcastNotify();
                    }
                    break;
                }
                case USBDEVICE_CARD_OUTPUT_END:
                    // Only deviceType 0 resets the counters; any other value ignores this event.
                    if ( deviceType == 0 ){
                        Constants.CARD = 0;
                        Constants.CARD0_IS_ONLINE = false;
                        Constants.CARD1_IS_ONLINE = false;
                        MainFrameHandleInstance.getInstance().sendCardPulloutBoradcastNotify();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /*
        移动盘设备OTG接入
     */
    private void initOtgStorage(Context context) {
        // Picks the first acceptable device from the system device list, not the bean's object,
        // and returns quietly if none is found. After a grant, mUsbReceiver runs this method again
        // on a new thread, and this time hasPermission succeeds.
        UsbDevice usbDevice = null;
        mUsbManager = (UsbManager)context.getSystemService(Context.USB_SERVICE);
        usbDevice = acceptOTGDeviceInfo(mUsbManager);
        if (usbDevice == null){
            return;
        }
        if (mUsbManager.hasPermission(usbDevice)){//有OTG设备权限，则直接初始化文件系统
            LogWD.writeMsg(this, Log.INFO,"OTG设备有权限");
            initOTGDeviceHandle(context,usbDevice);
        }else {//若没有OTG设备权限，则先申请授权。
            LogWD.writeMsg(this, Log.INFO,"OTG设备无权限");
            // Blocks the calling thread for three seconds before the permission dialog is
            // requested.
            SystemClock.sleep(3000);
            mUsbManager.requestPermission(usbDevice, mPermissionIntent);
        }
    }

    /**
     * isInit is set before the native call, so an overlapping call made while the init is running
     * returns at once.
     */
    private void initOTGDeviceHandle(Context context,UsbDevice usbDevice){

        if ( isInit == true ){
            LogWD.writeMsg(this, Log.INFO,"isInit 已经初始化过 return");
            return;
        }
        isInit = true;
        // A return of 0 means success. On success, vendor info is read before the delegate hears
        // of it, so the vendor flags are set by the time the delegate is told.
        int bRet = UStorageDeviceModule.getInstance().initUStorageDeviceModuleWithOTG(context, usbDevice, iFileSystemInitSucc);
        if (bRet == 0){
            LogWD.writeMsg(this, Log.INFO,"OTG设备插入,系统初始化成功");
            getDeviceInfo();
            iRegistDeviceDelegate.succfulStorageInitCallBack();
        }else {
            isInit = false;
            LogWD.writeMsg(this, Log.INFO,"OTG设备插入,系统初始化失败");
            setErrorCallBack(bRet);
        }
    }


    /**
     * One receiver handles both the permission result and the detach broadcast.
     */
    private void registerOTGReceiver(Context context){
        IntentFilter filter = new IntentFilter(ACTION_AOA_PERMISSION);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        registerAppReceiver(context, mUsbReceiver, filter);
    }

    /**
     * The flagged overload is used only from API 33, the level at which RECEIVER_NOT_EXPORTED
     * became available.
     */
    private static void registerAppReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    /**
     * The field is final and never null, so unregisterReceiver is always called and needs a
     * matching earlier registerOTGReceiver.
     */
    private void unRegisterOTGReceiver(Context context){
        if (mUsbReceiver != null){
            context.unregisterReceiver(mUsbReceiver);
        }
    }

    private final BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            String action = intent.getAction();

            LogWD.writeMsg(this, Log.INFO,"BroadcastReceiver："+"监听到的广播action： " + action);
            // Handled on a new thread because a grant goes on to start the native module.
            if (ACTION_AOA_PERMISSION.equals(action)){
                new Thread(){
                    @Override
                    public void run() {
                        requestPremissionHandler(context,intent);
                    }
                }.start();
            } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)
                    && intent.getParcelableExtra(UsbManager.EXTRA_DEVICE).equals(deviceInfoBean.getObject())){//设备拔出
                    // Only the registered device's own removal tears it down. The order matters.
                    // CARD_OUTPUT_END with deviceType 0 zeroes the card count and flags first.
                    // DEVICE_OUTPUT then hides card status. DEVICE_OUTPUT_END clears the device
                    // list, tears down the module and resets isInit so the next attach can
                    // initialise again.
                    iFileSystemInitSucc.fileSystemInitType( USBDEVICE_CARD_OUTPUT_END, 0, 0 );
                    iFileSystemInitSucc.fileSystemInitType( USBDEVICE_DEVICE_OUTPUT, 0, 0 );
                    iFileSystemInitSucc.fileSystemInitType( USBDEVICE_DEVICE_OUTPUT_END, 0, 0 );
            }
        }

        // A denial, a missing device or a missing manager all report error code 10. A grant starts
        // initOtgStorage on another thread, which looks up the device list and permission again
        // instead of using the device in the intent.
        private void requestPremissionHandler(Context context,Intent intent){
            UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            boolean isDevicePermissionBoolean = intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false);
            if (isDevicePermissionBoolean){
                if (mUsbManager == null || usbDevice == null) {
                    setErrorCallBack(10);
                    return;
                }
                LogWD.writeMsg(this, Log.INFO,"requestPremissionHandler：" + "OTG授权成功！打开通道，device"
                        + usbDevice + ",是否有权限 :" + mUsbManager.hasPermission(usbDevice));
                new Thread(){
                    @Override
                    public void run() {
                        initOtgStorage(context);
                    }
                }.start();


            } else {
                LogWD.writeMsg(this, Log.INFO,"requestPremissionHandler：" + "OTG授权失败！，device" + usbDevice);
                LogWD.writeMsg(this, Log.INFO,"OTG设备插入,系统初始化失败");
                setErrorCallBack(10);
            }
        }
    };


    /**
     * The bean's object must be a UsbAccessory or the cast throws ClassCastException. Unlike OTG,
     * the request is made without any delay.
     */
    private void initAoaStorage(Context context){
        UsbAccessory usbAccessory = null;
        usbAccessory = (UsbAccessory) deviceInfoBean
                .getObject();
        if (mUsbManager.hasPermission(usbAccessory)){//有AOA设备权限，则直接初始化文件系统
            LogWD.writeMsg(this, Log.INFO,"AOA设备有权限");
            initAOADeviceHandle(context,usbAccessory);
        }else {//若没有AOA设备权限，则先申请授权。
            LogWD.writeMsg(this, Log.INFO,"AOA设备无权限");
            mUsbManager.requestPermission(usbAccessory, mPermissionIntent);
        }
    }


    //初始化AOA文件系统
    private void initAOADeviceHandle(Context context,UsbAccessory usbAccessory){
        // The saved file system choice, or its default, goes into the static fstype_switch before
        // init so the module sees it. This path makes no success callback; AOA reaches
        // succfulStorageInitCallBack only through CARD_INPUT_END in iFileSystemInitSucc.
        LogWD.writeMsg(this, Log.INFO,"AOA设备插入,系统初始化---");
        SpUtils spu = new SpUtils(context);
        UStorageDeviceModule.fstype_switch = spu.getInt( Constant.SAVW_FILE_SYSTEM, FunctionSwitch.DEFAYLT_FILESYSTEM );
        FunctionSwitch.IS_FINGERPRINT_DISK = false;
        UStorageDeviceModule.getInstance().initUStorageDeviceModuleWithAOA(context,usbAccessory,iFileSystemInitSucc);
    }

    /**
     * Sets the flag false now and true two seconds later on a background thread. Each call starts
     * its own thread, so a thread from an earlier call can set the flag true before a later call's
     * two seconds have passed.
     */
    private void setCardShowStatus(){
        Constant.SHOW_CARD_STATUS = false;
        LogWD.writeMsg(this, Log.INFO,"卡显示状态 false");
        new Thread(){
            @Override
            public void run() {
                SystemClock.sleep(2000);
                Constant.SHOW_CARD_STATUS = true;
                LogWD.writeMsg(this, Log.INFO,"卡显示状态 true");
            }
        }.start();
    }

    /**
     * Listens only for the permission result; no detach broadcast is handled for AOA here.
     */
    private void registerAOAReceiver(Context context){
        IntentFilter filter = new IntentFilter(ACTION_AOA_PERMISSION);
        registerAppReceiver(context, mAOAReceiver, filter); // 注册广播
        LogWD.writeMsg(this, Log.INFO,"unRegisterAOAReceiver： " + this);
    }

    private void unRegisterAOAReceiver(Context context){
        if (mAOAReceiver != null){
            context.unregisterReceiver(mAOAReceiver); // 取消广播
        }
    }

    /**
     * Not final, unlike mUsbReceiver, but nothing in the code shown reassigns it, so the null
     * check in unRegisterAOAReceiver always passes.
     */
    private BroadcastReceiver mAOAReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context,final Intent intent) {
            String action = intent.getAction();
            LogWD.writeMsg(this, Log.INFO,"BroadcastReceiver："+"监听到的广播action： " + action);
            LogWD.writeMsg(this, Log.INFO,"BroadcastReceiver："+"监听到的广播action： " + this);
            if (ACTION_AOA_PERMISSION.equals(action)){
                LogWD.writeMsg(this, Log.INFO,"requestPremissionHandler ");
                new Thread(){
                    @Override
                    public void run() {
                        requestPremissionHandler(context,intent);
                    }
                }.start();
            }
        }

        // Takes the accessory from the intent extra, falling back to the bean's object when the
        // extra is missing or reading it throws. A denial, or no accessory or manager, reports
        // code 10.
        private void requestPremissionHandler(Context context,Intent intent){
            UsbAccessory usbAccessory = null;

            try {
                usbAccessory = intent.getParcelableExtra(UsbManager.EXTRA_ACCESSORY);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (usbAccessory == null){
                try {
                    usbAccessory = (UsbAccessory) deviceInfoBean
                            .getObject();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            LogWD.writeMsg(this, Log.INFO,"accessory: "+usbAccessory);
            boolean isDevicePermissionBoolean = intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false);
            if (isDevicePermissionBoolean){
                    if (mUsbManager == null || usbAccessory == null) {
                        setErrorCallBack(10);
                        return;
                    }
                LogWD.writeMsg(this, Log.INFO,"requestPremissionHandler：" + "AOA授权成功！打开通道，accessory"
                        + usbAccessory + ",是否有权限 :" + mUsbManager.hasPermission(usbAccessory));
                // A final copy is needed because the anonymous thread can only capture effectively
                // final locals.
                UsbAccessory finalUsbAccessory = usbAccessory;
                new Thread(){
                    @Override
                    public void run() {
                        initAOADeviceHandle(context, finalUsbAccessory);
                    }
                }.start();

            } else {
                LogWD.writeMsg(this, Log.INFO,"requestPremissionHandler：" + "AOA授权失败！，accessory"
                        + usbAccessory);
                setErrorCallBack(10);
            }
        }

    };

    //初始化虚拟磁盘文件系统
    public void  initVirtualDiskDeviceModule(Context context){

        // Replays, on the calling thread, the events a physical device would send. DEVICE_INPUT
        // sets mCardId to 0, the module starts and vendor info is read, then CARD_INPUT_END logs
        // card one in and DEVICE_INPUT_END with rec 2 logs a positive count. The calling thread is
        // blocked for two seconds in total.
        SystemClock.sleep(1500);
        SpUtils spu = new SpUtils(context);
        UStorageDeviceModule.fstype_switch = spu.getInt( Constant.SAVW_FILE_SYSTEM,FunctionSwitch.DEFAYLT_FILESYSTEM);

        // Must come before CARD_INPUT_END so that mCardId is 0 when that event is handled.
        iFileSystemInitSucc.fileSystemInitType( USBDEVICE_DEVICE_INPUT, 0, 2);
        UStorageDeviceModule.getInstance().initUStorageDeviceModuleWithVirtualDisk();
        getDeviceInfo();
        SystemClock.sleep(500);

        iFileSystemInitSucc.fileSystemInitType( USBDEVICE_CARD_INPUT_END, 0, 2);
        iFileSystemInitSucc.fileSystemInitType( USBDEVICE_DEVICE_INPUT_END, 2, 2);
        LogWD.writeMsg(this, Log.INFO,"OTG设备插入,系统初始化成功");
    }

    //AOA错误回调，通知初始化失败
    @Override
    public void receiveEvent(int nCode) {
        // nCode is not read, so every error code leads to the same init-error broadcast.
        LogWD.writeMsg(this, Log.INFO,"aoa假通讯回调接口: ");
        MainFrameHandleInstance.getInstance().sendInitErrorBoradcastNotify();
    }

    //设置错误信息，若初始化不成功，则回调提示错误
    private void setErrorCallBack(int nErrorcode){
        // Every failure is reported with mode type 1. Codes are the module's negative results, a
        // nonzero OTG init return, or 10 for permission problems.
        ErrorInfo errorInfo = new ErrorInfo();
        errorInfo.setMODE_TYPE(1);
        errorInfo.setERRCODE(nErrorcode);
        LogWD.writeMsg(this, Log.INFO,"storage初始化失败 " + errorInfo.toString());
        iRegistDeviceDelegate.errorCallBack(errorInfo);
    }

    /**
     * 获取设备厂商信息
     */
    private void getDeviceInfo(){
        // Queries the vendor info through the module's command handle, so it is only called after
        // the module has started. Flags are only ever set true here; IS_FINGERPRINT_DISK and
        // IS_ENCRYPTION_DISK are reset in DEVICE_OUTPUT_END, and IS_FINGERPRINT_DISK also in
        // initAOADeviceHandle.
        DevTypeInfo info = new DevTypeInfo();
        int code = UStorageDeviceModule.getInstance().gStorageCommandHandle.vsGetDevTypeInfo(info);
        LogWD.writeMsg(this, Log.INFO,"获取厂商信息code:"+ code);
        if( code == 0 ){
            FunctionSwitch.FINGERPRINT_DISK_VENDOR = info.ftype;
            LogWD.writeMsg(this, Log.INFO,"获取厂商信息 device_type:"+ FunctionSwitch.FINGERPRINT_DISK_VENDOR);

            // A device without password support keeps whatever vendor flags were set before.
            if ( info.supportpasswd ){
                LogWD.writeMsg(this, Log.INFO,"加密设备插入");
                if ( info.havefinger ){//指纹u盘/指纹ssd
                    FunctionSwitch.IS_FINGERPRINT_DISK = true;
                    FunctionSwitch.MAX_DISK_NUMBER = info.maxlun;
                    LogWD.writeMsg(this, Log.INFO,"指纹u盘/指纹ssd插入 最大支持盘数: "+ info.maxlun);
                } else {//加密u盘/加密ssd
                    FunctionSwitch.IS_ENCRYPTION_DISK = true;
                    LogWD.writeMsg(this, Log.INFO,"加密u盘/加密ssd插入");
                }
            }
        } else {
            LogWD.writeMsg(this, Log.INFO,"获取设备厂商信息失败  code:"+ code);
        }
    }

    /**
     * Walks the device map in its iteration order and returns the first device that has a
     * non-empty product name, whose name lacks a fixed vendor string, and whose product id is not
     * 0x904C; it returns null if none matches. Below Lollipop the name is the literal "error", so
     * only the product id test can reject a device.
     */
    private UsbDevice acceptOTGDeviceInfo(UsbManager usbManager){
        HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
        UsbDevice usbDevice = null;
        LogWD.writeMsg(this, Log.INFO,"tryAttcheOTGDeviceHandle:checkInfo() deviceList的数量为: " + deviceList.size());
        Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();
        while (deviceIterator.hasNext()){
            UsbDevice device = deviceIterator.next();
            String productName = Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP ? device
                    .getProductName() : "error";
            int productId = device.getProductId();
            //跳过无名称、高通及该产品号的设备
            if (!TextUtils.isEmpty( productName ) && !productName.contains("Qualcomm") && productId != 0x904C){
                usbDevice = device;
                break;
            }
        }
        LogWD.writeMsg(this, Log.INFO,"device: "+usbDevice);
        return usbDevice;
    }
}
