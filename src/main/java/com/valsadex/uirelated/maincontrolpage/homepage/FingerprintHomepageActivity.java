package com.valsadex.uirelated.maincontrolpage.homepage;

import android.os.Bundle;
import android.view.View;

import com.valsadex.newqfingerprint.R;

/**
 * Simple homepage of a single fingerprint disk: the main tab and the settings (fingerprint
 * management) only.
 */
public class FingerprintHomepageActivity extends ComplexHomepageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.app_homepage_file).setVisibility(View.GONE);
        findViewById(R.id.app_homepage_camera_album).setVisibility(View.GONE);
    }
}
