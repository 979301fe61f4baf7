/*
 * Screen that creates the private disk, reusing the guide layout. On OK it shows a progress dialog
 * the user can't cancel. A background thread then reads the disk's sector count, stops the file
 * system and partitions. The result returns to the UI thread: success dismisses the dialog and
 * opens the homepage in partition-admin model; failure shows an error in the dialog and lets the
 * user cancel it.
 */
package com.valsadex.uirelated.functionview.guide;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jni.UStorageDeviceModule;
import com.valsadex.logicrelated.system.fingerprint.FingerprintIdentify;
import com.valsadex.newqfingerprint.R;
import com.valsadex.uirelated.BaseActivity;
import com.valsadex.uirelated.functionview.fingerprintmanage.dialog.PartitionProgressDialog;
import com.valsadex.uirelated.maincontrolpage.homepage.ComplexHomepageActivity;
import com.valsadex.uirelated.otherabout.Language.Strings;
import com.valsadex.uirelated.otherabout.valsadexUtil.Constant;

/**
 * 分区：创建私密盘，成功后回主页（"model" = PARTITION_ADMIN_TYPE，主页把私密盘算作在线）。
 */
public class PartitionActivity extends BaseActivity implements View.OnClickListener {
    private PartitionProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fingerprint_guide);
        initTopBar(Strings.getString(R.string.Partition_Title, this), this);
        ((TextView) findViewById(R.id.fingerprint_guide_title1)).setText(Strings.getString(R.string.Partition_Title, this));
        ((TextView) findViewById(R.id.fingerprint_guide_title2)).setText(Strings.getString(R.string.Partition_Prompt, this));
        TextView confirm = (TextView) findViewById(R.id.fingerprint_guide_confirm);
        confirm.setText(Strings.getString(R.string.App_Button_OK, this));
        confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any view other than OK, such as the top bar button, just closes the screen.
        if (v.getId() != R.id.fingerprint_guide_confirm) {
            finish();
            return;
        }
        pDialog = new PartitionProgressDialog(this);
        // Not cancelable while partitioning, so the user can't leave mid-operation; made
        // cancelable again only on error.
        pDialog.setCancelable(false);
        pDialog.show();
        pDialog.setText(Strings.getString(R.string.App_Title_Partition_Start2, this));
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 同设置管理员密码页：按磁盘扇区数分区
                long sectors = UStorageDeviceModule.getInstance().gStorageCommandHandle.scsiLunSize(0);
                // The file system is stopped before the disk under it is partitioned.
                UStorageDeviceModule.getInstance().gStorageCommandHandle.vsStopFileSystem(0);
                final int ret = FingerprintIdentify.partition((int) sectors);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 0 means success; any other code keeps the user on this screen with the
                        // error text.
                        if (ret == 0) {
                            pDialog.dismiss();
                            startActivity(new Intent(PartitionActivity.this, ComplexHomepageActivity.class)
                                    .putExtra("model", Constant.PARTITION_ADMIN_TYPE));
                            finish();
                        } else {
                            pDialog.setText(Strings.getString(R.string.App_Title_Partition_Err, PartitionActivity.this));
                            pDialog.setCancelable(true);
                        }
                    }
                });
            }
        }).start();
    }
}
