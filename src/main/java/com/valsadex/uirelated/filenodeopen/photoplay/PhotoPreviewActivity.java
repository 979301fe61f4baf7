package com.valsadex.uirelated.filenodeopen.photoplay;

import android.support.v7.app.AppCompatActivity;

public class PhotoPreviewActivity extends AppCompatActivity {
}
