package com.valsadex.uirelated.otherabout.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valsadex.newqfingerprint.R;
import com.valsadex.uirelated.otherabout.Language.Strings;

/**
 * The app's plain dialog (layout dialog_general): a title (App_Notice_Warning unless the
 * subclass sets another), a message and the Cancel / OK bar. Either button closes it; subclasses
 * fill the texts in initContent and act in okHandler / cancelHandler.
 */
public abstract class BaseGeneralDialog extends Dialog implements View.OnClickListener {
    protected final Context mContext;
    protected TextView mDialogTitle;
    protected TextView mDialogContent;
    protected BaseButtonDialog mButtons;

    public BaseGeneralDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_general);
        mDialogTitle = (TextView) findViewById(R.id.dialog_title);
        mDialogContent = (TextView) findViewById(R.id.dialog_content);
        mButtons = (BaseButtonDialog) findViewById(R.id.dialog_button);
        mButtons.setBtnOnClickListener(this);
        mDialogTitle.setText(Strings.getString(R.string.App_Notice_Warning, mContext));
        initContent();
    }

    protected abstract void initContent();

    protected void okHandler() {
    }

    protected void cancelHandler() {
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == mButtons.getBaseDialogOKbtn()) {
            okHandler();
        } else {
            cancelHandler();
        }
    }
}
