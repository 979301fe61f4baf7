/*
 * Keeps the base warning title and shows one resource message; each button reports its choice to
 * the owner's Handler after the dialog is dismissed.
 */
package com.valsadex.uirelated.otherabout.dialog;

import android.content.Context;
import android.os.Handler;

import com.valsadex.uirelated.otherabout.Language.Strings;

/**
 * Yes/no prompt with one message: OK sends 2200 to the owner's handler, Cancel sends 2201.
 */
public class GeneralDialog extends BaseGeneralDialog {
    public static final int DIALOG_OK = 2200;
    public static final int DIALOG_CANCEL = 2201;

    private final Handler mHandler;
    private final int mMessageId;

    public GeneralDialog(Context context, int themeResId, Handler handler, int messageId) {
        super(context, themeResId);
        mHandler = handler;
        mMessageId = messageId;
    }

    @Override
    protected void initContent() {
        mDialogContent.setText(Strings.getString(mMessageId, mContext));
    }

    @Override
    protected void okHandler() {
        mHandler.sendEmptyMessage(DIALOG_OK);
    }

    /**
     * Closing with Back or an outside touch sends neither code, because only button clicks reach
     * onClick.
     */
    @Override
    protected void cancelHandler() {
        mHandler.sendEmptyMessage(DIALOG_CANCEL);
    }
}
