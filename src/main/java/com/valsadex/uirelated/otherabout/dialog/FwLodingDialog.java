package com.valsadex.uirelated.otherabout.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valsadex.newqfingerprint.R;
import com.valsadex.uirelated.otherabout.Language.Strings;

/**
 * Firmware upgrade in progress, then its result with an OK button.
 */
public class FwLodingDialog extends Dialog implements View.OnClickListener {
    private final Context mContext;
    private TextView mContent;
    private BaseButtonDialog mButtons;

    public FwLodingDialog(Context context) {
        super(context, R.style.wdDialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_general);
        ((TextView) findViewById(R.id.dialog_title)).setText(Strings.getString(R.string.Firmware_Upgrade_Title, mContext));
        mContent = (TextView) findViewById(R.id.dialog_content);
        mButtons = (BaseButtonDialog) findViewById(R.id.dialog_button);
        mButtons.getCancelButton().setVisibility(View.GONE);
        mButtons.setBtnOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 每次显示都从升级中开始，升级完成前不可取消
        setCancelable(false);
        mContent.setText(Strings.getString(R.string.Firmware_Upgrading, mContext));
        mButtons.setVisibility(View.GONE);
    }

    public void fwUpErr() {
        showResult(R.string.Firmware_Upgrade_Failed);
    }

    public void fwUpSuss() {
        showResult(R.string.Firmware_Upgrade_Success);
    }

    private void showResult(int resultId) {
        mContent.setText(Strings.getString(resultId, mContext));
        mButtons.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
