/*
 * Drives the homepage's main tab from the device state. offlineView switches between the offline
 * picture with a no-device hint and the online view, and reads the storage when the device is
 * online. changeLanguage rewrites every text from the stored online flag, so it can be called
 * alone after a language change without losing the state. Clicks on the file type entries switch
 * the homepage to a file fragment by index; the other entries open the backup, restore or album
 * screens.
 */
package com.valsadex.uirelated.functionview.filemanager.complexmainpage;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.filemanagersdk.UStorageDeviceCommandAPI;
import com.filemanagersdk.utils.Constants;
import com.valsadex.logicrelated.system.devicesearchandregisthandle.registuserdeviceinfo.DeviceInfoBean;
import com.valsadex.newqfingerprint.R;
import com.valsadex.uirelated.maincontrolpage.homepage.ComplexHomepageActivity;
import com.valsadex.uirelated.otherabout.Language.Strings;
import com.valsadex.uirelated.otherabout.function.FunctionSwitch;
import com.valsadex.uirelated.otherabout.mainframe.MainFrameHandleInstance;
import com.valsadex.uirelated.otherabout.valsadexUtil.ListenerWiFiDeviceDisk;
import com.valsadex.uirelated.otherabout.valsadexUtil.UtilTools;
import com.wd.jnibean.taskreceive.DiskInfo;

/**
 * Content of the homepage's main tab: the disk online or offline, its storage, and the entries
 * to the jobs on it.
 */
public class ComplexMainView extends RelativeLayout implements View.OnClickListener {
    private final Context mContext;
    private final ImageView mDeviceImage;
    private final TextView mDeviceTitle;
    private final TextView mDeviceTip;
    private final TextView mStorageText;
    private final ProgressBar mStorageBar;
    private final View mOnlineView;
    /**
     * Set only by offlineView; changeLanguage reads it to choose the title and the tip.
     */
    private boolean mIsOnline;

    public ComplexMainView(Context context) {
        super(context);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.view_complex_main, this);
        mDeviceImage = (ImageView) findViewById(R.id.main_device_image);
        mDeviceTitle = (TextView) findViewById(R.id.main_device_title);
        mDeviceTip = (TextView) findViewById(R.id.main_device_tip);
        mStorageText = (TextView) findViewById(R.id.main_storage_text);
        mStorageBar = (ProgressBar) findViewById(R.id.main_storage_bar);
        mOnlineView = findViewById(R.id.main_online_view);
        // Each of these ids gets this view as its click listener, and onClick dispatches on the
        // same ids.
        int[] entries = {R.id.main_type_photo, R.id.main_type_video, R.id.main_type_audio, R.id.main_type_doc,
                R.id.main_type_all, R.id.main_backup, R.id.main_restore, R.id.main_album};
        for (int id : entries) {
            findViewById(id).setOnClickListener(this);
        }
        // 简易模式不显示文件分类
        if (FunctionSwitch.APP_EASY_MODE) {
            findViewById(R.id.main_type_view).setVisibility(GONE);
        }
        // Starts offline, which also fills every text through changeLanguage. Storage is not read
        // until offlineView(true) is called.
        offlineView(false);
    }

    /**
     * The argument is true for online. True shows the online view and reads the storage; false
     * shows the search image and hides the online view.
     */
    public void offlineView(boolean online) {
        mIsOnline = online;
        mDeviceImage.setImageResource(online ? R.drawable.ic_device_insert : R.drawable.ic_search_device);
        mOnlineView.setVisibility(online ? VISIBLE : GONE);
        // The texts are set after mIsOnline changes, because the title and tip are chosen from it.
        changeLanguage();
        if (online) {
            acceptDeviceStroage();
        }
    }

    /** The disk's used and total space: the USB disk's online cards, or the Wi-Fi disk's last answer. */
    public void acceptDeviceStroage() {
        long total = 0;
        long free = 0;
        // Wi-Fi disk: uses the last DiskInfo the listener holds. If there is none yet, both sizes
        // stay 0 and the bar shows empty.
        if (FunctionSwitch.CURRENT_DEVICE_TYPE == DeviceInfoBean.DEVICE_TYPE_WIFI) {
            DiskInfo diskInfo = ListenerWiFiDeviceDisk.getInstance().getmDiskInfo();
            if (diskInfo != null) {
                total = diskInfo.getTotalSize();
                free = diskInfo.getFreeSize();
            }
        } else {
            // USB disk: adds up the two card slots whose online flag is set. Math.max turns any
            // negative size from the API into 0, so it never lowers the sum.
            for (int lun = 0; lun < 2; lun++) {
                if (lun == 0 ? Constants.CARD0_IS_ONLINE : Constants.CARD1_IS_ONLINE) {
                    total += Math.max(0, UStorageDeviceCommandAPI.getInstance().getCardTotalSize(lun));
                    free += Math.max(0, UStorageDeviceCommandAPI.getInstance().getCardFreeSize(lun));
                }
            }
        }
        // The used figure is total minus free. Both figures go to the formatter as decimal
        // strings.
        mStorageText.setText(String.format(Strings.getString(R.string.Homepage_Storage_Used, mContext),
                UtilTools.FormetFileSize(String.valueOf(total - free)), UtilTools.FormetFileSize(String.valueOf(total))));
        // Percent used, in whole numbers by integer division, with a zero total giving 0. The
        // product is taken in long before the cast. For example, total 1000 and free 250 give 750
        // * 100 / 1000 = 75.
        mStorageBar.setProgress(total == 0 ? 0 : (int) ((total - free) * 100 / total));
    }

    /** A card went out: the storage of the cards left. */
    public void cardPullput() {
        // Reads the storage again, so only cards whose online flag is still set are counted.
        acceptDeviceStroage();
    }

    public void changeLanguage() {
        // Offline, the tip is a hint text; online, it shows FunctionSwitch.CURRENT_DEVICE_SN.
        mDeviceTitle.setText(Strings.getString(mIsOnline ? R.string.Homepage_Device_Online : R.string.Init_Frame_NoDevice_Message, mContext));
        mDeviceTip.setText(mIsOnline ? FunctionSwitch.CURRENT_DEVICE_SN : Strings.getString(R.string.Init_Frame_NoDevice_Tip_Message, mContext));
        // Each pair is a view id and the string id set on it. Every view id must be a TextView,
        // because each one is cast.
        int[][] labels = {{R.id.main_type_photo, R.string.Add_Actionbar_Label_Photo}, {R.id.main_type_video, R.string.Add_Actionbar_Label_Video},
                {R.id.main_type_audio, R.string.Add_Actionbar_Label_Audio}, {R.id.main_type_doc, R.string.Add_Actionbar_Label_Files},
                {R.id.main_type_all, R.string.App_Homepage_Label_File}, {R.id.main_backup, R.string.MainPage_Backup_Pop_Start_Message},
                {R.id.main_restore, R.string.MainPage_Recover_Title}, {R.id.main_album, R.string.App_Homepage_Label_Album}};
        for (int[] label : labels) {
            ((TextView) findViewById(label[0])).setText(Strings.getString(label[1], mContext));
        }
    }

    @Override
    public void onClick(View v) {
        // The type entries pass 0 to 4 to gotoSecondFragment, in the order photo, video, audio,
        // document, all files. The context must be a ComplexHomepageActivity for these casts.
        switch (v.getId()) {
            case R.id.main_type_photo:
                ((ComplexHomepageActivity) mContext).gotoSecondFragment(0);
                break;
            case R.id.main_type_video:
                ((ComplexHomepageActivity) mContext).gotoSecondFragment(1);
                break;
            case R.id.main_type_audio:
                ((ComplexHomepageActivity) mContext).gotoSecondFragment(2);
                break;
            case R.id.main_type_doc:
                ((ComplexHomepageActivity) mContext).gotoSecondFragment(3);
                break;
            case R.id.main_type_all:
                ((ComplexHomepageActivity) mContext).gotoSecondFragment(4);
                break;
            case R.id.main_backup:
                // The same call, with false, that the album list's back-up-now button makes.
                MainFrameHandleInstance.getInstance().showAutoBackupActivity((Activity) mContext, false);
                break;
            case R.id.main_restore:
                MainFrameHandleInstance.getInstance().showRestoreActivity(mContext);
                break;
            case R.id.main_album:
                MainFrameHandleInstance.getInstance().showAlbumBackupActivity(mContext);
                break;
        }
    }
}
