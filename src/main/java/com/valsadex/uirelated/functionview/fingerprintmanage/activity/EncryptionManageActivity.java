package com.valsadex.uirelated.functionview.fingerprintmanage.activity;

import com.valsadex.uirelated.BaseActivity;

public class EncryptionManageActivity extends BaseActivity {
}
