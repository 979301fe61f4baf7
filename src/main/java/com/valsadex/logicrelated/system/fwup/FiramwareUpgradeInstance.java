/*
 * Checks the connected device's firmware version against the image bundled with the app and, on
 * request, flashes that image. checkFwUpBegin and fwUpgradeBegin each start a background thread
 * and store the delegate in a shared field. The check path reads device info and tells the
 * delegate whether the versions differ. The upgrade path copies the bundled asset to the temp
 * download folder, loads it into memory and runs the native start, data and end sequence. Results
 * reach the delegate only through its callbacks, which run on those worker threads.
 */
package com.valsadex.logicrelated.system.fwup;

import android.content.Context;

import com.valsadex.uirelated.otherabout.valsadexUtil.AppPathInfo;
import com.valsadex.uirelated.otherabout.valsadexUtil.FileUtil;
import com.valsadex.uirelated.otherabout.valsadexUtil.UtilTools;
import com.valsadex.uirelated.otherabout.logmanage.LogWD;
import com.jni.AOADeviceHandle.AOADeviceFirmInfo;
import com.jni.UStorageDeviceModule;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class FiramwareUpgradeInstance {

    /**
     * Set by checkFwVersion to whether the device version differs from the bundled one. It stays
     * false until a check succeeds.
     */
    private boolean FW_IS_UPGRADE = false;
    /**
     * Holds the last firmware version read from an accepted device. It is left unchanged when the
     * query fails or the model does not match.
     */
    private static String DEVICW_CURRENT_FW_VERSION = null;
    public static final String firewareName = "fw-Power7-uStorage-GP-PI907-4.000.022.rom";
    /**
     * The check compares against this string, while the upgrade sends the file named above. The
     * two must therefore describe the same image.
     */
    public static final String UPLOAD_FIREWARE_VERSION_STR = "4.000.022";
    private IFiramwareUpgradeDelegate iFiramwareUpgradeDelegate;

    private static FiramwareUpgradeInstance instance;
    private static Lock mLock = new ReentrantLock();

    /**
     * Uses double-checked creation under mLock. The second null test stops two threads that both
     * saw null from creating two instances.
     */
    public static FiramwareUpgradeInstance getInstance() {
        if (instance == null) {
            mLock.lock();
            if (instance == null) {
                instance = new FiramwareUpgradeInstance();
            }
            mLock.unlock();
        }
        return instance;
    }

    /**
     * Returns at once. The delegate's checkFwVersion callback arrives later on the new thread, and
     * not at all if the device query fails.
     */
    public void checkFwUpBegin(final IFiramwareUpgradeDelegate iFiramwareUpgradeDelegate) {
        this.iFiramwareUpgradeDelegate = iFiramwareUpgradeDelegate;
        Thread thread = new Thread() {
            @Override
            public void run() {
                checkFwVersion(iFiramwareUpgradeDelegate);
            }
        };
        thread.start();
    }

    /**
     * Replaces the shared delegate field. conversionFile2Byte and fwUpHandler read that field, so
     * an upgrade still running reports to whichever delegate either begin method stored last.
     */
    public void fwUpgradeBegin(final IFiramwareUpgradeDelegate iFiramwareUpgradeDelegate, final Context context) {
        this.iFiramwareUpgradeDelegate = iFiramwareUpgradeDelegate;
        Thread thread = new Thread() {
            @Override
            public void run() {
                conversionFile2Byte(context);
            }
        };
        thread.start();

    }

    private void checkFwVersion(IFiramwareUpgradeDelegate iFiramwareUpgradeDelegate) {

        AOADeviceFirmInfo aoaDeviceFirmInfo = new AOADeviceFirmInfo();
        int errCode = UStorageDeviceModule.getInstance().gStorageCommandHandle.aoaGetFirmInfo(aoaDeviceFirmInfo);

        // Proceeds only when the native query returns 0 and the model name is one of the two
        // accepted names. Any other device falls to the else branch, which logs and never calls
        // the delegate.
        if (errCode == 0
                && ("uStorage-GP-PI907".equals(aoaDeviceFirmInfo.getModelName()) || "PI-907".equals(aoaDeviceFirmInfo.getModelName()))) {

            DEVICW_CURRENT_FW_VERSION = aoaDeviceFirmInfo.getFwVersion();

            LogWD.writeMsg(this, 8, "设备固件版本： " + DEVICW_CURRENT_FW_VERSION
                    + " UPLOAD_FIREWARE_VERSION_STR: " + UPLOAD_FIREWARE_VERSION_STR);

            // This is an exact string comparison. "4.000.022" on the device means no upgrade,
            // while any other text, older or newer, is reported as needing one.
            if (UPLOAD_FIREWARE_VERSION_STR.equals(DEVICW_CURRENT_FW_VERSION)) {
                LogWD.writeMsg(this, 8, "固件信息一致 无需处理");
                FW_IS_UPGRADE = false;
                iFiramwareUpgradeDelegate.checkFwVersion(false, DEVICW_CURRENT_FW_VERSION, UPLOAD_FIREWARE_VERSION_STR);
            } else {

                LogWD.writeMsg(this, 8, "固件信息不一致 提示用户");

                FW_IS_UPGRADE = true;

                iFiramwareUpgradeDelegate.checkFwVersion(true, DEVICW_CURRENT_FW_VERSION, UPLOAD_FIREWARE_VERSION_STR);
            }

        } else {
            LogWD.writeMsg(this, 8, "获取固件信息出错：errCode " + errCode);
        }

    }

    private void conversionFile2Byte(Context context) {
        // 固件文件路径
        String pathString = AppPathInfo.getTempTransferDownloadPath() + firewareName;
        // 创建文件路径
        UtilTools.createFolderInSdcard(AppPathInfo.getTempTransferDownloadPath());
        //写入文件
        boolean isSuess = FileUtil.writeFirewareToSDCard(context, firewareName, pathString);
        // Both failure cases report -11 with a second code of -1. The delegate therefore cannot
        // tell a failed asset write from an empty or unreadable file.
        if (isSuess) {
            byte[] bytes = FileUtil.getByteForFile(pathString);
            if (bytes != null && bytes.length > 0) {
                fwUpHandler(bytes);
            } else {
                iFiramwareUpgradeDelegate.checkOrUpError(-11, -1);
                LogWD.writeMsg(this, 8, "获取byte[]出错 ");
            }
        } else {
            iFiramwareUpgradeDelegate.checkOrUpError(-11, -1);
            LogWD.writeMsg(this, 8, "下载出错 ");
        }

    }

    private void fwUpHandler(byte[] byteArr) {
        LogWD.writeMsg(this, 8, "准备升级 ");
        // The three native steps must run in order, and each failure stops the sequence. Failures
        // report -12 for start, -13 for data and -14 for end, each with the native result as the
        // second code.
        int begainErrCode = UStorageDeviceModule.getInstance().gStorageCommandHandle.aoaUpdateStart();

        if (begainErrCode != 0) {
            LogWD.writeMsg(this, 512, "准备升级错误 begainUpgrade() 错误码: " + begainErrCode);
            iFiramwareUpgradeDelegate.checkOrUpError(-12, begainErrCode);

        } else {
            // aoaUpdateData returns the number of bytes accepted, so success means that number
            // equals the image length. For example, a 1,048,576-byte image that returns 1,048,000
            // reports -13 with 1048000.
            int startErrCode = UStorageDeviceModule.getInstance().gStorageCommandHandle.aoaUpdateData(byteArr, byteArr.length);

            if (startErrCode != byteArr.length) {
                LogWD.writeMsg(this, 512, "升级错误  startUpgrade()" + startErrCode);
                iFiramwareUpgradeDelegate.checkOrUpError(-13, startErrCode);
            } else {
                int endErrCode = UStorageDeviceModule.getInstance().gStorageCommandHandle.aoaUpdateEnd();
                if (endErrCode == 0) {
                    // 升级成功
                    iFiramwareUpgradeDelegate.fwUpgradeFinish();
                } else {
                    LogWD.writeMsg(this, 512, "升级结束错误  endUpgrade" + endErrCode);
                    iFiramwareUpgradeDelegate.checkOrUpError(-14, endErrCode);
                }
            }

        }

    }

    /**
     * Turns a dotted version into an integer by dropping the dots: "4.000.022" becomes "4000022"
     * and then 4000022. Integer.valueOf throws NumberFormatException if anything other than digits
     * remains.
     */
    private int conversionFw(String fw) {
        String repace = fw.replace(".", "");
        return Integer.valueOf(repace);
    }


}
