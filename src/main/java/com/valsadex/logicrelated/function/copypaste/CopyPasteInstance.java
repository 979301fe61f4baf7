/*
 * Holds the clipboard of FileNodes chosen for copy or cut, and carries out pastes into disk
 * folders and downloads to the phone. On the USB disk the work goes through
 * UStorageDeviceCommandAPI. On the Wi-Fi disk each step is a WebDAV task sent through
 * FileListWebDavCommandHandle.sendWiFiTask and counts as done when that returns non-null.
 * Clipboard methods synchronize on the instance; the transfer methods do not, and they block. A
 * paste of cut nodes clears the clipboard only if every node succeeded.
 */
package com.valsadex.logicrelated.function.copypaste;

import com.filemanagersdk.UStorageDeviceCommandAPI;
import com.filemanagersdk.bean.ProccessPointInfo;
import com.valsadex.logicrelated.conversionutil.DiskConversionUtil;
import com.valsadex.logicrelated.system.devicesearchandregisthandle.registuserdeviceinfo.DeviceInfoBean;
import com.valsadex.logicrelated.system.fileacceptandoperation.bean.FileNode;
import com.valsadex.logicrelated.system.fileacceptandoperation.webdavcmd.FileListWebDavCommandHandle;
import com.valsadex.uirelated.otherabout.function.FunctionSwitch;
import com.valsadex.uirelated.otherabout.valsadexUtil.AppPathInfo;
import com.valsadex.uirelated.otherabout.valsadexUtil.UtilTools;
import com.wd.jnibean.sendstruct.BaseSendStruct;
import com.wd.jnibean.sendstruct.sendwebdavstruct.DownloadFile;
import com.wd.jnibean.sendstruct.sendwebdavstruct.MkcolFoloder;
import com.wd.jnibean.sendstruct.sendwebdavstruct.MoveFile;
import com.wd.jnibean.sendstruct.sendwebdavstruct.UploadFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The file clipboard: the nodes copied or cut, and the folder of the last upload; and the
 * transfers that carry them out (call off the UI thread): paste into a disk folder (USB disk or
 * Wi-Fi disk, phone files are uploaded) and download to the phone.
 */
public class CopyPasteInstance {
    private static CopyPasteInstance mInstance;
    /**
     * Guarded by the instance lock; callers get copies of it, never the list itself.
     */
    private final List<FileNode> mCopyList = new ArrayList<>();
    private boolean mIsCut = false;

    public static synchronized CopyPasteInstance getInstance() {
        if (mInstance == null) {
            mInstance = new CopyPasteInstance();
        }
        return mInstance;
    }

    public synchronized void setCopyListData(List<FileNode> fileNodes) {
        mCopyList.clear();
        mCopyList.addAll(fileNodes);
        mIsCut = false;
    }

    public synchronized void setCutListData(List<FileNode> fileNodes) {
        // A cut is the copy list with the cut flag raised after it, since setCopyListData resets
        // the flag.
        setCopyListData(fileNodes);
        mIsCut = true;
    }

    public synchronized List<FileNode> getCopyListData() {
        // A snapshot, so callers can iterate while the clipboard changes.
        return new ArrayList<>(mCopyList);
    }

    public synchronized boolean ismIsCut() {
        return mIsCut;
    }

    public synchronized void clear() {
        mCopyList.clear();
        mIsCut = false;
    }

    /** 粘贴(复制或移动)到盘内目录, 返回失败个数 */
    public int pasteFileNodes(List<FileNode> fileNodes, String targetPath, boolean isCut) {
        int failed = 0;
        for (FileNode fileNode : fileNodes) {
            // The destination is the target folder plus the node's name; for example,
            // "/lun0/Music" and "a.mp3" give "/lun0/Music/a.mp3".
            if (!pasteFileNode(fileNode, targetPath + File.separator + fileNode.getmFileName(), isCut)) {
                failed++;
            }
        }
        // Any failure keeps the whole clipboard, including nodes that were already moved.
        if (isCut && failed == 0) {
            clear();
        }
        return failed;
    }

    private boolean pasteFileNode(FileNode fileNode, String dstPath, boolean isCut) {
        String srcPath = fileNode.getmFileDevPath();
        if (FunctionSwitch.CURRENT_DEVICE_TYPE == DeviceInfoBean.DEVICE_TYPE_STORAGE) {
            UStorageDeviceCommandAPI api = UStorageDeviceCommandAPI.getInstance();
            if (fileNode.isLocal()) {
                // Phone files are written onto the USB disk; a result of 0 means success.
                return api.writeFileToPath(srcPath, dstPath, new ProccessPointInfo()) == 0;
            }
            // On the USB disk, a cut renames the node within the disk and a copy duplicates it.
            return (isCut ? api.renameFile(srcPath, dstPath) : api.copyFile(srcPath, dstPath, new ProccessPointInfo())) == 0;
        }
        DeviceInfoBean bean = DiskConversionUtil.deviceInfo();
        String dst = UtilTools.getURLCodeInfoFromUTF8(dstPath);
        // Local nodes are uploaded whether cut or not; the phone file is left in place.
        if (fileNode.isLocal()) {
            return upload(srcPath, dst);
        } else if (isCut) {
            MoveFile moveFile = new MoveFile(UtilTools.getURLCodeInfoFromUTF8(srcPath), bean.getmDeviceIP(), bean.getmDevicePort());
            moveFile.setSavePath(dst);
            return wifiTask(2116, moveFile);
        } else if (fileNode.isFolder()) {
            // 文件夹: 新建后逐个复制其内容
            List<FileNode> children = DiskConversionUtil.acceptFileList(srcPath);
            // The folder is created first and its children are then pasted into it without the cut
            // flag; a failed create skips the children, and a failed listing makes the whole
            // folder count as one failure.
            return wifiTask(2115, new MkcolFoloder(dst, bean.getmDeviceIP(), bean.getmDevicePort()))
                    && children != null && pasteFileNodes(children, dstPath, false) == 0;
        }
        // 盘内复制文件: 先下载到临时目录再上传
        File temp = new File(AppPathInfo.getTempTransferDownloadPath() + fileNode.getmFileName());
        // If the download fails, the upload is not attempted.
        boolean ok = downloadFileNode(fileNode, temp.getAbsolutePath()) && upload(temp.getAbsolutePath(), dst);
        temp.delete();
        return ok;
    }

    private boolean upload(String localPath, String urlCodeDevPath) {
        DeviceInfoBean bean = DiskConversionUtil.deviceInfo();
        UploadFile uploadFile = new UploadFile(urlCodeDevPath, bean.getmDeviceIP(), bean.getmDevicePort());
        uploadFile.setLocalPath(localPath);
        return wifiTask(2112, uploadFile);
    }

    private boolean wifiTask(int taskTypeId, BaseSendStruct struct) {
        // A null result from the task is treated as failure.
        return FileListWebDavCommandHandle.sendWiFiTask(taskTypeId, struct) != null;
    }

    /** 下载到手机目录, 返回失败个数(文件夹不下载) */
    public int downloadFileNodes(List<FileNode> fileNodes, String localFolder) {
        // The target folder is created before any download.
        new File(localFolder).mkdirs();
        int failed = 0;
        for (FileNode fileNode : fileNodes) {
            // Folders count as failures without being downloaded; for example, three files and one
            // folder, with every file succeeding, returns 1.
            if (fileNode.isFolder() || !downloadFileNode(fileNode, localFolder + File.separator + fileNode.getmFileName())) {
                failed++;
            }
        }
        return failed;
    }

    public boolean downloadFileNode(FileNode fileNode, String localPath) {
        new File(localPath).getParentFile().mkdirs();
        if (FunctionSwitch.CURRENT_DEVICE_TYPE == DeviceInfoBean.DEVICE_TYPE_STORAGE) {
            // On the USB disk the file is read straight into localPath; a result of 0 means
            // success.
            return UStorageDeviceCommandAPI.getInstance().readFileFromPath(fileNode.getmFileDevPath(), localPath, 0, 0, new ProccessPointInfo()) == 0;
        }
        DeviceInfoBean bean = DiskConversionUtil.deviceInfo();
        DownloadFile downloadFile = new DownloadFile(UtilTools.getURLCodeInfoFromUTF8(fileNode.getmFileDevPath()), bean.getmDeviceIP(), bean.getmDevicePort());
        // Both the disk path and the local save path are URL-encoded before being given to the
        // download task.
        downloadFile.setSavePath(UtilTools.getURLCodeInfoFromUTF8(localPath));
        return wifiTask(2111, downloadFile);
    }
}
