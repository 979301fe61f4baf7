/*
 * Flashes a firmware file to the device while a side thread emits a timed progress count.
 * upgradeFirmware starts that thread and then runs upgrade on the caller's thread, which performs
 * the native start, send and end steps. Every outcome calls cancel to stop the progress thread,
 * then reports success or failure through transmissionEnd. The image path is read from stored
 * preferences under "DeviceRootDir".
 */
package com.valsadex.logicrelated.system.fwupdata;

import android.content.Context;
import android.os.SystemClock;

import com.filemanagersdk.UStorageDeviceCommandAPI;
import com.valsadex.logicrelated.function.contactsbackup.a_vcard.android.text.TextUtils;
import com.valsadex.uirelated.otherabout.valsadexUtil.FileUtil;
import com.valsadex.uirelated.otherabout.valsadexUtil.SpUtils;
import com.valsadex.uirelated.otherabout.logmanage.LogWD;

public class UpgradeFirmware {

    private Context mContext;
    private ProgressCallBackInterface mCallBackInterface;

    /**
     * Starts true and is never set back to true. Once cancel runs, a later upgradeFirmware call on
     * the same object gets a progress thread that only logs and exits.
     */
    private volatile boolean isRun = true;

    private Thread mUpgradeThread;

    public UpgradeFirmware(Context context){
        mContext = context;
    }

    public UpgradeFirmware(Context context,ProgressCallBackInterface callBackInterface){
        mContext = context;
        mCallBackInterface = callBackInterface;
    }

    public void upgradeFirmware(){
        mUpgradeThread = new Thread(new Runnable() {
            // Progress counts seconds, not bytes: one tick per second up to 30. inTransmission
            // therefore receives 1 through 30 unless cancel clears isRun first.
            int progress = 0;
            @Override
            public void run() {
                if(isRun){//上传中
                    while(isRun && progress < 30) {
                        progress++;
                        if (mCallBackInterface != null) {
                            mCallBackInterface.inTransmission(progress);
                        }
                        // SystemClock.sleep ignores interrupts, so cancel's interrupt does not cut
                        // a tick short. The loop ends at its next isRun check, up to a second
                        // later.
                        SystemClock.sleep(1000);
                    }
                }else{//取消来了
                    LogWD.writeMsg(this,512,"升级中断");
                }
            }
        });
        mUpgradeThread.start();
        // Runs on the calling thread, so upgradeFirmware does not return until all three native
        // steps finish. Calling it from the main thread blocks that thread for the whole time.
        upgrade();
    }

    /**
     * Runs three steps in order: start, send image, end. Each failure stops the progress thread,
     * logs, and reports false; a full success stops it too and reports true.
     */
    private void upgrade(){
        //判断是否开始
        int begainErrCode = begainUpgrade();
        if(begainErrCode != 0 ){
            cancel();
            LogWD.writeMsg(this, 512, "准备升级错误 begainUpgrade() 错误码: "+ begainErrCode);
            endCallback(false);
            return;
        }

        String firmwarePath = new SpUtils(mContext).getString("DeviceRootDir","");
        if(TextUtils.isEmpty(firmwarePath)){
            cancel();
            LogWD.writeMsg(this, 512, "升级错误  固件地址为空");
            endCallback(false);
            return;
        }
        int startErrCode = startUpgrade(firmwarePath);
        if(startErrCode != 0){
            cancel();
            LogWD.writeMsg(this, 512, "升级错误  startUpgrade()"+ startErrCode);
            endCallback(false);
            return;
        }
        int endErrCode = endUpgrade();
        if(endErrCode != 0){
            cancel();
            LogWD.writeMsg(this, 512, "升级结束错误  endUpgrade"+ endErrCode);
            endCallback(false);
            return;
        }
        cancel();
        LogWD.writeMsg(this,512,"升级成功");
        endCallback(true);
    }

    private int begainUpgrade(){
        return UStorageDeviceCommandAPI.getInstance().upgradeFirmwareStart();
    }

    private int startUpgrade(String firmwarePath){
        // Reads the whole image into memory, then sends it with a second argument of 0.
        byte[] firmwareBuf = FileUtil.getByteForFile(firmwarePath);
        return UStorageDeviceCommandAPI.getInstance().updateDeviceFirmware(firmwareBuf,0);
    }

    private int endUpgrade(){
        return UStorageDeviceCommandAPI.getInstance().upgradeFirmwareEnd();
    }

    private void endCallback(boolean isSuccess){
        if(mCallBackInterface != null){
            mCallBackInterface.transmissionEnd(isSuccess);
        }
    }

    /**
     * Needs mUpgradeThread to be set already. upgrade is only reached from upgradeFirmware, after
     * the thread is created.
     */
    private void cancel(){
        isRun = false;
        mUpgradeThread.interrupt();
    }

}
