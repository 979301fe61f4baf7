/*
 * Compound view that inflates the two-button bar into itself and labels both buttons from the
 * app's language strings during construction. setBtnOnClickListener puts one listener on both
 * buttons, and the id getters let that listener compare v.getId() to tell Cancel from OK.
 */
package com.valsadex.uirelated.otherabout.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsadex.newqfingerprint.R;
import com.valsadex.uirelated.otherabout.Language.Strings;

/**
 * The Cancel / OK bar at the bottom of the app's dialogs. One listener takes both buttons; the
 * owner tells them apart by the ids this bar reports.
 */
public class BaseButtonDialog extends LinearLayout {
    private TextView mCancelBtn;
    private TextView mOkBtn;

    public BaseButtonDialog(Context context) {
        // Delegates so creation from code and from XML share one setup path.
        this(context, null);
    }

    public BaseButtonDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_base_button_dialog, this);
        mCancelBtn = (TextView) findViewById(R.id.base_dialog_cancel_btn);
        mOkBtn = (TextView) findViewById(R.id.base_dialog_ok_btn);
        mCancelBtn.setText(Strings.getString(R.string.App_Button_Cancel, context));
        mOkBtn.setText(Strings.getString(R.string.App_Button_OK, context));
    }

    public void setBtnOnClickListener(View.OnClickListener listener) {
        mCancelBtn.setOnClickListener(listener);
        // Calling it again replaces the listener on both buttons.
        mOkBtn.setOnClickListener(listener);
    }

    public int getBaseDialogCancelbtn() {
        return mCancelBtn.getId();
    }

    public int getBaseDialogOKbtn() {
        return mOkBtn.getId();
    }

    public TextView getCancelButton() {
        return mCancelBtn;
    }
}
