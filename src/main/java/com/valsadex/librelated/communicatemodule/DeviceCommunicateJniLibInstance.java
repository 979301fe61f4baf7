/*
 * Runs Wi-Fi disk tasks through WiFiTaskJni.executeTask on one worker thread, which is created on
 * first use, so tasks run one at a time in the order they are sent. sendTaskSendcommand wraps the
 * ids and payload in a TaskSend and queues it. On the worker, it calls exactly one callback of the
 * caller's IRecallHandle: exception when the library throws, success when the error code is 0,
 * error for any other code. Callbacks run on that worker thread, not on the caller's thread.
 */
package com.valsadex.librelated.communicatemodule;

import com.valsadex.uirelated.otherabout.logmanage.LogWD;
import com.wd.jni.WiFiTaskJni;
import com.wd.jnibean.sendstruct.BaseSendStruct;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Bridge to the Wi-Fi disk's task library: tasks run one after another on one worker thread and
 * each result goes back to the sender's IRecallHandle with the task that was sent.
 */
public class DeviceCommunicateJniLibInstance {
    /**
     * The one shared instance; getInstance creates it on first call.
     */
    private static DeviceCommunicateJniLibInstance mInstance;
    private ExecutorService mTaskQueue;

    public static synchronized DeviceCommunicateJniLibInstance getInstance() {
        if (mInstance == null) {
            mInstance = new DeviceCommunicateJniLibInstance();
        }
        return mInstance;
    }

    /**
     * Being synchronized together with the null check means concurrent first callers still create
     * only one executor.
     */
    public synchronized void initDeviceCommunicateInter() {
        if (mTaskQueue == null) {
            mTaskQueue = Executors.newSingleThreadExecutor();
        }
    }

    public void sendTaskSendcommand(final IRecallHandle recallHandle, int taskTypeId, int commandId, BaseSendStruct sendStruct) {
        // Called on every send so the queue exists even if nobody initialised it first; after the
        // first call it only does the null check.
        initDeviceCommunicateInter();
        final TaskSend taskSend = new TaskSend(taskTypeId, commandId, sendStruct);
        mTaskQueue.execute(new Runnable() {
            @Override
            public void run() {
                TaskReceive taskReceive;
                try {
                    taskReceive = WiFiTaskJni.executeTask(taskSend);
                } catch (Exception e) {
                    LogWD.writeMsg(e);
                    // On a thrown exception the receive argument is null, so exception handlers
                    // must not read it.
                    recallHandle.recallHandleException(taskSend, null);
                    return;
                }
                if (taskReceive.getErrorinfo().getErrCode() == 0) {
                    recallHandle.recallHandleSuccess(taskSend, taskReceive);
                } else {
                    recallHandle.recallHandleError(taskSend, taskReceive);
                }
            }
        });
    }
}
