package com.valsadex.uirelated.functionview.fingerprintmanage.activity;

import com.valsadex.uirelated.BaseActivity;

public class FingerPrintDetailsActivity extends BaseActivity {
}
