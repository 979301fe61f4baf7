package com.valsadex.logicrelated.system.fileacceptandoperation.webdavcmd;

import com.valsadex.logicrelated.system.fileacceptandoperation.FileNodeArrayManager;
import com.valsadex.logicrelated.system.fileacceptandoperation.bean.FileNode;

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
}
