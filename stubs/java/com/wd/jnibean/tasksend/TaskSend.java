// Stand-in for the disk maker's SDK: a task for the Wi-Fi disk (type id and command id chosen by
// the app, and the task struct), handed back unchanged with its answer.
package com.wd.jnibean.tasksend;

import com.wd.jnibean.sendstruct.BaseSendStruct;

public class TaskSend {

    private final TaskSendInfo taskSendInfo;

    public TaskSend(int taskTypeId, int commandId, BaseSendStruct struct) {
        this.taskSendInfo = new TaskSendInfo(taskTypeId, commandId, struct);
    }

    public TaskSendInfo getTaskSendInfo() {
        return taskSendInfo;
    }
}
