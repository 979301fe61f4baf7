/*
 * Shows a progress dialog while pasteFileNodes copies or moves the given nodes to the target path
 * on a worker thread. When that returns, on the main thread it shows a result toast and dismisses
 * itself. The work starts in onCreate, when the dialog is first shown.
 */
package com.valsadex.uirelated.functionview.filemanager.fileshow.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.valsadex.logicrelated.function.copypaste.CopyPasteInstance;
import com.valsadex.logicrelated.system.fileacceptandoperation.bean.FileNode;
import com.valsadex.newqfingerprint.R;
import com.valsadex.uirelated.otherabout.Language.Strings;
import com.valsadex.uirelated.otherabout.valsadexUtil.UtilTools;

import java.util.List;

/**
 * Copies (or moves) file nodes into a folder of the disk, with progress; phone files are
 * uploaded. Closes itself when done and tells the result.
 */
public class DeviceCopyAndCutDialog extends Dialog {
    private final Context mContext;
    /**
     * Passed to pasteFileNodes as its cut flag.
     */
    private final boolean mIsCut;
    private final String mTargetPath;
    private final List<FileNode> mFileNodes;

    public DeviceCopyAndCutDialog(Context context, int themeResId, boolean isCut, String targetPath,
                                  List<FileNode> fileNodes, boolean isDefaultFolder) {
        super(context, themeResId);
        mContext = context;
        mIsCut = isCut;
        mTargetPath = targetPath;
        mFileNodes = fileNodes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_center_progress);
        ((TextView) findViewById(R.id.center_progress_text)).setText(Strings.getString(R.string.File_Copying, mContext));
        new Thread() {
            @Override
            public void run() {
                // Blocks on the worker thread; only a result of 0 counts as success for the toast.
                final int failed = CopyPasteInstance.getInstance().pasteFileNodes(mFileNodes, mTargetPath, mIsCut);
                // A main-looper handler is used because the toast and dismiss must run on the UI
                // thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        UtilTools.showResultToast(mContext, failed == 0);
                        dismiss();
                    }
                });
            }
        }.start();
    }
}
