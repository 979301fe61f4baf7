/*
 * Settings screen for backups that mirrors a set of SpUtils boolean keys onto switches. onCreate
 * inflates the layout, keeps the screen on, binds the views, fills the labels and the switch
 * states, attaches the listeners and registers a receiver. Each switch click writes its new state
 * under its Constant key straight away, so there is no separate save step. The clear-record and
 * delete-backup rows open dialogs, and the change-path row hands off to MainFrameHandleInstance.
 * An offline broadcast closes the page, and onDestroy unregisters the receiver.
 */
package com.valsadex.uirelated.functionview.camerabackup.backupsetting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.valsadex.logicrelated.system.devicesearchandregisthandle.SearchAndRegistHandlerInstance;
import com.valsadex.logicrelated.system.fileacceptandoperation.webdavcmd.localpermission.SystemUtil;
import com.valsadex.newqfingerprint.R;
import com.valsadex.uirelated.otherabout.Language.Strings;
import com.valsadex.uirelated.otherabout.function.FunctionSwitch;
import com.valsadex.uirelated.otherabout.valsadexUtil.Constant;
import com.valsadex.uirelated.otherabout.valsadexUtil.SpUtils;
import com.valsadex.uirelated.otherabout.logmanage.LogWD;
import com.valsadex.uirelated.otherabout.mainframe.MainFrameHandleInstance;

/**
 * The activity is its own click listener: every clickable view is routed to onClick, which
 * dispatches on the view id.
 */
public class BackupDataSettingActivity extends AppCompatActivity implements View.OnClickListener{

    protected TextView mTitle;

    protected ImageView mBack;

    protected RelativeLayout mAutoBackupRl;
    protected TextView mAutoBackupText;
    protected Switch mAutoBackupSwitch;

    /**
     * Holds the per-type switches. Only hideOrShowBackupRl changes its visibility.
     */
    protected LinearLayout mBackupLinearLayout;
    protected TextView mBackupHint;
    protected TextView mBackupPhotoText;
    protected Switch mBackupPhotoSwitch;
    protected TextView mBackupVideoText;
    protected Switch mBackupVideoSwitch;
    protected TextView mBackupAudioText;
    protected Switch mBackupAudioSwitch;
    protected TextView mBackupDocText;
    protected Switch mBackupDocSwitch;
    protected TextView mBackupContactsText;
    protected Switch mBackupContactsSwitch;

    protected TextView mDeleteHint;
    protected TextView mDeleteLocalFile;
    protected Switch mDeleteLocalFileSwitch;

    protected RelativeLayout mClearSaveRecordRl;
    protected TextView mClearSaveRecord;

    protected RelativeLayout mDeleteDeviceBackupRl;
    protected TextView mDeleteDeviceBackup;

    protected RelativeLayout mChangeSavePathRl;
    protected TextView mChangeSavePath;

    /**
     * Created in initData, which runs before the listeners are attached, so onClick always sees it
     * set.
     */
    private SpUtils spUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initView, because findViewById only finds views once this layout has
        // been inflated.
        setContentView(R.layout.activity_backup_data_setting);
        // Keeps the display awake for as long as this page is in front.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        SystemUtil.setStatusBarColor(this);
        // The order matters: initData writes into the views found by initView, and the listeners
        // are attached only after spUtils exists.
        initView();
        initData();
        initListener();

        // Registered last and paired with the unregisterReceiver call in onDestroy.
        registerBoadcastReceiverHandle();

    }

    /**
     * Assigned in registerBoadcastReceiverHandle, which onCreate calls.
     */
    private OfflineRegisterReceiver mRegisterBoadcastReceiver = null;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; a receiver left registered when the activity is
        // destroyed is reported by Android as leaked.
        unregisterReceiver(mRegisterBoadcastReceiver);
    }

    /**
     * Every id here must exist in activity_backup_data_setting, otherwise the field stays null and
     * the first use in initData throws NullPointerException.
     */
    private void initView(){
        mTitle = findViewById(R.id.app_topbar_center_text);
        mBack = findViewById(R.id.app_topbar_left_image);

        mAutoBackupRl =  findViewById(R.id.auto_backup);
        mAutoBackupText = findViewById(R.id.auto_backup_text);
        mAutoBackupSwitch = findViewById(R.id.auto_backup_switch);

        mBackupLinearLayout = findViewById(R.id.backup_type_ll);
        mBackupHint = findViewById(R.id.backup_hint);
        mBackupPhotoText = findViewById(R.id.backup_type_photo_text);
        mBackupPhotoSwitch = findViewById(R.id.backup_type_photo_switch);
        mBackupVideoText = findViewById(R.id.backup_type_video_text);
        mBackupVideoSwitch = findViewById(R.id.backup_type_video_switch);
        mBackupAudioText = findViewById(R.id.backup_type_audio_text);
        mBackupAudioSwitch = findViewById(R.id.backup_type_audio_switch);
        mBackupDocText = findViewById(R.id.backup_type_doc_text);
        mBackupDocSwitch = findViewById(R.id.backup_type_doc_switch);
        mBackupContactsText = findViewById(R.id.backup_type_contacts_text);
        mBackupContactsSwitch = findViewById(R.id.backup_type_contacts_switch);

        mDeleteHint = findViewById(R.id.backup_release_memory);
        mDeleteLocalFile = findViewById(R.id.backup_finiah_delete_local_text);
        mDeleteLocalFileSwitch = findViewById(R.id.backup_finiah_delete_local_switch);

        mClearSaveRecordRl = findViewById(R.id.bacup_setting_clearrecord);
        mClearSaveRecord = findViewById(R.id.bacup_setting_clearrecord_text);

        mDeleteDeviceBackupRl = findViewById(R.id.setting_delete_backup_data);
        mDeleteDeviceBackup = findViewById(R.id.setting_delete_backup_data_text);

        mChangeSavePathRl = findViewById(R.id.backup_setting_change_path);
        mChangeSavePath = findViewById(R.id.backup_setting_change_path_text);


    }

    private void initData(){
        // SpUtils is built with this activity as its context.
        spUtils = new SpUtils(this);

        //初始化显示样式
        mTitle.setText(Strings.getString(R.string.Settings_Label_Backup, this));
        mBack.setImageResource(R.drawable.ic_app_back);
        mBack.setVisibility(View.VISIBLE);
        mAutoBackupText.setText(Strings.getString(R.string.Backup_Setting_Lable_AutoBackup, this));

        mChangeSavePath.setText(Strings.getString(R.string.Backup_Setting_Lable_Change_BackupPath, this));

        mBackupHint.setText(Strings.getString(R.string.Settings_Label_Backup_Type_Message, this));
        mBackupPhotoText.setText(Strings.getString(R.string.Settings_Label_Backup_Type_Photo, this));
        mBackupVideoText.setText(Strings.getString(R.string.Settings_Label_Backup_Type_Video, this));
        mBackupAudioText.setText(Strings.getString(R.string.Settings_Label_Backup_Type_Audio, this));
        mBackupDocText.setText(Strings.getString(R.string.Settings_Label_Backup_Type_Doc, this));
        mBackupContactsText.setText(Strings.getString(R.string.Settings_Label_Backup_Type_Contact, this));

        mDeleteHint.setText(Strings.getString(R.string.Settings_Label_Release_Memory, this));
        mDeleteLocalFile.setText(Strings.getString(R.string.Settings_Label_Backup_Delete_Local_Data, this));

        mClearSaveRecord.setText(Strings.getString(R.string.Settings_Label_Backup_Delete_Record, this));

        mDeleteDeviceBackup.setText(Strings.getString(R.string.Settings_Label_Backup_Delete_Device, this));

        /**
         * 获取Spututils 的值
         */
        boolean autoBackup = spUtils.getBoolean(Constant.AUTO_BACKUP, FunctionSwitch.APP_EASY_MODE);
        // setChecked does not fire the OnClickListener, and no listeners are attached yet, so
        // loading state here writes nothing back.
        mAutoBackupSwitch.setChecked(autoBackup);

        // Photo backup defaults to on. Of the type switches, only video defaults to off.
        boolean backupPhoto = spUtils.getBoolean(Constant.BACKUP_PHOTO, true);
        mBackupPhotoSwitch.setChecked(backupPhoto);

        //备份视频默认值
        boolean backupVideo = spUtils.getBoolean(Constant.BACKUP_VIDEO, false);
        mBackupVideoSwitch.setChecked(backupVideo);

        //备份音频默认值
        boolean backupAudio = spUtils.getBoolean(Constant.BACKUP_AUDIO, true);
        mBackupAudioSwitch.setChecked(backupAudio);

        //备份文档默认值
        boolean backupDoc = spUtils.getBoolean(Constant.BACKUP_DOC, true);
        mBackupDocSwitch.setChecked(backupDoc);

        //备份通讯录默认值
        boolean backupContacts = spUtils.getBoolean(Constant.BACKUP_CONTACTS, true);
        mBackupContactsSwitch.setChecked(backupContacts);

        //备份删除手机数据默认值
        boolean deleteLocal = spUtils.getBoolean(Constant.DELETE_LOCAL, false);
        mDeleteLocalFileSwitch.setChecked(deleteLocal);

        //离线，或指纹磁盘只支持一个磁盘时，隐藏更改备份路径
        if(!SearchAndRegistHandlerInstance.getInstance().ismIsOnline() ||
                (FunctionSwitch.IS_FINGERPRINT_DISK && FunctionSwitch.MAX_DISK_NUMBER == 1)){
            // For example, being offline hides the row whatever the disk settings are, and so does
            // being online with a fingerprint disk when the disk limit is 1. GONE also removes the
            // row's space, and a hidden row cannot receive the click that initListener wires to
            // it.
            mChangeSavePathRl.setVisibility(View.GONE);
        }

    }

    /**
     * 是否显示备份选项
     * @param show
     */
    private void hideOrShowBackupRl(boolean show){
        // GONE rather than INVISIBLE, so the section's space collapses when it is hidden.
        if(show){
            mBackupLinearLayout.setVisibility(View.VISIBLE);
        }else {
            mBackupLinearLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 是否验证备份的类型
     */
    private void checkBackupType(){

    }

    private void initListener(){
        // The toggles are listened on the switches themselves, while the clear, delete and
        // change-path entries are listened on their whole row containers.
        mBack.setOnClickListener(this);
        mAutoBackupSwitch.setOnClickListener(this);

        mClearSaveRecordRl.setOnClickListener(this);

        mBackupPhotoSwitch.setOnClickListener(this);
        mBackupVideoSwitch.setOnClickListener(this);
        mBackupAudioSwitch.setOnClickListener(this);
        mBackupDocSwitch.setOnClickListener(this);
        mBackupContactsSwitch.setOnClickListener(this);

        mDeleteLocalFileSwitch.setOnClickListener(this);

        mDeleteDeviceBackupRl.setOnClickListener(this);

        mChangeSavePathRl.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id; an id not listed here falls through to default and
        // does nothing.
        switch (view.getId()){
            case R.id.app_topbar_left_image:
                finish();
                break;
            case R.id.backup_setting_change_path:
                MainFrameHandleInstance.getInstance().showChangeDefaultBackupPathActivity(this);
                break;
            case R.id.auto_backup_switch:
                //更改自动备份
                boolean autoBackup = mAutoBackupSwitch.isChecked();
                spUtils.putBoolean(Constant.AUTO_BACKUP, autoBackup);
                LogWD.writeMsg(this, 512, "设置自动备份 autoBackup："+autoBackup);
                break;
            case R.id.backup_type_photo_switch:
                // Each type case follows the same pattern: read the switch's new state and store
                // it under that type's key.
                boolean backupPhoto = mBackupPhotoSwitch.isChecked();
                spUtils.putBoolean(Constant.BACKUP_PHOTO, backupPhoto);
                LogWD.writeMsg(this, 512, "设置备份图片 backupPhoto："+backupPhoto);
                break;
            case R.id.backup_type_video_switch:
                boolean backupVideo = mBackupVideoSwitch.isChecked();
                spUtils.putBoolean(Constant.BACKUP_VIDEO, backupVideo);
                LogWD.writeMsg(this, 512, "设置备份视频 backupVideo："+backupVideo);
                break;
            case R.id.backup_type_audio_switch:
                boolean backupAudio = mBackupAudioSwitch.isChecked();
                spUtils.putBoolean(Constant.BACKUP_AUDIO, backupAudio);
                LogWD.writeMsg(this, 512, "设置备份视频 backupAudio："+backupAudio);
                break;
            case R.id.backup_type_doc_switch:
                boolean backupDoc = mBackupDocSwitch.isChecked();
                spUtils.putBoolean(Constant.BACKUP_DOC, backupDoc);
                LogWD.writeMsg(this, 512, "设置备份视频 backupDoc："+backupDoc);
                break;
            case R.id.backup_type_contacts_switch:
                boolean backupContacts = mBackupContactsSwitch.isChecked();
                spUtils.putBoolean(Constant.BACKUP_CONTACTS, backupContacts);
                LogWD.writeMsg(this, 2048, "设置备份视频 backupContacts："+backupContacts);
                break;
            case R.id.backup_finiah_delete_local_switch:
                //更改删除本地备份文件
                boolean deleteLocal= mDeleteLocalFileSwitch.isChecked();
                spUtils.putBoolean(Constant.DELETE_LOCAL, deleteLocal);
                LogWD.writeMsg(this, 2048, "设置备份视频 backupContacts："+deleteLocal);
                break;
            case R.id.bacup_setting_clearrecord:
                // Only opens the dialog; any clearing happens inside ClearBackupCacheDialog.
                showClearBackupCache();
                break;
            case R.id.setting_delete_backup_data:
                showDeleteBackupData();
                break;
            default:
                break;
        }
    }




    /**
     * 删除备份数据弹框
     */
    private void showDeleteBackupData(){
        DeleteBackupDataDialog dialog = new DeleteBackupDataDialog(this, R.style.wdDialog, false);
        // Tapping outside the dialog does not dismiss it, so the user has to answer through the
        // dialog's own controls.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 清除备份缓存记录
     */
    private void showClearBackupCache(){
        ClearBackupCacheDialog dialog = new ClearBackupCacheDialog(this, R.style.wdDialog);
        // The same rule as the delete dialog: it can only be closed from inside.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }


    public void registerBoadcastReceiverHandle() {
        IntentFilter mIntentFilter = new IntentFilter();
        // A plain string action, which must match the action of the broadcast sent when the device
        // goes offline for this page to close.
        mIntentFilter.addAction("DEVICE_OFFLINE_NOTIFY");
        mRegisterBoadcastReceiver = new OfflineRegisterReceiver();
        registerReceiver(mRegisterBoadcastReceiver, mIntentFilter);
    }

    /**
     * 接收离线的广播，退出该页面
     */
    private class OfflineRegisterReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogWD.writeMsg(this, 8, "HomePageRegisterReceiver onReceive() action = " + action);

            // Switching on a String compares with equals, so only the exact action text matches.
            switch (action) {
                case "DEVICE_OFFLINE_NOTIFY":
                    // Closing the page leads to onDestroy, which unregisters this receiver.
                    finish();
                    break;
                default:
                    break;
            }
        }
    }
}
