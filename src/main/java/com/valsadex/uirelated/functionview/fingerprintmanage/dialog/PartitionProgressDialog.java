package com.valsadex.uirelated.functionview.fingerprintmanage.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * Partition progress with one line of text.
 */
public class PartitionProgressDialog extends Dialog {
    public PartitionProgressDialog(Context context) {
        super(context, com.valsadex.newqfingerprint.R.style.wdDialog);
    }

    public void setText(String text) {
    }
}
