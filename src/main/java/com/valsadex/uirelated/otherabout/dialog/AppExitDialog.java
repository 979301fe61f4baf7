package com.valsadex.uirelated.otherabout.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valsadex.newqfingerprint.R;
import com.valsadex.uirelated.otherabout.Language.Strings;

/**
 * Asks whether to leave the app; OK closes every screen of the task and ends the app.
 */
public class AppExitDialog extends Dialog implements View.OnClickListener {
    private final Context mContext;
    private BaseButtonDialog mButtons;

    public AppExitDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_general);
        ((TextView) findViewById(R.id.dialog_title)).setText(Strings.getString(R.string.App_Notice_Warning, mContext));
        ((TextView) findViewById(R.id.dialog_content)).setText(Strings.getString(R.string.App_Exit_Message, mContext));
        mButtons = (BaseButtonDialog) findViewById(R.id.dialog_button);
        mButtons.setBtnOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == mButtons.getBaseDialogOKbtn() && mContext instanceof Activity) {
            ((Activity) mContext).finishAffinity();
        }
    }
}
