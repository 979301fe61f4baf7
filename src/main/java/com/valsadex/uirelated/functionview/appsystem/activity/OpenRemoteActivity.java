/*
 * Shows the remote-access switch row of the Wi-Fi disk layout. On open it reads the current state
 * with a GetWifiInfo task. Each tap on the switch sends SetRemoteSwitch with the switch's new
 * checked state, and the answers arrive in taskResult on the UI thread.
 */
package com.valsadex.uirelated.functionview.appsystem.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valsadex.newqfingerprint.R;
import com.valsadex.uirelated.otherabout.Language.Strings;
import com.valsadex.uirelated.otherabout.valsadexUtil.UtilTools;
import com.wd.jnibean.sendstruct.sendsysstruct.GetWifiInfo;
import com.wd.jnibean.sendstruct.sendsysstruct.SetRemoteSwitch;
import com.wd.jnibean.taskreceive.TaskReceive;

/**
 * The Wi-Fi disk's remote access: the switch shows its state and turns it on or off.
 */
public class OpenRemoteActivity extends WifiDiskTaskActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView(R.string.Setting_Label_RemoteManager);
        findViewById(R.id.wifi_setting_remote_row).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.wifi_setting_remote_text)).setText(Strings.getString(R.string.Setting_Label_RemoteManager, this));
        mRemote.setOnClickListener(this);
        sendTask(COMMAND_GET, new GetWifiInfo(device().getmDeviceIP(), device().getmDevicePort()));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.wifi_setting_remote) {
            // A Switch toggles itself before its click listener runs, so isChecked here is already
            // the requested new state.
            sendTask(COMMAND_SET, new SetRemoteSwitch(device().getmDeviceIP(), device().getmDevicePort(), mRemote.isChecked()));
        }
    }

    @Override
    protected void taskResult(int commandId, TaskReceive taskReceive, boolean success) {
        if (commandId == COMMAND_GET && success) {
            // A failed read leaves the switch in its layout default and shows no toast.
            mRemote.setChecked(taskReceive.getWifiInfo().isRemoteOn());
        } else if (commandId == COMMAND_SET) {
            // 设置失败时开关回到原状态
            if (!success) {
                // The revert only flips the switch locally and sends no further task.
                mRemote.setChecked(!mRemote.isChecked());
            }
            UtilTools.showResultToast(this, success);
        }
    }
}
