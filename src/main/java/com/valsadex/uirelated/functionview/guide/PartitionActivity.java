package com.valsadex.uirelated.functionview.guide;

import com.valsadex.uirelated.BaseActivity;

public class PartitionActivity extends BaseActivity {
}
