/*
 * Enrolls one fingerprint under the name from the intent. onCreate starts a background thread that
 * runs entry(). It finds a free slot, enters the sensor's enrollment mode, polls for a finger
 * until enrollment progress reaches 100, adds the user and leaves the mode. The result goes back
 * to the UI thread through entryFinish, which shows a toast and, on first setup, ends the setup
 * flow. IsWhile is shared by both threads: onDestroy clears it, which stops the loop and stops any
 * result from reaching a closed screen.
 */
package com.valsadex.uirelated.functionview.fingerprintmanage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jni.finger.EnrollNewUser;
import com.jni.finger.fingerFp;
import com.valsadex.logicrelated.system.fingerprint.FingerprintIdentify;
import com.valsadex.newqfingerprint.R;
import com.valsadex.uirelated.BaseActivity;
import com.valsadex.uirelated.functionview.guide.PartitionActivity;
import com.valsadex.uirelated.otherabout.Language.Strings;
import com.valsadex.uirelated.otherabout.function.FunctionSwitch;
import com.valsadex.uirelated.otherabout.mainframe.MainFrameHandleInstance;
import com.valsadex.uirelated.otherabout.valsadexUtil.UtilTools;

/**
 * 录入指纹：手指放上传感器后为 "name" 在第一个空位注册指纹，再添加该用户。
 * "model" 0 为首次设置（管理员指纹，成功后关闭设置密码页），1 为新增指纹。
 */
public class FingerPrintEntryActivity extends BaseActivity implements View.OnClickListener {
    private static final int ADMIN_RIGHTS = 1;
    private static final int USER_RIGHTS = 0;
    private String mName;
    private int mModel;
    /**
     * Volatile so the worker thread sees the clear that onDestroy makes on the UI thread; while it
     * is true the polling loop keeps running and the result is shown.
     */
    private volatile boolean IsWhile = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fingerprint_entry);
        mName = getIntent().getStringExtra("name");
        mModel = getIntent().getIntExtra("model", 0);
        initTopBar(Strings.getString(R.string.Fingerprint_Manage_Add, this), this);
        ((TextView) findViewById(R.id.fingerprint_entry_prompt)).setText(Strings.getString(R.string.Fingerprint_Manage_Modify_Validation_User, this));
        new Thread(new Runnable() {
            @Override
            public void run() {
                entry();
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        IsWhile = false;
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    private void entry() {
        // 第一个空位（名字为空）；7 个都占用时设备会拒绝录入
        int id = 0;
        fingerFp fp = new fingerFp();
        // Reuses one fingerFp that getUserList fills for each slot 0 to 6; id stops at the first
        // slot with an empty name, or ends at 7 when none is empty.
        for (; id < 7; id++) {
            FingerprintIdentify.getUserList(id, fp);
            if (TextUtils.isEmpty(fp.getname())) {
                break;
            }
        }
        // Model 0 (first setup) enrolls with rights 1, any other model with rights 0.
        int rights = mModel == 0 ? ADMIN_RIGHTS : USER_RIGHTS;
        EnrollNewUser enroll = new EnrollNewUser();
        // Enrollment mode is entered first; a nonzero code here skips both the loop and the add
        // and ends as a failure.
        int code = FingerprintIdentify.insertFingerprintModel();
        // 手指按下时录入，直到进度到 100
        while (code == 0 && IsWhile && enroll.progress < 100) {
            // A result of 1 is taken as a finger on the sensor; only then is an enrollment step
            // run with the same enroll object, whose progress the loop condition watches, and a
            // nonzero code ends the loop.
            if (FingerprintIdentify.checkFingerprint() == 1) {
                code = FingerprintIdentify.entryNewFingerprint(id, rights, enroll);
            }
            // Waits 50 ms between polls so the thread doesn't spin while no finger is present.
            SystemClock.sleep(50);
        }
        // Skipped when the screen was closed during enrollment, so leaving early adds no user.
        if (code == 0 && IsWhile) {
            code = FingerprintIdentify.addUser(id, rights, mName, enroll.feature);
        }
        // Reached on success and failure alike, so the sensor leaves enrollment mode either way.
        FingerprintIdentify.exitFingerprintModel();
        final boolean ok = code == 0;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked again on the UI thread because onDestroy may have run while the worker
                // was finishing.
                if (IsWhile) {
                    entryFinish(ok);
                }
            }
        });
    }

    private void entryFinish(boolean ok) {
        UtilTools.showResultToast(this, ok);
        // Only a successful first-setup enrollment ends the setup flow; adding a later fingerprint
        // just closes this screen.
        if (ok && mModel == 0) {
            MainFrameHandleInstance.getInstance().finishSettingContext();
            // 双盘设备设置完成后创建私密盘
            if (FunctionSwitch.MAX_DISK_NUMBER > 1) {
                startActivity(new Intent(this, PartitionActivity.class));
            }
        }
        finish();
    }
}
