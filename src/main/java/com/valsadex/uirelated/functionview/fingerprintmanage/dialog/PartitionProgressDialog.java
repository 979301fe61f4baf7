/*
 * A dialog with a single text line that callers update through setText while a long task runs;
 * PartitionActivity uses it for the partition start and error messages.
 */
package com.valsadex.uirelated.functionview.fingerprintmanage.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.valsadex.newqfingerprint.R;

/**
 * Partition progress with one line of text.
 */
public class PartitionProgressDialog extends Dialog {
    private final TextView mTextView;

    public PartitionProgressDialog(Context context) {
        super(context, R.style.wdDialog);
        setContentView(R.layout.dialog_center_progress);
        mTextView = (TextView) findViewById(R.id.center_progress_text);
    }

    public void setText(String text) {
        mTextView.setText(text);
    }
}
