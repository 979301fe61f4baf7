package com.valsadex.librelated.communicatemodule;

import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

/**
 * Result of one Wi-Fi disk task, with the task that was sent.
 */
public interface IRecallHandle {
    void recallHandleSuccess(TaskSend taskSend, TaskReceive taskReceive);

    void recallHandleProcess(TaskSend taskSend, TaskReceive taskReceive);

    void recallHandleError(TaskSend taskSend, TaskReceive taskReceive);

    void recallHandleException(TaskSend taskSend, TaskReceive taskReceive);
}
