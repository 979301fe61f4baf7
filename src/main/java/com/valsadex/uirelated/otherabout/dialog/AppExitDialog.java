package com.valsadex.uirelated.otherabout.dialog;

import android.app.Activity;
import android.content.Context;

import com.valsadex.newqfingerprint.R;
import com.valsadex.uirelated.otherabout.Language.Strings;

/**
 * Asks whether to leave the app; OK closes every screen of the task and ends the app.
 */
public class AppExitDialog extends BaseGeneralDialog {

    public AppExitDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void initContent() {
        mDialogContent.setText(Strings.getString(R.string.App_Exit_Message, mContext));
    }

    @Override
    protected void okHandler() {
        if (mContext instanceof Activity) {
            ((Activity) mContext).finishAffinity();
        }
    }
}
