package com.valsadex.uirelated.functionview.filemanager.fileshow.dialog;

import android.app.Dialog;
import android.content.Context;

import com.valsadex.logicrelated.system.fileacceptandoperation.bean.FileNode;

import java.util.List;

/**
 * Copies (or moves) file nodes into a folder of the disk, with progress.
 */
public class DeviceCopyAndCutDialog extends Dialog {

    public DeviceCopyAndCutDialog(Context context, int themeResId, boolean isCut, String targetPath,
                                  List<FileNode> fileNodes, boolean isDefaultFolder) {
        super(context, themeResId);
    }
}
