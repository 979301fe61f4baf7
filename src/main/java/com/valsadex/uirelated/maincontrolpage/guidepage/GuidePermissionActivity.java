/*
 * Shows a contacts-permission guide screen, then routes to one of several home screens. onCreate
 * sets up the texts and runs checkPermission2, which leaves at once if no contacts permission is
 * missing or the platform is below API 23; otherwise the screen waits for the Next button, whose
 * checkPermission requests the missing ones. onRequestPermissionsResult then goes on to
 * gotoHomePage. That method picks a destination on a worker thread from the registered device info
 * and FunctionSwitch flags, then finishes this activity. needRPDatas holds the list from the
 * latest check, and the result handler compares against it.
 */
package com.valsadex.uirelated.maincontrolpage.guidepage;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.valsadex.logicrelated.system.devicesearchandregisthandle.SearchAndRegistHandlerInstance;
import com.valsadex.logicrelated.system.fileacceptandoperation.webdavcmd.localpermission.SystemUtil;
import com.valsadex.logicrelated.system.fingerprint.FingerprintIdentify;
import com.valsadex.newqfingerprint.R;
import com.valsadex.uirelated.functionview.fingerprintmanage.activity.PdValidationActivity;
import com.valsadex.uirelated.otherabout.Language.Strings;
import com.valsadex.uirelated.otherabout.function.FunctionSwitch;
import com.valsadex.uirelated.otherabout.logmanage.LogWD;
import com.valsadex.uirelated.otherabout.mainframe.MainFrameHandleInstance;

import java.util.ArrayList;

public class GuidePermissionActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView mTvTitle;
    private TextView mTvPoint;
    private TextView mTvNext;
    /**
     * Checked in array order by checkAllPermissions; an entry added here becomes part of both the
     * silent check and the request.
     */
    private String[] needRequestPermissions = {Manifest.permission.READ_CONTACTS,Manifest.permission.WRITE_CONTACTS};
    /**
     * Replaced on each check on API 23 and above; onRequestPermissionsResult reads it, so it has
     * to be the list the request was built from.
     */
    private ArrayList<String> needRPDatas;
    /**
     * Results with any other request code are ignored in onRequestPermissionsResult.
     */
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_guide_permission);
        SystemUtil.setStatusBarColor(this);

        initView();
        initData();
        initListener();
    }

    private void initView() {
        mTvTitle = (TextView) findViewById(R.id.guide_permission_title);
        mTvPoint = (TextView) findViewById(R.id.guide_permission_point);
        mTvNext = (TextView) findViewById(R.id.guide_permission_next);
    }

    private void initData() {
        mTvTitle.setText(Strings.getString(R.string.Authorization_Contact_Title,this));
        mTvPoint.setText(Strings.getString(R.string.Authorization_Contact_Tip_Message,this));
        mTvNext.setText(Strings.getString(R.string.App_Button_NextStep,this));
        // Run from onCreate so that, when both permissions are already granted, the guide is
        // skipped and gotoHomePage finishes the activity.
        checkPermission2();
    }

    private void initListener() {
        mTvNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.guide_permission_next){
            checkPermission();
        }
    }

    /**
     * Unlike checkPermission2, this path requests the missing permissions instead of leaving the
     * screen as it is; below API 23 there are no runtime permissions, so it goes straight on.
     */
    private void checkPermission(){
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            needRPDatas = checkAllPermissions();
            if(needRPDatas.size() == 0){
                gotoHomePage();
            }else {
                // The answer arrives later in onRequestPermissionsResult with this request code.
                requestPermissions(needRPDatas.toArray(new String[needRPDatas.size()]),REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
            }
        }else {
            gotoHomePage();
        }
    }

    /**
     * Proceeds only when nothing is missing; otherwise it does nothing and the guide stays visible
     * for the Next button.
     */
    private void checkPermission2(){
        LogWD.writeMsg(GuidePermissionActivity.this,8,"checkPermission2()");
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            needRPDatas = checkAllPermissions();
            if(needRPDatas.size() == 0){
                gotoHomePage();
            }
        }else {
            gotoHomePage();
        }
    }

    /**
     * Returns the entries of needRequestPermissions that are still denied, in array order; an
     * empty list means all are granted. The local list shadows the field, and callers store the
     * returned list.
     */
    public ArrayList<String> checkAllPermissions() {
        LogWD.writeMsg(GuidePermissionActivity.this,8,"checkAllPermissions()");
        ArrayList<String> needRPDatas = new ArrayList<String>();
        for(String permission:needRequestPermissions){
            if(checkPermission(permission)){
                needRPDatas.add(permission);
            }
        }

        return needRPDatas;
    }

    /**
     * Both callers reach this through checkAllPermissions behind an SDK_INT >= M test, which
     * checkSelfPermission needs.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private boolean checkPermission(String permission) {  //返回true代表被限制 false代表未限制
        // Any result other than PERMISSION_DENIED counts as granted.
        int result = checkSelfPermission(permission);
        if (result == PackageManager.PERMISSION_DENIED) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(requestCode == REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS){
            boolean isAllGranted = true;
           for(int i = 0;i < permissions.length;i++){
                String permission = permissions[i];
                if(!isAllGranted) break;
                for(String prePermission:needRPDatas){
                   if(permission.equals(prePermission)){
                       if(grantResults[i] == PackageManager.PERMISSION_DENIED){
                           isAllGranted = false;
                           break;
                       }
                   }
               }
           }
            // Both branches call gotoHomePage, so a denial does not keep the user on this screen.
            if(isAllGranted){
                gotoHomePage();
            }else{
                gotoHomePage();
            }
        }
    }




    /**
     * The routing runs on a new thread that ends with finish(), so the activity closes whichever
     * show call is made. With no registered device info, or with neither fingerprint nor
     * encryption flag set, APP_EASY_MODE alone chooses between the easy and complex home pages.
     */
    private void gotoHomePage() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                LogWD.writeMsg(this,8,"gotoHomePage()");
                if(SearchAndRegistHandlerInstance.getInstance().getmRegistUserDeviceInfo() != null) {
                    SearchAndRegistHandlerInstance.getInstance().getmRegistUserDeviceInfo().getDeviceInfoBean();
                    if (FunctionSwitch.IS_FINGERPRINT_DISK || FunctionSwitch.IS_ENCRYPTION_DISK) {
                        //是否设置密码
                        FingerprintIdentify.getInstance();
                        // Only code 0 takes the first branch; any other value goes on to the login
                        // check.
                        int code = FingerprintIdentify.checkHasPd();
                        LogWD.writeMsg(this,8,"是否设置了密码 code: "+code);
                        if (code == 0) {
                            if (FunctionSwitch.IS_ENCRYPTION_DISK) {
                                LogWD.writeMsg(this,8,"无密码 加密ssd插入");
                                MainFrameHandleInstance.getInstance().showComplexHomepageActivity(GuidePermissionActivity.this);
                            } else {
                                LogWD.writeMsg(this,8,"无密码 指纹u盘插入");
                                // With one disk, vendor 1 or 8 gets the complex home page and any
                                // other vendor the fingerprint home page; with more disks the
                                // guide activity is opened with true.
                                if(FunctionSwitch.MAX_DISK_NUMBER == 1){
                                    if(FunctionSwitch.FINGERPRINT_DISK_VENDOR == 1 ||
                                            FunctionSwitch.FINGERPRINT_DISK_VENDOR == 8){
                                        //指纹u盘jmc单盘  复杂界面
                                        LogWD.writeMsg(this,8,"指纹u盘jmc单盘");
                                        MainFrameHandleInstance.getInstance().showComplexHomepageActivity(GuidePermissionActivity.this);
                                    }else {
                                        //指纹u盘爱国单盘  简单界面
                                        LogWD.writeMsg(this,8,"指纹u盘爱国单盘");
                                        MainFrameHandleInstance.getInstance().showFingerprintHomepage(GuidePermissionActivity.this);
                                    }
                                }else {
                                    LogWD.writeMsg(this,8,"无密码 指纹u盘双盘插入");
                                    MainFrameHandleInstance.getInstance().showGuideActivity(GuidePermissionActivity.this,true);
                                }
                            }
                        } else {
                            FingerprintIdentify.getInstance();
                            // When logged in, both branches open the complex home page.
                            if (FingerprintIdentify.isLogin()) {
                                if(FunctionSwitch.IS_ENCRYPTION_DISK){
                                    MainFrameHandleInstance.getInstance().showComplexHomepageActivity(GuidePermissionActivity.this);
                                }else {
                                    MainFrameHandleInstance.getInstance().showComplexHomepageActivity(GuidePermissionActivity.this);
                                }
                            } else {
                                if(FunctionSwitch.IS_ENCRYPTION_DISK){
                                    // LOGIN_SUSS_RETURN is set before the decryption screen is
                                    // opened here and in the vendor 1 single-disk case below.
                                    LogWD.writeMsg(this,8,"未登录 加密ssd插入");
                                    FunctionSwitch.LOGIN_SUSS_RETURN = FunctionSwitch.LOGIN_TAG;
                                    MainFrameHandleInstance.getInstance().showDecryptionActivity(GuidePermissionActivity.this, PdValidationActivity.HOMEPAGE_DECRYPTION);
                                }else {
                                    if(FunctionSwitch.FINGERPRINT_DISK_VENDOR == 1 &&
                                            FunctionSwitch.MAX_DISK_NUMBER == 1){
                                        LogWD.writeMsg(this,8,"jmc的设备 用密码解锁");
                                        FunctionSwitch.LOGIN_SUSS_RETURN = FunctionSwitch.LOGIN_TAG;
                                        MainFrameHandleInstance.getInstance().showDecryptionActivity(GuidePermissionActivity.this, PdValidationActivity.HOMEPAGE_DECRYPTION);
                                    }else {
                                        // Not logged in with any other fingerprint setup opens the
                                        // complex home page without the decryption screen.
                                        LogWD.writeMsg(this,8,"未登录 指纹u盘插入");
                                        MainFrameHandleInstance.getInstance().showComplexHomepageActivity(GuidePermissionActivity.this);
                                    }
                                }
                            }
                        }
                    } else {
                        LogWD.writeMsg(this,8,"不是加密盘");
                        if (FunctionSwitch.APP_EASY_MODE) {
                            MainFrameHandleInstance.getInstance().showEasyHomepageActivity(GuidePermissionActivity.this);
                        } else {
                            MainFrameHandleInstance.getInstance().showComplexHomepageActivity(GuidePermissionActivity.this);
                        }
                    }
                }else {
                    if (FunctionSwitch.APP_EASY_MODE) {
                        MainFrameHandleInstance.getInstance().showEasyHomepageActivity(GuidePermissionActivity.this);
                    } else {
                        MainFrameHandleInstance.getInstance().showComplexHomepageActivity(GuidePermissionActivity.this);
                    }
                }
                 // Called on the worker thread after whichever destination was opened.
                 finish();
            }
        }).start();
    }
}
