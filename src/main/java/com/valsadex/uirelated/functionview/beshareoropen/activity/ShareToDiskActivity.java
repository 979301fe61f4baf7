/*
 * Lets the user save files shared into the app onto a storage device. It reads the pending paths
 * held by the BeSharedUtils singleton, shows the first file's decoded name, and waits for a target
 * folder chosen on the path-selection screen. That folder comes back through onActivityResult into
 * uploadPath, which the save button requires before it builds FileNodes from every shared path and
 * hands them to a copy dialog. A target outside the app's default folder is also recorded in the
 * transfer history database. The shared-path cache is cleared on the back key, on top-bar back and
 * on destroy, so the paths last only for this screen.
 */
package com.valsadex.uirelated.functionview.beshareoropen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.filemanagersdk.UStorageDeviceCommandAPI;
import com.valsadex.logicrelated.conversionutil.LocalConversionUtil;
import com.valsadex.logicrelated.database.DataBaseManager;
import com.valsadex.logicrelated.function.copypaste.CopyPasteInstance;
import com.valsadex.logicrelated.system.devicesearchandregisthandle.registuserdeviceinfo.DeviceInfoBean;
import com.valsadex.logicrelated.system.fileacceptandoperation.bean.FileNode;
import com.valsadex.logicrelated.system.fileacceptandoperation.webdavcmd.localpermission.SystemUtil;
import com.valsadex.logicrelated.system.transfer.transferinfobean.TransferHistoryInfoBean;
import com.valsadex.newqfingerprint.R;
import com.valsadex.uirelated.functionview.beshareoropen.utils.BeSharedUtils;
import com.valsadex.uirelated.functionview.filemanager.fileshow.SelectPathActivity;
import com.valsadex.uirelated.functionview.filemanager.fileshow.dialog.DeviceCopyAndCutDialog;
import com.valsadex.uirelated.otherabout.Language.Strings;
import com.valsadex.uirelated.otherabout.function.FunctionSwitch;
import com.valsadex.uirelated.otherabout.valsadexUtil.AppPathInfo;
import com.valsadex.uirelated.otherabout.valsadexUtil.UtilTools;
import com.valsadex.uirelated.otherabout.logmanage.LogWD;
import com.valsadex.uirelated.otherabout.mainframe.MainFrameHandleInstance;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 分享文件到盘
 */

public class ShareToDiskActivity extends AppCompatActivity implements View.OnClickListener
{
    private ImageView mTopBarImg;
    private TextView mTopBarTitle;
    private TextView mFileNameTv;
    private TextView mFileNameEdit;
    private TextView mDiskPathTv;
    private TextView mSaveTv;
    private LinearLayout topBarView;
    private DeviceCopyAndCutDialog deviceCopyAndCutDialog;//盘内拷贝粘贴
    /**
     * Target folder on the device. It stays null until a path is picked, and saving is refused
     * while it is empty.
     */
    private String uploadPath;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        SystemUtil.setStatusBarColor(this);
        // The init calls below depend on this layout. initView looks up the fields that initData
        // and initListener then use, so their order matters.
        setContentView(R.layout.activity_share_to_disk);

        //初始化控件
        initView();
        //初始化数据
        initData();
        //初始化监听器
        initListener();
    }



    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        //关闭Dialog
        if(null != deviceCopyAndCutDialog && deviceCopyAndCutDialog.isShowing())
        {
            // Dismissed here so a dialog still on screen is not left attached to a destroyed
            // activity window.
            deviceCopyAndCutDialog.dismiss();
        }

        //清除BeSharedUtils缓存
        BeSharedUtils.getInstance().clearCache();
    }

    private void initView()
    {
        // The top-bar image and title are looked up inside the top-bar layout rather than across
        // the whole screen.
        topBarView = (LinearLayout) findViewById(R.id.app_about_topbar);
        mTopBarImg = (ImageView) topBarView.findViewById(R.id.app_topbar_left_image);
        mTopBarTitle = (TextView) topBarView.findViewById(R.id.app_topbar_center_text);

        mFileNameTv = (TextView) findViewById(R.id.share_to_wifidisk_name_tv);
        mFileNameEdit = (TextView) findViewById(R.id.share_to_wifidisk_name_et);
        mDiskPathTv = (TextView) findViewById(R.id.share_to_wifidisk_path_et);
        mSaveTv = (TextView) findViewById(R.id.share_to_wifidisk_save_btn);
    }

    private void initData()
    {
        //设置topbar控件的属性
        mTopBarImg.setImageResource(R.drawable.ic_app_back);
        mTopBarImg.setVisibility(View.VISIBLE);
        mDiskPathTv.setText(Strings.getString(R.string.App_Share_Select_Path, ShareToDiskActivity.this));
        mTopBarTitle.setText(Strings.getString(R.string.EditModel_ToolBtn_Title_Share,ShareToDiskActivity.this));
        mSaveTv.setText(Strings.getString(R.string.My_Function_Label_Save, ShareToDiskActivity.this));

        // Only the first shared path names the file on screen, even when several files were
        // shared. With no paths, the name fields keep whatever the layout set.
        if(BeSharedUtils.getInstance().getSharePaths().size() > 0)
        {
            String path = BeSharedUtils.getInstance().getSharePaths().get(0);
            // Takes everything after the last slash; for example, "/sdcard/a.txt" gives "a.txt". A
            // path without a slash keeps the whole string, because lastIndexOf returns -1.
            String fileName = path.substring(path.lastIndexOf("/") + 1, path.length());
            //将文件名进行UTF-8解码
            fileName = UtilTools.getUTF8CodeInfoFromURL(fileName);
            mFileNameTv.setText(fileName);
            mFileNameEdit.setText(fileName);
        }

    }

    private void initListener()
    {
        mTopBarImg.setOnClickListener(this);
        mDiskPathTv.setOnClickListener(this);
        mSaveTv.setOnClickListener(this);
    }

    //上传文件至盘
    private void uploadFile()
    {
        // This is a plain substring test: any target containing the default folder string counts
        // as inside it, and only other targets get a history record.
        boolean fileExistenceToDisk = uploadPath.contains(AppPathInfo.app_sdcard);//上传目录是否存在默认盘内
        //未保存至默认位置，则记录最后一次上传至历史记录中
        if(!fileExistenceToDisk)
        {
            addUploadPath2DataBase();
        }
        //保存文件到盘内
        List<FileNode> fileNodes = new ArrayList<>();
        // Every shared path becomes a FileNode filled in place by the converter, so the dialog
        // receives the whole batch at once.
        for (String path : BeSharedUtils.getInstance().getSharePaths())
        {
            File file = new File(path);
            FileNode fileNode = new FileNode();
            //将File转化为FileNode
            LocalConversionUtil.file2FileNode(file, fileNode);
            //将文件添加到FileNode集合当中
            fileNodes.add(fileNode);
            LogWD.writeMsg(ShareToDiskActivity.this,512,"转换后的文件路径:"+fileNode.getmFileDevPath()+"    文件名:"+fileNode.getmFileName()+"   文件类型:"+fileNode.getmFileTypeMarked());
        }

        // The dialog is kept in a field so onDestroy can dismiss it. The result of the
        // default-folder test is passed along with the target and the nodes.
        deviceCopyAndCutDialog = new DeviceCopyAndCutDialog(ShareToDiskActivity.this, R.style.wdDialog, false, uploadPath, fileNodes, fileExistenceToDisk);
        // Touches outside the dialog cannot dismiss it while it is shown.
        deviceCopyAndCutDialog.setCanceledOnTouchOutside(false);
        deviceCopyAndCutDialog.show();
    }

    private void addUploadPath2DataBase()
    {
        //得到当前设备SN
        String currentDevSN;
        // Storage-type devices report their serial number through the storage command API; other
        // device types use the serial kept in FunctionSwitch.
        if(FunctionSwitch.CURRENT_DEVICE_TYPE == DeviceInfoBean.DEVICE_TYPE_STORAGE)
        {
            currentDevSN = UStorageDeviceCommandAPI.getInstance().getDeviceSN();
        }
        else
        {
            currentDevSN = FunctionSwitch.CURRENT_DEVICE_SN;
        }

        //将数据放置到数据库中
        TransferHistoryInfoBean mTransferHistoryInfoBean = new TransferHistoryInfoBean();
        // Records the chosen uploadPath as task type 1 with the current time.
        mTransferHistoryInfoBean.setHistoryPath(uploadPath);
        mTransferHistoryInfoBean.setHistoryPathTaskType(1);
        mTransferHistoryInfoBean.setHistoryPathDevSN(currentDevSN);
        mTransferHistoryInfoBean.setHistoryPathTime(System.currentTimeMillis());
        // The record is saved before the copy dialog is built, so it exists whatever the copy
        // later does.
        DataBaseManager.getInstance().getmTransferDataBaseManager().saveTransferHistoryInfoBean(mTransferHistoryInfoBean);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.app_topbar_left_image:
                BeSharedUtils.getInstance().clearCache(); // 清除BeSharedUtils缓存
                finish();
                break;
            case R.id.share_to_wifidisk_path_et://选择盘内保存路径
                // The picker's answer arrives later through onActivityResult, not here.
                MainFrameHandleInstance.getInstance().showSelectPathActivity(ShareToDiskActivity.this, false, true);
                break;
            case R.id.share_to_wifidisk_save_btn:
                //判断是否选择路径
                if(TextUtils.isEmpty(uploadPath))
                {
                    // Without a chosen folder, the save stops at this message and no dialog is
                    // opened.
                    Toast.makeText(ShareToDiskActivity.this,Strings.getString(R.string.App_Share_Please_Select_Path,ShareToDiskActivity.this),Toast.LENGTH_SHORT).show();
                    return;
                }
                uploadFile();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Clears the cache on the back key before the default handling runs. onDestroy calls
        // clearCache again afterwards.
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            BeSharedUtils.getInstance().clearCache(); // 清除BeSharedUtils缓存
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_SELECT_PATH is the result the path picker returns, and the request code is not
        // checked. data must carry a SELECT_PATH extra.
        if (resultCode == SelectPathActivity.RESULT_SELECT_PATH)
        {
            Bundle mBundle = data.getExtras();
            String selectPath = mBundle.getString("SELECT_PATH");
            // The picked path replaces the prompt on the same text view that opens the picker.
            mDiskPathTv.setText(selectPath);
            uploadPath = selectPath;
        }
    }
}
