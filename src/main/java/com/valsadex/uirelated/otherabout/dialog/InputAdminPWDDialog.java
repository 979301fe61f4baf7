package com.valsadex.uirelated.otherabout.dialog;

import android.content.Context;
import android.text.InputType;
import android.view.ViewGroup;
import android.widget.EditText;

import com.valsadex.logicrelated.system.devicesearchandregisthandle.SearchAndRegistHandlerInstance;
import com.valsadex.logicrelated.system.devicesearchandregisthandle.registuserdeviceinfo.UserInfo;
import com.valsadex.newqfingerprint.R;
import com.valsadex.uirelated.otherabout.Language.Strings;

/**
 * Asks for the Wi-Fi disk's admin password after a login refused with 20104030; OK logs in again
 * with it, Cancel ends that login. A dialog that is not the first says the last password was wrong.
 */
public class InputAdminPWDDialog extends BaseGeneralDialog {
    private final boolean mIsFirst;
    private EditText mPassword;

    public InputAdminPWDDialog(Context context, boolean isFirst) {
        super(context, R.style.wdDialog);
        mIsFirst = isFirst;
    }

    @Override
    protected void initContent() {
        mDialogTitle.setText(Strings.getString(R.string.Fingerprint_Manage_Enter_Password, mContext));
        mDialogContent.setText(mIsFirst ? "" : Strings.getString(R.string.Fingerprint_Pd_Err, mContext));
        mPassword = new EditText(mContext);
        mPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        ((ViewGroup) mDialogContent.getParent()).addView(mPassword, 2);
    }

    @Override
    protected void okHandler() {
        SearchAndRegistHandlerInstance instance = SearchAndRegistHandlerInstance.getInstance();
        instance.startRgistLogin(instance.getmLoginDeviceInfoBean(), new UserInfo("admin", mPassword.getText().toString()));
    }

    @Override
    protected void cancelHandler() {
        SearchAndRegistHandlerInstance.getInstance().cancelRgistLogin();
    }
}
