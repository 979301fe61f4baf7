package com.valsadex.uirelated.maincontrolpage.homepage;

import android.os.Bundle;
import android.view.View;

import com.valsadex.newqfingerprint.R;

/**
 * Homepage of the easy mode (APP_EASY_MODE): the main tab only, without the bottom bar.
 */
public class EasyHomepageActivity extends ComplexHomepageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.app_homepage_bottombar).setVisibility(View.GONE);
    }
}
