/*
 * Routes a request to open a file: pictures go to the app's photo viewer, and every other type
 * goes to an ACTION_VIEW intent for another app. For a picture it rebuilds the shared photo list
 * from the caller's list and records the tapped picture's index; the viewer then reads both back
 * through the getters. A file that is not local is first downloaded to a temp folder on a
 * background thread, and the intent is started afterwards on the main thread.
 */
package com.valsadex.uirelated.filenodeopen;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import com.valsadex.logicrelated.function.copypaste.CopyPasteInstance;
import com.valsadex.logicrelated.system.fileacceptandoperation.bean.FileNode;
import com.valsadex.uirelated.otherabout.mainframe.MainFrameHandleInstance;
import com.valsadex.uirelated.otherabout.valsadexUtil.AppPathInfo;
import com.valsadex.uirelated.otherabout.valsadexUtil.UtilTools;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Opens a file: pictures in the app's photo viewer, other files with another app.
 */
public class FileNodeOpenInstance {
    /**
     * Must match the authority of the app's FileProvider declaration, otherwise getUriForFile
     * throws.
     */
    public static final String AUTHORITY = "com.valsadex.newqfingerprint.fileprovider";
    private static FileNodeOpenInstance mInstance;
    // 图片浏览的列表及当前位置
    private List<FileNode> mPhotoList = new ArrayList<>();
    private int mPhotoPosition;

    public static synchronized FileNodeOpenInstance getInstance() {
        if (mInstance == null) {
            mInstance = new FileNodeOpenInstance();
        }
        return mInstance;
    }

    /** source: 1 盘内, 2 手机内 */
    public void openFile(Context context, int position, FileNode fileNode, int source, List<FileNode> fileNodes) {
        if (fileNode.getmFileTypeMarked() != FileNode.FILE_TYPE_PICTURE) {
            openWithOtherApp(context, fileNode);
            return;
        }
        mPhotoList = new ArrayList<>();
        for (FileNode node : fileNodes) {
            if (node.getmFileTypeMarked() == FileNode.FILE_TYPE_PICTURE) {
                // Matches by identity. For example, with nodes [doc, pic1, pic2] and pic2 tapped,
                // mPhotoList becomes [pic1, pic2] and mPhotoPosition becomes 1. If the tapped node
                // is not in the list, the previous position is kept.
                if (node == fileNode) {
                    mPhotoPosition = mPhotoList.size();
                }
                mPhotoList.add(node);
            }
        }
        MainFrameHandleInstance.getInstance().showPhotoPreviewActivity(context);
    }

    /** 用其它应用打开: 盘内文件先下载到临时目录 */
    public void openWithOtherApp(final Context context, final FileNode fileNode) {
        if (fileNode.isLocal()) {
            startViewIntent(context, new File(fileNode.getmFileDevPath()));
            return;
        }
        new Thread() {
            @Override
            public void run() {
                // The download target is the temp folder path joined directly with the bare file
                // name; no separator is added between them.
                final File file = new File(AppPathInfo.getTempTransferDownloadPath() + fileNode.getmFileName());
                final boolean ok = CopyPasteInstance.getInstance().downloadFileNode(fileNode, file.getAbsolutePath());
                // The outcome is posted to the main looper, because the intent and the toast are
                // started from there.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            startViewIntent(context, file);
                        } else {
                            UtilTools.showResultToast(context, false);
                        }
                    }
                });
            }
        }.start();
    }

    private void startViewIntent(Context context, File file) {
        String name = file.getName();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileProvider.getUriForFile(context, AUTHORITY, file), type == null ? "*/*" : type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            UtilTools.showResultToast(context, false);
        }
    }

    public List<FileNode> getmPhotoList() {
        return mPhotoList;
    }

    public int getmPhotoPosition() {
        return mPhotoPosition;
    }
}
