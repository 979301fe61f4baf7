/*
 * Shows the phone's files in a FileShowBaseView. The constructor picks the title and root folder;
 * the base view calls acceptFileNodes for each folder it opens. acceptLocalFiles then either lists
 * one level or walks the tree collecting files of the requested type. In edit mode with the device
 * online a copy tool appears; with a selection it opens the path chooser, and startCopyAction
 * uploads the selection to the chosen path and leaves edit mode when its dialog closes.
 */
package com.valsadex.uirelated.functionview.localmanager;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.valsadex.logicrelated.conversionutil.LocalConversionUtil;
import com.valsadex.logicrelated.system.devicesearchandregisthandle.SearchAndRegistHandlerInstance;
import com.valsadex.logicrelated.system.fileacceptandoperation.bean.FileNode;
import com.valsadex.newqfingerprint.R;
import com.valsadex.uirelated.functionview.filemanager.fileshow.FileShowBaseView;
import com.valsadex.uirelated.functionview.filemanager.fileshow.dialog.DeviceCopyAndCutDialog;
import com.valsadex.uirelated.otherabout.Language.Strings;
import com.valsadex.uirelated.otherabout.mainframe.MainFrameHandleInstance;
import com.valsadex.uirelated.otherabout.valsadexUtil.AppPathInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * The phone's files of one type; message 240 to the owner's handler goes back to the type list.
 * Types: 1 audio, 2 video, 3 pictures (every folder of shared storage), 5 the folders of shared
 * storage (with 7: of the download folder).
 */
public class LocalFileManagerView extends FileShowBaseView {
    private static final int TOOL_COPY_TO_DEVICE = 1;
    private final Handler mOwnerHandler;
    private final int mType;

    public LocalFileManagerView(Context context, View hostView, Handler handler, int type) {
        // Delegates with extraType 0, which roots the view at shared storage.
        this(context, hostView, handler, type, 0);
    }

    public LocalFileManagerView(Context context, View hostView, Handler handler, int type, int extraType) {
        super(context, hostView);
        mOwnerHandler = handler;
        mType = type;
        addTool(R.string.Transfer_Copy_To, TOOL_COPY_TO_DEVICE);
        // Audio, video and picture types get their own titles first; otherwise extraType 7 gives
        // the download title and anything else the phone storage title, so type 5 with extraType 7
        // shows the download label.
        int titleId = type == FileNode.FILE_TYPE_AUDIO ? R.string.Add_Actionbar_Label_Audio : type == FileNode.FILE_TYPE_VIDEO ? R.string.Add_Actionbar_Label_Video
                : type == FileNode.FILE_TYPE_PICTURE ? R.string.Add_Actionbar_Label_Photo : extraType == 7 ? R.string.File_Bottombar_Label_Dowload : R.string.App_Storage_Local_Phone;
        // extraType 7 roots the view at the transfer download folder whatever the type; any other
        // value roots it at shared storage.
        String root = extraType == 7 ? AppPathInfo.getTransferDownloadPath() : Environment.getExternalStorageDirectory().getAbsolutePath();
        pushShowContentView(root, Strings.getString(titleId, context));
    }

    @Override
    protected List<FileNode> acceptFileNodes(String path) {
        List<FileNode> fileNodes = new ArrayList<>();
        // Builds a new list on each call, so every folder opening rescans the file system.
        acceptLocalFiles(new File(path), mType, fileNodes);
        return fileNodes;
    }

    /** 类型 5 列出一层目录; 其它类型递归找出该类型文件(跳过隐藏目录) */
    private static void acceptLocalFiles(File folder, int type, List<FileNode> out) {
        File[] files = folder.listFiles();
        // listFiles answers null for a path that isn't a readable folder; that folder then adds
        // nothing.
        if (files == null) {
            return;
        }
        // Folders before files, then case-insensitive by name; e.g. [b.txt, A (folder), a.mp3]
        // sorts to [A, a.mp3, b.txt].
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return a.isDirectory() != b.isDirectory() ? (a.isDirectory() ? -1 : 1) : a.getName().compareToIgnoreCase(b.getName());
            }
        });
        for (File file : files) {
            // Dot-prefixed names are skipped for folders and files alike, so hidden folders are
            // never descended into.
            if (file.getName().startsWith(".")) {
                continue;
            }
            // For typed lists, folders are searched rather than shown, flattening all matches into
            // one list; because folders sort first, files in subfolders come before the folder's
            // own files.
            if (type != 5 && file.isDirectory()) {
                acceptLocalFiles(file, type, out);
            } else if (type == 5 || FileNode.typeOfName(file.getName()) == type) {
                FileNode fileNode = new FileNode();
                LocalConversionUtil.file2FileNode(file, fileNode);
                out.add(fileNode);
            }
        }
    }

    public boolean viewIsAllMode() {
        // True only for the folder browser, type 5.
        return mType == 5;
    }

    @Override
    protected void backAtRoot() {
        mLeftImage.setVisibility(View.GONE);
        mRightImage.setVisibility(View.GONE);
        mOwnerHandler.sendEmptyMessage(240);
    }

    @Override
    protected boolean isLocal() {
        return true;
    }

    @Override
    protected boolean toolVisible(int what) {
        // The single tool, copy to device, shows only in edit mode while the device is online;
        // what is not needed to tell tools apart.
        return mIsEditMode && SearchAndRegistHandlerInstance.getInstance().ismIsOnline();
    }

    @Override
    protected void onHandleMessage(Message msg) {
        // Without a selection the copy tool does nothing.
        if (msg.what == TOOL_COPY_TO_DEVICE && !selectedFileNodes().isEmpty()) {
            // The cast requires the view to have been built with an Activity as its context.
            MainFrameHandleInstance.getInstance().showSelectPathActivity((Activity) mContext, true, true);
        }
    }

    /** 路径选择后: 上传到盘内该目录 */
    public void startCopyAction(String targetPath) {
        DeviceCopyAndCutDialog dialog = new DeviceCopyAndCutDialog(mContext, R.style.wdDialog, false, targetPath, selectedFileNodes(), false);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Edit mode ends however the dialog is dismissed.
                editModeChange(false);
            }
        });
        dialog.show();
    }

    public void offlineOrLinrView(boolean online) {
        // Redraws the top bar; toolVisible reads the online state again itself.
        reflashTopBar();
    }
}
