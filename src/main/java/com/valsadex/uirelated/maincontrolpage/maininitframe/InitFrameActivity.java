/*
 * Runs the startup screen that shows device-detection status, obtains runtime permissions and then
 * opens a homepage. onCreate binds views, applies the stored log switch and registers a broadcast
 * receiver. onStart, unless the intent carries exit=1, checks permissions; once they are granted,
 * initData posts a delayed message that opens a homepage and finishes. Device broadcasts repaint
 * the status texts and icon, and a successful registration goes through gotoHomePage, which picks
 * the next screen from FunctionSwitch disk flags on a background thread. With Wi-Fi support,
 * initData also starts auto-connecting to the device hotspot through onWifiChanged and
 * autoConnectWifi.
 */
package com.valsadex.uirelated.maincontrolpage.maininitframe;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsadex.logicrelated.database.DataBaseManager;
import com.valsadex.logicrelated.function.wifimanager.IWifi;
import com.valsadex.logicrelated.function.wifimanager.IWifiManager;
import com.valsadex.logicrelated.function.wifimanager.OnWifiChangeListener;
import com.valsadex.logicrelated.function.wifimanager.WifiManager;
import com.valsadex.logicrelated.system.devicesearchandregisthandle.SearchAndRegistHandlerInstance;
import com.valsadex.logicrelated.system.devicesearchandregisthandle.registuserdeviceinfo.DeviceInfoBean;
import com.valsadex.logicrelated.system.devicesearchandregisthandle.registuserdeviceinfo.ErrorInfo;
import com.valsadex.logicrelated.system.devicesearchandregisthandle.registuserdeviceinfo.RegistUserDeviceInfo;
import com.valsadex.logicrelated.system.devicesearchandregisthandle.registuserdeviceinfo.UserInfo;
import com.valsadex.logicrelated.system.fileacceptandoperation.webdavcmd.localpermission.SystemUtil;
import com.valsadex.logicrelated.system.fingerprint.FingerprintIdentify;
import com.valsadex.newqfingerprint.R;
import com.valsadex.uirelated.WDApplication;
import com.valsadex.uirelated.functionview.fingerprintmanage.activity.PdValidationActivity;
import com.valsadex.uirelated.otherabout.Language.Strings;
import com.valsadex.uirelated.otherabout.dialog.AppExitDialog;
import com.valsadex.uirelated.otherabout.dialog.GeneralContentDialog;
import com.valsadex.uirelated.otherabout.dialog.GeneralDialog;
import com.valsadex.uirelated.otherabout.dialog.InputAdminPWDDialog;
import com.valsadex.uirelated.otherabout.function.FunctionSwitch;
import com.valsadex.uirelated.otherabout.valsadexUtil.Constant;
import com.valsadex.uirelated.otherabout.valsadexUtil.SpUtils;
import com.valsadex.uirelated.otherabout.valsadexUtil.UtilTools;
import com.valsadex.uirelated.otherabout.logmanage.LogWD;
import com.valsadex.uirelated.otherabout.mainframe.MainFrameHandleInstance;
import com.jni.UStorageDeviceModule;
import com.jni.logmanage.LogManagerWD;

import java.util.ArrayList;
import java.util.List;

public class InitFrameActivity extends AppCompatActivity implements View.OnClickListener, OnWifiChangeListener {
    /**
     * What value sent to mHandler makes it open a homepage and finish this activity; initData
     * posts it with a 200 ms delay.
     */
    private static final int GOTO_HOMEPAGE = 0;
    private Handler mHandler;
    private TextView mSacanDevice;
    private TextView mSacanDeviceStatus;
    /**
     * True until the admin-password dialog has been shown once; passed to each new
     * InputAdminPWDDialog so it can tell a first prompt from a repeat.
     */
    private boolean mShowInputPwdIsFirst = true;
    /**
     * Shared by changeLanguage and the OTG prompt branch of the receiver; the OTG branch builds a
     * new dialog only when this is null, otherwise it reuses the existing one.
     */
    private GeneralDialog generalDialog;
    private ImageView mFindDevice;
    private ImageView mAbout;

    //region 授权
    /**
     * 检查是否具有相关权限
     */
    private String[] needRequestPermissions = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Must match the case in onRequestPermissionsResult, or the permission results are ignored and
     * initData never runs from that path.
     */
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 0x7C;

    /**
     * Permissions found missing by the latest checkAllPermissions call; onRequestPermissionsResult
     * only treats a denial as blocking if the permission is in this list.
     */
    private ArrayList<String> needRPDatas;

    //endregion

    public InitFrameActivity() {
        // Created in the constructor, so the Handler binds to the looper of the thread that builds
        // the activity; dialogs and initData report back through it.
        mHandler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                switch (msg.what) {
                    case GOTO_HOMEPAGE:
                        // This path chooses only between easy and complex homepages by
                        // APP_EASY_MODE and ignores the disk-type flags that gotoHomePage
                        // consults.
                        if (FunctionSwitch.APP_EASY_MODE) {
                            MainFrameHandleInstance.getInstance().showEasyHomepageActivity(InitFrameActivity.this);
                        } else {
                            MainFrameHandleInstance.getInstance().showComplexHomepageActivity(InitFrameActivity.this);
                        }
                        // Finishing removes the startup screen, so Back on the homepage does not
                        // return here.
                        finish();
                        break;
                    case 210:
                        resetDevice();
                        break;
                    // mHandler is handed to GeneralDialog instances below; OK continues OTG
                    // registration, Cancel resets the screen to its no-device look.
                    case GeneralDialog.DIALOG_OK:
                        SearchAndRegistHandlerInstance.getInstance().deviceRegistSuccfulIsOtg();
                        break;
                    case GeneralDialog.DIALOG_CANCEL:
                        offlineHandler();
                        break;
                }
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_init_frame);
        SystemUtil.setStatusBarColor(InitFrameActivity.this);
        // Views must be bound before setLogSwitch, initListener and the receiver, since broadcast
        // handlers write straight into these views.
        iniView();
        setLogSwitch();
        initListener();
        // Paired with unregisterReceiver in onDestroy; registering here rather than in onStart
        // means device broadcasts are still handled while the activity is stopped.
        registerBoadcastReceiverHandle();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 安全退出后停在本界面，不再进入主页
        if (getIntent().getIntExtra("exit", 0) == 1) {
            onNewIntent(getIntent());
            return;
        }
        checkPermission();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mRegisterBoadcastReceiver);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes the new intent visible to onStart, so a later onStart with exit=1 also
        // stays on this screen instead of re-running the permission check.
        setIntent(intent);
        // Sets the global FunctionSwitch.Is_First flag back to true for every new intent, whether
        // or not it carries exit=1.
        FunctionSwitch.Is_First = true;
        int isExit = intent.getIntExtra("exit", 0);
        if (isExit == 1) {
            mFindDevice.setImageResource(R.drawable.ic_search_device);
            mSacanDevice.setTextColor(getResources().getColor(R.color.apptextblack));
            mSacanDeviceStatus.setTextColor(getResources().getColor(R.color.apptextblack2));
            mSacanDevice.setText(Strings.getString(R.string.App_Title_Safely_Remove, this));
            mSacanDeviceStatus.setText(Strings.getString(R.string.App_Title_Safely_Remove2, this));
            LogWD.writeMsg(InitFrameActivity.this, 8, "安全退出");
        } else {
            LogWD.writeMsg(InitFrameActivity.this, 8, "onNewIntent");
        }
    }

    /**
     * Sets the initial no-device texts; offlineHandler later restores the same texts along with
     * the icon and colours.
     */
    private void iniView() {
        mSacanDevice = (TextView) findViewById(R.id.app_scan_device);
        mSacanDeviceStatus = (TextView) findViewById(R.id.app_scan_device_status);
        mFindDevice = (ImageView) findViewById(R.id.app_find_device);
        mAbout = (ImageView) findViewById(R.id.app_init_about);
        mSacanDevice.setText(Strings.getString(R.string.Init_Frame_NoDevice_Message, this));
        mSacanDeviceStatus.setText(Strings.getString(R.string.Init_Frame_NoDevice_Tip_Message, this));
    }

    private void initData() {
        // Runs only after permissions are settled, so the temp cache directory is created once
        // storage access is granted (or on pre-M devices where no runtime grant applies).
        WDApplication.getInstance().createTempCacheDir();
        Constant.EXIST_COPY = Strings.getString(R.string.Transfer_File_Operation_Copy_Field, this);
        // WiFi版本: 自动连接设备热点
        if (FunctionSwitch.SUPPORT_WIFI_DEVICE) {
            initWifiAutoConnect();
        }
        // The 200 ms delay lets the Wi-Fi setup above run before GOTO_HOMEPAGE opens a homepage
        // and finishes this activity.
        mHandler.sendEmptyMessageDelayed(GOTO_HOMEPAGE, 200);
    }

    /**
     * 初始化监听器
     */
    private void initListener() {
        mAbout.setOnClickListener(this);
    }

    /**
     * 关于按钮的点击监听器
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.app_init_about:
                MainFrameHandleInstance.getInstance().showWsAboutCVActivity(InitFrameActivity.this);
                break;
        }
    }

    private void checkPermission() {

        // With Wi-Fi support the storage-only list is replaced by storage, Wi-Fi, location and
        // network permissions; the replacement holds for later checkAllPermissions calls too.
        if (FunctionSwitch.SUPPORT_WIFI_DEVICE)
            needRequestPermissions = new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_WIFI_STATE,
                    Manifest.permission.CHANGE_WIFI_STATE,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_NETWORK_STATE,
                    Manifest.permission.INTERNET,
            };

        // checkSelfPermission and requestPermissions exist only from API 23, and below that
        // runtime grants are not used, so older devices go straight to initData.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //检查 权限状态
            needRPDatas = checkAllPermissions();
            if (needRPDatas.size() == 0) {
                //已授权
                initData();
            } else {
                //未授权，进行授权
                requestPermissions(needRPDatas.toArray(new String[needRPDatas.size()]), REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
            }
        } else {
            initData();
        }
    }

    /**
     * Returns the subset of needRequestPermissions not yet granted, in array order; an empty list
     * means all are granted. Example: READ granted and WRITE denied gives [WRITE].
     */
    public ArrayList<String> checkAllPermissions() {

        ArrayList<String> needRPList = new ArrayList<>();
        for (String permission : needRequestPermissions) {
            if (checkPermission(permission)) {
                needRPList.add(permission);
            }
        }

        return needRPList;
    }

    /**
     * Returns true when the permission is denied, so a true result means it still has to be
     * requested.
     */
    private boolean checkPermission(String permission) {
        //逻辑是如果有权限没授予则返回true
        if ((PackageManager.PERMISSION_DENIED == checkSelfPermission(permission))) {
            return true;
        }

        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS:

                boolean isAllOK = true;

                // Each result index pairs permissions[i] with grantResults[i]. Example:
                // needRPDatas=[READ,WRITE], grants=[GRANTED,DENIED]; at i=1 WRITE matches and is
                // denied, so isAllOK becomes false and initData is skipped.
                for (int i = 0; i < permissions.length; i++) {
                    String permission = permissions[i];

                    // Stops scanning as soon as one needed permission has been found denied.
                    if (!isAllOK) {
                        break;
                    }
                    //有需要的权限被拒绝，则不再继续
                    for (String s : needRPDatas) {
                        if (permission.equals(s)) {
                            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {

                                isAllOK = false;

                                break;

                            }
                        }
                    }
                }

                //需要的权限都已授予，初始化数据
                if (isAllOK) {
                    // If any needed permission was refused, nothing else runs here and the screen
                    // stays up; registSuccfulHandler later sends the user to the permission guide
                    // instead.
                    initData();
                }

                break;
        }
    }

    public void registerBoadcastReceiverHandle() {

        // Each action added here must have a matching case in InitFrameRegisterReceiver.onReceive,
        // or its broadcast arrives but does nothing.
        IntentFilter intentFilter = new IntentFilter();
        //语言切换
        intentFilter.addAction("LANGUAGE_CHANGE_NOTIFY");
        //设备发现通知
        intentFilter.addAction("DEVICE_FIND_NOTIFY");
        //设备注册成功通知
        intentFilter.addAction("DEVICE_REGIST_SUCCFUL_NOTIFY");
        //注册错误
        intentFilter.addAction("DEVICE_REGIST_ERROR_NOTIFY");
        //设备下线
        intentFilter.addAction("DEVICE_OFFLINE_NOTIFY");
        //设备变更
        intentFilter.addAction("DEVICE_CHANGE_NOTIFY");
        //磁盘发生错误
        intentFilter.addAction("DEVICE_DISK_ERROR_NOTIFY");
        //没有磁盘
        intentFilter.addAction("DISK_NONE_NOTIFY");
        //OTG设备提示
        intentFilter.addAction("OTG_DEVICE_PROMPT_NOTIFY");

        mRegisterBoadcastReceiver = new InitFrameRegisterReceiver();
        registerReceiver(mRegisterBoadcastReceiver, intentFilter);
    }

    /**
     * Drops the current dialog and rebuilds it, so the OTG prompt picks up strings in the newly
     * selected language.
     */
    private void changeLanguage() {
        generalDialog = null;
        generalDialog = new GeneralDialog(this, R.style.wdDialog, mHandler,
                R.string.App_Otg_Device_Prompt);
    }


    /**
     * Assigned in registerBoadcastReceiverHandle and read in onDestroy to unregister the same
     * instance.
     */
    private InitFrameRegisterReceiver mRegisterBoadcastReceiver = null;

    private void showDiskErrorDialog() {
        // The GeneralContentDialog is given mHandler and built with a warning title and the
        // disk-error text; touching outside does not dismiss it.
        GeneralContentDialog mDialog = new GeneralContentDialog(this,
                mHandler, R.string.App_Notice_Warning,
                R.string.App_Disk_Error_Info,
                1);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
        // The title colour is set after show(), once the dialog's views exist.
        mDialog.getmDialogTitle().setTextColor(getResources().getColor(R.color.apptopbgcolor));
    }

    private class InitFrameRegisterReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogWD.writeMsg(this, 8, "HomePageRegisterReceiver onReceive() action = " + action);
            switch (action) {
                case "LANGUAGE_CHANGE_NOTIFY":
                    changeLanguage();
                    break;
                case "DEVICE_FIND_NOTIFY":
                    findDeviceHandler();
                    break;
                case "DEVICE_REGIST_SUCCFUL_NOTIFY":
                    registSuccfulHandler();
                    break;
                case "DEVICE_REGIST_ERROR_NOTIFY":
                    // The ErrorInfo comes from the serializable extra DEVICE_REGIST_ERROR_INFO and
                    // is passed on unchecked; registErrorHandler reads its error code.
                    ErrorInfo errorInfo = (ErrorInfo) intent.getSerializableExtra("DEVICE_REGIST_ERROR_INFO");
                    registErrorHandler(errorInfo);
                    break;
                case "DEVICE_OFFLINE_NOTIFY":
                    offlineHandler();
                    break;
                case "DEVICE_CHANGE_NOTIFY":
                    //设备切换
                    UtilTools.showToast(InitFrameActivity.this, "设备切换");
                    break;
                case "DEVICE_DISK_ERROR_NOTIFY":
                    showDiskErrorDialog();
                    break;
                case "DISK_NONE_NOTIFY":
                    // A missing disk is announced by a system notification and then handled like a
                    // successful registration, so the user still goes on to the next screen.
                    UtilTools.sendNotification(InitFrameActivity.this, InitFrameActivity.class, Strings.getString(com.norelsys.nsotglib.R.string.app_name, InitFrameActivity.this), Strings.getString(R.string.App_Device_Disk_None, InitFrameActivity.this));
                    registSuccfulHandler();
                    break;
                case "OTG_DEVICE_PROMPT_NOTIFY":
                    // Builds a non-cancelable dialog only when none exists, and show() runs only
                    // if it is not already visible, so repeated OTG broadcasts never stack
                    // dialogs.
                    if (generalDialog == null) {
                        generalDialog = new GeneralDialog(InitFrameActivity.this, R.style.wdDialog, mHandler,
                                R.string.App_Otg_Device_Prompt);
                        generalDialog.setCancelable(false);
                    }
                    if (!generalDialog.isShowing()) {
                        generalDialog.show();
                    }
                    break;
            }
        }
    }

    /**
     * Switches the icon and both texts to the device-initialising state, using the action colour.
     */
    private void findDeviceHandler() {
        mFindDevice.setImageResource(R.drawable.ic_device_insert);
        mSacanDevice.setText(Strings.getString(R.string.Init_Frame_Device_Init_Message, this));
        mSacanDevice.setTextColor(getResources().getColor(R.color.apptakeaction));
        mSacanDeviceStatus.setText(Strings.getString(R.string.Init_Frame_Device_Init_Tip_Message, this));
        mSacanDeviceStatus.setTextColor(getResources().getColor(R.color.apptakeaction));
    }

    /**
     * Re-checks permissions at registration time; on M+ any missing one opens the permission guide
     * instead of a homepage, which covers users who refused the earlier request.
     */
    private void registSuccfulHandler() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            needRPDatas = checkAllPermissions();
            if (needRPDatas.size() > 0) {
                MainFrameHandleInstance.getInstance().showGuidePermissionActivity(InitFrameActivity.this);
            } else {
                gotoHomePage();
            }
        } else {
            gotoHomePage();
        }
    }

    private void gotoHomePage() {

        // The screen decision runs on a new background thread; each branch ends in one
        // MainFrameHandleInstance call with this activity as context.
        new Thread(new Runnable() {
            @Override
            public void run() {
                LogWD.writeMsg(this, 8, "gotoHomePage()");
                if (SearchAndRegistHandlerInstance.getInstance().getmRegistUserDeviceInfo() != null) {
                    SearchAndRegistHandlerInstance.getInstance().getmRegistUserDeviceInfo().getDeviceInfoBean();
                    // Disks that are neither fingerprint nor encryption disks skip every password
                    // check and open the easy or complex homepage by APP_EASY_MODE.
                    if (!FunctionSwitch.IS_FINGERPRINT_DISK && !FunctionSwitch.IS_ENCRYPTION_DISK) {
                        LogWD.writeMsg(this, 8, "不是加密盘");
                        if (FunctionSwitch.APP_EASY_MODE) {
                            MainFrameHandleInstance.getInstance().showEasyHomepageActivity(InitFrameActivity.this);
                        } else {
                            MainFrameHandleInstance.getInstance().showComplexHomepageActivity(InitFrameActivity.this);
                        }
                    } else {
                        //判断指纹密码是否有值 没有代表没设过密码
                        int statusCode =  FingerprintIdentify.getInstance().checkHasPd();
                        LogWD.writeMsg(this, 8, "是否设置了密码 code: " + statusCode);
                        // Status 0 takes the no-password branch; any other value leads to the
                        // login check below.
                        if (statusCode == 0) {
                            if (FunctionSwitch.IS_ENCRYPTION_DISK) {
                                // 加密盘
                                //如果是就直接进入
                                LogWD.writeMsg(this, 8, "无密码 加密ssd插入");
                                MainFrameHandleInstance.getInstance().showComplexHomepageActivity(InitFrameActivity.this);
                            } else {
                                LogWD.writeMsg(this, 8, "无密码 指纹u盘插入");

                                //判断(单盘双盘)数量  1：单 2：双
                                if (FunctionSwitch.MAX_DISK_NUMBER == 1) {

                                    //不等于1 和 8 是指纹单盘
                                    if (FunctionSwitch.FINGERPRINT_DISK_VENDOR != 1 && FunctionSwitch.FINGERPRINT_DISK_VENDOR != 8) {
                                        LogWD.writeMsg(this, 8, "指纹u盘爱国单盘");
                                        MainFrameHandleInstance.getInstance().showFingerprintHomepage(InitFrameActivity.this);
                                    } else {
                                        LogWD.writeMsg(this, 8, "指纹u盘jmc单盘");
                                        //指纹u盘jmc单盘
                                        MainFrameHandleInstance.getInstance().showComplexHomepageActivity(InitFrameActivity.this);
                                    }
                                } else {
                                    //指纹u盘双盘
                                    LogWD.writeMsg(this, 8, "无密码 指纹u盘双盘插入");
                                    MainFrameHandleInstance.getInstance().showGuideActivity(InitFrameActivity.this, true);
                                }

                            }
                        } else {
                            FingerprintIdentify.getInstance();
                            // isLogin is read as a static; when logged in, both branches open the
                            // complex homepage.
                            if (FingerprintIdentify.isLogin()) {
                                //已登录
                                if (FunctionSwitch.IS_ENCRYPTION_DISK){
                                    MainFrameHandleInstance.getInstance().showComplexHomepageActivity(InitFrameActivity.this);
                                }else {
                                    MainFrameHandleInstance.getInstance().showComplexHomepageActivity(InitFrameActivity.this);
                                }

                            } else {
                                //加密盘直接解锁
                                if (FunctionSwitch.IS_ENCRYPTION_DISK) {
                                    LogWD.writeMsg(this, 8, "未登录 加密ssd插入");
                                    // LOGIN_SUSS_RETURN is set to LOGIN_TAG before the decryption
                                    // screen opens with HOMEPAGE_DECRYPTION.
                                    FunctionSwitch.LOGIN_SUSS_RETURN = FunctionSwitch.LOGIN_TAG;
                                    MainFrameHandleInstance.getInstance().showDecryptionActivity(InitFrameActivity.this, PdValidationActivity.HOMEPAGE_DECRYPTION);
                                }else if (FunctionSwitch.FINGERPRINT_DISK_VENDOR == 1 && FunctionSwitch.MAX_DISK_NUMBER == 1) {
                                    //jmc的单盘设备：用密码解锁
                                    LogWD.writeMsg(this, 8, "jmc的设备 用密码解锁");
                                    FunctionSwitch.LOGIN_SUSS_RETURN = FunctionSwitch.LOGIN_TAG;
                                    MainFrameHandleInstance.getInstance().showDecryptionActivity(InitFrameActivity.this, PdValidationActivity.HOMEPAGE_DECRYPTION);
                                } else {
                                    LogWD.writeMsg(this, 8, "未登录 指纹u盘插入");
                                    //u盘直接进入
                                    MainFrameHandleInstance.getInstance().showComplexHomepageActivity(InitFrameActivity.this);
                                }
                            }
                        }
                    }
                } else {
                    // With no registration info, the choice falls back to APP_EASY_MODE alone, as
                    // in the GOTO_HOMEPAGE handler.
                    if (FunctionSwitch.APP_EASY_MODE) {
                        MainFrameHandleInstance.getInstance().showEasyHomepageActivity(InitFrameActivity.this);
                    } else {
                        MainFrameHandleInstance.getInstance().showComplexHomepageActivity(InitFrameActivity.this);
                    }
                }

            }
        }).start();

    }

    /**
     * Puts the screen back to the search icon with the init-error text in default colours; only
     * error code 20104030 goes on to prompt for the admin password.
     */
    private void registErrorHandler(ErrorInfo errorInfo) {
        mFindDevice.setImageResource(R.drawable.ic_search_device);
        mSacanDevice.setText(Strings.getString(R.string.Init_Frame_Device_Init_Error_Message, this));
        mSacanDeviceStatus.setText(Strings.getString(R.string.Init_Frame_NoDevice_Tip_Message, this));
        mSacanDevice.setTextColor(getResources().getColor(R.color.apptextblack));
        mSacanDeviceStatus.setTextColor(getResources().getColor(R.color.apptextblack2));
        if (errorInfo.getERRCODE() == 20104030) {
            showInputAdminDialog();
        }
    }

    private void showInputAdminDialog() {
        InputAdminPWDDialog mInput = new InputAdminPWDDialog(this, mShowInputPwdIsFirst);
        mInput.setCanceledOnTouchOutside(false);
        mInput.show();
        // Cleared after the first show, so every later dialog is built with false.
        mShowInputPwdIsFirst = false;
    }


    /**
     * Restores the idle no-device look; it serves both the offline broadcast and a cancelled OTG
     * prompt.
     */
    private void offlineHandler() {
        mFindDevice.setImageResource(R.drawable.ic_search_device);
        mSacanDevice.setText(Strings.getString(R.string.Init_Frame_NoDevice_Message, this));
        mSacanDeviceStatus.setText(Strings.getString(R.string.Init_Frame_NoDevice_Tip_Message, this));
        mSacanDevice.setTextColor(getResources().getColor(R.color.apptextblack));
        mSacanDeviceStatus.setTextColor(getResources().getColor(R.color.apptextblack2));
    }

    private void resetDevice() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back is consumed and opens a modal exit dialog instead of finishing; all other keys
            // fall through to the default handling.
            case KeyEvent.KEYCODE_BACK:
                AppExitDialog appExit = new AppExitDialog(this,
                        R.style.wdDialog);
                appExit.setCanceledOnTouchOutside(false);
                appExit.show();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    private void setLogSwitch() {
        // Reads LOGCAT_SWITCH, defaulting to false, so logging stays off until the preference is
        // set.
        SpUtils spUtils = new SpUtils(this);
        boolean isOpened = spUtils
                .getBoolean(Constant.LOGCAT_SWITCH, false);
        if (!isOpened) {
            // Four separate switches are set together: the native module's sdk_switch and three
            // LogManagerWD classes sharing a simple name, hence the fully qualified names.
            UStorageDeviceModule.getInstance().sdk_switch = 0;
            LogManagerWD.LOG_SWITCH = 0;
            com.valsadex.uirelated.otherabout.logmanage.LogManagerWD.LOG_SWITCH = 0;
            com.filemanagersdk.logmanage.LogManagerWD.LOG_SWITCH = 0;
        } else {
            UtilTools.showToast(this, "日志已打开");
            UStorageDeviceModule.getInstance().sdk_switch = 1;
            LogManagerWD.LOG_SWITCH = 16777215;
            com.valsadex.uirelated.otherabout.logmanage.LogManagerWD.LOG_SWITCH = 16777215;
            com.filemanagersdk.logmanage.LogManagerWD.LOG_SWITCH = 16777215;
        }
    }


    /**
     * wifi  start
     */
    private IWifiManager iWifiManager;


    private void initWifiAutoConnect() {
        // 获取最后一次 上传服务器注册的信息
        RegistUserDeviceInfo registUserDeviceInfo = DataBaseManager.getInstance().getmRegistUserDataBaseManager().acceptRegisterInfo2LastTime();
        // A stored record counts only if both its device info and user info are present; otherwise
        // the first-login branch runs.
        if (registUserDeviceInfo != null && registUserDeviceInfo.getDeviceInfoBean() != null && registUserDeviceInfo.getUserInfo() != null) {

            DeviceInfoBean deviceInfoBean = registUserDeviceInfo.getDeviceInfoBean();
            // The stored device SSID becomes the match key used later by onWifiChanged and
            // autoConnectWifi.
            Constant.CONNECT_WIFI_KEY1 = deviceInfoBean.getmDeviceSSID();

            String liveWifi = UtilTools.acceptCurrentWifiId(InitFrameActivity.this);
            LogWD.writeMsg(InitFrameActivity.this, 8, "当前wifi：" + liveWifi);
            // Matching uses contains, not equals: with key "DEV", a current Wi-Fi id "DEV_01"
            // counts as connected. An empty id counts as not connected.
            if (TextUtils.isEmpty(liveWifi) || !liveWifi.contains(Constant.CONNECT_WIFI_KEY1)) {
                // 当前wifi 不是制定wifi

                LogWD.writeMsg(InitFrameActivity.this, 8, "需要自动连接wifi()");

                boolean isOpenGps = UtilTools.isGpsOpen(InitFrameActivity.this);
                LogWD.writeMsg(InitFrameActivity.this, 8, "Gps是否打开： " + isOpenGps);
                if (!isOpenGps) {
                    //请求 开启Gps
                    UtilTools.openGPS(true, InitFrameActivity.this);
                }

                LogWD.writeMsg(InitFrameActivity.this, 8, "注册wifi监听");
                iWifiManager = WifiManager.create(InitFrameActivity.this);
                if (!iWifiManager.isOpened()) {
                    iWifiManager.openWifi();
                }
                // From here scan results arrive in onWifiChanged, which may start autoConnectWifi.
                iWifiManager.setOnWifiChangeListener(InitFrameActivity.this);
            } else {
                UserInfo userInfo = registUserDeviceInfo.getUserInfo();

                // Already on the device hotspot with stored credentials, so registration login
                // starts directly with the saved device and user info.
                SearchAndRegistHandlerInstance.getInstance().startRgistLogin(deviceInfoBean, userInfo);
            }
        } else {
            // 第一次登陆
            String liveWifi = UtilTools.acceptCurrentWifiId(InitFrameActivity.this);
            LogWD.writeMsg(InitFrameActivity.this, 8, "当前wifi：" + liveWifi);
            if (TextUtils.isEmpty(liveWifi) || !liveWifi.contains(Constant.CONNECT_WIFI_KEY1)) {
                // 当前wifi 不是制定wifi

                LogWD.writeMsg(InitFrameActivity.this, 8, "需要自动连接wifi()");

                boolean isOpenGps = UtilTools.isGpsOpen(InitFrameActivity.this);
                LogWD.writeMsg(InitFrameActivity.this, 8, "Gps是否打开： " + isOpenGps);
                if (!isOpenGps) {
                    //请求 开启Gps
                    UtilTools.openGPS(true, InitFrameActivity.this);
                }

                LogWD.writeMsg(InitFrameActivity.this, 8, "注册wifi监听");
                iWifiManager = WifiManager.create(InitFrameActivity.this);
                if (!iWifiManager.isOpened()) {
                    iWifiManager.openWifi();
                }
                iWifiManager.setOnWifiChangeListener(InitFrameActivity.this);
            }
        }

    }


    @Override
    public void onWifiChanged(final List<IWifi> wifis) {
        LogWD.writeMsg(InitFrameActivity.this, 8, "转换wifi： " + wifis.size());
        // An empty scan list is ignored and leaves isFirst unchanged.
        if (wifis.size() == 0) {
            return;
        }

        // Only passes while isFirst is true. autoConnectWifi sets it false when the target is
        // missing, so after one scan without the hotspot later results are dropped; when the
        // target is found, isFirst stays true and each later scan retries.
        if (!isFirst) {
            isFirst = false;
            return;
        }

        // The connect attempt runs on its own thread so the listener callback returns at once; its
        // boolean result is not read here.
        Thread mAutoConnect = new Thread() {
            public void run() {
                synchronized (this) {
                    autoConnectWifi(wifis);
                }
            }
        };

        mAutoConnect.start();
    }

    /**
     * Gate read by onWifiChanged and cleared by autoConnectWifi, as traced in onWifiChanged.
     */
    boolean isFirst = true;

    private boolean autoConnectWifi(List<IWifi> wifis) {
        IWifi needConnectWifi = null;
        boolean isScanWifi = false;
        // Picks the first scanned network whose name contains CONNECT_WIFI_KEY1; later matches are
        // ignored.
        for (IWifi wifi : wifis) {
            if (wifi.name().contains(Constant.CONNECT_WIFI_KEY1)) {
                isScanWifi = true;
                needConnectWifi = wifi;
                break;
            }
        }

        LogWD.writeMsg(InitFrameActivity.this, 8, "isScanWifi： " + isScanWifi);
        if (isScanWifi && needConnectWifi != null) {

            String liveWifi = UtilTools.acceptCurrentWifiId(InitFrameActivity.this);

            // Re-checks the current connection, since the device may have joined the hotspot
            // between the scan and this thread running; if already on it, returns true without
            // reconnecting.
            if (TextUtils.isEmpty(liveWifi) || !liveWifi.contains(Constant.CONNECT_WIFI_KEY1)) {

                boolean isSuccess = false;
                // Connection strategy: a saved profile is reused first, an open network connects
                // without a password, and anything else is treated as encrypted using
                // CONNECT_WIFI_PASSWORD.
                if (needConnectWifi.isSaved()) {
                    LogWD.writeMsg(InitFrameActivity.this, 8, "isSaved： ");
                    isSuccess = iWifiManager.connectSavedWifi(needConnectWifi);
                } else if (!needConnectWifi.isEncrypt()) {
                    LogWD.writeMsg(InitFrameActivity.this, 8, "!isEncrypt： ");
                    isSuccess = iWifiManager.connectOpenWifi(needConnectWifi);
                } else {
                    LogWD.writeMsg(InitFrameActivity.this, 8, "isEncrypt： ");
                    isSuccess = iWifiManager.connectEncryptWifi(needConnectWifi, Constant.CONNECT_WIFI_PASSWORD);
                }
                return isSuccess;
            } else {
                return true;
            }
        } else {
            // Target not in this scan: clearing isFirst makes onWifiChanged ignore every later
            // scan result.
            isFirst = false;

            return false;
        }
    }


}
