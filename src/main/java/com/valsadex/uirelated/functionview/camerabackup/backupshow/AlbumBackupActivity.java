package com.valsadex.uirelated.functionview.camerabackup.backupshow;

import android.support.v7.app.AppCompatActivity;

/**
 * Screen of the album backup view.
 */
public class AlbumBackupActivity extends AppCompatActivity {
}
