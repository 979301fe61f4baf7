/*
 * Asks for the administrator password and checks it against the device on a worker thread. On
 * success it picks the next screen from FunctionSwitch flags; a wrong password shows a toast and
 * allows another try. The isPdValidation flag lets only one check run at a time.
 * HOMEPAGE_DECRYPTION mode, from the PDVALIDATION_TAG extra, hides the back arrow and swallows the
 * back key so the screen cannot be left without the password. The forgot-password link opens
 * ModifyPdActivity in fingerprint mode, and a receiver registered in onCreate handles language
 * changes and device-offline events.
 */
package com.valsadex.uirelated.functionview.fingerprintmanage.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsadex.logicrelated.function.phonebackup.datahandler.PhoneBackupDataInstance;
import com.valsadex.logicrelated.system.fingerprint.FingerprintIdentify;
import com.valsadex.newqfingerprint.R;
import com.valsadex.uirelated.BaseActivity;
import com.valsadex.uirelated.functionview.guide.PartitionActivity;
import com.valsadex.uirelated.functionview.guide.SettingAdminPwActivity;
import com.valsadex.uirelated.maincontrolpage.homepage.ComplexHomepageActivity;
import com.valsadex.uirelated.otherabout.Language.Strings;
import com.valsadex.uirelated.otherabout.function.FunctionSwitch;
import com.valsadex.uirelated.otherabout.valsadexUtil.UtilTools;
import com.valsadex.uirelated.otherabout.logmanage.LogWD;

public class PdValidationActivity extends BaseActivity implements View.OnClickListener {

    public static final String PDVALIDATION_TAG = "PdValidation";
    /**
     * Value of the PDVALIDATION_TAG extra; the default 0 when the extra is absent gives an
     * ordinary screen with a working back arrow and back key.
     */
    public static final int HOMEPAGE_DECRYPTION = 1;
    private int mPdValidationModel;
    /**
     * Written on the UI thread before the worker starts and cleared by the worker only after a
     * wrong password.
     */
    private boolean isPdValidation = false;

    private RelativeLayout topBarView;
    private ImageView mTopBarImg;
    private TextView mTopBarTitle;

    //注册广播接收器
    private OfflineRegisterReceiver mRegisterBoadcastReceiver = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fingerprint_pd_validation);
        mPdValidationModel = getIntent().getIntExtra(PDVALIDATION_TAG, 0);
        initView();
        initData();
        initListener();
        // 注册广播接收器
        registerBoadcastReceiverHandle();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 注销注册广播接收器
        unregisterReceiver(mRegisterBoadcastReceiver);
    }


    private void initView() {
        topBarView = (RelativeLayout) findViewById(R.id.app_top_bar);
        mTopBarImg = (ImageView) topBarView.findViewById(R.id.top_bar_left_img);
        mTopBarTitle = (TextView) topBarView.findViewById(R.id.top_bar_title);
        mAdminPd = (EditText) findViewById(R.id.fingerprint_pd_validation_edit);
        mConfirm = (TextView) findViewById(R.id.fingerprint_pd_validation_confirm);
        mForgotPd = (TextView) findViewById(R.id.fingerprint_pd_forgot_password);
        mTopBarImg.setImageResource(R.drawable.ic_app_back_white);
    }

    /**
     * Runs at creation and on each language change. The forgot-password link is hidden for an
     * encryption disk and for vendor 1 with a single disk; nothing here makes it visible again.
     * Max length starts at 8. It becomes 12 for an encryption disk or vendor 8, and otherwise 16
     * for vendor 10. Example: vendor 10 on an encryption disk gets 12, because the first test
     * wins.
     */
    private void initData() {
        mTopBarTitle.setText(Strings.getString(R.string.Fingerprint_Pd_Unlock, this));
        mAdminPd.setHint(Strings.getString(R.string.Fingerprint_Manage_Enter_Password, this));
        mForgotPd.setText(Strings.getString(R.string.Fingerprint_Manage_Modify_Forgot_Password, this));
        mConfirm.setText(Strings.getString(R.string.Fingerprint_Manage_Delete_Determine, this));
        if (FunctionSwitch.IS_ENCRYPTION_DISK) {
            mForgotPd.setVisibility(View.GONE);
        }
        if (FunctionSwitch.FINGERPRINT_DISK_VENDOR == 1 && FunctionSwitch.MAX_DISK_NUMBER == 1) {     //隐藏忘记密码
            mForgotPd.setVisibility(View.GONE);
        }
        if (mPdValidationModel == HOMEPAGE_DECRYPTION) {   //主页 解码 隐藏 指纹类管理 返回键
            mTopBarImg.setVisibility(View.GONE);
        }
        int maxlen = 8;
        if (FunctionSwitch.IS_ENCRYPTION_DISK || FunctionSwitch.FINGERPRINT_DISK_VENDOR == 8) {
            maxlen = 12;
        } else if (FunctionSwitch.FINGERPRINT_DISK_VENDOR == 10) {
            maxlen = 16;
        }
        InputFilter[] filters = {new InputFilter.LengthFilter(maxlen)};
        mAdminPd.setFilters(filters);
    }

    private void initListener() {
        mTopBarImg.setOnClickListener(this);
        mConfirm.setOnClickListener(this);
        mForgotPd.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {    //主页解码模式下拦截返回键
        if (keyCode == KeyEvent.KEYCODE_BACK && mPdValidationModel == HOMEPAGE_DECRYPTION)
            return true;
        // Every other key, and the back key in any other mode, goes to the superclass.
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Declared here but assigned in initView, which runs before initListener, so the click
     * handlers and PdValidation see them set.
     */
    private EditText mAdminPd;
    private TextView mConfirm;
    private TextView mForgotPd;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_bar_left_img:
                finish();
                break;
            case R.id.fingerprint_pd_validation_confirm:  //验证管理员密码
                // Ignores taps while a check is in progress.
                if (isPdValidation) {
                    return;
                }
                final String pd = mAdminPd.getText().toString();
                if (TextUtils.isEmpty(pd)) {
                    // The keyboard is hidden before the toast; the short-password case and the
                    // wrong-password path do the same.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(mAdminPd.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }

                    UtilTools.showToast(this, Strings.getString(R.string.Guide_Setting_Pd, this));
                    return;
                }

                // Vendor 10 needs at least 4 characters; with its 16-character filter the accepted
                // range is 4 to 16, so "abc" is rejected here before any device call.
                if (FunctionSwitch.FINGERPRINT_DISK_VENDOR == 10) {  //只针对该类指纹盘 进行了密码长度限制
                    if (pd.length() < 4) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            imm.hideSoftInputFromWindow(mAdminPd.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        }

                        UtilTools.showToast(this, Strings.getString(R.string.Guide_Setting_Pd_Err2, this));
                        return;
                    }
                }

                // Set before the worker starts, so a tap arriving before the device answers
                // returns at the check above.
                isPdValidation = true;

                // verifyPassword runs on this worker rather than the UI thread; the password is
                // captured as the final local pd.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        PdValidation(pd);
                    }
                }).start();
                break;
            case R.id.fingerprint_pd_forgot_password:
                Intent intent = new Intent();
                intent.setClass(this, ModifyPdActivity.class);
                // IsLogin makes that screen open the home page when it finishes.
                intent.putExtra(ModifyPdActivity.MODIFYPD_TITLE, ModifyPdActivity.FINGERPRINT_MODEL);
                if (FunctionSwitch.LOGIN_SUSS_RETURN == FunctionSwitch.LOGIN_TAG) {
                    intent.putExtra(ModifyPdActivity.IS_LOGIN_TAG, true);
                }
                startActivity(intent);
                // With several disks this screen closes; with one it stays beneath
                // ModifyPdActivity, so finishing that screen returns here unless it opens the home
                // page.
                if (FunctionSwitch.MAX_DISK_NUMBER > 1)
                    finish();
                break;
        }
    }

    /**
     * Runs on the worker thread. On code 0 with LOGIN_TAG, a single vendor 5 disk goes to
     * FingerPrintManageActivity when singleDiskIsPartition returns 0. Otherwise that disk goes to
     * SettingAdminPwActivity with IS_START_PARTITION set. An encryption disk, or vendors 1, 8 and
     * 10, go to ComplexHomepageActivity, and other vendors go to FingerPrintManageActivity. With
     * PARTION_TAG the target is PartitionActivity.
     */
    private void PdValidation(final String pd) {

        FingerprintIdentify.getInstance();
        int code = FingerprintIdentify.verifyPassword(pd);  //调用本地接口 验证密码

        LogWD.writeMsg(this, 8, "验证管理员密码 code: " + code);
        if (code == 0) {
            final Intent intent = new Intent();
            if (FunctionSwitch.LOGIN_SUSS_RETURN == FunctionSwitch.LOGIN_TAG) {
                if (FunctionSwitch.MAX_DISK_NUMBER == 1 && FunctionSwitch.FINGERPRINT_DISK_VENDOR == 5) {
                    FingerprintIdentify.getInstance();
                    int code2 = FingerprintIdentify.singleDiskIsPartition();

                    LogWD.writeMsg(this, 8, "当前是否分区  返回码 " + code2);

                    if (code2 == 0) {
                        intent.setClass(this, FingerPrintManageActivity.class);
                    } else {
                        FunctionSwitch.IS_START_PARTITION = true;
                        intent.setClass(this, SettingAdminPwActivity.class);
                    }
                } else if (FunctionSwitch.IS_ENCRYPTION_DISK) {
                    intent.setClass(this, ComplexHomepageActivity.class);
                } else {
                    if (FunctionSwitch.FINGERPRINT_DISK_VENDOR == 1 ||
                            FunctionSwitch.FINGERPRINT_DISK_VENDOR == 8 ||
                            FunctionSwitch.FINGERPRINT_DISK_VENDOR == 10) {
                        LogWD.writeMsg(this, 8, "jmc的指纹ssd设备 进复杂主页");
                        intent.setClass(this, ComplexHomepageActivity.class);
                    } else {
                        LogWD.writeMsg(this, 8, "其他类型 进指纹管理页面");
                        intent.setClass(this, FingerPrintManageActivity.class);
                    }
                }
            } else if (FunctionSwitch.LOGIN_SUSS_RETURN == FunctionSwitch.PARTION_TAG) {
                intent.setClass(this, PartitionActivity.class);
            }
            // View.postDelayed queues the start and finish on the UI thread about 100 ms later,
            // since this method runs on the worker; finishing removes this screen, so back from
            // the next screen does not return here.
            mConfirm.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startActivity(intent);
                    finish();
                }
            }, 100);
        } else {
            // The failure feedback touches views, so it is posted to the UI thread; the flag below
            // is cleared on the worker right away, possibly before the toast appears.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(mAdminPd.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    UtilTools.showToast(PdValidationActivity.this, Strings.getString(R.string.Fingerprint_Pd_Err, PdValidationActivity.this));
                }
            });
            // Cleared after a wrong password, once the device call has returned. After the right one
            // it stays set until the screen closes, so a second tap starts nothing.
            isPdValidation = false;
        }
    }

    // 注册广播接收器
    public void registerBoadcastReceiverHandle() {
        // Only LANGUAGE_CHANGE_NOTIFY and DEVICE_OFFLINE_NOTIFY lead to work in the receiver; the
        // other five actions are accepted and ignored.
        IntentFilter boadcastIntentFilter = new IntentFilter();
        boadcastIntentFilter.addAction("LANGUAGE_CHANGE_NOTIFY");		//监听语言是否改变
        boadcastIntentFilter.addAction("DEVICE_OFFLINE_NOTIFY");
        boadcastIntentFilter.addAction("CARD_INSEART_NOTIFY");             /* SD卡插入 */
        boadcastIntentFilter.addAction("CARD_PULLOUT_NOTIFY");             /* SD卡拔出 */
        boadcastIntentFilter.addAction("ALBUM_NOBACKUP_NUMBER_NOTIFY");
        boadcastIntentFilter.addAction("ALBUM_REFLASH_NOTIFY");
        boadcastIntentFilter.addAction("DEVICE_DISK_ERROR_NOTIFY");        /* 磁盘错误 */

        mRegisterBoadcastReceiver = new OfflineRegisterReceiver();
        registerReceiver(mRegisterBoadcastReceiver, boadcastIntentFilter);
    }

    private void changeLanguage() {
        // Re-running initData also re-applies the visibility and length rules, reading the current
        // FunctionSwitch flags and mode again.
        initData();
    }

    private class OfflineRegisterReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            LogWD.writeMsg(this, 64, "HomePageRegisterReceiver onReceive() action = " + action);

            switch (action) {
                case "LANGUAGE_CHANGE_NOTIFY":
                    changeLanguage();
                    break;
                case "DEVICE_OFFLINE_NOTIFY":
                    PhoneBackupDataInstance.getInstance().cancelAccept();
                    // Avoids calling finish on a screen already closing or destroyed; cancelAccept
                    // runs either way.
                    if (!isDestroyed() && !isFinishing())
                        finish();
                    break;
                case "CARD_INSEART_NOTIFY":
                case "CARD_PULLOUT_NOTIFY":
                case "ALBUM_NOBACKUP_NUMBER_NOTIFY":
                case "ALBUM_REFLASH_NOTIFY":
                case "DEVICE_DISK_ERROR_NOTIFY":
                    break;
            }
        }
    }
}
