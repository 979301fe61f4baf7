package com.valsadex.uirelated.otherabout.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.valsadex.newqfingerprint.R;
import com.valsadex.uirelated.otherabout.Language.Strings;

/**
 * A notice with a title and a message. Type 1 (every caller) is a plain notice with OK only.
 */
public class GeneralContentDialog extends Dialog implements View.OnClickListener {
    private final Context mContext;
    private final int mTitleId;
    private final int mContentId;
    private final int mType;
    private TextView mDialogTitle;

    public GeneralContentDialog(Context context, Handler handler, int titleId, int contentId, int type) {
        super(context, R.style.wdDialog);
        mContext = context;
        mTitleId = titleId;
        mContentId = contentId;
        mType = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_general);
        mDialogTitle = (TextView) findViewById(R.id.dialog_title);
        mDialogTitle.setText(Strings.getString(mTitleId, mContext));
        ((TextView) findViewById(R.id.dialog_content)).setText(Strings.getString(mContentId, mContext));
        BaseButtonDialog buttons = (BaseButtonDialog) findViewById(R.id.dialog_button);
        buttons.setBtnOnClickListener(this);
        if (mType == 1) {
            buttons.getCancelButton().setVisibility(View.GONE);
        }
    }

    public TextView getmDialogTitle() {
        return mDialogTitle;
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
