package com.valsadex.uirelated.otherabout.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * Firmware upgrade in progress, then its result.
 */
public class FwLodingDialog extends Dialog {
    public FwLodingDialog(Context context) {
        super(context, com.valsadex.newqfingerprint.R.style.wdDialog);
    }

    public void fwUpErr() {
    }

    public void fwUpSuss() {
    }
}
