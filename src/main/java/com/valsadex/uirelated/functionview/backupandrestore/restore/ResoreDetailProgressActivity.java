/*
 * Runs the restore screen for one backed-up phone on top of the shared backup/restore page.
 * initChildData reads the phone name from the launching intent and the restore handler from the
 * MainFrameHandleInstance singleton, reports which data types were chosen, and starts restoring at
 * once. The bottom button's label serves as the state. While it reads Cancel, back is refused and
 * pressing it cancels the restore. When it reads the start label, pressing it restarts the
 * restore. Any other label closes the screen.
 */
package com.valsadex.uirelated.functionview.backupandrestore.restore;

import android.os.Bundle;

import com.valsadex.logicrelated.function.backupandrestore.restore.RestoreBackupDataHandler;
import com.valsadex.logicrelated.function.backupandrestore.restore.bean.RestoreDataBean;
import com.valsadex.newqfingerprint.R;
import com.valsadex.uirelated.functionview.backupandrestore.BaseBackupOrRestoreActivity;
import com.valsadex.uirelated.otherabout.Language.Strings;
import com.valsadex.uirelated.otherabout.valsadexUtil.UtilTools;
import com.valsadex.uirelated.otherabout.logmanage.LogWD;
import com.valsadex.uirelated.otherabout.mainframe.MainFrameHandleInstance;

import java.util.List;

public class ResoreDetailProgressActivity extends BaseBackupOrRestoreActivity {


    protected RestoreBackupDataHandler mRestoreBackupDataHandler;

    protected String mPhoneName;

    @Override
    public void initChildData() {

        // Marks this page for the base class as a restore rather than a backup.
        mIsBackup = false;

        // The launching intent must carry extras, because the phone name is read from this bundle
        // below.
        Bundle bundle = getIntent().getExtras();

        mRestoreBackupDataHandler = MainFrameHandleInstance.getInstance().getmRestoreBackupDataHandler();

        mPhoneName = bundle.getString("RSTORE_PHONE_NAME");

        mTitle.setText(Strings.getString(R.string.MainPage_Recover_Title, this));

        showSelectType();

        mRestoreBackupDataHandler.startRestoreHandler(this, mPhoneName, this);
    }

    private void showSelectType(){

        // mPhoneName must be a key of the handler's restore data, since the loop below iterates
        // the list it maps to.
        List<RestoreDataBean> arrayList = mRestoreBackupDataHandler.getmRestoreData().get(mPhoneName);

        String music = "0";
        String video = "0";
        String document = "0";
        String photo = "0";
        String contacts = "0";

        for(RestoreDataBean restoreDataBean: arrayList){
            // Each bean's restore flag is cleared before the run begins; its selection flag is
            // only read here.
            restoreDataBean.setmIsRestore(false);
            int type = restoreDataBean.getmDataType();
            if(type == RestoreDataBean.TYPE_PHOTO){//相册
                LogWD.writeMsg(this, 2,"相册");
                photo = restoreDataBean.ismIsSelect() ? "1": "0";
            }else if(type == RestoreDataBean.TYPE_VIDEO){//视频
                LogWD.writeMsg(this, 2,"视频");
                video = restoreDataBean.ismIsSelect() ? "1": "0";
            }else if(type == RestoreDataBean.TYPE_AUDIO){//音乐
                LogWD.writeMsg(this, 2,"音乐");
                music = restoreDataBean.ismIsSelect() ? "1": "0";
            }else if(type == RestoreDataBean.TYPE_DOCUMENT){//文档
                LogWD.writeMsg(this, 2,"文档");
                document = restoreDataBean.ismIsSelect() ? "1": "0";
            }else if(type == RestoreDataBean.TYPE_CONTACTS){//通讯录
                LogWD.writeMsg(this, 2,"通讯录");
                contacts = restoreDataBean.ismIsSelect() ? "1": "0";
            }
        }


        // Flags are joined in the fixed order video, music, document, photo, contacts. For
        // example, selecting only photo and contacts gives "00011". Beans of any other type leave
        // the string unchanged.
        String selectType = video + music + document + photo + contacts;
        showOrHideTypeRl(selectType, true);

    }



    @Override
    public void backBtnHandler() {
        // The label is compared with the localized Cancel text, so a running restore is recognised
        // by the label in the current language.
        if (mBottomBtn.getText().toString().equals(Strings.getString(R.string.App_Button_Cancel, this))) {
            UtilTools.showToast(this, Strings.getString(R.string.Recover_Step_Photo_Save, this));
        } else {
            finish();
        }
    }

    @Override
    public void bottomBtnHandler() {
        String bottom = mBottomBtn.getText().toString();
        String cancel = Strings.getString(R.string.App_Button_Cancel, this);
        String recoverY = Strings.getString(R.string.App_Restore_Begin, this);
        if (bottom.equals(cancel)) {
            mRestoreBackupDataHandler.cancelRestore();
            LogWD.writeMsg(this, 16384, "还原 取消");
            reflashCancelPage();
        } else if (bottom.equals(recoverY)) {
            mBottomBtn.setText(Strings.getString(R.string.App_Button_Cancel, this));
            // The label becomes Cancel before the restart, so both back and this button then treat
            // the screen as running. The restart reuses the same handler and phone name.
            mRestoreBackupDataHandler.startRestoreHandler(this, mPhoneName, this);
            LogWD.writeMsg(this, 16384, "还原 开始");
        } else {
            finish();
        }


    }




}
