/*
 * Offers password actions that depend on isHavaPd(). With a password, the first entry opens
 * ModifyPdActivity in encryption mode and the second closes the password. Without one, the first
 * entry opens the admin password setting screen and the second is hidden. Labels are rechecked in
 * onResume.
 */
package com.valsadex.uirelated.functionview.fingerprintmanage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valsadex.logicrelated.system.fingerprint.FingerprintIdentify;
import com.valsadex.newqfingerprint.R;
import com.valsadex.uirelated.BaseActivity;
import com.valsadex.uirelated.otherabout.Language.Strings;
import com.valsadex.uirelated.otherabout.mainframe.MainFrameHandleInstance;
import com.valsadex.uirelated.otherabout.valsadexUtil.UtilTools;

/**
 * 加密盘管理：有密码时修改密码（ModifyPdActivity 加密模式）或关闭密码，无密码时设置密码。
 */
public class EncryptionManageActivity extends BaseActivity implements View.OnClickListener {
    private TextView mChangePd;
    private TextView mClosePd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_encryption_manage);
        initTopBar(Strings.getString(R.string.Encryption_Manage_Title, this), this);
        mChangePd = (TextView) findViewById(R.id.encryption_change_pd_tv);
        mClosePd = (TextView) findViewById(R.id.encryption_close_pd_tv);
        mClosePd.setText(Strings.getString(R.string.Encryption_Close_Pd, this));
        mChangePd.setOnClickListener(this);
        mClosePd.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked in onResume so that returning from the set or modify screen updates both
        // entries.
        boolean hasPd = isHavaPd();
        mChangePd.setText(Strings.getString(hasPd ? R.string.Fingerprint_Manage_Update_Pd : R.string.Encryption_Set_Pd, this));
        mClosePd.setVisibility(hasPd ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.encryption_change_pd_tv) {
            if (isHavaPd()) {
                startActivity(new Intent(this, ModifyPdActivity.class).putExtra(ModifyPdActivity.MODIFYPD_TITLE, ModifyPdActivity.ENCRYPTION_MODEL));
            } else {
                MainFrameHandleInstance.getInstance().showSettingAdminPwActivity(this, false);
            }
        } else if (id == R.id.encryption_close_pd_tv) {
            // closePassword returning 0 counts as success; onResume is then called by hand to
            // relabel the entries and hide this one.
            UtilTools.showResultToast(this, FingerprintIdentify.closePassword() == 0);
            onResume();
        } else {
            // Any other click, such as the top bar back, closes the screen.
            finish();
        }
    }
}
