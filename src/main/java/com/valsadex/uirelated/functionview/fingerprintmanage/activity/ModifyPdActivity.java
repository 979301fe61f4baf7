/*
 * Lets the user set a new device password in one of two modes read from the intent. In mode 1
 * (fingerprint) only the new password is sent. In mode 2 (encryption) an old-password field is
 * shown and old and new are sent together. While the screen is shown and isLogin() is false,
 * onResume starts a worker that polls the fingerprint reader and enables confirm through
 * updateView on a match; onPause stops the loop and tells the reader to leave fingerprint mode.
 * The change itself is sent from onClick on the UI thread, and a receiver registered in onCreate
 * handles language changes and device-offline events.
 */
package com.valsadex.uirelated.functionview.fingerprintmanage.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsadex.logicrelated.function.phonebackup.datahandler.PhoneBackupDataInstance;
import com.valsadex.logicrelated.system.fingerprint.FingerprintIdentify;
import com.valsadex.newqfingerprint.R;
import com.valsadex.uirelated.BaseActivity;
import com.valsadex.uirelated.otherabout.Language.Strings;
import com.valsadex.uirelated.otherabout.function.FunctionSwitch;
import com.valsadex.uirelated.otherabout.valsadexUtil.UtilTools;
import com.valsadex.uirelated.otherabout.logmanage.LogWD;
import com.valsadex.uirelated.otherabout.mainframe.MainFrameHandleInstance;

public class ModifyPdActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout topBarView;
    private ImageView mTopBarImg;
    private TextView mTopBarTitle;
    private EditText mPassWordEdit;
    private EditText mPassWordAgainEdit;
    private TextView mConfirm;
    private ImageView mFingerPrintImg;
    /**
     * Values of the MODIFYPD_TITLE extra. Any other value, including the default 0 when the extra
     * is absent, leaves the layout's defaults in initData and skips the device call in onClick.
     */
    public static final int FINGERPRINT_MODEL = 1;
    public static final int ENCRYPTION_MODEL = 2;
    private LinearLayout oldPasswordLl;
    private EditText oldPasswordEdit;
    /**
     * Loop flag for the polling worker: set in onResume, cleared in onPause and after a successful
     * match. Volatile so the worker sees the UI thread's write; static, so it is shared by every
     * instance of this activity.
     */
    private static volatile boolean IsWhile;
    /**
     * From the IS_LOGIN_TAG extra; when true, the confirm path opens the home page before closing,
     * whatever the device returned for the change.
     */
    private boolean isLoginTag;
    public static final String MODIFYPD_TITLE = "ModifyPd";
    public static final String IS_LOGIN_TAG = "IsLogin";
    private int model;
    //注册广播接收器
    private OfflineRegisterReceiver mRegisterBoadcastReceiver = null;

    /**
     * Polling worker. It first puts the reader into fingerprint mode and loops only if that
     * returns 0. In each pass, checkFingerprint returning 1 means a finger is present, and
     * isLoginSuss then decides. A result of 0 is a match: success image, confirm enabled, loop
     * ends. Anything else shows the error image and keeps polling. Any other checkFingerprint
     * result restores the idle image.
     */
    private final Runnable mFingerPrintUnlock = new Runnable() {

        public void run() {
            FingerprintIdentify.getInstance();
            int Entercode = FingerprintIdentify.insertFingerprintModel();  //初始化指纹锁

            if (Entercode == 0) {
                LogWD.writeMsg(this, 8, "进入指纹模式成功");
                while (IsWhile) {
                    FingerprintIdentify.getInstance();
                    int code = FingerprintIdentify.checkFingerprint();

                    if (code == 1) {
                        FingerprintIdentify.getInstance();
                        int LoginCode = FingerprintIdentify.isLoginSuss();   //指纹进行登陆
                        if (LoginCode == 0) {
                            LogWD.writeMsg(this, 8, "指纹解锁成功");
                            chanImg(2);
                            updateView();
                            IsWhile = false;
                        } else {
                            chanImg(3);
                            LogWD.writeMsg(this, 8, "指纹解锁失败 ");
                        }
                    } else {
                        chanImg(1);
                    }
                    // With this 50 ms pause the reader is polled at most about 20 times a second.
                    // SystemClock.sleep ignores interrupts, so the interrupt from onPause cannot
                    // end the loop by itself; only clearing IsWhile does.
                    SystemClock.sleep(50);
                }
            } else {
                LogWD.writeMsg(this, 8, "进入指纹模式失败");
            }
        }
    };
    /**
     * This initial thread is never started; if onResume takes the isLogin() branch, onPause
     * interrupts this unstarted thread, which has no effect.
     */
    Thread FingerPrintUnlockThred = new Thread(mFingerPrintUnlock);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_pd);
        // Both extras must be read before initData, which branches on model.
        model = getIntent().getIntExtra(MODIFYPD_TITLE, 0);
        isLoginTag = getIntent().getBooleanExtra(IS_LOGIN_TAG, false);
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

    @Override
    protected void onResume() {
        super.onResume();
        // When isLogin() is true, confirm is enabled at once with no fingerprint step.
        if (isLogin()) {
            updateView();
        } else {
            //未登录 开启轮询指纹 (a thread runs once, so every resume starts a new one)
            IsWhile = true;
            FingerPrintUnlockThred = new Thread(mFingerPrintUnlock);
            FingerPrintUnlockThred.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The flag is cleared first so the loop exits at its next check. The exit command then
        // runs on its own thread, which keeps the reader call off the UI thread during pause.
        IsWhile = false;
        FingerPrintUnlockThred.interrupt();  //关闭线程
        new Thread(new Runnable() {    //发关闭指纹锁命令
            @Override
            public void run() {
                FingerprintIdentify.getInstance();
                FingerprintIdentify.exitFingerprintModel();
            }
        }).start();
    }


    private void initView() {
        topBarView = (RelativeLayout) findViewById(R.id.app_top_bar);
        mTopBarImg = (ImageView) topBarView.findViewById(R.id.top_bar_left_img);
        mTopBarTitle = (TextView) topBarView.findViewById(R.id.top_bar_title);
        mConfirm = (TextView) findViewById(R.id.modify_pd_confirm);
        mPassWordEdit = (EditText) findViewById(R.id.modify_pd_edit);
        mPassWordAgainEdit = (EditText) findViewById(R.id.modify_pd_again_edit);
        mFingerPrintImg = (ImageView) findViewById(R.id.modify_pd_img);
        mTopBarImg.setImageResource(R.drawable.ic_app_back_white);
        oldPasswordLl = (LinearLayout) findViewById(R.id.modify_oldpd_ll);
        oldPasswordEdit = (EditText) findViewById(R.id.modify_oldpd_edit);

    }

    /**
     * Runs in onCreate and again on every language change, resetting texts and reinstalling the
     * length filter each time. Max length starts at 12. In fingerprint mode, vendor 10 raises it
     * to 16, vendor 8 keeps 12 and every other vendor drops it to 8. Encryption mode keeps 12.
     */
    private void initData() {
        mTopBarTitle.setText(Strings.getString(R.string.Fingerprint_Manage_Update_Pd, this));
        int maxlen = 12;
        if (model == FINGERPRINT_MODEL) {
            mConfirm.setText(Strings.getString(R.string.Fingerprint_Manage_Modify_Validation_Admin, this));
            mPassWordEdit.setHint(Strings.getString(R.string.Guide_Setting_Pd_Hint, this));
            mPassWordAgainEdit.setHint(Strings.getString(R.string.Guide_Setting_Pd_Again_Hint, this));
            if (FunctionSwitch.FINGERPRINT_DISK_VENDOR == 10) {
                maxlen = 16;
            } else if (FunctionSwitch.FINGERPRINT_DISK_VENDOR != 8) {
                maxlen = 8;
            }
        } else if (model == ENCRYPTION_MODEL) {
            // Encryption mode has no fingerprint step, so the image is hidden and confirm is
            // usable immediately.
            mFingerPrintImg.setVisibility(View.GONE);
            oldPasswordLl.setVisibility(View.VISIBLE);
            oldPasswordEdit.setHint(Strings.getString(R.string.Guide_Setting_Old_Pd_Hint, this));
            mConfirm.setText(Strings.getString(R.string.Fingerprint_Manage_Delete_Determine, this));
            mConfirm.setBackgroundResource(R.drawable.shape_style_color_corner20);
            mConfirm.setEnabled(true);
        }
        // One filter array serves both new-password fields so they share the same limit; the
        // old-password field gets no filter here.
        InputFilter[] filters = {new InputFilter.LengthFilter(maxlen)};

        mPassWordEdit.setFilters(filters);
        mPassWordAgainEdit.setFilters(filters);
    }

    private void initListener() {
        mTopBarImg.setOnClickListener(this);
        mConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_bar_left_img:
                finish();
                break;
            case R.id.modify_pd_confirm:
                // Checks run in order and stop at the first failure, each with its own toast: old
                // password (mode 2 only), new empty, repeat empty, mismatch, then the vendor 10
                // minimum. Example: vendor 10 with "abc" in both fields passes the match check and
                // fails the length check; with its 16-character filter, accepted lengths are 4 to
                // 16.
                String newpd = mPassWordEdit.getText().toString();
                String againnewpd = mPassWordAgainEdit.getText().toString();
                String oldpd = "";

                if (model == ENCRYPTION_MODEL) {
                    oldpd = oldPasswordEdit.getText().toString();

                    if (TextUtils.isEmpty(oldpd)) {
                        UtilTools.showToast(this, Strings.getString(R.string.Guide_Setting_Old_Pd_Hint, this));
                        return;
                    }
                }

                if (TextUtils.isEmpty(newpd)) {
                    UtilTools.showToast(this, Strings.getString(R.string.Guide_Setting_Pd, this));
                    return;
                }

                if (TextUtils.isEmpty(againnewpd)) {
                    UtilTools.showToast(this, Strings.getString(R.string.Guide_Setting_Pd_Again_Hint, this));
                    return;
                }

                if (!againnewpd.equals(newpd)) {
                    UtilTools.showToast(this, Strings.getString(R.string.Guide_Setting_Pd_Err, this));
                    return;
                }

                if (FunctionSwitch.FINGERPRINT_DISK_VENDOR == 10) {  //只针对该类指纹盘 进行了密码长度限制
                    if (newpd.length() < 4) {
                        UtilTools.showToast(this, Strings.getString(R.string.Guide_Setting_Pd_Err2, this));
                        return;
                    }
                }
                // The device call blocks here on the UI thread. A nonzero code gives a failure
                // toast and is logged, but the flow still continues to the navigation and finish
                // below.
                if (model == FINGERPRINT_MODEL) {
                    FingerprintIdentify.getInstance();
                    int code = FingerprintIdentify.changePassword(newpd);
                    if (code == 0) {
                        UtilTools.showToast(getApplicationContext(), Strings.getString(R.string.Fingerprint_Manage_Update_Pd_Suss, this));
                    } else {
                        UtilTools.showToast(getApplicationContext(), Strings.getString(R.string.Fingerprint_Manage_Update_Pd_Err, this));
                        LogWD.writeMsg(this, 8, "指纹类 修改密码失败 错误码: " + code);
                    }
                } else if (model == ENCRYPTION_MODEL) {
                    FingerprintIdentify.getInstance();
                    int code = FingerprintIdentify.updatePassword(oldpd, newpd);
                    if (code == 0) {
                        UtilTools.showToast(getApplicationContext(), Strings.getString(R.string.App_Update_Lock_Suss, this));
                    } else {
                        UtilTools.showToast(getApplicationContext(), Strings.getString(R.string.App_Update_Lock_Err, this));
                        LogWD.writeMsg(this, 8, "加密类 修改密码失败 错误码: " + code);
                    }
                }

                if (isLoginTag) {
                    MainFrameHandleInstance.getInstance().showComplexHomepageActivity(this);
                }

                finish();

                break;
        }
    }

    /**
     * Called from the polling worker, so the view changes are posted to the UI thread. Enables
     * confirm and shows the same matched image as chanImg(2).
     */
    private void updateView() {
        runOnUiThread(new Runnable() {
            public void run() {
                mConfirm.setText(Strings.getString(R.string.Fingerprint_Manage_Delete_Determine, ModifyPdActivity.this));
                mConfirm.setBackgroundResource(R.drawable.shape_style_color_corner20);
                mConfirm.setEnabled(true);
                mFingerPrintImg.setImageResource(R.drawable.ic_fingerprint6);
            }
        });
    }

    /**
     * Posts an image change for the worker: 1 idle, 2 matched, 3 rejected; any other index leaves
     * the image unchanged.
     */
    private void chanImg(final int index) {
        runOnUiThread(new Runnable() {
            public void run() {
                switch (index) {
                    case 1:
                        mFingerPrintImg.setImageResource(R.drawable.ic_fingerprint);
                        break;

                    case 2:
                        mFingerPrintImg.setImageResource(R.drawable.ic_fingerprint6);
                        break;
                    case 3:
                        mFingerPrintImg.setImageResource(R.drawable.ic_fingerprint_err_red);
                        break;
                }
            }
        });
    }

    // 注册广播接收器
    public void registerBoadcastReceiverHandle() {
        // Only LANGUAGE_CHANGE_NOTIFY and DEVICE_OFFLINE_NOTIFY lead to work in the receiver; the
        // other five actions are received and ignored.
        IntentFilter boadcastIntentFilter = new IntentFilter();
        boadcastIntentFilter.addAction("LANGUAGE_CHANGE_NOTIFY");		//监听语言是否改变
        boadcastIntentFilter.addAction("DEVICE_OFFLINE_NOTIFY");
        boadcastIntentFilter.addAction("CARD_INSEART_NOTIFY");             /* SD卡插入 */
        boadcastIntentFilter.addAction("CARD_PULLOUT_NOTIFY");             /* SD卡拔出 */
        boadcastIntentFilter.addAction("ALBUM_NOBACKUP_NUMBER_NOTIFY");
        boadcastIntentFilter.addAction("ALBUM_REFLASH_NOTIFY");
        boadcastIntentFilter.addAction("DEVICE_DISK_ERROR_NOTIFY");        /* 磁盘错误 */

        mRegisterBoadcastReceiver = new OfflineRegisterReceiver();
        // Pairs with the unregisterReceiver call in onDestroy.
        registerReceiver(mRegisterBoadcastReceiver, boadcastIntentFilter);
    }

    /**
     * Re-running initData loads the new language's strings and also reinstalls the length filters,
     * which do not depend on language.
     */
    private void changeLanguage() {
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
                    // Avoids calling finish on an activity already closing or destroyed;
                    // cancelAccept runs either way.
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key goes to the superclass unchanged.
        return super.onKeyDown(keyCode, event);
    }
}
