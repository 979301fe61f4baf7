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
 * "Upgrade the firmware?" with the current and the new version; OK sends 20000 to the handler.
 */
public class FwUpDialog extends Dialog implements View.OnClickListener {
    public static final int FW_UPGRADE_OK = 20000;

    private final Context mContext;
    private final String mCurrentVs;
    private final String mNewVs;
    private final Handler mHandler;
    private BaseButtonDialog mButtons;

    public FwUpDialog(Context context, String currentVs, String newVs, Handler handler) {
        super(context, R.style.wdDialog);
        mContext = context;
        mCurrentVs = currentVs;
        mNewVs = newVs;
        mHandler = handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_general);
        ((TextView) findViewById(R.id.dialog_title)).setText(Strings.getString(R.string.Firmware_Upgrade_Title, mContext));
        ((TextView) findViewById(R.id.dialog_content)).setText(
                String.format(Strings.getString(R.string.Firmware_Current_Version, mContext), mCurrentVs) + "\n"
                + String.format(Strings.getString(R.string.Firmware_New_Version, mContext), mNewVs) + "\n"
                + Strings.getString(R.string.Firmware_Upgrade_Ask, mContext));
        mButtons = (BaseButtonDialog) findViewById(R.id.dialog_button);
        mButtons.setBtnOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == mButtons.getBaseDialogOKbtn()) {
            mHandler.sendEmptyMessage(FW_UPGRADE_OK);
        }
    }
}
