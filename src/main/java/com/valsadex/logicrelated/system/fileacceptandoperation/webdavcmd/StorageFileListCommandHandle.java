/*
 * Runs each folder operation synchronously through the UStorageDeviceCommandAPI singleton.
 * Successful changes are mirrored into the shared FileNodeArrayManager before the delegate is
 * answered. answer maps a result code of 0 to operationSuccful and any other code to
 * operationError with that code.
 */
package com.valsadex.logicrelated.system.fileacceptandoperation.webdavcmd;

import com.filemanagersdk.UStorageDeviceCommandAPI;
import com.valsadex.logicrelated.conversionutil.DiskConversionUtil;
import com.valsadex.logicrelated.function.copypaste.CopyPasteInstance;
import com.valsadex.logicrelated.system.fileacceptandoperation.FileNodeArrayManager;
import com.valsadex.logicrelated.system.fileacceptandoperation.bean.FileNode;

import java.io.File;

/**
 * USB (and virtual) disk: the file operations through UStorageDeviceCommandAPI; the delegate
 * codes are those of WiFiFileListWebDavCommandHandle.
 */
public class StorageFileListCommandHandle extends FileListWebDavCommandHandle {

    public StorageFileListCommandHandle(String curFolderPath, FileNodeArrayManager fileNodeArrayManager, IFileListWebDavCommandDelegate iFileListWebDavCommandDelegate) {
        super(curFolderPath, fileNodeArrayManager, iFileListWebDavCommandDelegate);
    }

    private UStorageDeviceCommandAPI api() {
        return UStorageDeviceCommandAPI.getInstance();
    }

    private void answer(int operation, int code) {
        if (code == 0) {
            iFileListWebDavCommandDelegate.operationSuccful(operation);
        } else {
            iFileListWebDavCommandDelegate.operationError(operation, code);
        }
    }

    @Override
    public void creatFolder(String folderName) {
        String folderPath = mCurFolderPath + File.separator + folderName;
        int code = api().createFolder(folderPath);
        if (code == 0) {
            // The new folder node is added only after the disk reports success, and atEnd false
            // places it after the existing folders.
            mFileNodeArrayManager.addFileNode(DiskConversionUtil.diskFileNode(folderPath, folderName, true, 0, System.currentTimeMillis()), false);
        }
        answer(0, code);
    }

    @Override
    public void renameFileName(FileNode fileNode, String newName) {
        String oldPath = fileNode.getmFileDevPath();
        // Keeps the old path up to its last '/' and appends the new name. For example, "/a/b.txt"
        // renamed to "c.txt" gives "/a/c.txt" when File.separator is '/'. A path with no '/' makes
        // substring throw.
        String newPath = oldPath.substring(0, oldPath.lastIndexOf('/')) + File.separator + newName;
        int code = api().renameFile(oldPath, newPath);
        if (code == 0) {
            fileNode.setmFileName(newName);
            fileNode.setmFileDevPath(newPath);
            fileNode.setmFilePath(newPath);
        }
        answer(1, code);
    }

    @Override
    public void deleteFile() {
        // Loops over a copy of the selection, so removing nodes inside the loop is allowed. The
        // first failure stops the loop and is reported; nodes deleted before it stay removed, and
        // the rest stay listed.
        for (FileNode fileNode : mFileNodeArrayManager.getAllSelectedFileNode()) {
            int code = api().deleteFile(fileNode.getmFileDevPath());
            if (code != 0) {
                answer(2, code);
                return;
            }
            mFileNodeArrayManager.removeFileNode(fileNode);
        }
        answer(2, 0);
    }

    @Override
    public void isExistFile(FileNode fileNode) {
        // There is no separate code for existence: a missing file is reported as error -1.
        answer(3, api().isFileExist(fileNode.getmFileDevPath()) ? 0 : -1);
    }

    @Override
    public void copyFileList() {
        CopyPasteInstance.getInstance().setCopyListData(mFileNodeArrayManager.getAllSelectedFileNode());
        answer(4, 0);
    }

    @Override
    public void pastFileList() {
        CopyPasteInstance instance = CopyPasteInstance.getInstance();
        // Pastes whatever list CopyPasteInstance holds into this folder, passing along its cut
        // flag, and forwards the result code it returns.
        answer(5, instance.pasteFileNodes(instance.getCopyListData(), mCurFolderPath, instance.ismIsCut()));
    }

    @Override
    public void cutFileList() {
        CopyPasteInstance.getInstance().setCutListData(mFileNodeArrayManager.getAllSelectedFileNode());
        // Cut is reported with operation code 4, the same code as copy.
        answer(4, 0);
    }
}
