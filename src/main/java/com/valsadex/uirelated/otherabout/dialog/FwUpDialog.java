/*
 * Asks whether to upgrade, showing the current and the new version, and on OK posts FW_UPGRADE_OK
 * as an empty message to the owner's Handler. Cancel only closes it, because the base
 * cancelHandler does nothing.
 */
package com.valsadex.uirelated.otherabout.dialog;

import android.content.Context;
import android.os.Handler;

import com.valsadex.newqfingerprint.R;
import com.valsadex.uirelated.otherabout.Language.Strings;

/**
 * "Upgrade the firmware?" with the current and the new version; OK sends 20000 to the handler.
 */
public class FwUpDialog extends BaseGeneralDialog {
    public static final int FW_UPGRADE_OK = 20000;

    private final String mCurrentVs;
    private final String mNewVs;
    private final Handler mHandler;

    public FwUpDialog(Context context, String currentVs, String newVs, Handler handler) {
        super(context, R.style.wdDialog);
        mCurrentVs = currentVs;
        mNewVs = newVs;
        mHandler = handler;
    }

    @Override
    protected void initContent() {
        mDialogTitle.setText(Strings.getString(R.string.Firmware_Upgrade_Title, mContext));
        // Three lines joined by newlines: each version is passed through String.format with its
        // resource text as the pattern, then the question follows.
        mDialogContent.setText(
                String.format(Strings.getString(R.string.Firmware_Current_Version, mContext), mCurrentVs) + "\n"
                + String.format(Strings.getString(R.string.Firmware_New_Version, mContext), mNewVs) + "\n"
                + Strings.getString(R.string.Firmware_Upgrade_Ask, mContext));
    }

    @Override
    protected void okHandler() {
        // Runs after the base onClick has already dismissed the dialog; the handler given to the
        // constructor must not be null.
        mHandler.sendEmptyMessage(FW_UPGRADE_OK);
    }
}
