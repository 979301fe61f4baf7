/*
 * A LinearLayout that inflates view_ws_center into itself and exposes its ListView to subclasses
 * as mSettingListview. No adapter is set here.
 */
package com.valsadex.uirelated.functionview.appsystem.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.valsadex.newqfingerprint.R;

/**
 * Host of the settings list (setting_listview); subclasses fill the rows.
 */
public class WsCenterView extends LinearLayout {
    protected ListView mSettingListview;

    public WsCenterView(Context context) {
        super(context);
        inflate(context, R.layout.view_ws_center, this);
        mSettingListview = (ListView) findViewById(R.id.setting_listview);
    }
}
