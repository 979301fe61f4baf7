/*
 * Shows the app name and installed version on the shared setting page layout, using its first two
 * text slots. A long press on the version text flips a stored boolean log flag and confirms the
 * new state with a toast.
 */
package com.valsadex.uirelated.functionview.appsystem.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valsadex.newqfingerprint.R;
import com.valsadex.uirelated.otherabout.Language.Strings;
import com.valsadex.uirelated.otherabout.logmanage.LogWD;
import com.valsadex.uirelated.otherabout.valsadexUtil.Constant;
import com.valsadex.uirelated.otherabout.valsadexUtil.SpUtils;
import com.valsadex.uirelated.otherabout.valsadexUtil.UtilTools;

/**
 * 关于: the app's name and version. A long press on the version switches the log on or off; the
 * launcher reads the switch at the next start.
 */
public class AboutActivity extends SettingBaseActivity implements View.OnLongClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_page);
        initTopBar(R.string.Settings_Label_About);
        ((TextView) findViewById(R.id.setting_page_text1)).setText(Strings.getAppName(this));
        TextView version = (TextView) findViewById(R.id.setting_page_text2);
        try {
            // The version name comes from the package manager for this app's own package. If that
            // lookup throws, the exception is only logged and the version text stays empty, but
            // the long-press listener below is still attached.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            version.setText(String.format(Strings.getString(R.string.Settings_About_Version, this), versionName));
        } catch (PackageManager.NameNotFoundException e) {
            LogWD.writeMsg(e);
        }
        version.setOnLongClickListener(this);
    }

    @Override
    public boolean onLongClick(View view) {
        SpUtils spUtils = new SpUtils(this);
        // An absent flag reads as false, so the first long press turns logging on. Each later
        // press inverts whatever is stored: false, then true, then false.
        boolean isOpened = !spUtils.getBoolean(Constant.LOGCAT_SWITCH, false);
        spUtils.putBoolean(Constant.LOGCAT_SWITCH, isOpened);
        UtilTools.showToast(this, isOpened ? "日志已打开" : "日志已关闭");
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
