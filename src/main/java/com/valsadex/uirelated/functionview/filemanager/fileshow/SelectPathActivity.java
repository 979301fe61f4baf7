package com.valsadex.uirelated.functionview.filemanager.fileshow;

import android.support.v7.app.AppCompatActivity;

/**
 * Picks a folder on the disk and answers result code 10 with it in SELECT_PATH.
 */
public class SelectPathActivity extends AppCompatActivity {
    public static final String EXTRA_IS_LOCAL = "isLocal";
    public static final String EXTRA_IS_UPLOAD = "isUpload";
    public static final int REQUEST_SELECT_PATH = 10;
    public static final int RESULT_SELECT_PATH = 10;
}
