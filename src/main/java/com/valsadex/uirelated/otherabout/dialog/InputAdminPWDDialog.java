package com.valsadex.uirelated.otherabout.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * Asks for the Wi-Fi disk's admin password after a login refused with 20104030.
 */
public class InputAdminPWDDialog extends Dialog {
    private final boolean mIsFirst;

    public InputAdminPWDDialog(Context context, boolean isFirst) {
        super(context, com.valsadex.newqfingerprint.R.style.wdDialog);
        mIsFirst = isFirst;
    }
}
