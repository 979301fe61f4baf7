/*
 * Shows a warning text and a Format button on the shared Wi-Fi disk layout. Pressing the button
 * sends a FormatDisk set command to the registered disk's IP and port, and the answer
 * WifiDiskTaskActivity delivers on the UI thread becomes a success or failure toast.
 */
package com.valsadex.uirelated.functionview.appsystem.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valsadex.newqfingerprint.R;
import com.valsadex.uirelated.otherabout.Language.Strings;
import com.valsadex.uirelated.otherabout.valsadexUtil.UtilTools;
import com.wd.jnibean.sendstruct.sendsysstruct.FormatDisk;
import com.wd.jnibean.taskreceive.TaskReceive;

/**
 * Formats the Wi-Fi disk: the button erases all its data.
 */
public class FormatActivity extends WifiDiskTaskActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView(R.string.Settings_Label_Format);
        TextView info = (TextView) findViewById(R.id.wifi_setting_info);
        info.setVisibility(View.VISIBLE);
        info.setText(Strings.getString(R.string.Format_Disk_Tip, this));
        mOk.setVisibility(View.VISIBLE);
        mOk.setText(Strings.getString(R.string.Settings_Label_Format, this));
    }

    @Override
    public void onClick(View v) {
        // super runs first so the back arrow still closes the page. The button check follows.
        super.onClick(v);
        if (v.getId() == R.id.wifi_setting_ok) {
            sendTask(COMMAND_SET, new FormatDisk(device().getmDeviceIP(), device().getmDevicePort()));
        }
    }

    @Override
    protected void taskResult(int commandId, TaskReceive taskReceive, boolean success) {
        // commandId is not checked because this screen only sends COMMAND_SET. A task that threw
        // arrives here with success false.
        UtilTools.showResultToast(this, success);
    }
}
