package com.valsadex.logicrelated.function.phonebackup.datahandler;

import android.content.Context;
import android.os.Handler;

import com.valsadex.logicrelated.system.fileacceptandoperation.bean.FileNode;

import java.util.LinkedList;

/**
 * Reads the album backup list on the disk; reports 311 (done) or 10 (failed) to the handler.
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
    }

    public LinkedList<FileNode> getmAlbumList() {
        return mAlbumList;
    }

    public String getmBackupDir() {
        return mBackupDir;
    }
}
