/*
 * Shows a title and a message given as string resource ids. The title set in initContent replaces
 * the base warning title, because initContent runs after the base sets it.
 */
package com.valsadex.uirelated.otherabout.dialog;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.valsadex.newqfingerprint.R;
import com.valsadex.uirelated.otherabout.Language.Strings;

/**
 * A notice with a title and a message. Type 1 (every caller) is a plain notice with OK only.
 */
public class GeneralContentDialog extends BaseGeneralDialog {
    private final int mTitleId;
    private final int mContentId;
    private final int mType;

    public GeneralContentDialog(Context context, Handler handler, int titleId, int contentId, int type) {
        super(context, R.style.wdDialog);
        mTitleId = titleId;
        mContentId = contentId;
        mType = type;
    }

    @Override
    protected void initContent() {
        mDialogTitle.setText(Strings.getString(mTitleId, mContext));
        mDialogContent.setText(Strings.getString(mContentId, mContext));
        // Any other type keeps both buttons, and both only close the dialog, since neither handler
        // is overridden.
        if (mType == 1) {
            mButtons.getCancelButton().setVisibility(View.GONE);
        }
    }

    /**
     * Null until the dialog's onCreate has run.
     */
    public TextView getmDialogTitle() {
        return mDialogTitle;
    }
}
