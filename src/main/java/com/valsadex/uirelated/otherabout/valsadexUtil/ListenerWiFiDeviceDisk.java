/*
 * Polls a registered Wi-Fi disk for its disk information and keeps the global card count in step
 * with it. sendGetListenDiskInfoDiskAndPlugCountInfo sends one GetDiskInfo request to the
 * registered device's IP and port, with this object as the callback receiver. A successful answer
 * stores the DiskInfo, updates Constants.CARD and CARD0_IS_ONLINE, broadcasts an insert or pullout
 * when the plug count has changed, and posts the next request two seconds later on the main
 * looper. An error or exception marks the device offline and posts nothing, so the cycle stops
 * there. mIsContinue switches the cycle on and off, and mIsWaiting keeps one request in flight at
 * a time.
 */
package com.valsadex.uirelated.otherabout.valsadexUtil;

import android.os.Handler;
import android.os.Looper;

import com.filemanagersdk.utils.Constants;
import com.valsadex.librelated.communicatemodule.DeviceCommunicateJniLibInstance;
import com.valsadex.librelated.communicatemodule.IRecallHandle;
import com.valsadex.logicrelated.system.devicesearchandregisthandle.SearchAndRegistHandlerInstance;
import com.valsadex.logicrelated.system.devicesearchandregisthandle.registuserdeviceinfo.DeviceInfoBean;
import com.valsadex.logicrelated.system.devicesearchandregisthandle.registuserdeviceinfo.RegistUserDeviceInfo;
import com.valsadex.uirelated.otherabout.logmanage.LogWD;
import com.valsadex.uirelated.otherabout.mainframe.MainFrameHandleInstance;
import com.wd.jnibean.sendstruct.sendsysstruct.GetDiskInfo;
import com.wd.jnibean.taskreceive.DiskInfo;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

/**
 * Polls the Wi-Fi disk for its disks and plug count while switched on: the plug count is the
 * card count (CARD_INSEART/PULLOUT on a change), and a disk that stops answering is offline.
 */
public class ListenerWiFiDeviceDisk implements IRecallHandle {
    /**
     * Task type passed with each disk-info request this class sends.
     */
    public static final int LISTEN_DISK_TASK_TYPE = 2002;
    /**
     * Delay in milliseconds between an answer and the next request, so requests go out at most
     * about every two seconds plus the reply time.
     */
    private static final long LISTEN_INTERVAL = 2000;
    private static ListenerWiFiDeviceDisk mInstance;
    /**
     * While false, sends are refused and no next poll is posted, but a request already in flight
     * still gets its callback.
     */
    private volatile boolean mIsContinue = false;
    /**
     * Set on send and cleared in every callback except recallHandleProcess, so a second request
     * cannot go out while one is unanswered.
     */
    private volatile boolean mIsWaiting = false;
    /**
     * Volatile because the callbacks write it and getmDiskInfo readers on any thread must see the
     * latest answer, or the null set on an exception.
     */
    private volatile DiskInfo mDiskInfo;
    /**
     * Bound to the main looper, so every delayed poll runs on the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mListenRunnable = new Runnable() {
        @Override
        public void run() {
            sendGetListenDiskInfoDiskAndPlugCountInfo();
        }
    };

    public static synchronized ListenerWiFiDeviceDisk getInstance() {
        if (mInstance == null) {
            mInstance = new ListenerWiFiDeviceDisk();
        }
        return mInstance;
    }

    /**
     * Setting true does not start polling; a call to sendGetListenDiskInfoDiskAndPlugCountInfo
     * starts the cycle, which each success then re-posts. Setting false stops it after the current
     * answer.
     */
    public void setmIsContinue(boolean isContinue) {
        mIsContinue = isContinue;
    }

    /** The disk's sizes from the last answer, or null. */
    public DiskInfo getmDiskInfo() {
        return mDiskInfo;
    }

    public void sendGetListenDiskInfoDiskAndPlugCountInfo() {
        RegistUserDeviceInfo info = SearchAndRegistHandlerInstance.getInstance().getmRegistUserDeviceInfo();
        // A null registration means there is no device to ask, so nothing is sent and no poll is
        // posted.
        if (!mIsContinue || mIsWaiting || info == null) {
            return;
        }
        // 只保留一条轮询
        mHandler.removeCallbacks(mListenRunnable);
        // Set before the send, so a callback that arrives before the send returns still clears the
        // flag last.
        mIsWaiting = true;
        DeviceInfoBean bean = info.getDeviceInfoBean();
        DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this, LISTEN_DISK_TASK_TYPE, 0,
                new GetDiskInfo(bean.getmDeviceIP(), bean.getmDevicePort()));
    }

    @Override
    public void recallHandleSuccess(TaskSend taskSend, TaskReceive taskReceive) {
        // Example: CARD is 1 and the answer has plugCount 2, so this is an insert, CARD becomes 2
        // and the card is online. With plugCount 0 it is a pullout, CARD becomes 0 and
        // CARD0_IS_ONLINE becomes false.
        mDiskInfo = taskReceive.getDiskInfo();
        int plugCount = mDiskInfo.getPlugCount();
        mIsWaiting = false;
        if (mIsContinue && plugCount != Constants.CARD) {
            LogWD.writeMsg(this, 8, "WiFi盘 盘数变化: " + Constants.CARD + " -> " + plugCount);
            // The direction is taken before Constants.CARD is overwritten on the next line; after
            // that there is nothing left to compare against.
            boolean isInseart = plugCount > Constants.CARD;
            Constants.CARD = plugCount;
            Constants.CARD0_IS_ONLINE = plugCount > 0;
            if (isInseart) {
                MainFrameHandleInstance.getInstance().sendCardInseatBoradcastNotify();
            } else {
                MainFrameHandleInstance.getInstance().sendCardPulloutBoradcastNotify();
            }
        }
        // The next poll is posted only after an answer, so requests never overlap. If mIsContinue
        // was turned off while waiting, the chain ends here.
        if (mIsContinue) {
            mHandler.postDelayed(mListenRunnable, LISTEN_INTERVAL);
        }
    }

    @Override
    public void recallHandleProcess(TaskSend taskSend, TaskReceive taskReceive) {
    }

    @Override
    public void recallHandleError(TaskSend taskSend, TaskReceive taskReceive) {
        // An error reply takes the same offline path as no reply at all.
        recallHandleException(taskSend, taskReceive);
    }

    /** The disk does not answer: it is offline. */
    @Override
    public void recallHandleException(TaskSend taskSend, TaskReceive taskReceive) {
        // Cleared before the guard, so a later send is allowed even when this callback returns
        // early.
        mIsWaiting = false;
        RegistUserDeviceInfo info = SearchAndRegistHandlerInstance.getInstance().getmRegistUserDeviceInfo();
        if (!mIsContinue || info == null) {
            return;
        }
        LogWD.writeMsg(this, 8, "WiFi盘无应答 下线");
        // Resets the count without a card pullout broadcast and posts no next poll. Polling stays
        // stopped until sendGetListenDiskInfoDiskAndPlugCountInfo is called again.
        Constants.CARD = 0;
        Constants.CARD0_IS_ONLINE = false;
        mDiskInfo = null;
        SearchAndRegistHandlerInstance.getInstance().deviceOnlineStatusChange(info.getDeviceInfoBean(), 2);
    }
}
