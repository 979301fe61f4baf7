package com.valsadex.uirelated.functionview.camerabackup.backupshow;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * The album backup view.
 */
public class CameraBackupView extends RelativeLayout {
    public CameraBackupView(Context context) {
        super(context);
    }

    public void reflsahView() {
    }
}
