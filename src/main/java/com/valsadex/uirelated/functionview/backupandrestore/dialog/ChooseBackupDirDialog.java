/*
 * Lets the user pick one storage card from a list and saves that card's default path as the backup
 * location. Tapping a row marks that card selected, clears every other card and refreshes the
 * adapter. Pressing OK reads back the first selected card, stores its path through SpUtils under
 * Constant.DEFAULT_BACKUP_PATH, and sends CHPOOSE_BACKUP_DIR_FINISH to the parent handler before
 * dismissing. The beans are the caller's own list objects, so selection flags set here stay on
 * them.
 */
package com.valsadex.uirelated.functionview.backupandrestore.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.valsadex.newqfingerprint.R;
import com.valsadex.uirelated.functionview.camerabackup.backupsetting.BackupPathSelectAdapter;
import com.valsadex.uirelated.functionview.camerabackup.backupsetting.StorageCardInfoBean;
import com.valsadex.uirelated.otherabout.Language.Strings;
import com.valsadex.uirelated.otherabout.dialog.BaseButtonDialog;
import com.valsadex.uirelated.otherabout.valsadexUtil.Constant;
import com.valsadex.uirelated.otherabout.valsadexUtil.SpUtils;
import com.valsadex.uirelated.otherabout.logmanage.LogWD;

import java.util.List;

public class ChooseBackupDirDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {

    private Context mContext;
    private Handler parentHandler;

    /**
     * Value 61 is posted only after the chosen path has been written, so the receiver can read the
     * new preference.
     */
    public static final int CHPOOSE_BACKUP_DIR_FINISH = 61;

    private ListView mListView;
    private BaseButtonDialog mBtnOkOrCancel;
    private TextView mInstructionsTextView;

    private List<StorageCardInfoBean> mCardList;
    private BackupPathSelectAdapter mBackupPathSelectAdapter;

    public ChooseBackupDirDialog(Context context, List<StorageCardInfoBean> list, Handler parentHandler) {
        super(context, R.style.wdDialog);
        mContext = context;
        mCardList = list;
        this.parentHandler = parentHandler;
        // Calls size() on the list, so a null list fails here, at construction.
        LogWD.writeMsg(this, 8, "allPhotoAlbum.size:  " + list.size());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_backup_dir_choose);
        initView();
        initData();
        initListener();
    }

    private void initView(){
        mListView = (ListView) findViewById(R.id.select_backup_path);
        mBtnOkOrCancel = (BaseButtonDialog) findViewById(R.id.dialog_choose_backup_dir_button);
        mInstructionsTextView = (TextView) findViewById(R.id.choose_camera_instructions_tv);
    }

    private void initData() {
        mInstructionsTextView.setText(Strings.getString(R.string.App_Choose_Other_BackupDir,mContext));
        mBackupPathSelectAdapter = new BackupPathSelectAdapter(mContext, mCardList);
        mListView.setAdapter(mBackupPathSelectAdapter);
    }


    private void initListener() {
        mBtnOkOrCancel.setBtnOnClickListener(this);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // The OK and cancel ids come from the BaseButtonDialog view's getters, so clicks are
        // matched against those instead of fixed resource ids.
        if (viewId == mBtnOkOrCancel.getBaseDialogCancelbtn()) {
            dismiss();
        } else if (viewId == mBtnOkOrCancel.getBaseDialogOKbtn()) {
            String selectPath = getSelectBackupDir();
            SpUtils spUtils = new SpUtils(mContext);
            // When no card is flagged, the "" returned by getSelectBackupDir is what gets stored.
            spUtils.putString(Constant.DEFAULT_BACKUP_PATH, selectPath);
            parentHandler.sendEmptyMessage(CHPOOSE_BACKUP_DIR_FINISH);
            dismiss();
        }
    }

    /**
     * Returns the default path of the first flagged card, or "" if none is flagged. After any row
     * tap, at most one card is flagged.
     */
    private String getSelectBackupDir() {
        for (int i = 0; i < mCardList.size(); i++) {
            StorageCardInfoBean storageCardInfoBean = mCardList.get(i);
            if (storageCardInfoBean.isSelect()) {
                return storageCardInfoBean.getDefaultPath();
            }
        }
        return "";
    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Walks the whole list so that only the tapped position stays selected. For example,
        // tapping row 1 of three cards leaves the flags false, true, false.
        for (int i = 0; i < mCardList.size(); i++) {
            if (i == position) {
                mCardList.get(i).setSelect(true);
            } else {
                mCardList.get(i).setSelect(false);
            }
        }
        mBackupPathSelectAdapter.notifyDataSetChanged();
    }




}
