/*
 * Shows a local-disk menu of five category tiles inside the host's content area, and swaps it for
 * a LocalFileManagerView when a tile is tapped. The two-argument constructor must be used: it
 * inflates the menu into the host view's content container, sets the shared top-bar title, fills
 * the labels and wires the clicks. onClick ignores rapid repeat taps, then an openLocalType
 * overload builds the file view with the chosen type and this class's Handler, hides the tile row
 * and shows the container. When that Handler receives what 240, it removes the file view and
 * restores the menu and title.
 */
package com.valsadex.uirelated.functionview.localmanager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsadex.logicrelated.system.fileacceptandoperation.bean.FileNode;
import com.valsadex.newqfingerprint.R;
import com.valsadex.uirelated.otherabout.Language.Strings;

/**
 * 本地管理主界面
 */
public class LocalShowView extends RelativeLayout implements View.OnClickListener {
    /**
     * Set only by the two-argument constructor; the one-argument constructor leaves this and every
     * view field null.
     */
    private Context mContext;
    protected RelativeLayout mParentview;
    /**
     * Host view passed to the constructor; it is handed on to every LocalFileManagerView so the
     * child works with the same top bar and content area.
     */
    protected View mView;
    /**
     * Comes from the host's top bar, not from the inflated menu layout.
     */
    protected TextView mTitle;
    private RelativeLayout mLocalVideo;
    private RelativeLayout mLocalAudio;
    private RelativeLayout mLocalPhoto;
    private RelativeLayout mLocalFile;
    private RelativeLayout mDownloadFile;
    private TextView mLocalVideoText;
    private TextView mLocalAudioText;
    private TextView mLocalPhotoText;
    private TextView mLocalFileText;
    private TextView mDownloadFileText;

    /**
     * mViewType and mViewContainer are toggled as a pair: openLocalType shows the container and
     * hides the tiles, and the handler does the reverse.
     */
    private LinearLayout mViewType;
    private RelativeLayout mViewContainer;

    /**
     * The open child view, or null while the menu is shown; changeLanguage and offlineOrLinrView
     * check it before forwarding.
     */
    private LocalFileManagerView mLocalFileManagerView;
    private long mLastClickTime;
    /**
     * Minimum gap in milliseconds between accepted taps: a tap at 1000 followed by one at 1200
     * gives 200 < 300, so the second is ignored.
     */
    private long mMaxClickTime = 300;

    /**
     * Passed to each LocalFileManagerView. It overrides dispatchMessage, so only the what value is
     * checked and posted Runnables are not run.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            if (msg.what == 240){
                // Removing the child and nulling the reference means the next tap adds a single
                // fresh child, and later language or offline calls are not forwarded to the
                // removed view.
                mViewContainer.removeAllViews();
                mLocalFileManagerView = null;
                mTitle.setText(Strings.getString(R.string.My_Local_Disk,mContext));
                mViewContainer.setVisibility(View.GONE);
                mViewType.setVisibility(View.VISIBLE);
            }
        }
    };

    public LocalShowView(Context context) {
        super(context);
    }

    public LocalShowView(Context context, View view) {
        super(context);
        mContext = context;
        initView(view);
        initData();
        initListener();
    }

    private void initView(View view) {
        // Inflated with a null root; initParentView attaches it to the host container itself.
        View result = View.inflate(mContext, R.layout.fragment_localmanager,null);
        initParentView(view,result);
        initChildView(result);
    }

    private void initChildView(View view) {
        mViewContainer = (RelativeLayout) view.findViewById(R.id.localmanager_container);
        mViewType = (LinearLayout) view.findViewById(R.id.localmanager_rl);
        mLocalVideo = (RelativeLayout) view.findViewById(R.id.localmanager_video_ll);
        mLocalVideoText = (TextView) view.findViewById(R.id.localmanager_video_text);
        mLocalAudio = (RelativeLayout) view.findViewById(R.id.localmanager_audio_ll);
        mLocalAudioText = (TextView) view.findViewById(R.id.localmanager_audio_text);
        mLocalPhoto = (RelativeLayout) view.findViewById(R.id.localmanager_photo_ll);
        mLocalPhotoText = (TextView) view.findViewById(R.id.localmanager_photo_text);
        mLocalFile = (RelativeLayout) view.findViewById(R.id.localmanager_file_ll);
        mLocalFileText = (TextView) view.findViewById(R.id.localmanager_file_text);
        mDownloadFile = (RelativeLayout) view.findViewById(R.id.localmanager_download_ll);
        mDownloadFileText = (TextView) view.findViewById(R.id.localmanager_downloadtext);
    }

    private void initParentView(View view,View result) {
        this.mView = view;
        // The menu is added to the host's content area, not to this RelativeLayout.
        mParentview = (RelativeLayout)view.findViewById(R.id.app_show_contentview);
        mParentview.addView(result);
        mTitle = (TextView)view.findViewById(R.id.app_topbar_center_text);
        mTitle.setText(Strings.getString(R.string.My_Local_Disk,mContext));
    }

    /**
     * Sets the same five labels as changeLanguage; keep the string IDs in step.
     */
    private void initData() {
        mLocalVideoText.setText(Strings.getString(R.string.Add_Actionbar_Label_Video, mContext));
        mLocalAudioText.setText(Strings.getString(R.string.Add_Actionbar_Label_Audio, mContext));
        mLocalPhotoText.setText(Strings.getString(R.string.Add_Actionbar_Label_Photo, mContext));
        mLocalFileText.setText(Strings.getString(R.string.App_Homepage_Label_File,mContext));
        mDownloadFileText.setText(Strings.getString(R.string.File_Bottombar_Label_Dowload,mContext));
    }

    private void initListener() {
        mLocalVideo.setOnClickListener(this);
        mLocalAudio.setOnClickListener(this);
        mLocalPhoto.setOnClickListener(this);
        mLocalFile.setOnClickListener(this);
        mDownloadFile.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        long time = System.currentTimeMillis();
        if (time - mLastClickTime < mMaxClickTime ){
            return;
        }

        // mLastClickTime is updated only after the guard passes, so the gap is always measured
        // from the last accepted tap, not from an ignored one.
        mLastClickTime = System.currentTimeMillis();
        // 类型: 1 音频, 2 视频, 3 图片, 5 文件, 7 下载
        switch (v.getId()) {
            case R.id.localmanager_video_ll:
                openLocalType(FileNode.FILE_TYPE_VIDEO);
                break;
            case R.id.localmanager_audio_ll:
                openLocalType(FileNode.FILE_TYPE_AUDIO);
                break;
            case R.id.localmanager_photo_ll:
                openLocalType(FileNode.FILE_TYPE_PICTURE);
                break;
            case R.id.localmanager_file_ll:
                openLocalType(5);
                break;
            case R.id.localmanager_download_ll:
                // The download tile reuses base type 5 and adds 7 as the extra type through the
                // second overload.
                openLocalType(5,7);
                break;
        }
    }

    private void openLocalType(int type) {
        // A new child is created on each open, so nothing from an earlier visit is kept.
        mLocalFileManagerView = new LocalFileManagerView(mContext,mView,mHandler,type);
        mViewContainer.addView(mLocalFileManagerView);
        mViewContainer.setVisibility(View.VISIBLE);
        mViewType.setVisibility(View.GONE);
    }

    private void openLocalType(int type, int extraType) {
        mLocalFileManagerView = new LocalFileManagerView(mContext,mView,mHandler,type,extraType);
        mViewContainer.addView(mLocalFileManagerView);
        mViewContainer.setVisibility(View.VISIBLE);
        mViewType.setVisibility(View.GONE);
    }

    public void reflsahView() {

    }

    /**
     * Refreshes the menu labels and the title, then forwards to the child if one is open so its
     * text follows too.
     */
    public void changeLanguage(){
        mLocalVideoText.setText(Strings.getString(R.string.Add_Actionbar_Label_Video,mContext));
        mLocalAudioText.setText(Strings.getString(R.string.Add_Actionbar_Label_Audio,mContext));
        mLocalPhotoText.setText(Strings.getString(R.string.Add_Actionbar_Label_Photo,mContext));
        mLocalFileText.setText(Strings.getString(R.string.App_Homepage_Label_File,mContext));
        mDownloadFileText.setText(Strings.getString(R.string.File_Bottombar_Label_Dowload,mContext));
        mTitle.setText(Strings.getString(R.string.My_Local_Disk,mContext));
        if(mLocalFileManagerView != null)
            mLocalFileManagerView.changeLanguage();

    }

    /**
     * Forwarded only while a child is open; while the menu is shown the flag is dropped.
     */
    public void offlineOrLinrView(boolean falg){
        if(mLocalFileManagerView != null)
            mLocalFileManagerView.offlineOrLinrView(falg);
    }

    /**
     * Returns null while the menu is shown.
     */
    public LocalFileManagerView getLocalFileManagerView() {
        return mLocalFileManagerView;
    }
}
