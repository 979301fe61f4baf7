/*
 * Shows a non-cancelable prompt that counts down from ten seconds. When the count reaches zero, or
 * the start button is pressed, it asks the parent screen to begin a backup. A java.util.Timer runs
 * timerTask once per second on its own thread; the task decrements mTime and posts UPDATA_TIME to
 * mHandler, which updates the label and calls okClickHandler at zero. The cancel button stops the
 * timer and closes the dialog without sending anything to the parent.
 */
package com.valsadex.uirelated.functionview.backupandrestore.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.valsadex.newqfingerprint.R;
import com.valsadex.uirelated.otherabout.Language.Strings;
import com.valsadex.uirelated.otherabout.valsadexUtil.SpUtils;
import com.valsadex.uirelated.otherabout.logmanage.LogWD;

import java.util.Timer;
import java.util.TimerTask;

public class AutoBackupDialog extends Dialog implements View.OnClickListener {

    private TextView mShowContent1;
    private TextView mShowContent2;
    private TextView mAction;
    private TextView mCancel;
    private TextView mTimePoint;
    private Context mContext;
    private Handler mParentHandler;
    private SpUtils mSpUtils;

    /**
     * Starts at 11 because the first tick decrements before anything is shown, so the label first
     * reads "10 s" and reaches "0 s" ten ticks later.
     */
    private int mTime = 11;

    public static final int UPDATA_TIME = 0;
    private  Timer timer;
    /**
     * Value 200 is posted to the constructor's handler by okClickHandler, the only place
     * mParentHandler is used.
     */
    public static final int AUTO_BACKUP_BEGIN = 200;

    public AutoBackupDialog(Context context, Handler parentHandler) {
        super(context, R.style.wdDialog);
        mContext = context;
        mParentHandler = parentHandler;
        mSpUtils = new SpUtils(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_auto_backup);
        // The back key and outside touches cannot close the dialog, so it normally ends through
        // its two buttons or the countdown.
        setCancelable(false);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mShowContent1 = findViewById(R.id.auto_backup_content1);
        mShowContent2 = findViewById(R.id.auto_backup_content2);
        mTimePoint = findViewById(R.id.auto_backup_point_time);
        mAction = findViewById(R.id.auto_backup_ok);
        mCancel = findViewById(R.id.auto_backup_cancel);
    }

    private void initData() {
        mAction.setText(Strings.getString(R.string.MainPage_Backup_Pop_Start_Message,mContext));
        mShowContent1.setText(Strings.getString(R.string.MainPage_Backup_Pop_Tip_Message,mContext));
        mShowContent2.setText(Strings.getString(R.string.MainPage_Backup_Pop_Tip_Message2,mContext));
        mCancel.setText(Strings.getString(R.string.App_Button_Cancel,mContext));
        timer = new Timer();
        // With zero delay and a 1000 ms period, the first tick fires at once and the rest follow
        // every second until the timer is cancelled.
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * Stops further ticks and drops the timer reference; any exception thrown while cancelling is
     * printed and swallowed.
     */
    public void cancelTimer(){
        try {
            if (timer != null) {
                timer.cancel();
            }
            timer = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void initListener() {
        mAction.setOnClickListener(this);
        mCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.auto_backup_ok:
                okClickHandler();
                break;
            case R.id.auto_backup_cancel:
                try {
                    LogWD.writeMsg(this,8,"cancel()");
                    if (timer != null) {
                        timer.cancel();
                    }
                    LogWD.writeMsg(this,8,"dismiss()");
                    dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                    LogWD.writeMsg(e);
                }
                break;
        }
    }

    /**
     * Reached from the start button and from the countdown at zero. Cancelling first stops further
     * ticks from driving the countdown back into this method before the parent is told to start.
     */
    private void okClickHandler() {
        if (timer != null) {
            timer.cancel();
        }
        dismiss();
        mParentHandler.sendEmptyMessage(AUTO_BACKUP_BEGIN);
    }

    /**
     * 每秒倒计时一次，并通知界面刷新
     */
    TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            mTime--;
            mHandler.sendEmptyMessage(UPDATA_TIME);
        }
    };

    /**
     * Created as a field, so it is bound to the looper of the thread that constructs the dialog.
     * Each tick therefore moves from the timer thread to that thread before the TextView is
     * changed.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what){
                case UPDATA_TIME:
                    mTimePoint.setText(mTime + " s");
                    if (mTime <= 0) {
                        okClickHandler();
                    }
                    break;
            }
        }
    };


}
