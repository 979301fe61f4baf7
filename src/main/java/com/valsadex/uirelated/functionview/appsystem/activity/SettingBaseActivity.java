/*
 * Base for settings pages that use the app_topbar views. initTopBar looks those views up, so it
 * must run after setContentView. Subclasses that override onClick pass unhandled ids to super,
 * which is how the back arrow keeps closing the page.
 */
package com.valsadex.uirelated.functionview.appsystem.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsadex.newqfingerprint.R;
import com.valsadex.uirelated.BaseActivity;
import com.valsadex.uirelated.otherabout.Language.Strings;

/**
 * Settings sub-pages: the white top bar with the page title and a back arrow that closes the page.
 */
public class SettingBaseActivity extends BaseActivity implements View.OnClickListener {
    protected TextView mTitle;

    protected void initTopBar(int titleId) {
        mTitle = (TextView) findViewById(R.id.app_topbar_center_text);
        mTitle.setText(Strings.getString(titleId, this));
        ImageView back = (ImageView) findViewById(R.id.app_topbar_left_image);
        back.setVisibility(View.VISIBLE);
        // This activity is the arrow's listener, so the arrow's click reaches onClick below.
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Ids other than the back arrow are ignored here.
        if (view.getId() == R.id.app_topbar_left_image) {
            finish();
        }
    }
}
