package com.valsadex.uirelated.functionview.appsystem.activity;

import android.support.v7.app.AppCompatActivity;

public class LanguageActivity extends AppCompatActivity {
}
