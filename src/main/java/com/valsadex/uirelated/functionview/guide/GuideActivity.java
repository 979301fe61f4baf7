package com.valsadex.uirelated.functionview.guide;

import com.valsadex.uirelated.BaseActivity;

public class GuideActivity extends BaseActivity {
}
