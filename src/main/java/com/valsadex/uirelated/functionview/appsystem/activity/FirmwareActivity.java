/*
 * Shows the device's current firmware version. When detectionFirmware reports a difference, it
 * offers an Upgrade button that runs a two-stage job. Stage one copies the image
 * (DownloadFirmware) and stage two sends it (UpgradeFirmware). Both stages report through this
 * activity's ProgressCallBackInterface methods. mIsUpgrading tells transmissionEnd which stage has
 * just ended, and every UI change is posted with runOnUiThread so the callbacks can run on any
 * thread.
 */
package com.valsadex.uirelated.functionview.appsystem.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valsadex.logicrelated.system.fwupdata.DownloadFirmware;
import com.valsadex.logicrelated.system.fwupdata.FirmwareUtils;
import com.valsadex.logicrelated.system.fwupdata.ProgressCallBackInterface;
import com.valsadex.logicrelated.system.fwupdata.UpgradeFirmware;
import com.valsadex.newqfingerprint.R;
import com.valsadex.uirelated.otherabout.Language.Strings;
import com.valsadex.uirelated.otherabout.valsadexUtil.AppPathInfo;
import com.valsadex.uirelated.otherabout.valsadexUtil.SpUtils;

/**
 * 固件信息: the device's firmware version; when the bundled image is another version, Upgrade
 * copies the image out of the assets (DownloadFirmware) and sends it to the device
 * (UpgradeFirmware), with progress. Both report on their worker threads.
 */
public class FirmwareActivity extends SettingBaseActivity implements ProgressCallBackInterface {
    private TextView mStatus;
    private ProgressBar mProgress;
    private TextView mUpgradeBtn;
    // false: 正在复制固件  true: 正在升级
    private boolean mIsUpgrading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_page);
        initTopBar(R.string.Settings_Label_Firmware);
        mStatus = (TextView) findViewById(R.id.setting_page_text2);
        mProgress = (ProgressBar) findViewById(R.id.setting_page_progress);
        mUpgradeBtn = (TextView) findViewById(R.id.setting_page_button);
        ((TextView) findViewById(R.id.setting_page_text1)).setText(String.format(Strings.getString(R.string.Firmware_Current_Version, this),
                FirmwareUtils.getInstance().getFirmwareVersion()));
        if (FirmwareUtils.getInstance().detectionFirmware()) {
            mStatus.setText(String.format(Strings.getString(R.string.Firmware_New_Version, this), FirmwareUtils.THE_FIRMWARE_VERSION));
            mUpgradeBtn.setText(Strings.getString(R.string.Firmware_Upgrade, this));
            mUpgradeBtn.setVisibility(View.VISIBLE);
            mUpgradeBtn.setOnClickListener(this);
        } else {
            mStatus.setText(Strings.getString(R.string.Firmware_Latest, this));
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.setting_page_button) {
            // Hiding the button keeps a second job from starting. It reappears only if the job
            // ends in failure.
            mUpgradeBtn.setVisibility(View.GONE);
            mProgress.setVisibility(View.VISIBLE);
            mStatus.setText(Strings.getString(R.string.Firmware_Upgrading, this));
            // Reset on every start, including a retry after failure, so that the next
            // transmissionEnd is read as the end of the copy stage.
            mIsUpgrading = false;
            new DownloadFirmware(this, this).downloadFirmware();
        } else {
            super.onClick(view);
        }
    }

    @Override
    public void startTransmission(final int total) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // total becomes the bar's maximum, and later inTransmission values are measured
                // against it.
                mProgress.setMax(total);
            }
        });
    }

    @Override
    public void inTransmission(final int progress) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgress.setProgress(progress);
            }
        });
    }

    @Override
    public void transmissionEnd(final boolean success) {
        // Cases: a successful copy (success true, mIsUpgrading false) starts stage two. A
        // successful upgrade (both true) shows success and keeps the button hidden. Any failure,
        // in either stage, shows failure and brings the button back.
        if (success && !mIsUpgrading) {
            // 固件已复制到临时目录，交给升级
            mIsUpgrading = true;
            // The copied image's path is stored under "DeviceRootDir" before the upgrade is
            // started.
            new SpUtils(this).putString("DeviceRootDir", AppPathInfo.getTempTransferDownloadPath() + FirmwareUtils.THE_FIRMWARE_FILE_NAME);
            // These calls rescale the bar to 30 and reset it to 0 for stage two. Both methods post
            // to the UI thread, so calling them from this callback thread is fine.
            startTransmission(30);
            inTransmission(0);
            new UpgradeFirmware(this, this).upgradeFirmware();
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgress.setVisibility(View.GONE);
                mStatus.setText(Strings.getString(success ? R.string.Firmware_Upgrade_Success : R.string.Firmware_Upgrade_Failed, FirmwareActivity.this));
                // After a failure the button is shown again. Pressing it repeats the whole job
                // from the copy stage, because onClick clears mIsUpgrading.
                mUpgradeBtn.setVisibility(success ? View.GONE : View.VISIBLE);
            }
        });
    }
}
