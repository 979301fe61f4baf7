/*
 * Shows a non-cancellable "upgrading" message each time it is shown. When the owner calls fwUpErr
 * or fwUpSuss, it swaps in the result text and reveals the button bar, whose only visible button
 * is OK.
 */
package com.valsadex.uirelated.otherabout.dialog;

import android.content.Context;
import android.view.View;

import com.valsadex.newqfingerprint.R;
import com.valsadex.uirelated.otherabout.Language.Strings;

/**
 * Firmware upgrade in progress, then its result with an OK button.
 */
public class FwLodingDialog extends BaseGeneralDialog {

    public FwLodingDialog(Context context) {
        super(context, R.style.wdDialog);
    }

    @Override
    protected void initContent() {
        mDialogTitle.setText(Strings.getString(R.string.Firmware_Upgrade_Title, mContext));
        // Hidden once here, so when showResult brings the bar back only OK shows, and OK still
        // closes the dialog through the base onClick.
        mButtons.getCancelButton().setVisibility(View.GONE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 每次显示都从升级中开始，升级完成前不可取消
        setCancelable(false);
        mDialogContent.setText(Strings.getString(R.string.Firmware_Upgrading, mContext));
        mButtons.setVisibility(View.GONE);
    }

    public void fwUpErr() {
        showResult(R.string.Firmware_Upgrade_Failed);
    }

    public void fwUpSuss() {
        showResult(R.string.Firmware_Upgrade_Success);
    }

    /**
     * Needs onCreate to have run first; before that mDialogContent is still null.
     */
    private void showResult(int resultId) {
        mDialogContent.setText(Strings.getString(resultId, mContext));
        mButtons.setVisibility(View.VISIBLE);
    }
}
