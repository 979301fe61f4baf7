/*
 * Declares the file operations a browser can run in one folder, plus a blocking helper for Wi-Fi
 * disk tasks. Subclasses receive the folder path, the shared FileNodeArrayManager and a delegate;
 * they act on the selected nodes and report each outcome through the delegate. sendWiFiTask turns
 * the callback-based JNI send into a synchronous call by holding the caller on a latch until a
 * final callback arrives.
 */
package com.valsadex.logicrelated.system.fileacceptandoperation.webdavcmd;

import com.valsadex.librelated.communicatemodule.DeviceCommunicateJniLibInstance;
import com.valsadex.librelated.communicatemodule.IRecallHandle;
import com.valsadex.logicrelated.system.fileacceptandoperation.FileNodeArrayManager;
import com.valsadex.logicrelated.system.fileacceptandoperation.bean.FileNode;
import com.wd.jnibean.sendstruct.BaseSendStruct;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import java.util.concurrent.CountDownLatch;

/**
 * File operations in one folder of a disk; one subclass per transport.
 */
public abstract class FileListWebDavCommandHandle {
    protected String mCurFolderPath;
    protected FileNodeArrayManager mFileNodeArrayManager;
    protected IFileListWebDavCommandDelegate iFileListWebDavCommandDelegate;

    public FileListWebDavCommandHandle(String curFolderPath, FileNodeArrayManager fileNodeArrayManager,
                                       IFileListWebDavCommandDelegate iFileListWebDavCommandDelegate) {
        this.mCurFolderPath = curFolderPath;
        this.mFileNodeArrayManager = fileNodeArrayManager;
        this.iFileListWebDavCommandDelegate = iFileListWebDavCommandDelegate;
    }

    public abstract void creatFolder(String folderName);

    public abstract void renameFileName(FileNode fileNode, String newName);

    public abstract void deleteFile();

    public abstract void isExistFile(FileNode fileNode);

    public abstract void copyFileList();

    public abstract void pastFileList();

    public abstract void cutFileList();

    /**
     * 同步执行一个 Wi-Fi 盘任务(不可在主线程调用): 成功返回应答, 失败或异常返回 null
     */
    public static TaskReceive sendWiFiTask(int taskTypeId, BaseSendStruct struct) {
        // A one-element array lets the anonymous callback store the reply while the local itself
        // stays effectively final.
        final TaskReceive[] result = new TaskReceive[1];
        final CountDownLatch latch = new CountDownLatch(1);
        DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(new IRecallHandle() {
            @Override
            public void recallHandleSuccess(TaskSend taskSend, TaskReceive taskReceive) {
                result[0] = taskReceive;
                latch.countDown();
            }

            @Override
            public void recallHandleProcess(TaskSend taskSend, TaskReceive taskReceive) {
            }

            @Override
            public void recallHandleError(TaskSend taskSend, TaskReceive taskReceive) {
                // Error and exception release the latch without storing a reply, so the caller
                // gets null. Progress callbacks leave the caller waiting.
                latch.countDown();
            }

            @Override
            public void recallHandleException(TaskSend taskSend, TaskReceive taskReceive) {
                latch.countDown();
            }
        }, taskTypeId, 0, struct);
        try {
            // Waits with no timeout, until one of the three final callbacks counts down.
            latch.await();
        } catch (InterruptedException e) {
            // An interrupt returns null, the same result as a failed task.
            return null;
        }
        return result[0];
    }
}
