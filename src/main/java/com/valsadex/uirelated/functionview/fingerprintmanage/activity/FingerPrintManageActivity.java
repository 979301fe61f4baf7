/*
 * Screen that lists the fingerprints stored on a connected storage device and lets the user add
 * one, open one's details, change the password and turn a device-side fingerprint switch on or
 * off. onCreate finds the views, sets the labels and adapter, attaches the listeners and registers
 * a broadcast receiver. Each onResume reads seven slots on a worker thread into the shared
 * FunctionSwitch.fList and then brings the switch in line with the device. The adapter, the add
 * limit and item clicks all read that same shared list. The receiver relabels the screen on a
 * language change and closes it when the device goes offline.
 */
package com.valsadex.uirelated.functionview.fingerprintmanage.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.valsadex.logicrelated.function.phonebackup.datahandler.PhoneBackupDataInstance;
import com.valsadex.logicrelated.system.fingerprint.FingerprintIdentify;
import com.valsadex.newqfingerprint.R;
import com.valsadex.uirelated.BaseActivity;
import com.valsadex.uirelated.functionview.fingerprintmanage.adapter.FingerprintAdapter;
import com.valsadex.uirelated.otherabout.Language.Strings;
import com.valsadex.uirelated.otherabout.function.FunctionSwitch;
import com.valsadex.uirelated.otherabout.valsadexUtil.UtilTools;
import com.valsadex.uirelated.otherabout.logmanage.LogWD;
import com.jni.UStorageDeviceModule;
import com.jni.finger.fingerFp;
import com.jnibean.fpstatus;

import java.util.ArrayList;
import java.util.List;

/**
 * 指纹UI
 */

public class FingerPrintManageActivity extends BaseActivity implements View.OnClickListener,
        FingerprintAdapter.ItemClickListener, Switch.OnCheckedChangeListener {
    private RelativeLayout topBarView;
    private ImageView mTopBarImg;
    private TextView mTopBarTitle;
    private RecyclerView mFingerprintRecyclerView;
    private FingerprintAdapter mFingerprintAdapter;
    private TextView mAddFingerprint;
    private TextView mChangePd;
    private Switch mFingerprintSwitch;
    private RelativeLayout mFingerprintSwitchRl;
    private TextView mFingerprintSwitchTv;
    /**
     * Created and registered from onCreate, and unregistered in onDestroy, so it is set for the
     * whole life of the activity.
     */
    private OfflineRegisterReceiver mRegisterBoadcastReceiver = null;
    /**
     * Divider above the switch row; it is made visible only together with that row.
     */
    private View line;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fingerprint_manage);
        initView();
        initData();
        initListener();
        registerBoadcastReceiverHandle();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; both happen once per activity instance.
        unregisterReceiver(mRegisterBoadcastReceiver);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so returning from the add or details screens
        // shows the current list and switch state.
        initList();
        showOrHideChangePd();
        onOrOffFinger();
    }

    //初始化控件
    private void initView() {
        topBarView = (RelativeLayout) findViewById(R.id.app_top_bar);
        mTopBarImg = (ImageView) topBarView.findViewById(R.id.top_bar_left_img);
        mTopBarTitle = (TextView) topBarView.findViewById(R.id.top_bar_title);
        mFingerprintRecyclerView = (RecyclerView) findViewById(R.id.fingerprint_manage_recyclerView);
        mAddFingerprint = (TextView) findViewById(R.id.fingerprint_manage_add_tv);
        mTopBarImg.setImageResource(R.drawable.ic_app_back_white);
        mChangePd = (TextView) findViewById(R.id.fingerprint_manage_changepd_tv);
        mFingerprintSwitchRl = (RelativeLayout) findViewById(R.id.fingerprint_switch_rl);
        mFingerprintSwitchTv = (TextView) findViewById(R.id.fingerprint_switch_tv);
        mFingerprintSwitch = (Switch) findViewById(R.id.fingerprint_switch);
        line = findViewById(R.id.fingerprint_manage_stroke2);
    }

    private void initData(){
        mTopBarTitle.setText(Strings.getString(R.string.Fingerprint_Manage_Title,this));
        mAddFingerprint.setText(Strings.getString(R.string.Fingerprint_Manage_Add,this));
        mChangePd.setText(Strings.getString(R.string.Fingerprint_Manage_Update_Pd,this));
        mFingerprintSwitchTv.setText(Strings.getString(R.string.Fingerprint_Switch,this));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mFingerprintRecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter holds the shared list; initList later clears and refills that same list
        // object rather than replacing it.
        mFingerprintAdapter = new FingerprintAdapter(FingerPrintManageActivity.this, FunctionSwitch.fList);
        mFingerprintRecyclerView.setAdapter(mFingerprintAdapter);
        mFingerprintRecyclerView.addItemDecoration(new DividerItemDecoration(FingerPrintManageActivity.this,
                DividerItemDecoration.VERTICAL));
        // The switch row appears only when all three flags hold. onOrOffFinger checks the same
        // condition, so the device switch is only read and forced when the row is shown.
        if(FunctionSwitch.IS_FINGERPRINT_DISK && FunctionSwitch.FINGERPRINT_DISK_VENDOR == 10 && FunctionSwitch.MAX_DISK_NUMBER == 1){
            line.setVisibility(View.VISIBLE);
            mFingerprintSwitchRl.setVisibility(View.VISIBLE);
        }


    }
    private void onOrOffFinger(){
        if(FunctionSwitch.IS_FINGERPRINT_DISK && FunctionSwitch.FINGERPRINT_DISK_VENDOR == 10 && FunctionSwitch.MAX_DISK_NUMBER == 1){
            fpstatus fp = new fpstatus();
            // A result of 0 counts as success. On any other value the switch keeps whatever state
            // it already had.
            int result = UStorageDeviceModule.getInstance().gStorageCommandHandle.fpStatusGet(fp);
            if(0 == result){
                if(fp.fpswitch == 1){
                    // The checked-change listener is already attached by now, so setChecked also
                    // runs onCheckedChanged whenever the state really changes. That call writes
                    // the same value back through fpSwitchSet.
                    mFingerprintSwitch.setChecked(true);
                }else{
                    mFingerprintSwitch.setChecked(false);
                }
            }
            // With no fingerprint enrolled, the device switch is forced to 0 and unchecked,
            // overriding the status just read.
            if (!FingerprintIdentify.getInstance().hasFingerprint()){
                UStorageDeviceModule.getInstance().gStorageCommandHandle.fpSwitchSet(0);
                mFingerprintSwitch.setChecked(false);
            }
        }
    }

    private void initListener() {
        mTopBarImg.setOnClickListener(this);
        mAddFingerprint.setOnClickListener(this);
        mFingerprintAdapter.setOnItemClickListener(this);
        mChangePd.setOnClickListener(this);
        mFingerprintSwitch.setOnCheckedChangeListener(this);
    }

    private void initList(){
        // The adapter was built on this same shared list. The worker reads all slots into a list of
        // its own, and the shared list is refilled from it and handed to the adapter again on the
        // UI thread, so the adapter and the clicks never see it half filled.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<fingerFp> list = new ArrayList<>();
                // Slots 0 to 6 are queried, and a slot is kept only if its name is non-empty. For
                // example, named slots 0 and 3 give a two-item list in that order.
                for (int i = 0; i < 7; i++) {
                    fingerFp item = new fingerFp();
                    FingerprintIdentify.getInstance().getUserList(i, item);
                    if(!TextUtils.isEmpty(item.getname())){
                        list.add(item);
                        LogWD.writeMsg(this, 8,"fingerFp: 指纹身份: " + item.GetType() +" 指纹名: " + item.getname());
                    }else {
                        LogWD.writeMsg(this, 8,"fingerFp 为空 ");
                    }
                }
                LogWD.writeMsg(this, 8,"flist.size(): " + list.size());
                runOnUiThread(new Runnable() {
                    public void run() {
                        FunctionSwitch.fList.clear();
                        FunctionSwitch.fList.addAll(list);
                        mFingerprintAdapter.setList(FunctionSwitch.fList);
                    }
                });
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        //返回图片
        if (i == R.id.top_bar_left_img) {
            finish();
        }
        //增加指纹
        else if (i == R.id.fingerprint_manage_add_tv) {
            // Adding is refused once the list has six or more entries, even though seven slots are
            // read. With six shown, a toast appears and FingerPrintAddActivity is not started.
            if(FunctionSwitch.fList.size() >= 6){
                UtilTools.showToast(this,
                        Strings.getString(R.string.Fingerprint_Manage_Max,this));
                return;
            }
            Intent addfingerIntent = new Intent();
            addfingerIntent.setClass(this, FingerPrintAddActivity.class);
            startActivity(addfingerIntent);
        }
        //修改密码
        else if(i == R.id.fingerprint_manage_changepd_tv){
            Intent modifyfingerIntent = new Intent();
            modifyfingerIntent.setClass(this, ModifyPdActivity.class);
            // The extra tells ModifyPdActivity to open in its fingerprint mode.
            modifyfingerIntent.putExtra(ModifyPdActivity.MODIFYPD_TITLE, ModifyPdActivity.FINGERPRINT_MODEL);
            startActivity(modifyfingerIntent);
        }
    }

    @Override
    public void onItemClick(int postion) {
        Intent fingerdetailsIntent = new Intent();
        fingerdetailsIntent.setClass(this, FingerPrintDetailsActivity.class);
        // The clicked position indexes the shared list. The name, the id and the current list size
        // all go to the details screen.
        fingerdetailsIntent.putExtra("name",FunctionSwitch.fList.get(postion).getname());
        fingerdetailsIntent.putExtra("id",FunctionSwitch.fList.get(postion).Getid());
        fingerdetailsIntent.putExtra("listsize",FunctionSwitch.fList.size());
        startActivity(fingerdetailsIntent);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A checked switch writes 1 and an unchecked one writes 0. The result is only logged, and
        // the switch is not reverted when the call fails.
        int result = UStorageDeviceModule.getInstance().gStorageCommandHandle.fpSwitchSet(isChecked?1:0);
        if(0 == result){
            LogWD.writeMsg(this, 8,"开启指纹锁成功");
        }else{
            LogWD.writeMsg(this, 8,"关闭指纹锁成功");
        }
    }

    /**
     * Action names are plain strings, so a sender must use exactly these values for the receiver
     * to see them.
     */
    public void registerBoadcastReceiverHandle() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("LANGUAGE_CHANGE_NOTIFY");
        intentFilter.addAction("DEVICE_OFFLINE_NOTIFY");
        intentFilter.addAction("CARD_INSEART_NOTIFY");
        intentFilter.addAction("CARD_PULLOUT_NOTIFY");
        intentFilter.addAction("ALBUM_NOBACKUP_NUMBER_NOTIFY");
        intentFilter.addAction("ALBUM_REFLASH_NOTIFY");
        intentFilter.addAction("DEVICE_DISK_ERROR_NOTIFY");
        mRegisterBoadcastReceiver = new OfflineRegisterReceiver();
        registerReceiver(mRegisterBoadcastReceiver, intentFilter);
    }

    /**
     * Sets the same four labels as initData, so text on screen follows the current language
     * without rebuilding the activity.
     */
    private void changeLanguage(){
        mTopBarTitle.setText(Strings.getString(R.string.Fingerprint_Manage_Title,this));
        mAddFingerprint.setText(Strings.getString(R.string.Fingerprint_Manage_Add,this));
        mChangePd.setText(Strings.getString(R.string.Fingerprint_Manage_Update_Pd,this));
        mFingerprintSwitchTv.setText(Strings.getString(R.string.Fingerprint_Switch,this));
    }

    private void showOrHideChangePd(){
    }

    private class OfflineRegisterReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every action is logged before the switch runs, including the ones whose cases do
            // nothing.
            String action = intent.getAction();
            LogWD.writeMsg(this, 64, "HomePageRegisterReceiver onReceive() action = " + action);
            switch (action) {

                case "LANGUAGE_CHANGE_NOTIFY": {
                    // Runs on the main thread, since registerReceiver was called without a
                    // handler, so the views can be updated directly.
                    changeLanguage();
                }
                break;

                // Card, album and disk-error actions are matched here but have no effect on this
                // screen.
                case "CARD_INSEART_NOTIFY":
                case "CARD_PULLOUT_NOTIFY":
                    break;

                case "ALBUM_NOBACKUP_NUMBER_NOTIFY":
                    break;

                case "ALBUM_REFLASH_NOTIFY":
                    break;

                case "DEVICE_OFFLINE_NOTIFY": {
                    // The backup singleton cancels its pending accept first. The screen is then
                    // finished only if it is not already finishing or destroyed, so the offline
                    // notice does not finish it twice.
                    PhoneBackupDataInstance.getInstance().cancelAccept();
                    if (!isDestroyed() && !isFinishing()) {
                        finish();
                    }
                }
                break;
                case "DEVICE_DISK_ERROR_NOTIFY":
                    break;
            }
        }
    }
}
