/*
 * Swaps its content between two children. A photo search view is made on construction and on each
 * refresh. When the search posts success to the handler, the album list replaces it. An error
 * message only shows a failure toast and leaves the search view in place.
 */
package com.valsadex.uirelated.functionview.camerabackup.backupshow;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;

import com.valsadex.uirelated.functionview.camerabackup.backupshow.view.AlbumListShowView;
import com.valsadex.uirelated.functionview.camerabackup.backupshow.view.SearchAllPhotoView;
import com.valsadex.uirelated.otherabout.valsadexUtil.UtilTools;

/**
 * The album backup view: the photo search, then the album list.
 */
public class CameraBackupView extends RelativeLayout {
    private final Context mContext;

    public CameraBackupView(Context context) {
        super(context);
        mContext = context;
        reflsahView();
    }

    /** Searches the photos again. */
    public void reflsahView() {
        removeAllViews();
        addView(new SearchAllPhotoView(mContext, mHandler));
    }

    /**
     * Messages come from the search view that was given this handler. Codes other than its success
     * and error codes are ignored.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SearchAllPhotoView.SEARCHALLPHOTOVIEW_FINISH_WORK_SUCCESSFUL) {
                removeAllViews();
                addView(new AlbumListShowView(mContext));
            } else if (msg.what == SearchAllPhotoView.SEARCHALLPHOTOVIEW_FINISH_WORK_ERROR) {
                UtilTools.showResultToast(mContext, false);
            }
        }
    };
}
