/*
 * Downloads the original images of a gallery one file at a time, walking outward from the shown
 * position and alternating right and left. When the shown image is ready, it tells a delegate. A
 * single instance is created through getInstance, using double-checked locking on a static lock.
 * originalDownloadReflash resets the walk around a new centre and starts a worker thread unless
 * one is marked running. The worker holds the same lock while acceptCurrentHanlerIndex picks each
 * index. originalDownloadHandler then fetches that index, either synchronously from a storage
 * device or by a JNI command whose result arrives in recallHandleSuccess or recallHandleError.
 * Each outcome steps the walk on. setmDownloadFileList must be called before a walk so that
 * indexes resolve.
 */
package com.valsadex.uirelated.filenodeopen.photoplay.originaldownload;

import android.widget.ImageView;

import com.filemanagersdk.UStorageDeviceCommandAPI;
import com.filemanagersdk.bean.ProccessPointInfo;
import com.valsadex.librelated.communicatemodule.DeviceCommunicateJniLibInstance;
import com.valsadex.librelated.communicatemodule.IRecallHandle;
import com.valsadex.logicrelated.system.devicesearchandregisthandle.SearchAndRegistHandlerInstance;
import com.valsadex.logicrelated.system.devicesearchandregisthandle.registuserdeviceinfo.DeviceInfoBean;
import com.valsadex.logicrelated.system.fileacceptandoperation.bean.FileNode;
import com.valsadex.uirelated.otherabout.function.FunctionSwitch;
import com.valsadex.uirelated.otherabout.valsadexUtil.AppPathInfo;
import com.valsadex.uirelated.otherabout.valsadexUtil.UtilTools;
import com.valsadex.uirelated.otherabout.logmanage.LogWD;
import com.wd.jnibean.sendstruct.sendwebdavstruct.DownloadFile;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import java.io.File;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class OriginalDownloadInstance implements IRecallHandle {

    /**
     * Command id sent with every WiFi download task; the callbacks match on the task type 2111
     * sent with it.
     */
    private final int DOWNLOAD_TASK_COMMANDID = 0xc9;

    private static OriginalDownloadInstance instance;

    //单例的双重检测机制的锁对象
    private static Lock reentantLock = new ReentrantLock();


    public static OriginalDownloadInstance getInstance() {
        //第一步判断 ，不是每次进来就强制同步锁
        if (instance == null) {
            try {
                reentantLock.lock();
                // The second check under the lock stops two threads that both saw null from each
                // creating an instance.
                if (instance == null) {
                    instance = new OriginalDownloadInstance();
                }
            } finally {
                reentantLock.unlock();
            }
        }
        return instance;
    }

    protected IOriginalDownloadReflashDelegate   iOriginalDownloadReflashDelegate;

    protected FileNode mCurrentDownloadFile; //记录 当前下载文件

    protected int mCurrentOffset; //记录偏移量 0 1 2

    protected boolean mOffsetRight = false;//0 是中心点 false 上一张图片 true下一张图片

    protected int mCurrentIndex; //记录 当前执行状态的 index

    /**
     * The walk's centre; it is also compared with mCurrentIndex to decide whether a finished file
     * is the one on screen.
     */
    protected int mCenterPosition;//当前显示图片的 Position

    protected ImageView mCurrentImageView;//去刷新与之对应的 显示界面

    protected List<FileNode> mDownloadFileList ;//需要下载原图的文件列表

    protected boolean mIsCancel;//自动退出

    protected boolean mIsRunning;//是否在工作。

    protected boolean mRightMore = false;//右边越界

    protected boolean mLeftMore = false;//左边越界



    public void setmDownloadFileList(List<FileNode> mDownloadFileList) {
        this.mDownloadFileList = mDownloadFileList;
        LogWD.writeMsg(this,1024,"\u8bbe\u7f6e\u4e0b\u8f7d\u5217\u8868: "+mDownloadFileList.size());
    }

    //刷新载入新图片的位置信息 相应的刷新成功之后回调方法
    public void originalDownloadReflash(int currentPosition, ImageView currentImageView, IOriginalDownloadReflashDelegate iOriginalDownloadReflashDelegate ) {
        //把其它操作都放置于子线程
        //重新设置偏移量
        mCenterPosition = currentPosition;
        // These fields are written without the lock, so a walk already in progress reads the new
        // centre and cleared flags at its next step and restarts around it.
        mCurrentImageView = currentImageView;
        this.iOriginalDownloadReflashDelegate = iOriginalDownloadReflashDelegate;
        mCurrentOffset = 0;
        mOffsetRight = false;
        mRightMore = false;
        mLeftMore = false;
        // If a worker is already marked running, only the reset fields above redirect it and no
        // second thread starts.
        if (!mIsRunning){
            downloadFileBegin();
        }
        LogWD.writeMsg(this,1024,"\u91cd\u65b0\u5237\u65b0\u5750\u6807 currentPosition: " + currentPosition + "  currentImageView: " + currentImageView+"  mCurrentOffset: "+mCurrentOffset);
    }

    //开始下载
    private void downloadFileBegin() {
        new Thread() {
            @Override
            public void run() {
                // For storage downloads the whole walk recurses inside this call, so the lock is
                // held until the walk ends.
                reentantLock.lock();
                try {
                    mIsRunning = true;
                    acceptCurrentHanlerIndex();
                } finally {
                    reentantLock.unlock();
                }
            }
        }.start();
    }

    //选择下载
    private void acceptCurrentHanlerIndex() {
        // The flags are checked at every step, so a cancel takes effect after the current download,
        // and a walk that has passed both ends (a second walk started with the first one's flags)
        // ends. This class never resets mIsCancel.
        if (mIsCancel || (mRightMore && mLeftMore)){
            //取消进程
            LogWD.writeMsg(this,1024,"\u53d6\u6d88: ");
            return;
        }else{
            // Example with centre 5 and 10 files: the walk downloads 5, 6, 4, 7, 3, 8, 2, and so
            // on. The offset only grows on right steps, so each right/left pair shares one offset.
            int index;
            if (mOffsetRight){
                mCurrentOffset++;//自增
                // Once the right side is used up, a right step only advances the offset and passes
                // the turn left, so the left side still gets new indexes.
                if (mRightMore){
                    //已经到达右边最大值 再次去左侧
                    nextOriginalDownloadHandler();
                    return;
                }
                index = mCenterPosition + mCurrentOffset;
                LogWD.writeMsg(this,1024,"index: "+index);
                if (index >= mDownloadFileList.size()){
                    //已经超出 右侧最大值 再次去左侧
                    mRightMore = true;
                    LogWD.writeMsg(this,1024,"\u6267\u884c\u5230\u6700\u53f3\u7aef \u5df2\u8d8a\u754c");
                    // Both sides are used up, so the walk ends here.
                    if (mLeftMore){
                        return;
                    }else{
                        nextOriginalDownloadHandler();
                    }
                }else{
                    //直接调用
                    originalDownloadHandler(index);
                }
            }else{
                // Once the left side is used up, every left step passes straight back to the right
                // side.
                if (mLeftMore){
                    nextOriginalDownloadHandler();
                    return;
                }
                index = mCenterPosition - mCurrentOffset;
                LogWD.writeMsg(this,1024,"index: "+index);
                // Example with centre 5 and 7 files: at offset 6 the left index is -1. The right
                // side already ended at offset 2, so the walk stops here.
                if (index < 0){
                    //已经超出 左侧最大值 再次去右侧
                    mLeftMore = true;
                    LogWD.writeMsg(this,1024,"\u6267\u884c\u5230\u6700\u5de6\u7aef \u5df2\u8d8a\u754c");
                    if (mRightMore){
                        return;
                    }else{
                        nextOriginalDownloadHandler();
                    }
                }else{
                    //直接调用
                    originalDownloadHandler(index);
                }
            }
        }

    }

    //执行下一个下载
    private void nextOriginalDownloadHandler(){
        try{
            // Flipping the direction before each step is what makes the walk alternate.
            mOffsetRight = !mOffsetRight;
            acceptCurrentHanlerIndex();//自动执行下个进程。
        }catch (Exception e){
            e.printStackTrace();
            LogWD.writeMsg(this,8192,""+e.getMessage().toString());
        }
    }

    private void originalDownloadHandler(int index) {
        // Recorded so that completion can compare the finished index with mCenterPosition.
        mCurrentIndex = index;
        mCurrentDownloadFile = mDownloadFileList.get(index);
        // The device type chooses between a synchronous read from storage and an asynchronous WiFi
        // command.
        if (FunctionSwitch.CURRENT_DEVICE_TYPE == DeviceInfoBean.DEVICE_TYPE_STORAGE) {
            LogWD.writeMsg(this,8192,"Storage \u8bbe\u5907\u4e0b\u8f7d");
            //存储器下载
            downloadOriginalFile2Stroage(mCurrentDownloadFile);
        } else {
            LogWD.writeMsg(this,8192,"wifi \u8bbe\u5907\u4e0b\u8f7d");
            //wifi 下载
            downloadOriginalFile2WifiDisk(mCurrentDownloadFile);
        }
    }

    //存储器 的原图片下载
    private void downloadOriginalFile2Stroage(FileNode fileNode) {
        String srcFilePath = fileNode.getmFileDevPath();//源文件路径
        // The read writes to a file named after the plain file name. It is renamed to the MD5 key
        // only after a zero return, so the adapter's exists check matches only after the read
        // finished.
        String localPath = AppPathInfo.getOriginalCachePath() + fileNode.getmFileName();
        ProccessPointInfo proccessPointInfo = new ProccessPointInfo();
        int downloadCode = UStorageDeviceCommandAPI.getInstance().readFileFromPath(srcFilePath, localPath, 0, 0, proccessPointInfo);

        // Zero means success; any other code just moves on to the next file.
        if (downloadCode == 0) {
            //下载完成刷新显示
            String devOriginalCachePath = UtilTools.cachePathMD5ValueForKey(srcFilePath);
            String originalPath = AppPathInfo.getOriginalCachePath() + devOriginalCachePath;

            File file = new File(localPath);
            //重命名文件
            file.renameTo(new File(originalPath));

            LogWD.writeMsg(this,1024,"\u4e0b\u8f7d\u5b8c\u6210");

            // Only the file on screen refreshes the view; neighbours are only saved to the cache.
            if (mCurrentIndex == mCenterPosition){
                //下载的是当前显示的图片 刷新图片
                iOriginalDownloadReflashDelegate.reflashImageShow(mCurrentImageView, originalPath);
            }
            nextOriginalDownloadHandler();//在继续一个下载
        } else {
            LogWD.writeMsg(this,8192,"\u4e0b\u8f7d\u6e90\u6587\u4ef6 \u5931\u8d25");
            nextOriginalDownloadHandler();//在继续一个下载
        }
    }

    //wifi 的原图片下载
    private void downloadOriginalFile2WifiDisk(FileNode fileNode) {
        String strFilePath = fileNode.getmFileDevPath(); // 文件路径
        // 格式转义 并进行编码
        strFilePath = UtilTools.getURLCodeInfoFromUTF8(strFilePath);
        // The key is built from the unencoded device path, the same input the adapter uses for its
        // cache lookup.
        String localPathMD5 = UtilTools.cachePathMD5ValueForKey(fileNode.getmFileDevPath());

        String strSavePath = AppPathInfo.getOriginalCachePath() + localPathMD5; // 下载保存目录
        // 格式转义 并进行编码
        strSavePath = UtilTools.getURLCodeInfoFromUTF8(strSavePath);
        LogWD.writeMsg(this, 256, "sendDownloadCommand() strFilePath = " + strFilePath + " strSavePath = " + strSavePath);
        // 下载文件
        DownloadFile taskSendInfo = new DownloadFile(strFilePath, SearchAndRegistHandlerInstance.getInstance().getmRegistUserDeviceInfo().getDeviceInfoBean().getmDeviceIP(), SearchAndRegistHandlerInstance.getInstance().getmRegistUserDeviceInfo().getDeviceInfoBean().getmDevicePort());
        taskSendInfo.setSavePath(strSavePath);
        // The reply comes back through this object's recall callbacks, and the walk continues from
        // there rather than from this method.
        DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this, 2111, DOWNLOAD_TASK_COMMANDID, taskSendInfo);
    }

    @Override
    public void recallHandleSuccess(TaskSend taskSend, TaskReceive taskReceive) {
        int successTypeID = taskSend.getTaskSendInfo().getTaskTypeID();
        LogWD.writeMsg(this, 2, "recallHandleSuccess() successTypeID = " + successTypeID);
        // Only task type 2111 continues the walk; other task types are ignored.
        if (successTypeID == 2111) {
            // 获取CacheName及本地原图路径
            String localPathMD5 = UtilTools.cachePathMD5ValueForKey(mCurrentDownloadFile.getmFileDevPath());
            String localPath = AppPathInfo.getOriginalCachePath() + localPathMD5;

            if (mCurrentIndex == mCenterPosition){
                //下载的是当前显示的图片 刷新图片
                LogWD.writeMsg(this,1024,"\u5237\u65b0\u754c\u9762");
                iOriginalDownloadReflashDelegate.reflashImageShow(mCurrentImageView, localPath);
            }

            nextOriginalDownloadHandler();//接着下载

            LogWD.writeMsg(this,1024,"\u4e0b\u8f7d\u5b8c\u6210");
        }
    }

    @Override
    public void recallHandleError(TaskSend taskSend, TaskReceive taskReceive) {
        int errorTypeID = taskSend.getTaskSendInfo().getTaskTypeID();
        LogWD.writeMsg(this, 2, "recallHandleError() errorTypeID = " + errorTypeID);
        if (errorTypeID == 2111){
            LogWD.writeMsg(this,8192,"\u4e0b\u8f7d\u6e90\u6587\u4ef6 \u5931\u8d25");
            // A failed download skips to the next index, the same as the storage path does.
            nextOriginalDownloadHandler();//接着下载
        }
    }

    @Override
    public void recallHandleException(TaskSend taskSend, TaskReceive taskReceive) {

    }

    @Override
    public void recallHandleProcess(TaskSend taskSend, TaskReceive taskReceive) {

    }

    /**
     * Read at the start of every walk step, so cancelling stops the walk before its next file.
     */
    public void setmIsCancel(boolean mIsCancel) {
        this.mIsCancel = mIsCancel;
    }

    public boolean ismIsRunning() {
        return mIsRunning;
    }

    /**
     * mIsRunning only decides whether originalDownloadReflash starts a new worker.
     */
    public void setmIsRunning(boolean mIsRunning) {
        this.mIsRunning = mIsRunning;
    }
}
