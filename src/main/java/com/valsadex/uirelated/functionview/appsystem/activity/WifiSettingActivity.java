/*
 * Shows SSID and password fields and a Save button on the shared Wi-Fi disk layout. On open it
 * asks the disk for its Wi-Fi info and fills the fields. Save sends both field texts with
 * SetWifiInfo, and the answer produces a toast.
 */
package com.valsadex.uirelated.functionview.appsystem.activity;

import android.os.Bundle;
import android.view.View;

import com.valsadex.newqfingerprint.R;
import com.valsadex.uirelated.otherabout.Language.Strings;
import com.valsadex.uirelated.otherabout.valsadexUtil.UtilTools;
import com.wd.jnibean.sendstruct.sendsysstruct.GetWifiInfo;
import com.wd.jnibean.sendstruct.sendsysstruct.SetWifiInfo;
import com.wd.jnibean.taskreceive.TaskReceive;

/**
 * The Wi-Fi disk's hotspot: shows its name and password and saves the edited ones.
 */
public class WifiSettingActivity extends WifiDiskTaskActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView(R.string.Settings_Label_WiFi);
        mSsid.setVisibility(View.VISIBLE);
        mSsid.setHint(Strings.getString(R.string.Wifi_Setting_Ssid, this));
        mPassword.setVisibility(View.VISIBLE);
        mPassword.setHint(Strings.getString(R.string.Wifi_Setting_Password, this));
        mOk.setVisibility(View.VISIBLE);
        mOk.setText(Strings.getString(R.string.My_Function_Label_Save, this));
        sendTask(COMMAND_GET, new GetWifiInfo(device().getmDeviceIP(), device().getmDevicePort()));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.wifi_setting_ok) {
            // Both fields are sent exactly as typed, empty text included.
            sendTask(COMMAND_SET, new SetWifiInfo(device().getmDeviceIP(), device().getmDevicePort(),
                    mSsid.getText().toString(), mPassword.getText().toString()));
        }
    }

    @Override
    protected void taskResult(int commandId, TaskReceive taskReceive, boolean success) {
        // taskReceive is read only when success is true, because the exception path delivers null.
        // A failed read leaves the fields empty, shows only the hints, and gives no toast.
        if (commandId == COMMAND_GET && success) {
            mSsid.setText(taskReceive.getWifiInfo().getSsid());
            mPassword.setText(taskReceive.getWifiInfo().getPassword());
        } else if (commandId == COMMAND_SET) {
            // Only a save gives feedback. A read never shows a toast.
            UtilTools.showResultToast(this, success);
        }
    }
}
