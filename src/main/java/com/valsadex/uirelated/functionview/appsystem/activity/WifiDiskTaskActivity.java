/*
 * Subclasses call initView first in onCreate, because it sets the layout that every view lookup
 * needs, and then send commands with sendTask. Each task carries SETTING_TASK_TYPE, a COMMAND_GET
 * or COMMAND_SET id, and this activity as its callback. The success, error and exception callbacks
 * all go through postResult, which posts to the UI thread and passes the command id read back from
 * the sent task to taskResult. Progress callbacks are dropped.
 */
package com.valsadex.uirelated.functionview.appsystem.activity;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.valsadex.librelated.communicatemodule.DeviceCommunicateJniLibInstance;
import com.valsadex.librelated.communicatemodule.IRecallHandle;
import com.valsadex.logicrelated.system.devicesearchandregisthandle.SearchAndRegistHandlerInstance;
import com.valsadex.logicrelated.system.devicesearchandregisthandle.registuserdeviceinfo.DeviceInfoBean;
import com.valsadex.logicrelated.system.fileacceptandoperation.webdavcmd.localpermission.SystemUtil;
import com.valsadex.newqfingerprint.R;
import com.valsadex.uirelated.otherabout.Language.Strings;
import com.wd.jnibean.sendstruct.BaseSendStruct;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

/**
 * Common part of the Wi-Fi disk settings screens: the top bar, the views, and the tasks sent to
 * the registered Wi-Fi disk, whose answers come back on the UI thread.
 */
public abstract class WifiDiskTaskActivity extends AppCompatActivity implements IRecallHandle, View.OnClickListener {
    /**
     * The same task type is used for every command sent from these screens.
     */
    public static final int SETTING_TASK_TYPE = 2003;
    // 命令: 读取 / 设置
    protected static final int COMMAND_GET = 0;
    /**
     * Command ids travel with the sent task and come back through it, which lets taskResult tell a
     * read's answer from a set's answer.
     */
    protected static final int COMMAND_SET = 1;

    protected EditText mSsid;
    protected EditText mPassword;
    protected Switch mRemote;
    protected TextView mOk;

    protected void initView(int titleId) {
        setContentView(R.layout.activity_wifi_disk_setting);
        SystemUtil.setStatusBarColor(this);
        ((TextView) findViewById(R.id.top_bar_title)).setText(Strings.getString(titleId, this));
        findViewById(R.id.top_bar_left_img).setOnClickListener(this);
        mSsid = (EditText) findViewById(R.id.wifi_setting_ssid);
        mPassword = (EditText) findViewById(R.id.wifi_setting_password);
        mRemote = (Switch) findViewById(R.id.wifi_setting_remote);
        mOk = (TextView) findViewById(R.id.wifi_setting_ok);
        mOk.setOnClickListener(this);
    }

    protected DeviceInfoBean device() {
        // The registered device is looked up again on every call, so each task goes to the IP and
        // port registered at the moment it is sent.
        return SearchAndRegistHandlerInstance.getInstance().getmRegistUserDeviceInfo().getDeviceInfoBean();
    }

    protected void sendTask(int commandId, BaseSendStruct struct) {
        // This activity is passed as the IRecallHandle that receives the task's outcome.
        DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this, SETTING_TASK_TYPE, commandId, struct);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.top_bar_left_img) {
            finish();
        }
    }

    /** The answer to a task on the UI thread; taskReceive is null when the task threw. */
    protected abstract void taskResult(int commandId, TaskReceive taskReceive, boolean success);

    private void postResult(final TaskSend taskSend, final TaskReceive taskReceive, final boolean success) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The command id is taken from the sent task rather than the reply, so it is still
                // available when taskReceive is null.
                taskResult(taskSend.getTaskSendInfo().getCommandID(), taskReceive, success);
            }
        });
    }

    @Override
    public void recallHandleSuccess(TaskSend taskSend, TaskReceive taskReceive) {
        postResult(taskSend, taskReceive, true);
    }

    @Override
    public void recallHandleProcess(TaskSend taskSend, TaskReceive taskReceive) {
    }

    @Override
    public void recallHandleError(TaskSend taskSend, TaskReceive taskReceive) {
        // The error reply is passed on with success false. The shown subclasses read taskReceive
        // only when success is true.
        postResult(taskSend, taskReceive, false);
    }

    @Override
    public void recallHandleException(TaskSend taskSend, TaskReceive taskReceive) {
        // The reply is dropped here, which is why taskReceive can be null in taskResult.
        postResult(taskSend, null, false);
    }
}
