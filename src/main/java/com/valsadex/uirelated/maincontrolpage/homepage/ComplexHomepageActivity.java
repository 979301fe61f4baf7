/*
 * Runs the four-page home screen of the storage app: a bottom bar of four tabs drives a ViewPager
 * whose pages are four HomePageFragment instances numbered 0 to 3. A broadcast receiver turns
 * device, card, login and language notices into page refreshes, dialogs and tab badges, while a
 * main-thread Handler runs delayed or dialog-posted work by message code. After a device
 * registers, a worker thread picks an unlock path by disk type and then busy-waits until a card is
 * counted, and only then marks the UI online, refreshes storage views and starts the firmware
 * check. Firmware results come back through the delegate callbacks, which switch to the UI thread
 * before touching dialogs.
 */
package com.valsadex.uirelated.maincontrolpage.homepage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.filemanagersdk.utils.Constants;
import com.valsadex.logicrelated.conversionutil.DataContants;
import com.valsadex.logicrelated.function.contactsbackup.a_vcard.android.text.TextUtils;
import com.valsadex.logicrelated.function.phonebackup.datahandler.PhoneBackupDataInstance;
import com.valsadex.logicrelated.system.devicesearchandregisthandle.SearchAndRegistHandlerInstance;
import com.valsadex.logicrelated.system.devicesearchandregisthandle.registuserdeviceinfo.DeviceInfoBean;
import com.valsadex.logicrelated.system.devicesearchandregisthandle.registuserdeviceinfo.ErrorInfo;
import com.valsadex.logicrelated.system.fileacceptandoperation.bean.FileNode;
import com.valsadex.logicrelated.system.fileacceptandoperation.webdavcmd.localpermission.SystemUtil;
import com.valsadex.logicrelated.system.fingerprint.FingerprintIdentify;
import com.valsadex.logicrelated.system.fwup.FiramwareUpgradeInstance;
import com.valsadex.logicrelated.system.fwup.IFiramwareUpgradeDelegate;
import com.valsadex.newqfingerprint.R;
import com.valsadex.uirelated.functionview.backupandrestore.dialog.AutoBackupDialog;
import com.valsadex.uirelated.functionview.beshareoropen.utils.BeSharedUtils;
import com.valsadex.uirelated.functionview.camerabackup.backupshow.CameraBackupView;
import com.valsadex.uirelated.functionview.camerabackup.backupshow.view.AlbumListShowView;
import com.valsadex.uirelated.functionview.filemanager.complexmainpage.ComplexMainView;
import com.valsadex.uirelated.functionview.filemanager.fileshow.FileManagerView;
import com.valsadex.uirelated.functionview.filemanager.fileshow.SelectPathActivity;
import com.valsadex.uirelated.functionview.filemanager.fileshow.dialog.FindDeviceDialog;
import com.valsadex.uirelated.functionview.fingerprintmanage.activity.FingerPrintValidationActivity;
import com.valsadex.uirelated.functionview.fingerprintmanage.activity.PdValidationActivity;
import com.valsadex.uirelated.functionview.localmanager.LocalFileManagerView;
import com.valsadex.uirelated.functionview.localmanager.LocalShowView;
import com.valsadex.uirelated.maincontrolpage.homepage.adapter.ViewPagerAdapter;
import com.valsadex.uirelated.maincontrolpage.homepage.fragment.HomePageFragment;
import com.valsadex.uirelated.otherabout.Language.Strings;
import com.valsadex.uirelated.otherabout.dialog.AppExitDialog;
import com.valsadex.uirelated.otherabout.dialog.FwLodingDialog;
import com.valsadex.uirelated.otherabout.dialog.FwUpDialog;
import com.valsadex.uirelated.otherabout.dialog.GeneralContentDialog;
import com.valsadex.uirelated.otherabout.dialog.GeneralDialog;
import com.valsadex.uirelated.otherabout.dialog.InputAdminPWDDialog;
import com.valsadex.uirelated.otherabout.function.FunctionSwitch;
import com.valsadex.uirelated.otherabout.valsadexUtil.CheckAndRequestPermissionsInstance;
import com.valsadex.uirelated.otherabout.valsadexUtil.Constant;
import com.valsadex.uirelated.otherabout.valsadexUtil.ListenerWiFiDeviceDisk;
import com.valsadex.uirelated.otherabout.valsadexUtil.SpUtils;
import com.valsadex.uirelated.otherabout.valsadexUtil.ThreadManager;
import com.valsadex.uirelated.otherabout.valsadexUtil.UtilTools;
import com.valsadex.uirelated.otherabout.logmanage.LogWD;
import com.valsadex.uirelated.otherabout.mainframe.MainFrameHandleInstance;
import com.valsadex.uirelated.otherabout.view.NoScrollViewPager;
import com.jni.UStorageDeviceModule;
import com.jnibean.DevTypeInfo;
import com.jnibean.fpstatus;
import com.pgyersdk.update.PgyUpdateManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for all four tab layouts and as the firmware-upgrade delegate handed
 * to FiramwareUpgradeInstance, so its checkOrUpError, checkFwVersion and fwUpgradeFinish callbacks
 * may arrive off the UI thread and each one posts its dialog work through runOnUiThread.
 */
public class ComplexHomepageActivity extends AppCompatActivity implements View.OnClickListener, IFiramwareUpgradeDelegate {


    // 底部导航栏
    private LinearLayout mRadioGroup;
    /**
     * The four tab layouts act as buttons; their selected state is the only tab highlight, and
     * setButtonIsSelect keeps exactly one of them selected after each page change made here.
     */
    private LinearLayout mRadioFirst;
    private TextView mRadioFirstText;
    private LinearLayout mRadioSecond;
    private TextView mRadioSecondText;
    private LinearLayout mRadioThird;
    private TextView mRadioThirdText;
    /**
     * Badge on the third tab, shown with the count from ALBUM_NOBACKUP_NUMBER_NOTIFY and hidden
     * when that count is zero or below.
     */
    private TextView mRadioThirdNumText;
    private LinearLayout mRadioFourth;
    private TextView mRadioFourthText;

    /**
     * Pages 0 to 3 of the pager, in this order; their inner views are reached through getters that
     * can return null until the fragment has built them, so every caller checks for null first.
     */
    private HomePageFragment mFirstFragment;
    private HomePageFragment mSecondFragment;
    private HomePageFragment mThirdFragment;
    private HomePageFragment mFourthFragment;

    /**
     * The adapter reads pages from this list, so the order of the add calls fixes which fragment
     * sits at each pager index.
     */
    private List<Fragment> mFragments = new ArrayList<>();

    /**
     * Pages are changed from code with setCurrentItem(index, false), so the switch happens without
     * a scroll animation.
     */
    private NoScrollViewPager mViewPager;

    private ViewPagerAdapter mViewPagerAdapter;

    /** 是否进入编辑模式 */
    private boolean mIsEditMode;

    /** 判断是否是从此界面进入的后台  */
    private boolean mIsAcceptStorage = false;

    /**
     * Created lazily by showFindDeviceDialog and reused; changeLanguage drops the reference so the
     * next show builds a fresh dialog with the new strings.
     */
    private FindDeviceDialog mFindDeviceDialog;

    // 是否显示自动备份
    private boolean isShowAutoBackupDialog = false;
    // 是否显示盘确认提示框
    private boolean isShowDeviceConfirmDialog = false;
    /**
     * The wired-device confirm dialog, built once by showDeviceConfirmDialog and dropped on
     * language change like mFindDeviceDialog.
     */
    private GeneralDialog generalDialog;
    /**
     * Passed to InputAdminPWDDialog and then cleared, so only the first admin-password prompt of
     * this activity gets true.
     */
    private boolean mShowInputPwdIsFirst = true;
    // 是否显示寻找设备
    private boolean inShowFindDeviceDialog = false;

    /**
     * Intent extra read in onCreate and onNewIntent; onResume acts on it when it equals
     * Constant.PARTITION_ADMIN_TYPE and then blanks it so the same intent is handled once.
     */
    private String model;
    /**
     * Set in onStart when shared files are waiting but the device is offline; the card-wait
     * runnable reads and clears it to open the share screen once a card appears.
     */
    private boolean hasBeShare = false;
    //自动备份
    private AutoBackupDialog mAutoBackupDialog;

    // 消息标识
    public static final int CHECK_APP_FORGROUND_FINISH = 212;
    /**
     * Toast triggers posted with zero delay from the receiver on card insert and pull-out; the
     * Handler shows the toast only while Constant.SHOW_CARD_STATUS is on.
     */
    public static final int CARD_INSEART_NNOTICE = 213;
    public static final int CARD_PULLOUT_NNOTICE = 214;
    /**
     * Posted one second after the first online view with a card; its Handler case runs the
     * auto-backup check and then falls into the wired-login step.
     */
    public static final int SET_UI_MODEL = 215;
    /**
     * Posted two seconds after onCreate to start the app version check.
     */
    public static final int CHECK_UPGRADE_VERSION = 216;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, whose findViewById calls would otherwise return
        // null.
        setContentView(R.layout.activity_complex_hompage);

        SystemUtil.setStatusBarColor(this);
        // Cleared on each creation so a pending share from earlier state does not fire; onStart
        // may set it again.
        hasBeShare = false;
        // 初始化布局
        initView();

        // 初始化数据
        initData();

        // 初始化监听
        initListener();
        // 注册广播
        registerBoadcastReceiverHandle();

        // Read after the setup calls; onResume, which runs after onCreate, is where this value is
        // acted on.
        model = getIntent().getStringExtra("model");
        // 检查软件升级
        mHandler.sendEmptyMessageDelayed(CHECK_UPGRADE_VERSION,2000);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // An open request takes priority over share paths, so at most one of the two is handled
        // per onStart.
        if (!TextUtils.isEmpty(BeSharedUtils.getInstance().getOpenFilePath())){
            BeSharedUtils.getInstance().beOpen(this);
        } else if (BeSharedUtils.getInstance().getSharePaths().size()> 0){
            // 直接处理文件传输
            if (SearchAndRegistHandlerInstance.getInstance().ismIsOnline()){
                // When the device is already online the shared files go straight to the
                // share-to-disk screen without waiting for a card.
                LogWD.writeMsg(this, 512,"BeShared  在线 直接进入传输处理");
                MainFrameHandleInstance.getInstance().showShareToDiskActivity(this);
            } else {
                // 不在线 等待其在线
                hasBeShare = true;
                // Offline case: only the flag is kept, and waitCardInsert opens the share screen
                // after a card is counted.
                LogWD.writeMsg(this, 512,"BeShared  不在线 标记 等盘挂载");
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        hasBeShare = false;
        // 重新加载数据   通知来源界面处理
        SearchAndRegistHandlerInstance.getInstance().startSearhDeviceListAgin(this);
        // The new intent's model replaces the old one so the next onResume can act on it; the
        // device search is restarted just before.
        model = intent.getStringExtra("model");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Constant.EXISTS stays true from the first resume until onDestroy sets it false.
        Constant.EXISTS  = true;
        // Replays a find-device request that arrived while the app was in the background, clearing
        // the flag first so it shows once.
        if (inShowFindDeviceDialog) {
            inShowFindDeviceDialog = false;
            showFindDeviceDialog();
        }
        // Replays an auto-backup prompt that autoBackupHandler deferred because this screen was
        // not in front.
        if (isShowAutoBackupDialog){
            isShowAutoBackupDialog = false;
            mAutoBackupDialog  = new AutoBackupDialog(this, mHandler);
            mAutoBackupDialog.setCanceledOnTouchOutside(false);
            mAutoBackupDialog.show();
        }
        // For a partition-admin launch: with more than one disk allowed it counts one more card,
        // marks card 1 online and refreshes storage; with exactly one disk it only puts the main
        // view online; other values of MAX_DISK_NUMBER change nothing here.
        if (Constant.PARTITION_ADMIN_TYPE.equals(model)){

            if (FunctionSwitch.MAX_DISK_NUMBER > 1){
                // Constants.CARD is the shared card count that the file tab check and the
                // card-wait loop read, so raising it here also lets those proceed.
                ++Constants.CARD ;
                Constants.CARD1_IS_ONLINE = true;
                reflashStorage2Inseart();
            } else if (FunctionSwitch.MAX_DISK_NUMBER == 1){
                // 显示主界面

                ComplexMainView clView = mFirstFragment.getmComplexMainView();
                if (clView != null){
                    clView.offlineView(true);
                }

            }
            // Blanked so a later resume without a new intent does not repeat the partition-admin
            // handling.
            model = "";
        }

        if(mIsAcceptStorage){

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsAcceptStorage = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode){
            case KeyEvent.KEYCODE_BACK:
                // In edit mode Back leaves edit mode on the file page (index 1) or the local page
                // (index 2); on pages 0 and 3 it does nothing but is still consumed.
                if(mIsEditMode){
                    // 已编辑模式
                    int currentItem = mViewPager.getCurrentItem();
                    if (currentItem == 1){
                        // 文件位置
                        cancelEditMode(false);
                    } else if (currentItem == 2){
                        // 相册位置
                        cancelEditMode(true);
                    }
                } else {
                    // 非编辑模式
                    // 返回操作
                    int currentItem = mViewPager.getCurrentItem();
                    // Either view may be null if its page has not been built; the conditions below
                    // check that before use.
                    FileManagerView currFB = mSecondFragment.getmFileManagerView();
                    LocalShowView currCBF = mThirdFragment.getmLocalShowView();

                    // Back first climbs one level in a list-mode view that holds more than one
                    // stacked content view; only when neither page can climb does it offer the
                    // exit dialog.
                    if(currentItem == 1 && currFB != null && currFB.viewIsAllMode()
                            && currFB.getmShowContentViewList().size() > 1){
                        // fb

                        currFB.popShowContentView();

                    } else if (currentItem == 2 &&  currCBF != null && currCBF.getLocalFileManagerView() != null
                            && currCBF.getLocalFileManagerView().viewIsAllMode() && currCBF.getLocalFileManagerView().getmShowContentViewList().size() > 1){
                        // camera
                        currCBF.getLocalFileManagerView().popShowContentView();
                    } else {
                        // 弹出框提示
                        AppExitDialog ad = new AppExitDialog(this,R.style.wdDialog);
                        // The exit dialog cannot be dismissed by touching outside it.
                        ad.setCanceledOnTouchOutside(false);
                        ad.show();
                    }
                }
                // Back is always consumed here, so the default Back action that would finish the
                // activity never runs.
                return true;
        }
        // Keys other than Back keep their normal handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the flag raised in onResume, then unregisters the receiver, stops the WiFi disk
        // listener and the device search, and ends any card-wait loop.
        Constant.EXISTS = false;
        // 取消接收广播
        unregisterReceiver(mRegisterBoadcastReceiver);
        ListenerWiFiDeviceDisk.getInstance().setmIsContinue(false);
        // Paired with the search started in initData and restarted in onNewIntent.
        SearchAndRegistHandlerInstance.getInstance().stopSearhDeviceList(this);
        // 停止等待卡插入
        whileSwitch = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are forwarded to the shared permission helper, which needs this
        // activity as context.
        CheckAndRequestPermissionsInstance.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    private void initView() {
        // Each cast must match the widget type in activity_complex_hompage; the fields are used by
        // initData, initListener and the page methods.
        mRadioGroup = (LinearLayout) findViewById(R.id.app_homepage_bottombar);
        mRadioFirst = (LinearLayout) findViewById(R.id.app_homepage_Main);
        mRadioFirstText = (TextView) findViewById(R.id.app_homepage_Main_text);
        mRadioSecond = (LinearLayout) findViewById(R.id.app_homepage_file);
        mRadioSecondText = (TextView) findViewById(R.id.app_homepage_file_text);
        mRadioThird = (LinearLayout) findViewById(R.id.app_homepage_camera_album);
        mRadioThirdText = (TextView) findViewById(R.id.app_homepage_camera_album_text);
        mRadioThirdNumText = (TextView) findViewById(R.id.app_homepage_camera_album_num);
        mRadioFourth = (LinearLayout) findViewById(R.id.app_homepage_setting);
        mRadioFourthText = (TextView) findViewById(R.id.app_homepage_setting_text);
        mViewPager = (NoScrollViewPager) findViewById(R.id.app_homepage_viewpager);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The same four tab labels are set again in changeLanguage, so both places must stay in
        // step.
        mRadioFirstText.setText(Strings.getString(R.string.App_Homepage_Label_Main, this));
        mRadioSecondText.setText(Strings.getString(R.string.App_Homepage_Label_File, this));
        mRadioThirdText.setText(Strings.getString(R.string.My_Local_Disk, this));
        mRadioFourthText.setText(Strings.getString(R.string.Settings_Label, this));

        // Page 0 is the pager's starting page, so its tab starts selected.
        mRadioFirst.setSelected(true);

        // Fragments and the adapter must exist before the receiver is registered, because its
        // handlers call into all four fragments.
        setContentViewData();

        // The search starts only when the search handler is not already restarting it.
        if (!SearchAndRegistHandlerInstance.getInstance().ismSearchRestart()){
            SearchAndRegistHandlerInstance.getInstance().startSearhDeviceList(this);
        }

        // Only WiFi devices start the disk listener; onDestroy turns it off with
        // setmIsContinue(false).
        if (FunctionSwitch.CURRENT_DEVICE_TYPE == DeviceInfoBean.DEVICE_TYPE_WIFI){
            ListenerWiFiDeviceDisk.getInstance().setmIsContinue(true);
            ListenerWiFiDeviceDisk.getInstance().sendGetListenDiskInfoDiskAndPlugCountInfo();
        }
    }
    /**
     * Reads the auto-backup preference (default false); when on, the foreground check runs on a
     * pool thread and its Boolean result comes back as CHECK_APP_FORGROUND_FINISH so the UI work
     * happens on the Handler.
     */
    private void checkStartAotoBackup() {
        // 判断自动保存是否开启
        boolean autoBackup = new SpUtils(this).getBoolean(Constant.AUTO_BACKUP, false);
        LogWD.writeMsg(this, 512,"autoBackup："+autoBackup);
        if (autoBackup){
            // 开启自动保存检查
            ThreadManager.getThreadPollProxy().execute(new Runnable() {
                @Override
                public void run() {

                    // Message.obtain reuses a pooled message; the Boolean travels in obj and is
                    // unboxed by the Handler case.
                    boolean appForeground = UtilTools.isAppForeground(ComplexHomepageActivity.this);
                    // 发送
                    Message message = Message.obtain();
                    message.obj = appForeground;
                    message.what = CHECK_APP_FORGROUND_FINISH;
                    mHandler.sendMessage(message);
                }
            });
        }
    }

    /**
     * True means the app is in front: the dialog shows now if this activity is the front one, or
     * waits for onResume. False opens the auto-backup screen and posts a notification.
     */
    private void autoBackupHandler(boolean autoMessage) {
        if (autoMessage){
            // 前台
            if(UtilTools.activityIsForeground(this, getClass().getName())){
                // 当前界面显示自动保存
                mAutoBackupDialog = new AutoBackupDialog(this, mHandler);
                mAutoBackupDialog.setCanceledOnTouchOutside(false);
                mAutoBackupDialog.show();
            } else {
                // 标记下来
                isShowAutoBackupDialog = true;
            }
        } else {
            // 后台
            MainFrameHandleInstance.getInstance().showAutoBackupActivity(this, true);
            // The notification opens EasyHomepageActivity rather than this class.
            UtilTools.sendNotification(this, EasyHomepageActivity.class,
                    Strings.getString(R.string.Backup_Setting_Lable_AutoBackup,this),
                    Strings.getString(R.string.Backup_Step_Transfer, this));
        }
    }

    /**
     * 创建四个Fragment
     */
    private void setContentViewData() {
        // Each fragment is told its page index 0 to 3, which matches its position in mFragments
        // and in the pager.
        mFirstFragment = new HomePageFragment();
        mFirstFragment.setmNnumFragment(0);
        mSecondFragment = new HomePageFragment();
        mSecondFragment.setmNnumFragment(1);
        mThirdFragment = new HomePageFragment();
        mThirdFragment.setmNnumFragment(2);
        mFourthFragment = new HomePageFragment();
        mFourthFragment.setmNnumFragment(3);

        // 设置放入集合
        mFragments.add(mFirstFragment);
        mFragments.add(mSecondFragment);
        mFragments.add(mThirdFragment);
        mFragments.add(mFourthFragment);

        // 清除数据
        clearFragment();

        // 设置保存集合
        mViewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), mFragments);
        // Setting the adapter shows page 0 first.
        mViewPager.setAdapter(mViewPagerAdapter);
    }

    /**
     * 清除数据
     */
    private void clearFragment() {
        // Removes every fragment the manager still holds, such as ones restored with saved state,
        // each in its own committed transaction, before the adapter is attached and builds the
        // four new pages.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if(fragments.size() > 0){
            for(Fragment fragment: fragments){
                getSupportFragmentManager().beginTransaction().remove(fragment).commit();
            }
        }
    }


    /**
     * 初始化监听事件
     */
    private void initListener() {
        // All four tabs share this activity's onClick, which switches on the view id.
        mRadioFirst.setOnClickListener(this);
        mRadioSecond.setOnClickListener(this);
        mRadioThird.setOnClickListener(this);
        mRadioFourth.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // While an album backup runs, all tab clicks are ignored, so the page cannot change under
        // it.
        if(AlbumListShowView.mIsBackupAlbum){
            // 相册备份中不跳转
            return;
        }

        switch (v.getId()){
            case R.id.app_homepage_Main:
                // 主界面
                mViewPager.setCurrentItem(0,false);
                // Returning to the home tab asks page 0 to refresh.
                mFirstFragment.reflashPage2Do();
                setButtonIsSelect(true,false,false,false);
                break;
            case R.id.app_homepage_file:
                // 文件
                // 判断有无储存设备
                if(FunctionSwitch.CURRENT_DEVICE_TYPE == DeviceInfoBean.DEVICE_TYPE_STORAGE && Constants.CARD <= 0){
                    // For the storage device type the file tab does nothing until at least one
                    // card is counted.
                    return;
                }
                // -1 matches no type branch, so the file view keeps its current filter and only
                // the page changes.
                gotoSecondFragment(-1);
                break;
            case R.id.app_homepage_camera_album:
                // 本地磁盘 当前相册备份
                gotoThirdFragment();
                break;
            case R.id.app_homepage_setting:
                // 设置
                mViewPager.setCurrentItem(3,false);
                setButtonIsSelect(false,false,false,true);
                break;
            default:
                break;
        }
    }

    public void gotoThirdFragment() {
        // Page 2 holds the local disk view; no refresh is done on switch.
        mViewPager.setCurrentItem(2,false);
        setButtonIsSelect(false,false,true,false);
    }

    /**
     * Types 0 to 3 pass the same number to changeDataShow; type 4 resets the filter to -1 and
     * reloads the list; any other value, such as -1, leaves the view as it is. The page switches
     * even when the view is null.
     */
    public void gotoSecondFragment(int type) {
        FileManagerView mFileManagerView = mSecondFragment.getmFileManagerView();

        if(mFileManagerView != null){
            if(type == 0){
                // 图片
                mFileManagerView.changeDataShow(0);
            } else if(type == 1){
                // 视频
                mFileManagerView.changeDataShow(1);
            } else if(type == 2){
                // 音乐
                mFileManagerView.changeDataShow(2);
            } else if(type == 3){
                // 文档
                mFileManagerView.changeDataShow(3);
            } else if(type == 4){
                mFileManagerView.changeDataShow(-1);
                mFileManagerView.reflashFilelist2CardInsertOrPullout();
            }
        }
        mViewPager.setCurrentItem(1,false);
        setButtonIsSelect(false,true,false,false);
    }

    /**
     * Lets another screen open page 1 at a given file node; the item is handed to the file view
     * before the page becomes visible.
     */
    public void gotoSecondFragmentItem(FileNode info) {
        FileManagerView mFileManagerView = mSecondFragment.getmFileManagerView();
        if(mFileManagerView != null){
            mFileManagerView.itemPositionHandler(info, true);
        }

        mViewPager.setCurrentItem(1,false);
        setButtonIsSelect(false,true,false,false);
    }

    /**
     * Sets all four tab states at once so exactly the tab passed true is highlighted.
     */
    private void setButtonIsSelect(boolean home, boolean file, boolean album, boolean setting) {
        mRadioFirst.setSelected(home);
        mRadioSecond.setSelected(file);
        mRadioThird.setSelected(album);
        mRadioFourth.setSelected(setting);
    }

    /**
     * 进入编辑模式
     * @param isEdit
     * @param isLocal 是否为本地操作
     */
    public void editModeChange(boolean isEdit, boolean isLocal){
        // isLocal picks the page-2 local view, otherwise the page-1 file view; edit mode hides the
        // bottom bar and shows the view's top-bar text. mIsEditMode changes only when the target
        // view exists, so a missing view leaves the flag as it was.
        if(!isLocal){
            // wifi存储
            FileManagerView mFileManagerView = mSecondFragment.getmFileManagerView();
            if(mFileManagerView != null){
                if(isEdit){
                    // 进入编辑模式
                    mFileManagerView.topBarTextVisibilityOrGone(true);
                    mRadioGroup.setVisibility(View.GONE);
                }else {
                    mFileManagerView.topBarTextVisibilityOrGone(false);
                    mRadioGroup.setVisibility(View.VISIBLE);
                }

                mIsEditMode = isEdit;

            }
        } else {
            // 本地存储
            LocalShowView mCameraBackupFragment = mThirdFragment.getmLocalShowView();
            if(mCameraBackupFragment != null){

                LocalFileManagerView mLocalFileManagerView = mCameraBackupFragment.getLocalFileManagerView();
                if(mLocalFileManagerView != null){
                    if(isEdit){
                        // 进入编辑模式
                        mLocalFileManagerView.topBarTextVisibilityOrGone(true);
                        mRadioGroup.setVisibility(View.GONE);
                    }else {
                        mLocalFileManagerView.topBarTextVisibilityOrGone(false);
                        mRadioGroup.setVisibility(View.VISIBLE);
                    }
                    mIsEditMode = isEdit;

                }
            }
        }
    }

    /**
     * 取消编辑模式
     * @param isLocal 判断是哪个界面的取消编辑模式
     */
    public void cancelEditMode(boolean isLocal){
        // Passes the inverse of the current flag: with mIsEditMode true this calls
        // editModeChange(false, isLocal), which shows the bar again and clears the flag, and then
        // the view's backEditMode resets its own selection state.
        editModeChange(!mIsEditMode,isLocal);
        if(isLocal){
            // 本地操作
            LocalShowView mCameraBackupFragment = mThirdFragment.getmLocalShowView();
            if(mCameraBackupFragment != null){

                LocalFileManagerView mLocalFileManagerView = mCameraBackupFragment.getLocalFileManagerView();
                if(mLocalFileManagerView != null){
                    mLocalFileManagerView.backEditMode();
                }
            }
        } else {
            FileManagerView mFileManagerView = mSecondFragment.getmFileManagerView();
            if(mFileManagerView != null){

                mFileManagerView.backEditMode();
            }
        }
    }

    /**
     * Read by other screens to know whether the bottom bar is hidden for editing.
     */
    public boolean ismIsEditMode(){
        return mIsEditMode;
    }

    /**
     * 选择路径回调
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_SELECT_PATH means a destination path was chosen. Extras are read without a null
        // check, so the caller must always attach SELECT_PATH. The copy goes to whichever storage
        // page is currently shown; other pages ignore the result.
        if(resultCode == SelectPathActivity.RESULT_SELECT_PATH){
            // 回调数据
            String selectPath = data.getExtras().getString("SELECT_PATH");
            // 判断是哪个存储界面选择路径
            int currentItem = mViewPager.getCurrentItem();
            // Index 1 is the file page and index 2 the local page, the same indices the Back
            // handling uses.
            if(currentItem == 1){
                // FM界面
                FileManagerView mFileManagerView = mSecondFragment.getmFileManagerView();
                if(mFileManagerView != null){
                    mFileManagerView.startCopyAction(selectPath);
                }
            } else if(currentItem == 2){
                // LO界面
                LocalShowView mCameraBackupFragment = mThirdFragment.getmLocalShowView();
                if(mCameraBackupFragment != null){

                    LocalFileManagerView mLocalFileManagerView = mCameraBackupFragment.getLocalFileManagerView();
                    if(mLocalFileManagerView != null){
                        mLocalFileManagerView.startCopyAction(selectPath);
                    }
                }
            }
        }
    }

    /**
     * Created and registered in registerBoadcastReceiverHandle from onCreate and unregistered in
     * onDestroy, so it lives exactly as long as this activity.
     */
    private OfflineRegisterReceiver mRegisterBoadcastReceiver = null;


    /**
     * Built during field initialisation on the main thread, so its messages run there; the dialogs
     * given mHandler post their results to it, and it handles them by overriding dispatchMessage
     * and switching on msg.what.
     */
    private Handler mHandler = new Handler(){

        @Override
        public void dispatchMessage(Message msg) {

            switch (msg.what){
                // Posted by AutoBackupDialog when the user starts the backup.
                case AutoBackupDialog.AUTO_BACKUP_BEGIN:
                    // 进入自动保存界面
                    MainFrameHandleInstance.getInstance().showAutoBackupActivity(ComplexHomepageActivity.this, true);
                    break;
                // Message code 210 calls resetDevice.
                case 210:
                    // 确定重设备
                    resetDevice();
                    break;
                // Posted by the FwUpDialog built in checkFwVersion when the user accepts the
                // firmware upgrade.
                case FwUpDialog.FW_UPGRADE_OK:
                    // 确认固件升级
                    upFwBegin();
                    break;
                case CHECK_APP_FORGROUND_FINISH:
                    // 自动保存
                    autoBackupHandler((Boolean) msg.obj);
                    break;
                case CARD_INSEART_NNOTICE:
                    // 开启 显示插卡通知
                    if (Constant.SHOW_CARD_STATUS){
                        // The log call here passes the Handler, not the activity, as its first
                        // argument.
                        LogWD.writeMsg(this, 4,"卡显示状态显示");
                        UtilTools.showToast(ComplexHomepageActivity.this, Strings.getString(R.string.Camera_Card_Notify_Status_Add, ComplexHomepageActivity.this));
                    }
                    break;
                case CARD_PULLOUT_NNOTICE:
                    // 开启 显示拔卡通知
                    if (Constant.SHOW_CARD_STATUS){
                        LogWD.writeMsg(this, 4,"卡显示状态显示");
                        UtilTools.showToast(ComplexHomepageActivity.this, Strings.getString(R.string.Camera_Card_Notify_Status_Remove, ComplexHomepageActivity.this));
                    }
                    break;
                // There is no break here on purpose: after starting the auto-backup check, control
                // falls through into case GeneralDialog.DIALOG_OK so the wired-device login step
                // also runs. Adding a break would skip that step.
                case SET_UI_MODEL:
                    // 检查自动保存 之后继续执行有线设备登录处理
                    checkStartAotoBackup();
                // Reached when the user confirms the GeneralDialog from showDeviceConfirmDialog,
                // and also by fall-through from SET_UI_MODEL.
                case GeneralDialog.DIALOG_OK:
                    SearchAndRegistHandlerInstance.getInstance().deviceRegistSuccfulIsOtg();
                    break;
                case CHECK_UPGRADE_VERSION:
                    // Delivered two seconds after onCreate.
                    checkVersionUpgrade();
                    break;
                // Message 2201 clears the deferred find-device flag and puts the main view in its
                // offline state.
                case 2201:
                    // 寻找设备时动画显示完毕
                    inShowFindDeviceDialog = false;
                    offlineOrLineView(false);
                    break;
            }

        }
    };

    private void resetDevice() {
    }

    /**
     * Registered without a handler, so onReceive runs on the main thread and may touch views
     * directly; long work such as the login flow is moved to its own thread.
     */
    private class OfflineRegisterReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogWD.writeMsg(this, 8, "HomePageRegisterReceiver onReceive() action = " + action);

            switch (action){
                case "LANGUAGE_CHANGE_NOTIFY":
                    // Relabels the tabs and every page and drops the cached dialogs.
                    changeLanguage();
                    break;
                case "DEVICE_OFFLINE_NOTIFY":
                    // 取消所有的编辑模式
                    PhoneBackupDataInstance.getInstance().cancelAccept();
                    // The auto-backup dialog's timer is cancelled before dismissal, and the dialog
                    // is touched only if one was ever created.
                    if(mAutoBackupDialog != null){
                        mAutoBackupDialog.cancelTimer();
                        mAutoBackupDialog.dismiss();
                    }
                    // 停止搜索盘卡信息
                    offlineOrLineView(false);
                    // Ends any card-wait loop, so the login worker thread returns without marking
                    // the UI online.
                    whileSwitch = false;
                    break;
                case "CARD_INSEART_NOTIFY":
                    // 卡插入
                    offlineOrLineView(true);
                    // A card insert goes online first, then refreshes storage, then posts the
                    // toast, so the toast runs after this onReceive returns.
                    reflashStorage2Inseart();
                    mHandler.sendEmptyMessageDelayed(CARD_INSEART_NNOTICE,0);
                    // The first-time flag is shared with offlineOrLineView, so whichever path sees
                    // it first runs the auto-backup check and the other skips it.
                    if (FunctionSwitch.Is_First_AotoBackup){
                        FunctionSwitch.Is_First_AotoBackup  = false;
                        checkStartAotoBackup();
                    }
                    break;
                case "CARD_PULLOUT_NOTIFY":
                    // 卡拔出
                    reflashStorage2Pulout();
                    // Pull-out refreshes the views but, unlike insert, does not change the online
                    // state.
                    mHandler.sendEmptyMessageDelayed(CARD_PULLOUT_NNOTICE,0);
                    break;
                case "ALBUM_NOBACKUP_NUMBER_NOTIFY":
                    // 检测相册未备份数量
                    int countNum = intent.getIntExtra("ALBUM_NOBACKUP_NUMBER", 0);
                    // A positive count shows the badge with it; otherwise the badge is hidden.
                    if (countNum> 0){
                        mRadioThirdNumText.setVisibility(View.VISIBLE);
                        // Concatenation turns the int into text; for example 12 shows as "12".
                        mRadioThirdNumText.setText(countNum+"");
                    } else {
                        mRadioThirdNumText.setVisibility(View.GONE);
                    }
                    break;
                case "ALBUM_REFLASH_NOTIFY":
                    // 相册刷新
                    break;
                case "DEVICE_DISK_ERROR_NOTIFY":
                    // 设备盘坏
                    showDiskErrorDialog();
                    break;
                case "DEVICE_INIT_ERROR_NOTIFY":
                    // 设备初始化失败
                    showInitErrorDialog();
                    break;
                case "DEVICE_FIND_NOTIFY":
                    // 设备寻找 先判断界面是否在前台
                    if (UtilTools.isAppForeground(ComplexHomepageActivity.this)){
                        // In front the dialog shows now; otherwise onResume shows it later through
                        // inShowFindDeviceDialog.
                        showFindDeviceDialog();
                    } else {
                        inShowFindDeviceDialog = true;
                    }
                    break;
                case "DEVICE_REGIST_SUCCFUL_NOTIFY":
                    // 设备成功登录 显示登陆设备
                    new Thread(new Runnable() {
                        // Runs on a new thread because every path can end in waitCardInsert, which
                        // loops until a card is counted or the wait is cancelled.
                        @Override
                        public void run() {
                            // Encryption is tested before fingerprint, so a device with both flags
                            // set takes the encryption path.
                            if (FunctionSwitch.IS_ENCRYPTION_DISK){
                                // 加密磁盘
                                encryptionDiskLogin();
                            } else if (FunctionSwitch.IS_FINGERPRINT_DISK){
                                // 指纹盘 ssd
                                fingerprintDiskLogin();
                            } else{
                                waitCardInsert();
                            }
                        }
                    }).start();
                    break;
                case "OTG_DEVICE_PROMPT_NOTIFY":
                    // 确认有线设备提示
                    showDeviceConfirmDialog();
                    break;
                case "OTG_DEVICE_REMOVE_NOTIFY":
                    // 有线设备拔出
                    if (mFindDeviceDialog != null){
                        // A wired device removal closes both the find-device dialog and the
                        // confirm dialog, if they were ever created.
                        mFindDeviceDialog.dismiss();
                    }
                    if (generalDialog != null ){
                        generalDialog.dismiss();
                    }
                    break;
                case "DISK_OFFLINE_NOTIFY":
                    // 如果为加密磁盘
                    if (FunctionSwitch.IS_ENCRYPTION_DISK){
                        // 更新加密封套
                        cardStatusChange();

                    }
                    // Only encrypted disks refresh the settings page on disk offline; other disk
                    // types ignore this notice.
                    break;
                case "DEVICE_REGIST_ERROR_NOTIFY":

                    // 设备登录失败
                    LogWD.writeMsg(this, 8, "登录失败");
                    // The error extra is used without a null check, so senders of this action must
                    // always attach it.
                    ErrorInfo errorInfo = (ErrorInfo) intent.getSerializableExtra("DEVICE_REGIST_ERROR_INFO");
                    offlineOrLineView(false);
                    // WiFi盘需要管理员密码: 启动页已关闭, 由首页弹出输入框
                    if (errorInfo.getERRCODE() == 20104030) {
                        // This error code shows the admin-password dialog and breaks out early, so
                        // the generic error dialog below is skipped.
                        new InputAdminPWDDialog(ComplexHomepageActivity.this, mShowInputPwdIsFirst).show();
                        mShowInputPwdIsFirst = false;
                        break;
                    }
                    // Every other code goes to the dialog that picks its message from the code.
                    showInitErrorDialog(errorInfo);
                    break;
            }
        }
    }

    private void showDiskErrorDialog() {
        // The three error dialogs share one pattern: title, message id, the value 1, no dismissal
        // by outside touch, and the title recoloured once the dialog is shown.
        GeneralContentDialog diskErrorDialog = new GeneralContentDialog(this, mHandler, R.string.App_Notice_Warning, R.string.App_Disk_Error_Info, 1);
        diskErrorDialog.setCanceledOnTouchOutside(false);
        diskErrorDialog.show();
        diskErrorDialog.getmDialogTitle().setTextColor(getResources().getColor( R.color.apptopbgcolor));
    }

    private void showInitErrorDialog() {
        GeneralContentDialog diskErrorDialog = new GeneralContentDialog(this, mHandler, R.string.App_Notice_Warning, R.string.App_Init_Error_Info, 1);
        diskErrorDialog.setCanceledOnTouchOutside(false);
        diskErrorDialog.show();
        diskErrorDialog.getmDialogTitle().setTextColor(getResources().getColor( R.color.apptopbgcolor));
    }

    private void showInitErrorDialog(ErrorInfo errorInfo) {
        // 初始化失败 -3 为授权错误 其余统一提示
        int errorMsg = R.string.Init_Frame_Device_Init_Error_Message;
        switch (errorInfo.getERRCODE()){
            case -1:
                break;
            case -2:
                break;
            case -3:
                errorMsg = R.string.Init_Frame_Device_Init_Error_License;
                break;
            case -4:
                break;
        }

        GeneralContentDialog diskErrorDialog = new GeneralContentDialog(this, mHandler, R.string.App_Notice_Warning, errorMsg, 1);
        diskErrorDialog.setCanceledOnTouchOutside(false);
        diskErrorDialog.show();
        diskErrorDialog.getmDialogTitle().setTextColor(getResources().getColor( R.color.apptopbgcolor));
    }

    /**
     * 刷新相册界面
     */
    private void reflashAlbumPage() {
        LogWD.writeMsg(this, 8, "刷新相册界面");
        CameraBackupView mCameraBackupFragment = mThirdFragment.getmCameraBackupView();
        if(mCameraBackupFragment != null){
            mCameraBackupFragment.reflsahView();
        }
    }

    // 注册广播接收
    public void registerBoadcastReceiverHandle(){
        // Each action added here has a case in OfflineRegisterReceiver except DEVICE_CHANGE_NOTIFY
        // and DISK_NONE_NOTIFY, which are received and logged but match no case.
        IntentFilter intentFilter = new IntentFilter();
        // 语言改变的通知
        intentFilter.addAction("LANGUAGE_CHANGE_NOTIFY");
        // 设备下线的通知
        intentFilter.addAction("DEVICE_OFFLINE_NOTIFY");
        // 卡插入的通知
        intentFilter.addAction("CARD_INSEART_NOTIFY");
        // 卡拔出的通知
        intentFilter.addAction("CARD_PULLOUT_NOTIFY");
        // 相册备份的数量
        intentFilter.addAction("ALBUM_NOBACKUP_NUMBER_NOTIFY");
        // 相册刷新
        intentFilter.addAction("ALBUM_REFLASH_NOTIFY");
        // 设备盘坏
        intentFilter.addAction("DEVICE_DISK_ERROR_NOTIFY");
        // 初始化失败
        intentFilter.addAction("DEVICE_INIT_ERROR_NOTIFY");
        // 设备寻找
        intentFilter.addAction("DEVICE_FIND_NOTIFY");
        // 登陆成功
        intentFilter.addAction("DEVICE_REGIST_SUCCFUL_NOTIFY");
        // 登录失败
        intentFilter.addAction("DEVICE_REGIST_ERROR_NOTIFY");
        // 有线设备切换
        intentFilter.addAction("DEVICE_CHANGE_NOTIFY");
        // 无盘
        intentFilter.addAction("DISK_NONE_NOTIFY");
        // 有线设备提示
        intentFilter.addAction("OTG_DEVICE_PROMPT_NOTIFY");
        // 有线设备拔出
        intentFilter.addAction("OTG_DEVICE_REMOVE_NOTIFY");
        // 盘下线(最后一张卡拔出)
        intentFilter.addAction("DISK_OFFLINE_NOTIFY");

        mRegisterBoadcastReceiver = new OfflineRegisterReceiver();

        // A receiver registered here must be unregistered in onDestroy, as it is, or the activity
        // would stay referenced after destruction.
        registerReceiver(mRegisterBoadcastReceiver, intentFilter);

    }

    /**
     * 语言改变时的操作
     */
    private void changeLanguage() {
        // 底部导航栏
        mRadioFirstText.setText(Strings.getString(R.string.App_Homepage_Label_Main, this));
        // Uses the same string ids as initData so the tabs read the same after a language change.
        mRadioSecondText.setText(Strings.getString(R.string.App_Homepage_Label_File, this));
        mRadioThirdText.setText(Strings.getString(R.string.My_Local_Disk, this));
        mRadioFourthText.setText(Strings.getString(R.string.Settings_Label, this));

        // Every fragment relabels its own page; the fragments are built in onCreate, before the
        // receiver that calls this is registered.
        mFirstFragment.changeLanguage();
        mSecondFragment.changeLanguage();
        mThirdFragment.changeLanguage();
        mFourthFragment.changeLanguage();
        // 设置切换
        generalDialog = null;
        // Nulling the cached dialogs makes the next show call build new ones in the current
        // language.
        mFindDeviceDialog = null;
    }


    /** WiFi下线以及未配网状态  离线栅格布局 */
    private void offlineOrLineView(boolean online){

        // 取消寻找盘框框
        if (mFindDeviceDialog!=null){
            // Any find-device dialog is closed whether going online or offline.
            mFindDeviceDialog.dismiss();
        }

        if (online){
            // Going online with a card counted schedules SET_UI_MODEL one second later, only the
            // first time, because the shared flag is cleared right away.
            if (Constants.CARD > 0){
                if (FunctionSwitch.Is_First_AotoBackup){
                    FunctionSwitch.Is_First_AotoBackup  = false;
                    // 第一次调用自动保存 提示框
                    mHandler.sendEmptyMessageDelayed(SET_UI_MODEL,1000);
                }
            }
        }

        // The main page switches between its online and offline layouts; nothing happens if that
        // page has not built its view yet.
        ComplexMainView clView = mFirstFragment.getmComplexMainView();
        if (clView != null){
            clView.offlineView(online);
        }
    }

    /**
     * 显示寻找设备
     */
    private void showFindDeviceDialog(){
        // Reuses the one dialog and shows it only when hidden, so repeated find notices do not
        // stack dialogs.
        if (mFindDeviceDialog == null){
            mFindDeviceDialog = new FindDeviceDialog(this);
        }

        if (!mFindDeviceDialog.isShowing()){
            mFindDeviceDialog.show();
        }
    }

    /**
     * 显示盘确认重启提示框
     */
    private void showDeviceConfirmDialog(){
        // Built once and not cancelable, so the user must answer; its confirm button posts
        // GeneralDialog.DIALOG_OK to mHandler.
        if (generalDialog == null){
            generalDialog = new GeneralDialog(this, R.style.wdDialog, mHandler, R.string.App_Otg_Device_Prompt);
            generalDialog.setCancelable(false);
        }
        if (!generalDialog.isShowing()){
            generalDialog.show();
        }
    }

    /**
     * 获取设备相关信息
     */
    private void getDeviveInfo() {
        // Queries the device through the native command handle; result code 0 is success. A
        // password-capable device is then marked fingerprint (also taking maxlun as
        // MAX_DISK_NUMBER) or encryption, and a device without password support changes neither
        // flag.
        DevTypeInfo devTypeInfo = new DevTypeInfo();
        int code = UStorageDeviceModule.getInstance().gStorageCommandHandle.vsGetDevTypeInfo(devTypeInfo);
        LogWD.writeMsg(this, 4,"获取设备厂商信息 code:"+code);
        if (code == 0){
            FunctionSwitch.FINGERPRINT_DISK_VENDOR= devTypeInfo.ftype;
            LogWD.writeMsg(this, 4,"获取厂商信息 device_type:"+FunctionSwitch.FINGERPRINT_DISK_VENDOR);
            if (devTypeInfo.supportpasswd){
                // 加密设备
                LogWD.writeMsg(this, 4,"加密设备插入");
                if (devTypeInfo.havefinger){
                    // 指纹设备
                    FunctionSwitch.IS_FINGERPRINT_DISK = true;
                    FunctionSwitch.MAX_DISK_NUMBER = devTypeInfo.maxlun;
                    LogWD.writeMsg(this, 4,"指纹u盘/指纹ssd插入  最大支持盘数 : "+devTypeInfo.maxlun);

                } else {
                    // 加密盘
                    FunctionSwitch.IS_ENCRYPTION_DISK = true;
                    LogWD.writeMsg(this, 4,"加密u盘/加密ssd插入");
                }
            }
        } else {
            LogWD.writeMsg(this, 4,"获取设备厂商信息失败  code:"+code);
        }
    }

    /**
     * 登陆加密磁盘
     */
    private void encryptionDiskLogin(){
        // 判断有无密码
        FingerprintIdentify instance = FingerprintIdentify.getInstance();
        // Runs on the login worker thread. Code 1 means a password is set: unlocked devices wait
        // for a card, locked ones open the password screen. Code 0 waits for a card directly; any
        // other code returns without starting the wait.
        int hasPdCode = FingerprintIdentify.checkHasPd();
        if (hasPdCode == 1){
            LogWD.writeMsg(this, 8, "加密盘  有密码");
            // 有密码 判断是否解锁
            instance = FingerprintIdentify.getInstance();
            if (!instance.isLogin()){
                // 未解锁
                // 跳转解锁界面解锁
                FunctionSwitch.LOGIN_SUSS_RETURN = FunctionSwitch.LOGIN_TAG;
                // The return tag is set before the validation screen opens so that screen knows
                // where to go after a successful unlock.
                MainFrameHandleInstance.getInstance().showDecryptionActivity(this, PdValidationActivity.HOMEPAGE_DECRYPTION);
                // The dialog is a view object, so it is dismissed on the UI thread rather than
                // from this worker thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(mFindDeviceDialog != null){
                            mFindDeviceDialog.dismiss();
                        }
                    }
                });

            } else {
                // 已解锁
                waitCardInsert();
            }
        } else if(hasPdCode == 0){
            LogWD.writeMsg(this, 8, "加密盘  无密码");
            // 无密码
            waitCardInsert();
        }
    }

    /**
     * 登陆指纹磁盘/ssd
     */
    private void fingerprintDiskLogin(){
        // 判断有无密码
        FingerprintIdentify instance = FingerprintIdentify.getInstance();
        // Unlike the encryption path, any nonzero code counts as having a password; for example -1
        // is treated like 1.
        int hasPdCode = FingerprintIdentify.checkHasPd();
        LogWD.writeMsg(this, 8,"判断盘是否有密码  code："+hasPdCode);
        if (hasPdCode != 0){
            LogWD.writeMsg(this, 8,"指纹设备  有密码");
            // 判断是否解锁
            instance = FingerprintIdentify.getInstance();
            // Locked single-disk devices with vendor code 8 or 10 use the unlock page, vendor code
            // 1 uses the password screen, and those three branches return without waiting for a
            // card; all other locked devices go straight to the card wait.
            if (!instance.isLogin()){
                // 未解锁
                // 厂商8/10的单盘设备 跳转解锁界面解锁
                if ((FunctionSwitch.FINGERPRINT_DISK_VENDOR == 8
                        || FunctionSwitch.FINGERPRINT_DISK_VENDOR == 10)
                        && FunctionSwitch.MAX_DISK_NUMBER == 1){  // 单盘单ssd
                    LogWD.writeMsg(this, 8,"旺久指纹u盘单盘设备  未解密");

                    // 厂商10 根据指纹开关选择解锁方式
                    FunctionSwitch.LOGIN_SUSS_RETURN = FunctionSwitch.LOGIN_TAG;
                    if (FunctionSwitch.FINGERPRINT_DISK_VENDOR == 10){

                        fpstatus info = new fpstatus();
                        // Vendor code 10 asks the device for its fingerprint switch: result 0 with
                        // fpswitch 1, or any failed query, goes to goUnlockPage, while a switch
                        // that is off goes to the password screen.
                        int code = UStorageDeviceModule.getInstance().gStorageCommandHandle.fpStatusGet(info);

                        if (code == 0){
                            if (info.fpswitch == 1){
                                // 开启指纹
                                goUnlockPage();
                            } else {
                                // 关闭指纹
                                MainFrameHandleInstance.getInstance().showDecryptionActivity(this, PdValidationActivity.HOMEPAGE_DECRYPTION);
                            }
                        } else {
                            goUnlockPage();
                        }
                    } else{
                        // 开启指纹
                        goUnlockPage();
                    }
                } else if(FunctionSwitch.FINGERPRINT_DISK_VENDOR == 1
                        && FunctionSwitch.MAX_DISK_NUMBER == 1){
                    LogWD.writeMsg(this, 8,"jmc的指纹ssd设备 未解密 用密码解锁");
                    FunctionSwitch.LOGIN_SUSS_RETURN = FunctionSwitch.LOGIN_TAG;
                    MainFrameHandleInstance.getInstance().showDecryptionActivity(this, PdValidationActivity.HOMEPAGE_DECRYPTION);
                }else {
                    // 双盘
                    LogWD.writeMsg(this, 8,"指纹u盘双盘  有公共盘 不做强制解密");
                    // 等待卡插入
                    waitCardInsert();
                }
            } else {
                // 已解锁
                LogWD.writeMsg(this, 8,"指纹设备  已解密");
                waitCardInsert();
            }
        } else if(hasPdCode == 0){
            LogWD.writeMsg(this, 8,"指纹设备  无密码");
            // 无密码
            SpUtils spUtils =  new SpUtils(this);
            // The stored FIRST flag defaults to true and is set false on first read, so the guide
            // is offered only while it is still true.
            boolean home_first = spUtils.getBoolean("FIRST", true);
            if (home_first){
                spUtils.putBoolean("FIRST", false);
                // The guide opens only for single-disk devices with vendor code 10, 1 or 8; the
                // card wait below runs in every no-password case.
                if (FunctionSwitch.MAX_DISK_NUMBER == 1 &&
                        (FunctionSwitch.FINGERPRINT_DISK_VENDOR == 10
                                || FunctionSwitch.FINGERPRINT_DISK_VENDOR == 1
                                || FunctionSwitch.FINGERPRINT_DISK_VENDOR == 8)){

                    // 显示指南界面
                    MainFrameHandleInstance.getInstance().showFingerprintGuideActivity(this, true);
                }
            }

            waitCardInsert();
        }
    }

    /**
     * Set by the worker in waitCardInsert(); the loop ends once it is cleared: by the worker when a
     * card is counted, when the device goes offline, or when this screen is destroyed.
     */
    private volatile boolean whileSwitch;

    /**
     * 等待卡插入
     */
    private void waitCardInsert() {
        // Raised before the loop so a cancel from DEVICE_OFFLINE_NOTIFY or onDestroy that arrives
        // during the wait stops it.
        whileSwitch = true;
        // This busy-waits on the caller's thread, checking Constants.CARD every 50 ms. It returns
        // once CARD becomes positive, or when the wait is given up (offline, destroyed). It is
        // reached only from the thread started for DEVICE_REGIST_SUCCFUL_NOTIFY, so it must never
        // be called on the UI thread.
        while (whileSwitch){
            // Logs on every pass, so a long wait writes one log line about every 50 ms.
            LogWD.writeMsg(this, 8,"等待卡插入");
            // Clearing the flag here ends the loop after this pass's sleep, so the UI runnable is
            // posted once; for example, if CARD becomes 1 at about 120 ms, the third check sees
            // it, posts the runnable and the loop exits 50 ms later.
            if (Constants.CARD > 0){
                // 跳出循环
                whileSwitch = false;
                // 切换至主线程
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Goes online first so the main view is in its online layout before
                        // storage is refreshed, then opens any pending share, then starts the
                        // firmware check.
                        offlineOrLineView(true);

                        reflashStorage2Inseart();
                        // 登陆操作
                        if(hasBeShare){
                            hasBeShare = false;
                            LogWD.writeMsg(this, 512, "BeShared  盘已挂在 处理被分享传输");
                            MainFrameHandleInstance.getInstance().showShareToDiskActivity(ComplexHomepageActivity.this);
                        }
                        // 检查固件更新
                        checkFiramwareUpgrade();
                    }
                });
            }

            SystemClock.sleep(50);
        }
    }

    /**
     * 前往解密界面
     */
    private void goUnlockPage(){
        // A device with a registered fingerprint opens fingerprint validation without a back
        // button; otherwise it falls back to the password screen.
        if (FingerprintIdentify.getInstance().hasFingerprint()){
            MainFrameHandleInstance.getInstance().showFingerPrintValidationActivity(this, FingerPrintValidationActivity.HIDE_BACK);
        } else {
            MainFrameHandleInstance.getInstance().showDecryptionActivity(this, PdValidationActivity.HOMEPAGE_DECRYPTION);
        }
    }

    /**
     * 刷新卡状态 及 UI
     */
    private void reflashStorage2Inseart() {
        // Refreshes every page affected by a new card: the main page takes the storage, the file
        // page leaves edit mode if needed and reloads its root list, and the settings page updates
        // last.
        LogWD.writeMsg(this, 8,"reflashStorage2Inseart");
        // 获取主界面
        ComplexMainView clView = mFirstFragment.getmComplexMainView();
        if (clView != null){
            clView.acceptDeviceStroage();
        }

        FileManagerView mFileManagerView = mSecondFragment.getmFileManagerView();

        if(mFileManagerView != null){
            if(mFileManagerView.isEditMode()){
                // Edit mode is left before the reload so the bottom bar comes back before the list
                // changes.
                cancelEditMode(false);
            }

            // The root-list mode is set to 2 before reloading so the reload uses it; the pull-out
            // path sets the same value.
            DataContants.ACCEPT_ROOTDIR_CURRENT_MODE = 2;
            mFileManagerView.reflashFilelist2CardInsertOrPullout();
        }

        // 更新加密封套
        cardStatusChange();
    }

    /**
     * 刷新拔卡
     */
    private void reflashStorage2Pulout() {
        // Mirrors reflashStorage2Inseart except that the main page is told of a pull-out.
        LogWD.writeMsg(this, 8,"reflashStorage2Pulout");
        // 主界面
        ComplexMainView clView = mFirstFragment.getmComplexMainView();
        if (clView != null){
            clView.cardPullput();
        }
        // 刷新DFK界面
        FileManagerView mFileManagerView = mSecondFragment.getmFileManagerView();

        if(mFileManagerView != null){
            if(mFileManagerView.isEditMode()){
                cancelEditMode(false);
            }

            DataContants.ACCEPT_ROOTDIR_CURRENT_MODE = 2;
            mFileManagerView.reflashFilelist2CardInsertOrPullout();
        }

        // 更新加密封套
        cardStatusChange();
    }

    /**
     * 判断版本升级
     */
    private void checkVersionUpgrade() {
        // Registers the app update check: not forced, old downloaded packages removed, and the
        // user may retry a failed download.
        PgyUpdateManager.Builder builder =  new PgyUpdateManager.Builder();
         builder.setForced(false)
                .setDeleteHistroyApk(true)
                .setUserCanRetry(true)
                .register();
    }

    /**
     * Both firmware dialogs are created lazily on first need and then reused by the delegate
     * callbacks.
     */
    private FwUpDialog fwUpDialog;
    private FwLodingDialog fwLodingDialog;
    /**
     * 检查固件升级
     */
    private void checkFiramwareUpgrade() {
        // 给SDK发送检查
        FiramwareUpgradeInstance.getInstance().checkFwUpBegin(this);
    }

    /**
     * Runs after the user accepts the upgrade; shows the loading dialog, then starts the download
     * with this activity as both context and delegate, so progress returns through the callbacks
     * below.
     */
    private void upFwBegin() {
        // 已点击确认 开始下载固件
        // 弹出更新加载框框
        if (fwLodingDialog == null){
            fwLodingDialog = new FwLodingDialog(this);
        }
        fwLodingDialog.show();
        // 开始下载固件
        FiramwareUpgradeInstance.getInstance().fwUpgradeBegin(this,this);

    }

    /**
     * Closes any open upgrade prompt, makes sure a loading dialog exists (showing it only if it
     * had to be created), makes it cancelable and switches it to its error state.
     */
    @Override
    public void checkOrUpError(int whichStep, int msg) {
        // 检查或更新错误
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (fwUpDialog != null){
                    if (fwUpDialog.isShowing()){
                        fwUpDialog.dismiss();
                    }
                }

                if (fwLodingDialog==null){
                    fwLodingDialog = new FwLodingDialog(ComplexHomepageActivity.this);
                    fwLodingDialog.show();
                }
                fwLodingDialog.setCancelable(true);
                fwLodingDialog.fwUpErr();
            }
        });
    }

    /**
     * Shows the upgrade prompt only when an upgrade is offered; with isUpgrade false nothing
     * happens. The version strings reach the dialog only when it is first built.
     */
    @Override
    public void checkFwVersion(final boolean isUpgrade, final String currentVs, final String newVs) {
        // 固件升级检查结果   当前固件版本 新固件版本
        if (isUpgrade){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(fwUpDialog == null){
                        fwUpDialog = new FwUpDialog(ComplexHomepageActivity.this, currentVs, newVs, mHandler);
                    }
                    fwUpDialog.show();
                }
            });

        }
    }

    /**
     * Marks the loading dialog as finished and lets the user close it, creating the dialog first
     * if no upgrade was started from here.
     */
    @Override
    public void fwUpgradeFinish() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (fwLodingDialog ==null){
                    fwLodingDialog = new FwLodingDialog(ComplexHomepageActivity.this);
                }
                fwLodingDialog.fwUpSuss();
                fwLodingDialog.setCancelable(true);
            }
        });
    }


    /**
     * Forwards card changes to the settings page, which refreshes its encryption settings; called
     * after storage refreshes and on disk offline for encrypted disks.
     */
    private void cardStatusChange() {
        // 加密 封套刷新
        if(mFourthFragment != null){
            mFourthFragment.cardStatusChange();
        }
    }
}
