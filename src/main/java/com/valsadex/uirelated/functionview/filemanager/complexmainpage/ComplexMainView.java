package com.valsadex.uirelated.functionview.filemanager.complexmainpage;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * Content of the homepage's main tab: the disk online or offline, its storage, and the entries
 * to the jobs on it.
 */
public class ComplexMainView extends RelativeLayout {

    public ComplexMainView(Context context) {
        super(context);
    }

    public void offlineView(boolean online) {
    }

    public void acceptDeviceStroage() {
    }

    public void cardPullput() {
    }

    public void changeLanguage() {
    }
}
