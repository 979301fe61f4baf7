/*
 * A progress dialog in the wdDialog style showing the device-init message in the current language;
 * it does no work and never dismisses itself, so the caller shows and dismisses it.
 */
package com.valsadex.uirelated.functionview.filemanager.fileshow.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.valsadex.newqfingerprint.R;
import com.valsadex.uirelated.otherabout.Language.Strings;

/**
 * Shown while a found device is being registered.
 */
public class FindDeviceDialog extends Dialog {
    private final Context mContext;

    public FindDeviceDialog(Context context) {
        super(context, R.style.wdDialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same centered progress layout as DeviceCopyAndCutDialog.
        setContentView(R.layout.dialog_center_progress);
        ((TextView) findViewById(R.id.center_progress_text)).setText(Strings.getString(R.string.Init_Frame_Device_Init_Message, mContext));
    }
}
