/*
 * Hosts the album backup view under a top bar with a back button and a contacts button. The view
 * starts its photo search as soon as it is built. Each time the activity is restarted, it sets up
 * the center progress dialog again and makes the view search again, so the counts include changes
 * made on the screens opened from here.
 */
package com.valsadex.uirelated.functionview.camerabackup.backupshow;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsadex.logicrelated.system.fileacceptandoperation.webdavcmd.localpermission.SystemUtil;
import com.valsadex.newqfingerprint.R;
import com.valsadex.uirelated.functionview.contactsbackup.BackupContactBrowseActivity;
import com.valsadex.uirelated.otherabout.Language.Strings;
import com.valsadex.uirelated.otherabout.mainframe.MainFrameHandleInstance;

/**
 * Screen of the album backup view; its top bar's right image opens the backed-up contacts.
 */
public class AlbumBackupActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView mBack;
    private CameraBackupView mCameraBackupView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout supplies the top bar views and the content container that the album view is
        // added to below.
        setContentView(R.layout.fragment_homepage_page);
        SystemUtil.setStatusBarColor(this);
        // 搜索界面使用中心加载框
        MainFrameHandleInstance.getInstance().initCenterProgressDialog(this);
        ((TextView) findViewById(R.id.app_topbar_center_text)).setText(Strings.getString(R.string.App_Homepage_Label_Album, this));
        mBack = findViewById(R.id.app_topbar_left_image);
        mBack.setVisibility(View.VISIBLE);
        mBack.setOnClickListener(this);
        ImageView contacts = findViewById(R.id.app_topbar_right_image);
        contacts.setImageResource(R.drawable.ic_contacts_backup);
        contacts.setVisibility(View.VISIBLE);
        contacts.setOnClickListener(this);
        // The view starts searching in its own constructor, after the center progress dialog has
        // been set up above.
        mCameraBackupView = new CameraBackupView(this);
        ((RelativeLayout) findViewById(R.id.app_show_contentview)).addView(mCameraBackupView);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // 从备份或通讯录界面返回后重新统计
        MainFrameHandleInstance.getInstance().initCenterProgressDialog(this);
        // reflsahView drops whatever the view shows, the album list included, and puts a new
        // search view in its place.
        mCameraBackupView.reflsahView();
    }

    @Override
    public void onClick(View v) {
        // Only the back image and the contacts image have this listener, so any click other than
        // back opens the contacts screen.
        if (v == mBack) {
            finish();
        } else {
            startActivity(new Intent(this, BackupContactBrowseActivity.class));
        }
    }
}
