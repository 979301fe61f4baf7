package com.valsadex.uirelated.functionview.backupandrestore;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsadex.logicrelated.system.fileacceptandoperation.webdavcmd.localpermission.SystemUtil;
import com.valsadex.newqfingerprint.R;
import com.valsadex.uirelated.otherabout.Language.Strings;
import com.valsadex.uirelated.otherabout.valsadexUtil.UtilTools;

/**
 * The progress screen shared by backup and restore: one row per data type (0 video, 1 audio,
 * 2 document, 3 photo, 4 contacts) and a bottom button that reads Cancel while the work runs.
 * The work reports from its thread through reflashTypeProgress and finishPage.
 */
public abstract class BaseBackupOrRestoreActivity extends AppCompatActivity implements View.OnClickListener {

    private static final int[] TYPE_NAMES = {R.string.Settings_Label_Backup_Type_Video, R.string.Settings_Label_Backup_Type_Audio,
            R.string.Settings_Label_Backup_Type_Doc, R.string.Settings_Label_Backup_Type_Photo, R.string.Settings_Label_Backup_Type_Contact};

    protected boolean mIsBackup;
    protected TextView mTitle;
    protected TextView mBottomBtn;
    private ImageView mBack;
    private final TextView[] mTypeRows = new TextView[TYPE_NAMES.length];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backup_or_restore);
        SystemUtil.setStatusBarColor(this);
        mTitle = findViewById(R.id.app_topbar_center_text);
        mBack = findViewById(R.id.app_topbar_left_image);
        mBottomBtn = findViewById(R.id.backup_restore_bottom_btn);
        mBack.setVisibility(View.VISIBLE);
        LinearLayout typeLl = findViewById(R.id.backup_restore_type_ll);
        for (int i = 0; i < mTypeRows.length; i++) {
            mTypeRows[i] = new TextView(this);
            mTypeRows[i].setPadding(48, 36, 48, 36);
            mTypeRows[i].setTextSize(16);
            mTypeRows[i].setText(Strings.getString(TYPE_NAMES[i], this));
            typeLl.addView(mTypeRows[i]);
        }
        // 进行中底部按钮为取消
        mBottomBtn.setText(Strings.getString(R.string.App_Button_Cancel, this));
        mBack.setOnClickListener(this);
        mBottomBtn.setOnClickListener(this);
        initChildData();
    }

    protected abstract void initChildData();

    protected abstract void backBtnHandler();

    protected abstract void bottomBtnHandler();

    @Override
    public void onClick(View v) {
        if (v == mBack) {
            backBtnHandler();
        } else {
            bottomBtnHandler();
        }
    }

    @Override
    public void onBackPressed() {
        backBtnHandler();
    }

    /** flags: one "1"/"0" per type in type order, e.g. "10010" shows video and photo. */
    public void showOrHideTypeRl(String flags, boolean show) {
        for (int i = 0; i < mTypeRows.length; i++) {
            mTypeRows[i].setVisibility(show && flags.charAt(i) == '1' ? View.VISIBLE : View.GONE);
        }
    }

    /** After a cancel the bottom button starts the work again. */
    public void reflashCancelPage() {
        mBottomBtn.setText(Strings.getString(mIsBackup ? R.string.ALbum_Backup_Now : R.string.App_Restore_Begin, this));
    }

    /** Callable from any thread: done of total items of this type. */
    public void reflashTypeProgress(final int type, final int done, final int total) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTypeRows[type].setText(Strings.getString(TYPE_NAMES[type], BaseBackupOrRestoreActivity.this) + "  " + done + "/" + total);
            }
        });
    }

    /** Callable from any thread: the work ended; the bottom button now closes the screen. */
    public void finishPage(final boolean success) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mBottomBtn.setText(Strings.getString(R.string.App_Button_OK, BaseBackupOrRestoreActivity.this));
                UtilTools.showResultToast(BaseBackupOrRestoreActivity.this, success);
            }
        });
    }
}
