package com.valsadex.uirelated.functionview.appsystem.activity;

import android.os.Bundle;

import com.valsadex.newqfingerprint.R;
import com.valsadex.uirelated.otherabout.Language.Strings;
import com.valsadex.uirelated.otherabout.view.ProgressWebView;

/**
 * 隐私协议: the policy text shipped in the app's assets, in the language the app shows.
 */
public class PrivacyActivity extends SettingBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        initTopBar(R.string.Settings_Label_A_PrivacyPolicy);
        ProgressWebView webView = (ProgressWebView) findViewById(R.id.privacy_webview);
        webView.loadUrl("file:///android_asset/privacy_" + Strings.getCurrentLanguage() + ".html");
    }
}
