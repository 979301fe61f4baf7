/*
 * Sends file operations (make folder, rename, delete, existence check) to the registered device as
 * WebDAV tasks through the native communication singleton, and applies the results to the local
 * file-node list when the device answers. Each command method saves what its callback will need in
 * fields, then sends a task tagged with a type number. recallHandleSuccess and recallHandleError
 * switch on that number to update nodes and report an operation code to the delegate: 0 create, 1
 * rename, 2 delete, 3 exist check, 4 copy or cut, 5 paste. Deletes run one node at a time, each
 * confirmed delete sending the next. Copy, cut and paste use the clipboard singleton and send no
 * device task.
 */
package com.valsadex.logicrelated.system.fileacceptandoperation.webdavcmd;

import com.valsadex.librelated.communicatemodule.DeviceCommunicateJniLibInstance;
import com.valsadex.librelated.communicatemodule.IRecallHandle;
import com.valsadex.logicrelated.function.copypaste.CopyPasteInstance;
import com.valsadex.logicrelated.system.devicesearchandregisthandle.SearchAndRegistHandlerInstance;
import com.valsadex.logicrelated.system.devicesearchandregisthandle.registuserdeviceinfo.DeviceInfoBean;
import com.valsadex.logicrelated.system.fileacceptandoperation.FileNodeArrayManager;
import com.valsadex.logicrelated.system.fileacceptandoperation.bean.FileNode;
import com.valsadex.uirelated.otherabout.valsadexUtil.UtilTools;
import com.valsadex.uirelated.otherabout.logmanage.LogWD;
import com.wd.jnibean.sendstruct.sendwebdavstruct.DeleteFile;
import com.wd.jnibean.sendstruct.sendwebdavstruct.MkcolFoloder;
import com.wd.jnibean.sendstruct.sendwebdavstruct.MoveFile;
import com.wd.jnibean.sendstruct.sendwebdavstruct.PropFindFile;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import java.io.File;
import java.util.List;

/**
 * Title: WiFi文件操作系统webdav的指令处理类
 * <p>
 * Description: 本类提供文件WebDav指令操作
 */

public class WiFiFileListWebDavCommandHandle extends FileListWebDavCommandHandle implements IRecallHandle {
    
    /**
     * Folder name from the last creatFolder call. The success callback reads it to build the new
     * node, because the callback receives only the task objects.
     */
    private String addFolderName;
    
    /**
     * Node being renamed. changeFileNodeData changes this same object once the device confirms the
     * rename.
     */
    private FileNode mFileNode;
    
    private String mRenameFileName;
    
    /**
     * Nodes still to delete. Index 0 is the one whose delete task is in flight, and the list
     * shrinks by one per confirmed delete.
     */
    private List<FileNode> mDeleteFileNodes;
    
    public WiFiFileListWebDavCommandHandle(String curFolderPath, FileNodeArrayManager fileNodeArrayManager, IFileListWebDavCommandDelegate iFileListWebDavCommandDelegate) {
        super(curFolderPath, fileNodeArrayManager, iFileListWebDavCommandDelegate);
    }
    
    /**
     * 功能:创建文件夹
     */
    @Override
    public void creatFolder(String folderName) {
        addFolderName = folderName;
        LogWD.writeMsg(this, 2, "creatFolder folderName: " + folderName);
        // For example, current folder "/data/music" and name "new" give "/data/music/new" when the
        // separator is "/".
        String folderPath = mCurFolderPath + File.separator + folderName;
        LogWD.writeMsg(this, 2, "creatFolder folderPath: " + folderPath);
        // Only the path sent to the device is URL-encoded. The local node built on success keeps
        // the raw path.
        String urlCodeFolderPath = UtilTools.getURLCodeInfoFromUTF8(folderPath);
        LogWD.writeMsg(this, 2, "creatFolder folderPath: " + urlCodeFolderPath);
        createFolderCommand(urlCodeFolderPath);
    }
    
    
    /**
     * 重命名文件
     */
    
    @Override
    public void renameFileName(FileNode fileNode, String newName) {
        // Saved for changeFileNodeData, which rebuilds the same new path after the device
        // confirms.
        mFileNode = fileNode;
        this.mRenameFileName = newName;
        LogWD.writeMsg(this, 2, "renameFileName newName: " + newName);
        String fileDevPath = fileNode.getmFileDevPath();
        LogWD.writeMsg(this, 2, "renameFileCommand fileDevPath: " + fileDevPath);
        // Replaces the last path segment: "/data/a/old.txt" gives folder "/data/a" and new path
        // "/data/a/new.txt". The path must contain a '/', or index is -1 and substring throws.
        int index = fileDevPath.lastIndexOf('/');
        String currentFolder = fileDevPath.substring(0, index);
        LogWD.writeMsg(this, 2, "renameFileCommand currentFolder: " + currentFolder);
        fileDevPath = currentFolder + File.separator + newName;
        LogWD.writeMsg(this, 2, "renameFileCommand newPath: " + fileDevPath);
        // The node itself is not changed here. It is updated only in the success callback.
        String oldPath = UtilTools.getURLCodeInfoFromUTF8(mFileNode.getmFileDevPath());
        String newPath = UtilTools.getURLCodeInfoFromUTF8(fileDevPath);
        LogWD.writeMsg(this, 2, "oldPath: " + oldPath + "----newPath: " + newPath);
        renameFileCommand(oldPath, newPath, newName);
    }
    
    /**
     * 删除文件
     */
    @Override
    public void deleteFile() {
        // Entries are removed from this list as each delete succeeds.
        mDeleteFileNodes = mFileNodeArrayManager.getAllSelectedFileNode();
        LogWD.writeMsg(this, 2, "deleteFile fileNodes.size: " + mDeleteFileNodes.size());
        // With an empty selection, deleteFileArray reports delete success at once without sending
        // anything.
        deleteFileArray();
    }
    
    @Override
    public void isExistFile(FileNode fileNode) {
        String path = fileNode.getmFileDevPath();
        LogWD.writeMsg(this, 2, "isExistFile: " + path);
        // The path is URL-encoded inside isExistCommand. The result reaches the delegate only as
        // operation code 3.
        isExistCommand(path);
    }
    
    /**
     * 复制文件
     */
    @Override
    public void copyFileList() {
        List<FileNode> fileNodes = mFileNodeArrayManager.getAllSelectedFileNode();
        LogWD.writeMsg(this, 2, "copyFileList fileNodes.size: " + fileNodes.size());
        // Copy only records the selection in the clipboard singleton and reports code 4
        // immediately.
        CopyPasteInstance.getInstance().setCopyListData(fileNodes);
        iFileListWebDavCommandDelegate.operationSuccful(4);
    }
    
    /**
     * 粘贴文件
     */
    @Override
    public void pastFileList() {
        // 同步粘贴, 由调用者放在子线程
        CopyPasteInstance instance = CopyPasteInstance.getInstance();
        // The singleton's cut flag is passed through, and the returned int is treated as a failure
        // count.
        int failed = instance.pasteFileNodes(instance.getCopyListData(), mCurFolderPath, instance.ismIsCut());
        // Zero reports paste success. Any other value is passed to the delegate as the error
        // argument with code 5.
        if (failed == 0) {
            iFileListWebDavCommandDelegate.operationSuccful(5);
        } else {
            iFileListWebDavCommandDelegate.operationError(5, failed);
        }
    }
    
    /**
     * 剪切文件
     */
    @Override
    public void cutFileList() {
        List<FileNode> fileNodes = mFileNodeArrayManager.getAllSelectedFileNode();
        LogWD.writeMsg(this, 2, "copyFileList fileNodes.size: " + fileNodes.size());
        // Stores the selection as cut data but reports the same code 4 as copy, so the delegate
        // cannot tell them apart by code.
        CopyPasteInstance.getInstance().setCutListData(fileNodes);
        iFileListWebDavCommandDelegate.operationSuccful(4);
    }
    
    
    /**
     * 创建文件夹
     *
     * @param folderPath 文件夹路径
     */
    private void createFolderCommand(String folderPath) {
        // 获取设备通信信息
        DeviceInfoBean deviceInfoBean = SearchAndRegistHandlerInstance.getInstance().getmRegistUserDeviceInfo().getDeviceInfoBean();
        // Address and port come from the registered device info. Type 2115 routes the reply to the
        // create-folder branch of the callbacks.
        MkcolFoloder mkcolFoloder = new MkcolFoloder(folderPath, deviceInfoBean.getmDeviceIP(), deviceInfoBean.getmDevicePort());
        // 设备通信创建文件夹
        DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this, 2115, 1, mkcolFoloder);
    }
    
    /**
     * 本地直接添加文件节点数据
     */
    private void addFileNode2FileArrayManager() {
        
        // 获取设备通信信息
        DeviceInfoBean deviceInfoBean = SearchAndRegistHandlerInstance.getInstance().getmRegistUserDeviceInfo().getDeviceInfoBean();
        // 设置文件节点数据
        FileNode fileNode = new FileNode();
        // Rebuilt from mCurFolderPath as it reads when the reply arrives, not as it read when the
        // command was sent.
        String fileDevPath = mCurFolderPath + File.separator + addFolderName;
        fileNode.setmFileDevPath(fileDevPath);
        String filePath = "http://" + deviceInfoBean.getmDeviceIP() + ":" + deviceInfoBean.getmDevicePort() + UtilTools.getURLCodeInfoFromUTF8(fileDevPath);
        fileNode.setmFilePath(filePath);
        // 文件夹类型
        fileNode.setmFileTypeMarked(FileNode.FILE_TYPE_FOLDER);
        fileNode.setmFileName(addFolderName);
        // 文件修改时间
        String timeStr = UtilTools.getTimeFromLong(System.currentTimeMillis());
        fileNode.setmFileTime(timeStr);
        // The new node starts unselected and is marked as not local.
        fileNode.setmFileIsSelected(false);
        fileNode.setLocal(false);
        // 添加文件节点关系映射
        mFileNodeArrayManager.addFileNode(fileNode, false);
    }
    
    /**
     * 重命名文件命令
     */
    private void renameFileCommand(String path, String newPath, String newName) {
        // 获取设备通信信息
        DeviceInfoBean deviceInfoBean = SearchAndRegistHandlerInstance.getInstance().getmRegistUserDeviceInfo().getDeviceInfoBean();
        MoveFile moveFile = new MoveFile(path, deviceInfoBean.getmDeviceIP(), deviceInfoBean.getmDevicePort());
        // The move's save path is the encoded destination, so the device moves the resource to the
        // new name. Type 2116 routes the reply to the rename branch.
        moveFile.setSavePath(newPath);
        // 设备通信重命名文件
        DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this, 2116, 0, moveFile);
    }
    
    
    /**
     * 重命名之后需要改变的文件节点数据
     */
    private void changeFileNodeData() {
        // 获取设备通信信息
        DeviceInfoBean deviceInfoBean = SearchAndRegistHandlerInstance.getInstance().getmRegistUserDeviceInfo().getDeviceInfoBean();
        // 重命名文件节点数据
        String fileDevPath = mFileNode.getmFileDevPath();
        LogWD.writeMsg(this, 2, "renameFileCommand fileDevPath: " + fileDevPath);
        // Uses the same split as renameFileName, so the node gets the path that was sent. The
        // name, device path and URL are updated in place.
        int index = fileDevPath.lastIndexOf('/');
        String currentFolder = fileDevPath.substring(0, index);
        LogWD.writeMsg(this, 2, "renameFileCommand currentFolder: " + currentFolder);
        mFileNode.setmFileName(mRenameFileName);
        fileDevPath = currentFolder + File.separator + mRenameFileName;
        LogWD.writeMsg(this, 2, "renameFileCommand fileDevPath: " + fileDevPath);
        mFileNode.setmFileDevPath(fileDevPath);
        // Same URL form as in addFileNode2FileArrayManager, built from the new device path.
        String filePath = "http://" + deviceInfoBean.getmDeviceIP() + ":" + deviceInfoBean.getmDevicePort() + UtilTools.getURLCodeInfoFromUTF8(fileDevPath);
        LogWD.writeMsg(this, 2, "renameFileCommand path: " + filePath);
        mFileNode.setmFilePath(filePath);
    }
    
    private void deleteFileArray() {
        // Only the head of the list is sent. The next delete is started from deleteSuccfulhandler
        // after the device confirms this one.
        if (mDeleteFileNodes.size() > 0) {
            FileNode fileNode = mDeleteFileNodes.get(0);
            String filePath = fileNode.getmFileDevPath();
            LogWD.writeMsg(this, 2, "deleteFile filePath: " + filePath);
            // A path containing "/data/" is cut to start at its first occurrence, so
            // "/mnt/x/data/a.txt" becomes "/data/a.txt". Other paths are sent unchanged.
            if (filePath.contains("/data/")) {
                filePath = filePath.substring(filePath.indexOf("/data/"), filePath.length());
            }
            LogWD.writeMsg(this, 2, "deleteFile deletePath: " + filePath);
            filePath = UtilTools.getURLCodeInfoFromUTF8(filePath);
            LogWD.writeMsg(this, 2, "deleteFile deletePath: " + filePath);
            deleteFileAndFolderCommand(filePath);
        } else {
            // Reached both for an empty selection and after the last pending delete is confirmed.
            LogWD.writeMsg(this, 2, "deleteFile succful end");
            iFileListWebDavCommandDelegate.operationSuccful(2);
        }
    }
    
    /**
     * 删除文件命令
     *
     * @param filePath 文件路径
     */
    private void deleteFileAndFolderCommand(String filePath) {
        // 获取设备通信信息
        DeviceInfoBean deviceInfoBean = SearchAndRegistHandlerInstance.getInstance().getmRegistUserDeviceInfo().getDeviceInfoBean();
        DeleteFile deleteFile = new DeleteFile(filePath, deviceInfoBean.getmDeviceIP(), deviceInfoBean.getmDevicePort());
        // 设备通信删除文件
        DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this, 2114, 1, deleteFile);
    }
    
    /**
     * Drops the confirmed node from both the manager and the pending list before sending the next
     * one. On an error the chain stops and the remaining nodes stay in mDeleteFileNodes.
     */
    private void deleteSuccfulhandler() {
        FileNode fileNode = mDeleteFileNodes.get(0);
        mFileNodeArrayManager.removeFileNode(fileNode);
        mDeleteFileNodes.remove(fileNode);
        deleteFileArray();
    }
    
    private void isExistCommand(String path) {
        path = UtilTools.getURLCodeInfoFromUTF8(path);
        DeviceInfoBean deviceInfoBean = SearchAndRegistHandlerInstance.getInstance().getmRegistUserDeviceInfo().getDeviceInfoBean();
        PropFindFile propFindFile = new PropFindFile(path, deviceInfoBean.getmDeviceIP(), deviceInfoBean.getmDevicePort());
        // A WebDAV depth of 0 queries only the resource itself, not its children.
        propFindFile.setDepth(0);
        // 设备通信查询文件是否存在
        DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this, 2101, 11, propFindFile);
    }
    
    @Override
    public void recallHandleSuccess(TaskSend taskSend, TaskReceive taskReceive) {
        // The type ID read back from the sent task matches the one each command method passed when
        // sending.
        int taskTypeID = taskSend.getTaskSendInfo().getTaskTypeID();
        LogWD.writeMsg(this, 2, "recallHandleSuccess() successTypeID = " + taskTypeID);
        switch (taskTypeID) {
            case 2115:
                LogWD.writeMsg(this, 2, "创建文件夹成功");
                // 新建文件到    文件管理器中
                addFileNode2FileArrayManager();
                iFileListWebDavCommandDelegate.operationSuccful(0);
                break;
            case 2116:
                LogWD.writeMsg(this, 2, "重命名成功");
                // 改变文件节点数据
                changeFileNodeData();
                iFileListWebDavCommandDelegate.operationSuccful(1);
                break;
            case 2114:
                LogWD.writeMsg(this, 2, "删除成功");
                // Reports nothing here. Delete success reaches the delegate only when the pending
                // list empties.
                deleteSuccfulhandler();
                break;
            case 2101:
                // Any success answer counts as existing, and no data is read from taskReceive.
                iFileListWebDavCommandDelegate.operationSuccful(3);
                break;
        }
    }
    
    /**
     * Progress callbacks are ignored.
     */
    @Override
    public void recallHandleProcess(TaskSend taskSend, TaskReceive taskReceive) {
        
    }
    
    @Override
    public void recallHandleError(TaskSend taskSend, TaskReceive taskReceive) {
        int taskTypeID = taskSend.getTaskSendInfo().getTaskTypeID();
        // The device error code is narrowed to int and passed to the delegate together with the
        // operation code.
        long errorCode = taskReceive.getErrorinfo().getErrCode();
        LogWD.writeMsg(this, 2, "recallHandleError() errorTypeID = " + taskTypeID + "---errorCode: " + errorCode);
        switch (taskTypeID) {
            case 2115:
                LogWD.writeMsg(this, 2, "创建文件夹失败");
                iFileListWebDavCommandDelegate.operationError(0, (int) errorCode);
                break;
            case 2116:
                LogWD.writeMsg(this, 2, "重命名失败");
                iFileListWebDavCommandDelegate.operationError(1, (int) errorCode);
                break;
            case 2114:
                LogWD.writeMsg(this, 2, "删除失败");
                // Nodes deleted before the failure have already been removed from the manager.
                iFileListWebDavCommandDelegate.operationError(2, (int) errorCode);
                break;
            case 2101:
                iFileListWebDavCommandDelegate.operationError(3, (int) errorCode);
                break;
        }
    }
    
    /**
     * Exception callbacks call no delegate method, so the caller gets no result for them.
     */
    @Override
    public void recallHandleException(TaskSend taskSend, TaskReceive taskReceive) {
        
    }
}
