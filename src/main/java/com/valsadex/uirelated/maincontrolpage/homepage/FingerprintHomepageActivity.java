package com.valsadex.uirelated.maincontrolpage.homepage;

import android.support.v7.app.AppCompatActivity;

public class FingerprintHomepageActivity extends AppCompatActivity {
}
