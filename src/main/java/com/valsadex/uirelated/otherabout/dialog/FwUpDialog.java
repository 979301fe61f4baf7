package com.valsadex.uirelated.otherabout.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;

/**
 * "Upgrade the firmware?" with the current and the new version; OK sends 20000 to the handler.
 */
public class FwUpDialog extends Dialog {
    public FwUpDialog(Context context, String currentVs, String newVs, Handler handler) {
        super(context, com.valsadex.newqfingerprint.R.style.wdDialog);
    }
}
