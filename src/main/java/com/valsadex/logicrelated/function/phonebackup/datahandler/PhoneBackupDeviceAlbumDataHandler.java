/*
 * Lists the album folders that an earlier backup wrote under this phone's photo folder on the
 * disk, keeps each as a folder FileNode, and then signals the handler. startAcceptAlbumData fills
 * both fields, so getmAlbumList and getmBackupDir hold the last run's result and are empty before
 * the first run.
 */
package com.valsadex.logicrelated.function.phonebackup.datahandler;

import android.content.Context;
import android.os.Handler;

import com.filemanagersdk.UStorageDeviceCommandAPI;
import com.filemanagersdk.bean.UStorageFileInfo;
import com.valsadex.logicrelated.system.fileacceptandoperation.bean.FileNode;

import java.util.LinkedList;
import java.util.List;

/**
 * Reads this phone's album folders in the photo folder of its backup on the disk; reports 311
 * (done) or 10 (no disk) to the handler.
 */
public class PhoneBackupDeviceAlbumDataHandler {
    private final Context mContext;
    private final Handler mHandler;
    private final LinkedList<FileNode> mAlbumList = new LinkedList<>();
    private String mBackupDir = "";

    public PhoneBackupDeviceAlbumDataHandler(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;
    }

    public void startAcceptAlbumData() {
        UStorageDeviceCommandAPI api = UStorageDeviceCommandAPI.getInstance();
        // This is the path that PhoneBackupDataInstance.backupToDisk writes photos under, so each
        // listed entry is one source folder of the phone.
        mBackupDir = PhoneBackupDataInstance.getBackupDir(mContext) + "/" + PhoneBackupDataInstance.getPhoneName(mContext)
                + "/" + PhoneBackupDataInstance.TYPE_FOLDERS[3];
        // 未备份过时目录不存在，列表为空
        List<UStorageFileInfo> list = api.getFileList(mBackupDir);
        // The list is cleared before it is refilled so that a second run does not append
        // duplicates, and a null listing leaves it empty.
        mAlbumList.clear();
        for (int i = 0; list != null && i < list.size(); i++) {
            FileNode node = new FileNode();
            node.setmFileName(list.get(i).getName());
            node.setmFileDevPath(list.get(i).getPath());
            node.setmFileTypeMarked(FileNode.FILE_TYPE_FOLDER);
            mAlbumList.add(node);
        }
        // The message depends only on the device serial, not on the listing, so a disk that is
        // present but has no albums still reports 311.
        mHandler.sendEmptyMessage(api.getDeviceSN() == null ? 10 : 311);
    }

    public LinkedList<FileNode> getmAlbumList() {
        return mAlbumList;
    }

    public String getmBackupDir() {
        return mBackupDir;
    }
}
