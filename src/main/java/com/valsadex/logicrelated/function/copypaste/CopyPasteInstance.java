package com.valsadex.logicrelated.function.copypaste;

import com.valsadex.logicrelated.system.fileacceptandoperation.bean.FileNode;

import java.util.ArrayList;
import java.util.List;

/**
 * The file clipboard: the nodes copied or cut, and the folder of the last upload.
 */
public class CopyPasteInstance {
    private static CopyPasteInstance mInstance;
    private final List<FileNode> mCopyList = new ArrayList<>();
    private boolean mIsCut = false;
    private String mTempUploadPath = "";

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
        setCopyListData(fileNodes);
        mIsCut = true;
    }

    public synchronized List<FileNode> getCopyListData() {
        return new ArrayList<>(mCopyList);
    }

    public synchronized boolean ismIsCut() {
        return mIsCut;
    }

    public synchronized void clear() {
        mCopyList.clear();
        mIsCut = false;
    }

    public String getmTempUploadPath() {
        return mTempUploadPath;
    }

    public void setmTempUploadPath(String tempUploadPath) {
        mTempUploadPath = tempUploadPath;
    }
}
