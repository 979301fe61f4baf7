/*
 * Shows one fingerprint given by the intent extras "id", "name" and "listsize". Rename keeps the
 * type read through getUserList and changes only the name; delete calls deleteUser. Any click
 * closes the screen, with a failure toast when the result code is not 0.
 */
package com.valsadex.uirelated.functionview.fingerprintmanage.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jni.finger.fingerFp;
import com.valsadex.logicrelated.system.fingerprint.FingerprintIdentify;
import com.valsadex.newqfingerprint.R;
import com.valsadex.uirelated.BaseActivity;
import com.valsadex.uirelated.otherabout.Language.Strings;
import com.valsadex.uirelated.otherabout.valsadexUtil.UtilTools;

/**
 * 指纹详情：重命名、删除（只剩一个指纹时不能删除）。
 */
public class FingerPrintDetailsActivity extends BaseActivity implements View.OnClickListener {
    private EditText mNameEdit;
    private int mId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fingerprint_name);
        String name = getIntent().getStringExtra("name");
        // Falls back to 0 when the extra is missing.
        mId = getIntent().getIntExtra("id", 0);
        initTopBar(name, this);
        mNameEdit = (EditText) findViewById(R.id.fingerprint_name_edit);
        mNameEdit.setText(name);
        mNameEdit.setHint(Strings.getString(R.string.Fingerprint_Manage_Add_Hint, this));
        TextView rename = (TextView) findViewById(R.id.fingerprint_name_confirm);
        rename.setText(Strings.getString(R.string.Fingerprint_Manage_Rename, this));
        rename.setOnClickListener(this);
        TextView delete = (TextView) findViewById(R.id.fingerprint_name_delete);
        delete.setText(Strings.getString(R.string.Fingerprint_Manage_Delete, this));
        delete.setOnClickListener(this);
        // Made visible only when listsize exceeds 1, for example 2; with 1 or a missing extra it
        // keeps the layout's visibility.
        if (getIntent().getIntExtra("listsize", 0) > 1) {
            delete.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Stays 0 for other clicks such as the top bar back, so those close without a toast.
        int code = 0;
        if (v.getId() == R.id.fingerprint_name_confirm) {
            String name = mNameEdit.getText().toString();
            if (!validation(name)) {
                return;
            }
            // 权限不变，只改名字
            fingerFp fp = new fingerFp();
            // getUserList fills fp for mId before its type is read and passed back.
            FingerprintIdentify.getUserList(mId, fp);
            code = FingerprintIdentify.modificationName(mId, name, fp.GetType());
        } else if (v.getId() == R.id.fingerprint_name_delete) {
            code = FingerprintIdentify.deleteUser(mId);
        }
        if (code != 0) {
            UtilTools.showToast(this, Strings.getString(R.string.App_Operate_Failed, this));
        }
        // Closes after both success and failure.
        finish();
    }
}
