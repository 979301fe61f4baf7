/*
 * Guide screen before setting up a dual-disk fingerprint device. OK hands over to the admin
 * password setup and closes this screen. The top bar button and the back key both close it, first
 * opening the homepage when isFirst is set.
 */
package com.valsadex.uirelated.functionview.guide;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valsadex.newqfingerprint.R;
import com.valsadex.uirelated.BaseActivity;
import com.valsadex.uirelated.otherabout.Language.Strings;
import com.valsadex.uirelated.otherabout.mainframe.MainFrameHandleInstance;

/**
 * 双盘指纹设备的引导页：确定后设置管理员密码、名字和指纹，之后创建私密盘（PartitionActivity）。
 * isFirst（注册后进入）时返回进入主页。
 */
public class GuideActivity extends BaseActivity implements View.OnClickListener {
    private boolean isFirst;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fingerprint_guide);
        // Defaults to false, so without the extra, backing out simply closes the screen.
        isFirst = getIntent().getBooleanExtra("isFirst", false);
        initTopBar(Strings.getString(R.string.Fingerprint_Manage_Fingerprint_Guide_Topbar_Title, this), this);
        ((TextView) findViewById(R.id.fingerprint_guide_title1)).setText(Strings.getString(R.string.Guide_Disk_Title, this));
        ((TextView) findViewById(R.id.fingerprint_guide_title2)).setText(Strings.getString(R.string.Guide_Disk_Prompt, this));
        TextView confirm = (TextView) findViewById(R.id.fingerprint_guide_confirm);
        confirm.setText(Strings.getString(R.string.App_Button_OK, this));
        confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fingerprint_guide_confirm) {
            MainFrameHandleInstance.getInstance().showSettingAdminPwActivity(this, isFirst);
            finish();
        } else {
            // Any other clicked view, such as the top bar button registered through initTopBar, is
            // treated like the back key.
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // When entered right after registration, leaving lands on the homepage instead of just
        // closing.
        if (isFirst) {
            MainFrameHandleInstance.getInstance().showComplexHomepageActivity(this);
        }
        finish();
    }
}
