/*
 * Tints the window's status bar from a colour resource, with R.color.app_style as the default.
 * Below Lollipop, where Window.setStatusBarColor does not exist, the call does nothing.
 */
package com.valsadex.logicrelated.system.fileacceptandoperation.webdavcmd.localpermission;

import android.app.Activity;
import android.os.Build;

import com.valsadex.newqfingerprint.R;

/**
 * Tints the status bar of a screen.
 */
public class SystemUtil {

    public static void setStatusBarColor(Activity activity) {
        setStatusBarColor(activity, R.color.app_style);
    }

    public static void setStatusBarColor(Activity activity, int colorRes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(colorRes));
        }
    }
}
