package com.valsadex.logicrelated.function.phonebackup.datahandler;

import android.content.Context;
import android.os.Handler;

import com.valsadex.logicrelated.system.fileacceptandoperation.bean.FileNode;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's data to back up: scans pictures, videos, audio, documents and contacts, and marks
 * what is already in the disk's backup folder.
 */
public class PhoneBackupDataInstance {
    private static PhoneBackupDataInstance mInstance;
    private final List<FileNode> mAllBackupData = new ArrayList<>();
    private volatile int mDistinguishNumber;

    public static synchronized PhoneBackupDataInstance getInstance() {
        if (mInstance == null) {
            mInstance = new PhoneBackupDataInstance();
        }
        return mInstance;
    }

    public void getAllPicData(Context context) {
    }

    public void distinguishBetweenIsBackup(Handler handler, String backupFolder) {
    }

    public void acceptAlbumBackupData() {
    }

    public List<FileNode> getmAllBackupData() {
        return mAllBackupData;
    }

    public int getmDistinguishNumber() {
        return mDistinguishNumber;
    }

    public void cancelAccept() {
    }
}
