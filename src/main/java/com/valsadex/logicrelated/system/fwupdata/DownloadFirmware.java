/*
 * Copies the firmware image bundled in the app's assets into the temp download folder on a
 * background thread. Progress goes to an optional ProgressCallBackInterface as the size, then the
 * running byte count, then completion. downloadFirmware starts the copy and cancel stops it
 * between chunks; the volatile isRun flag is the state the two threads share.
 */
package com.valsadex.logicrelated.system.fwupdata;

import android.content.Context;

import com.valsadex.uirelated.otherabout.valsadexUtil.AppPathInfo;
import com.valsadex.uirelated.otherabout.logmanage.LogWD;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DownloadFirmware{

    private Context mContext;
    private ProgressCallBackInterface mCallBackInterface;

    /**
     * Checked before each chunk is written. It is volatile so the copy thread sees cancel's write
     * without other synchronization.
     */
    private volatile boolean isRun = true;

    private Thread mDownloadThread;


    public DownloadFirmware(Context context){
        mContext = context;
    }

    public DownloadFirmware(Context context,ProgressCallBackInterface callBackInterface){
        mContext = context;
        mCallBackInterface = callBackInterface;
    }

    public void downloadFirmware(){
        // Reset here so an object that was cancelled earlier can start a new copy.
        isRun = true;
        mDownloadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                String fileName = FirmwareUtils.THE_FIRMWARE_FILE_NAME;
                String downPathName = AppPathInfo.getTempTransferDownloadPath() + fileName;
                writeFileFromPath(fileName,downPathName);
            }
        });
        mDownloadThread.start();
    }

    /**
     * Does nothing if no download was ever started. Otherwise the copy loop notices the
     * cancellation through isRun when it reaches its next chunk.
     */
    public void cancel(){
        if (mDownloadThread != null) {
            isRun = false;
            mDownloadThread.interrupt();
        }
    }

    /**
     * Public and synchronous, so calling it directly runs the copy on the caller's thread.
     * startTransmission receives input.available() as the expected size.
     */
    public void writeFileFromPath(String assetName, String targetPath) {
        LogWD.writeMsg(this, 512, "文件路径: "+assetName+"    目标路径: "+targetPath);
        InputStream input = null;
        FileOutputStream output = null;
        try {
            input = mContext.getAssets().open(assetName);

            if(mCallBackInterface != null){
                mCallBackInterface.startTransmission(input.available());
            }

            output = new FileOutputStream(targetPath);

            byte[] buffer = new byte[24 * 1024];
            int length;
            int totalLength = 0;
            LogWD.writeMsg(this, 512, "下载固件  开始");
            // Progress is cumulative. If each read fills the 24 KB buffer, a 60 KB asset reports
            // 24576, then 49152, then 61440.
            while ((length = input.read(buffer)) != -1) {
                if (isRun) {
                    output.write(buffer, 0, length);
                    totalLength += length;
                    if(mCallBackInterface != null){
                        mCallBackInterface.inTransmission(totalLength);
                    }
                } else {
                    // A cancel returns from inside the loop without calling transmissionEnd, so
                    // the listener gets no end event. The finally block still closes both streams.
                    LogWD.writeMsg(this, 512, "下载固件 取消");
                    return;
                }
            }

            output.flush();
            input.close();
            output.close();
            LogWD.writeMsg(this, 512, "下载固件完成");
            endCallback(true);
        } catch (IOException e) {
            // An IOException from opening, reading or writing reports transmissionEnd(false). Any
            // partly written target file is left in place.
            LogWD.writeMsg(this, 512, "下载固件失败");
            endCallback(false);
            e.printStackTrace();
        } finally {
            // 取消或出错时也关闭两端
            try {
                if (input != null) input.close();
                if (output != null) output.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void endCallback(boolean isSuccess) {
        if (mCallBackInterface != null) {
            mCallBackInterface.transmissionEnd(isSuccess);
        }
    }

}
