package com.valsadex.uirelated.filenodeopen;

import android.content.Context;

import com.valsadex.logicrelated.system.fileacceptandoperation.bean.FileNode;

import java.util.List;

/**
 * Opens a file: pictures in the app's photo viewer, other files with another app.
 */
public class FileNodeOpenInstance {
    private static FileNodeOpenInstance mInstance;

    public static synchronized FileNodeOpenInstance getInstance() {
        if (mInstance == null) {
            mInstance = new FileNodeOpenInstance();
        }
        return mInstance;
    }

    public void openFile(Context context, int position, FileNode fileNode, int source, List<FileNode> fileNodes) {
    }
}
