/*
 * Takes a name for a new fingerprint and opens FingerPrintEntryActivity with it under "name" and
 * "model" 1.
 */
package com.valsadex.uirelated.functionview.fingerprintmanage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valsadex.newqfingerprint.R;
import com.valsadex.uirelated.BaseActivity;
import com.valsadex.uirelated.otherabout.Language.Strings;

/**
 * 新增指纹：输入名字，再到录入页录入指纹。
 */
public class FingerPrintAddActivity extends BaseActivity implements View.OnClickListener {
    private EditText mNameEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fingerprint_name);
        initTopBar(Strings.getString(R.string.Fingerprint_Manage_Add, this), this);
        mNameEdit = (EditText) findViewById(R.id.fingerprint_name_edit);
        mNameEdit.setHint(Strings.getString(R.string.Fingerprint_Manage_Add_Hint, this));
        TextView next = (TextView) findViewById(R.id.fingerprint_name_confirm);
        next.setText(Strings.getString(R.string.Fingerprint_Manage_Add_Next, this));
        next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fingerprint_name_confirm) {
            String name = mNameEdit.getText().toString();
            // An invalid name keeps this screen open so it can be corrected.
            if (!validation(name)) {
                return;
            }
            Intent intent = new Intent(this, FingerPrintEntryActivity.class);
            intent.putExtra("name", name);
            // The entry screen reads "model"; this screen always sends 1.
            intent.putExtra("model", 1);
            startActivity(intent);
        }
        // Runs after starting the entry screen and for any other click such as the top bar back,
        // so this screen is not left behind.
        finish();
    }
}
