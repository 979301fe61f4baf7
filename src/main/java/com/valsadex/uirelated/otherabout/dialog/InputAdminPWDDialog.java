package com.valsadex.uirelated.otherabout.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.valsadex.logicrelated.system.devicesearchandregisthandle.SearchAndRegistHandlerInstance;
import com.valsadex.logicrelated.system.devicesearchandregisthandle.registuserdeviceinfo.UserInfo;
import com.valsadex.newqfingerprint.R;
import com.valsadex.uirelated.otherabout.Language.Strings;

/**
 * Asks for the Wi-Fi disk's admin password after a login refused with 20104030; OK logs in again
 * with it. A dialog that is not the first says the last password was wrong.
 */
public class InputAdminPWDDialog extends Dialog implements View.OnClickListener {
    private final Context mContext;
    private final boolean mIsFirst;
    private EditText mPassword;
    private BaseButtonDialog mButtons;

    public InputAdminPWDDialog(Context context, boolean isFirst) {
        super(context, R.style.wdDialog);
        mContext = context;
        mIsFirst = isFirst;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_general);
        ((TextView) findViewById(R.id.dialog_title)).setText(Strings.getString(R.string.Fingerprint_Manage_Enter_Password, mContext));
        TextView content = (TextView) findViewById(R.id.dialog_content);
        content.setText(mIsFirst ? "" : Strings.getString(R.string.Fingerprint_Pd_Err, mContext));
        mPassword = new EditText(mContext);
        mPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        ((ViewGroup) content.getParent()).addView(mPassword, 2);
        mButtons = (BaseButtonDialog) findViewById(R.id.dialog_button);
        mButtons.setBtnOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == mButtons.getBaseDialogOKbtn()) {
            SearchAndRegistHandlerInstance instance = SearchAndRegistHandlerInstance.getInstance();
            instance.startRgistLogin(instance.getmLoginDeviceInfoBean(), new UserInfo("admin", mPassword.getText().toString()));
        }
    }
}
