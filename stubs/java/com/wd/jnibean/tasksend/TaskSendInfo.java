// Stand-in for the disk maker's SDK: what a Wi-Fi disk task carries.
package com.wd.jnibean.tasksend;

import com.wd.jnibean.sendstruct.BaseSendStruct;

public class TaskSendInfo {

    private final int taskTypeID;
    private final int commandID;
    private final BaseSendStruct sendStruct;

    TaskSendInfo(int taskTypeID, int commandID, BaseSendStruct sendStruct) {
        this.taskTypeID = taskTypeID;
        this.commandID = commandID;
        this.sendStruct = sendStruct;
    }

    public int getTaskTypeID() { return taskTypeID; }
    public int getCommandID() { return commandID; }
    public BaseSendStruct getSendStruct() { return sendStruct; }
}
