package com.valsadex.uirelated.functionview.camerabackup.backupshow.view;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * The phone's albums with their backup state; true in mIsBackupAlbum while an album backup runs.
 */
public class AlbumListShowView extends RelativeLayout {
    public static volatile boolean mIsBackupAlbum = false;

    public AlbumListShowView(Context context) {
        super(context);
    }
}
