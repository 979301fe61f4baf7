/*
 * Two-step screen for choosing which backed-up phone to restore from and which of its data types
 * to restore. On creation it builds a RestoreBackupDataHandler and asks it to scan the backup
 * data, passing itself as the delegate. The scan result arrives in checkBackupDirFinish as a map
 * from phone name to data-type beans; that method fills mPhoneList, preselects the entry matching
 * this device, and posts to mHandler to build the phone list. The next button's label tracks the
 * step. The next-step label means the phone list is shown. The restore label means the chosen
 * phone's types are shown, and pressing it launches the detail progress screen with the same
 * handler. A broadcast receiver closes the screen when the device goes offline.
 */
package com.valsadex.uirelated.functionview.backupandrestore.restore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsadex.logicrelated.function.backupandrestore.restore.IAcceptPhoneDelegate;
import com.valsadex.logicrelated.function.backupandrestore.restore.RestoreBackupDataHandler;
import com.valsadex.logicrelated.function.backupandrestore.restore.bean.RestoreDataBean;
import com.valsadex.logicrelated.system.fileacceptandoperation.webdavcmd.localpermission.SystemUtil;
import com.valsadex.newqfingerprint.R;
import com.valsadex.uirelated.WDApplication;
import com.valsadex.uirelated.functionview.backupandrestore.restore.adapter.RestoreDataTypeListAdapter;
import com.valsadex.uirelated.functionview.backupandrestore.restore.adapter.RestorePhoneListAdapter;
import com.valsadex.uirelated.otherabout.Language.Strings;
import com.valsadex.uirelated.otherabout.valsadexUtil.CheckAndRequestPermissionsInstance;
import com.valsadex.uirelated.otherabout.valsadexUtil.GetPhoneMac;
import com.valsadex.uirelated.otherabout.valsadexUtil.UtilTools;
import com.valsadex.uirelated.otherabout.logmanage.LogWD;
import com.valsadex.uirelated.otherabout.mainframe.MainFrameHandleInstance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class RestoreActivity extends AppCompatActivity implements View.OnClickListener ,IAcceptPhoneDelegate ,AdapterView.OnItemClickListener{

    protected TextView mTitle;
    protected ImageView mBack;

    protected TextView mCurrentPhone;
    protected TextView mRestorePhone;
    protected ListView mSelectPhoneListView;
    protected RestorePhoneListAdapter mRestorePhoneListAdapter;
    protected RelativeLayout mSelectPhoneRl;
    protected TextView mSelectType;
    protected ListView mSelectTypeListView;
    protected RelativeLayout mSelectTypeRl;
    protected RestoreDataTypeListAdapter mRestoreDataTypeListAdapter;


    /**
     * Stays 0 when no phone key equals this device's name, so the first phone in the list is
     * preselected.
     */
    protected int mPhoneIndex = 0;//当前手机在列表中的序号

    protected String mPhoneName;

    protected RestoreBackupDataHandler mRestoreBackupDataHandler;

    /**
     * Its text is the step state: the NextStep label means phone selection is showing, and the
     * Restore_Begin label means type selection is showing.
     */
    private TextView mTvNext;//下一步 开始

    /**
     * Taken from the handler's restore data for the chosen phone in selectDataType; taps on type
     * rows toggle the selection flag on these beans.
     */
    private List<RestoreDataBean> mRestoreDataBeen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restore);
        // Sets up the loading dialog that startRestoreBackupData later shows from initData.
        MainFrameHandleInstance.getInstance().initCenterProgressDialog(this,Strings.getString(R.string.App_CenterProgress_Loading,this));

        SystemUtil.setStatusBarColor(this);

        initView();

        initData();

        initListener();

        // Registered here and unregistered in onDestroy, one pair per activity instance.
        registerBoadcastReceiverHandle();

    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        unregisterReceiver(mRegisterBoadcastReceiver);
    }

    private void initView(){
        mTitle = findViewById(R.id.app_topbar_center_text);
        mBack = findViewById(R.id.app_topbar_left_image);

        mCurrentPhone = findViewById(R.id.restore_current_phone);
        mRestorePhone = findViewById(R.id.restore_enable_phone);
        mSelectPhoneListView = findViewById(R.id.restore_phone_list);
        mSelectPhoneRl = findViewById(R.id.restore_select_phone);

        mSelectType = findViewById(R.id.restore_select_type);
        mSelectTypeListView = findViewById(R.id.restore_select_type_list);
        mSelectTypeRl = findViewById(R.id.restore_select_datatype);

        mTvNext = findViewById(R.id.restore_phone_next);

    }

    private void initData(){

        mTitle.setText(Strings.getString(R.string.MainPage_Recover_Title,this));
        mBack.setImageResource(R.drawable.ic_app_back);
        mBack.setVisibility(View.VISIBLE);

        mTvNext.setText(Strings.getString(R.string.App_Button_NextStep,this));

        String mac = GetPhoneMac.recupAdresseMAC(WDApplication.getInstance());
        mac = mac.replace(":","");
        // For example, model "ABC" and MAC "01:23:45:67:89:ab" give "ABC(0123456789ab)". The
        // current phone is preselected only when a restore-data key equals this string exactly.
        mPhoneName = Build.MODEL + "(" + mac + ")";

        mCurrentPhone.setText(Strings.getString(R.string.App_Restore_Current_Phone,this) + mPhoneName);
        mRestorePhone.setText(Strings.getString(R.string.Recover_PhoneList_Title,this));

        mSelectType.setText(Strings.getString(R.string.Recover_FileTypeList_Title,this));

        // Runs after mPhoneName is set, because checkBackupDirFinish compares every phone key
        // against it.
        startRestoreBackupData();

    }

    private void initListener(){
        mBack.setOnClickListener(this);
        mTvNext.setOnClickListener(this);

        mSelectPhoneListView.setOnItemClickListener(this);
        mSelectTypeListView.setOnItemClickListener(this);
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.app_topbar_left_image://返回
                finishOrPreHandler();
                break;
            case R.id.restore_phone_next://下一步
                nextBtnHandler();
                break;
            default:
                break;
        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards permission results, together with this activity, to the shared
        // CheckAndRequestPermissionsInstance singleton.
        CheckAndRequestPermissionsInstance.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }



    private static final int RESTORE_ACCEPT_PHONE_FINISH = 10;

    /**********************************************************解析恢复数据**************************************************/
    private void startRestoreBackupData(){
        // The loading dialog stays up until mHandler handles RESTORE_ACCEPT_PHONE_FINISH. This
        // activity is passed as the IAcceptPhoneDelegate that receives the scan result.
        MainFrameHandleInstance.getInstance().showCenterProgressDialog(true);
        mRestoreBackupDataHandler = new RestoreBackupDataHandler(this);
        mRestoreBackupDataHandler.acceptPhoneBackupData(this);
    }

    /**
     * Phone order in mPhoneList follows the map's key-set iteration order. All view work is
     * deferred to mHandler instead of being done in this callback.
     */
    @Override
    public void checkBackupDirFinish(HashMap<String, List<RestoreDataBean>> restoreData) {
        LogWD.writeMsg(this, 16384,"checkBackupDirFinish  restoreData.size(): " + restoreData.size());
        Set<String> set = restoreData.keySet();
        mPhoneList.addAll(set);



        // Linear search for this device's name; the first match sets mPhoneIndex and stops the
        // loop.
        for(int i=0; i<mPhoneList.size(); i++){

            if(mPhoneName.equals(mPhoneList.get(i))){
                mPhoneIndex = i;
                break;
            }

        }

        mHandler.sendEmptyMessage(RESTORE_ACCEPT_PHONE_FINISH);

    }

    private List<String> mPhoneList = new ArrayList<>();

    /**
     * Created as a field during activity construction, so messages run on the main thread's
     * looper. The adapter is therefore built there, whatever thread delivered the scan callback.
     */
    private Handler mHandler = new Handler(){

        @Override
        public void dispatchMessage(Message msg) {

            switch (msg.what){
                case RESTORE_ACCEPT_PHONE_FINISH:
                    MainFrameHandleInstance.getInstance().showCenterProgressDialog(false);

                    mRestorePhoneListAdapter = new RestorePhoneListAdapter(RestoreActivity.this,mPhoneIndex,mPhoneList);
                    mSelectPhoneListView.setAdapter(mRestorePhoneListAdapter);
                    break;
            }

        }

    };


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // A tap on the phone list moves that adapter's current position. A tap on the type list
        // flips the tapped bean's selection flag, so tapping twice restores the original state.
        if(parent.getId() == R.id.restore_phone_list){

            mRestorePhoneListAdapter.setmCuurrentPosition(position);
            mRestorePhoneListAdapter.notifyDataSetChanged();
        }else {
            RestoreDataBean restoreDataBean = mRestoreDataBeen.get(position);
            restoreDataBean.setmIsSelect(!restoreDataBean.ismIsSelect());
            mRestoreDataTypeListAdapter.notifyDataSetChanged();
        }


    }


    /**
     * Back depends on the step. On phone selection it finishes the activity. On type selection it
     * returns to the phone list and restores the next-step label. Any other label does nothing.
     */
    private void finishOrPreHandler(){
        String label = mTvNext.getText().toString();
        String next = Strings.getString(R.string.App_Button_NextStep,this);
        String recoverY = Strings.getString(R.string.App_Restore_Begin,this);
        if(label.equals(next)){
            LogWD.writeMsg(this, 16384,"结束");
            finish();
        }else if(label.equals(recoverY)){
            LogWD.writeMsg(this, 16384,"上一步");
            mTvNext.setText(Strings.getString(R.string.App_Button_NextStep,this));
            mSelectPhoneRl.setVisibility(View.VISIBLE);
            mSelectTypeRl.setVisibility(View.GONE);

        }
    }

    private void nextBtnHandler(){

        String label = mTvNext.getText().toString();

        String next = Strings.getString(R.string.App_Button_NextStep,this);

        String restore = Strings.getString(R.string.App_Restore_Begin,this);

        if(label.equals(next)){//选择下一步

            selectDataType();

        }else if(label.equals(restore)){

            // Restoring needs a type adapter that reports itself restorable; otherwise a failure
            // toast is shown and nothing is launched.
            if (mRestoreDataTypeListAdapter != null && mRestoreDataTypeListAdapter.ismIsRestoreAble()){
                LogWD.writeMsg(this,16384,"还原  mRestoreDataBeen.size(): " + mRestoreDataBeen.size());
                // Uses the same adapter position that selectDataType used, so the detail screen
                // receives the phone whose types were shown.
                int index = mRestorePhoneListAdapter.getmCuurrentPosition();
                String phoneName = mPhoneList.get(index);
                MainFrameHandleInstance.getInstance().showResoreDetailProgressActivity(this, mRestoreBackupDataHandler, phoneName);
            }else {
                UtilTools.showResultToast(this,false);
            }

        }
    }


    private void selectDataType(){
        // The view switches to type selection before the index check, so if the index is out of
        // range the type list keeps whatever adapter it already had.
        mTvNext.setText(Strings.getString(R.string.App_Restore_Begin,this));
        mSelectPhoneRl.setVisibility(View.GONE);
        mSelectTypeRl.setVisibility(View.VISIBLE);

        int index = mRestorePhoneListAdapter.getmCuurrentPosition();

        // The position must be below mPhoneList.size(); an empty list skips loading any types.
        if(mPhoneList.size() > index){

            String phoneName = mPhoneList.get(index);

            mRestoreDataBeen = mRestoreBackupDataHandler.getmRestoreData().get(phoneName);


            mRestoreDataTypeListAdapter = new RestoreDataTypeListAdapter(this, mRestoreDataBeen);
            mSelectTypeListView.setAdapter(mRestoreDataTypeListAdapter);
        }
    }




    /**
     * Finishes the activity on the "DEVICE_OFFLINE_NOTIFY" action, the only action it is
     * registered for; any other action is just logged.
     */
    private class OfflineRegisterReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            LogWD.writeMsg(this, 8,"HomePageRegisterReceiver onReceive() action = " + action);

            switch (action){

                case "DEVICE_OFFLINE_NOTIFY":
                    RestoreActivity.this.finish();
                    break;

                default:

                    break;
            }

        }
    }




    private OfflineRegisterReceiver mRegisterBoadcastReceiver = null;

    public void registerBoadcastReceiverHandle() {
        IntentFilter intentFilter = new IntentFilter();

        //设备下线
        intentFilter.addAction("DEVICE_OFFLINE_NOTIFY");


        mRegisterBoadcastReceiver = new OfflineRegisterReceiver();

        registerReceiver(mRegisterBoadcastReceiver, intentFilter);
    }




}
