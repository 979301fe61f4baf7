package com.valsadex.uirelated.maincontrolpage.homepage.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.filemanagersdk.utils.Constants;
import com.valsadex.logicrelated.system.devicesearchandregisthandle.SearchAndRegistHandlerInstance;
import com.valsadex.newqfingerprint.R;
import com.valsadex.uirelated.functionview.appsystem.maincv.WsMainCv;
import com.valsadex.uirelated.functionview.camerabackup.backupshow.CameraBackupView;
import com.valsadex.uirelated.functionview.filemanager.complexmainpage.ComplexMainView;
import com.valsadex.uirelated.functionview.filemanager.fileshow.FileManagerView;
import com.valsadex.uirelated.functionview.localmanager.LocalShowView;
import com.valsadex.uirelated.otherabout.Language.Strings;

/**
 * One page of the homepage, chosen by its number: 0 main, 1 the disk's files, 2 the phone's
 * storage, 3 settings. The getters answer null until the page is built.
 */
public class HomePageFragment extends Fragment {
    private int mNnumFragment;
    private TextView mTitle;
    private ComplexMainView mComplexMainView;
    private FileManagerView mFileManagerView;
    private LocalShowView mLocalShowView;
    private CameraBackupView mCameraBackupView;
    private WsMainCv mWsMainCv;

    public void setmNnumFragment(int numFragment) {
        mNnumFragment = numFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View page = inflater.inflate(R.layout.fragment_homepage_page, container, false);
        RelativeLayout content = (RelativeLayout) page.findViewById(R.id.app_show_contentview);
        mTitle = (TextView) page.findViewById(R.id.app_topbar_center_text);
        ViewGroup.LayoutParams fill = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        switch (mNnumFragment) {
            case 0:
                mComplexMainView = new ComplexMainView(getActivity());
                content.addView(mComplexMainView, fill);
                break;
            case 1:
                mFileManagerView = new FileManagerView(getActivity(), page);
                content.addView(mFileManagerView, fill);
                break;
            case 2:
                // LocalShowView puts its own content into the page and takes over the title.
                mLocalShowView = new LocalShowView(getActivity(), page);
                break;
            default:
                mWsMainCv = new WsMainCv(getActivity(), false);
                content.addView(mWsMainCv, fill);
                break;
        }
        setTitle();
        return page;
    }

    /**
     * Back from another screen: the main tab shows the device as it is now (e.g. after an unlock
     * page) and the settings tab recounts the cache (e.g. after clearing it).
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mComplexMainView != null) {
            mComplexMainView.offlineView(SearchAndRegistHandlerInstance.getInstance().ismIsOnline() && Constants.CARD > 0);
        }
        if (mWsMainCv != null) {
            mWsMainCv.acceptCacheSize();
        }
    }

    private void setTitle() {
        if (mNnumFragment == 0) {
            mTitle.setText(Strings.getString(R.string.App_Homepage_Label_Main, getActivity()));
        } else if (mNnumFragment == 3) {
            mTitle.setText(Strings.getString(R.string.Settings_Label, getActivity()));
        }
    }

    public void changeLanguage() {
        if (mTitle == null) {
            return;
        }
        setTitle();
        if (mComplexMainView != null) {
            mComplexMainView.changeLanguage();
        }
        if (mFileManagerView != null) {
            mFileManagerView.changeLanguage();
        }
        if (mLocalShowView != null) {
            mLocalShowView.changeLanguage();
        }
        if (mWsMainCv != null) {
            mWsMainCv.reflsahItem();
        }
    }

    /** Card or device state changed: the settings rows depend on the disk kind. */
    public void cardStatusChange() {
        if (mWsMainCv != null) {
            mWsMainCv.reflsahItem();
        }
    }

    /** The main tab was chosen again: refresh what it shows. */
    public void reflashPage2Do() {
        if (mComplexMainView != null) {
            mComplexMainView.acceptDeviceStroage();
        }
    }

    public ComplexMainView getmComplexMainView() {
        return mComplexMainView;
    }

    public FileManagerView getmFileManagerView() {
        return mFileManagerView;
    }

    public LocalShowView getmLocalShowView() {
        return mLocalShowView;
    }

    public CameraBackupView getmCameraBackupView() {
        return mCameraBackupView;
    }
}
