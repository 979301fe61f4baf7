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
 * Yes/no prompt with one message: OK sends 2200 to the owner's handler, Cancel sends 2201.
 */
public class GeneralDialog extends Dialog implements View.OnClickListener {
    public static final int DIALOG_OK = 2200;
    public static final int DIALOG_CANCEL = 2201;

    private final Context mContext;
    private final Handler mHandler;
    private final int mMessageId;
    private BaseButtonDialog mButtons;

    public GeneralDialog(Context context, int themeResId, Handler handler, int messageId) {
        super(context, themeResId);
        mContext = context;
        mHandler = handler;
        mMessageId = messageId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_general);
        TextView title = (TextView) findViewById(R.id.dialog_title);
        title.setText(Strings.getString(R.string.App_Notice_Warning, mContext));
        ((TextView) findViewById(R.id.dialog_content)).setText(Strings.getString(mMessageId, mContext));
        mButtons = (BaseButtonDialog) findViewById(R.id.dialog_button);
        mButtons.setBtnOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        mHandler.sendEmptyMessage(v.getId() == mButtons.getBaseDialogOKbtn() ? DIALOG_OK : DIALOG_CANCEL);
    }
}
