/*
 * Application subclass that, when the process starts, records itself as the static instance. It
 * then sets up networking, vendor values, language, device communication, cache folders and the
 * storage module's defaults. After that it registers five license parameter sets and an NS108X
 * device with UStorageDeviceModule. Other code reaches shared state through getInstance, the
 * lazily built database helper and the language SharedPreferences holder.
 */
package com.valsadex.uirelated;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.StrictMode;
import android.support.multidex.MultiDexApplication;

import com.filemanagersdk.utils.Constants;
import com.valsadex.librelated.communicatemodule.DeviceCommunicateJniLibInstance;
import com.valsadex.logicrelated.database.UniversalStorageOpenHelper;
import com.valsadex.logicrelated.system.fileacceptandoperation.webdavcmd.localpermission.ApplySdcardPermission;
import com.valsadex.uirelated.otherabout.Language.LanguageInfo;
import com.valsadex.uirelated.otherabout.Language.Strings;
import com.valsadex.uirelated.otherabout.function.FunctionSwitch;
import com.valsadex.uirelated.otherabout.valsadexUtil.AppPathInfo;
import com.valsadex.uirelated.otherabout.valsadexUtil.AutoClearCacheInstance;
import com.valsadex.uirelated.otherabout.valsadexUtil.LicInfo;
import com.valsadex.uirelated.otherabout.valsadexUtil.UtilTools;
import com.valsadex.uirelated.otherabout.logmanage.LogWD;
import com.jni.UStorageDeviceModule;
import com.norelsys.ns108xalib.NS108XAccDevice;
import com.tencent.bugly.crashreport.CrashReport;
import com.wd.vendor.DeviceVendor;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.URLConnectionNetworkExecutor;
import com.yanzhenjie.nohttp.cache.DBCacheStore;
import com.yanzhenjie.nohttp.cookie.DBCookieStore;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class WDApplication extends MultiDexApplication {

    /**
     * Set in onCreate; getInstance builds a new object only if this is still null when called.
     */
    private static WDApplication wdApplication 	= null;
    private static Lock reentantLock = new ReentrantLock();

    private UniversalStorageOpenHelper valsadexOpenHelper = null;

    private SharedPreferences languageRecord;

    /**
     * Double-checked locking: the unlocked null test skips the lock once an instance exists, and
     * the second test inside the lock stops two threads that both saw null from each creating one.
     */
    public static WDApplication getInstance()
    {
        if( null == wdApplication ) {
            try {
                reentantLock.lock();
                if( null == wdApplication ) {
                    wdApplication = new WDApplication();
                }
            } finally {
                reentantLock.unlock();
            }
        }
        return wdApplication;
    }



    @Override
    public void onCreate()
    {
        super.onCreate();

        // Assigned before any setup step, so getInstance already returns this object while those
        // steps run.
        wdApplication = this;

        initApplicationInformation();
        CrashReport.initCrashReport(getApplicationContext(),FunctionSwitch.Bugly_Key,false);
        disableAPIDialog();


        // Five fid, bid, pid triples from LicInfo are passed one after another to the storage
        // command handle.
        UStorageDeviceModule.getInstance().gStorageCommandHandle.vsCheckLicSetParam (
                LicInfo.fid, LicInfo.bid, LicInfo.pid);
        UStorageDeviceModule.getInstance().gStorageCommandHandle.vsCheckLicSetParam (
                LicInfo.fid_UDisk, LicInfo.bid_UDisk, LicInfo.pid_UDisk);
        UStorageDeviceModule.getInstance().gStorageCommandHandle.vsCheckLicSetParam (
                LicInfo.fid_NewQDisk, LicInfo.bid_NewQDisk, LicInfo.pid_NewQDisk);
        UStorageDeviceModule.getInstance().gStorageCommandHandle.vsCheckLicSetParam (
                LicInfo.fid_jcm, LicInfo.bid_jcm, LicInfo.pid_jcm);
        UStorageDeviceModule.getInstance().gStorageCommandHandle.vsCheckLicSetParam (
                LicInfo.fid_NewF, LicInfo.bid_NewF, LicInfo.pid_NewF);
        UStorageDeviceModule.getInstance ().nsDevice = new NS108XAccDevice (this);


    }



    private void initApplicationInformation()
    {
        // NoHttp gets a URLConnection executor, a 3000 ms connect timeout, and disabled cache and
        // cookie stores.
        NoHttp.initialize(this, new NoHttp.Config()
                .setCacheStore(new DBCacheStore(this).setEnable(false))
                .setCookieStore(new DBCookieStore(this).setEnable(false))
                .setNetworkExecutor(new URLConnectionNetworkExecutor())
                .setConnectTimeout(3000));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            // From Android N on, the VM policy is replaced by one built with no detections or
            // penalties.
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        }

        initAppVendorValue();
        initMulitLanguage();

        initDeviceJniLibValue();

        createTempCacheDir();

        // Runs after createTempCacheDir, so the database save folder already exists when its path
        // is handed to the storage module along with the DLNA sort types.
        UStorageDeviceModule.getInstance().setDefaultParameters(AppPathInfo.getDatabaseSavePath(), Constants.DLNA_PHOTO_SORTTYPE, Constants.DLNA_MUSIC_SORTTYPE, Constants.DLNA_VIDEO_SORTTYPE, Constants.DLNA_EXPLOR_SORTTYPE);
    }

    private void initAppVendorValue()
    {
        valsadexOpenHelper = new UniversalStorageOpenHelper(this);
        AppPathInfo.app_package_name 	= "/" + Strings.getAppName(this);
        DeviceVendor.DEVICEVENDOR = "POWER7";
    }

    private void initMulitLanguage()
    {
        Strings.initLanguage(this);
        String language = LanguageInfo.getInstance().getSetLanguage(getApplicationContext());
        String defLanguage = Strings.getLanguage();
        LanguageInfo.isAUTO = false;
        // isAUTO is set false before this return, so it ends false on every path. A saved language
        // equal to the current one needs no change.
        if (language.equals(defLanguage)) return;

        // An empty or "auto" saved value leaves the current language in place; any other value is
        // applied.
        if (!language.equals("") && !language.equals("auto"))
            Strings.setLanguage(getApplicationContext(), language);
    }

    private void initDeviceJniLibValue()   //初始化通信相关值
    {
        LogWD.writeMsg(this, 64, "initDeviceJniLibValue()");
        DeviceCommunicateJniLibInstance.getInstance().initDeviceCommunicateInter();
        ApplySdcardPermission.getInstance().initApplySdcardPermission(getApplicationContext());
    }

    public void createTempCacheDir()
    {
        UtilTools.createFolderInSdcard(AppPathInfo.getLogPath());
        UtilTools.createFolderInSdcard(AppPathInfo.getTransferDownloadPath());
        UtilTools.createFolderInSdcard(AppPathInfo.getTempTransferDownloadPath());
        UtilTools.createFolderInSdcard(AppPathInfo.getThumbCachePath());
        // If the folder at the second original-cache path exists, it is renamed to the current
        // original-cache path and keeps its contents; otherwise an empty folder is created there.
        File file = new File(AppPathInfo.getOriginalCachePath2());
        if (file.exists())
        {
            file.renameTo(new File(AppPathInfo.getOriginalCachePath()));
        }
        else
        {
            UtilTools.createFolderInSdcard(AppPathInfo.getOriginalCachePath());
        }
        UtilTools.createFolderInSdcard(AppPathInfo.getDatabaseSavePath());
        // Automatic cache clearing starts only after every folder above has been handled.
        AutoClearCacheInstance.getInstance().autoClearCacheBegin();
    }

    /**
     * Returns the helper made in initAppVendorValue, creating one if it is still null.
     */
    public UniversalStorageOpenHelper getUniversalStorageSQLite() {
        LogWD.writeMsg(this, 32, "getSQLite()");
        if (valsadexOpenHelper == null) {
            valsadexOpenHelper = new UniversalStorageOpenHelper(this);
        }
        return valsadexOpenHelper;
    }

    private void disableAPIDialog() {
        // Below Android P nothing is done. Otherwise reflection reaches the current ActivityThread
        // and sets its mHiddenApiWarningShown flag to true; any failure is printed and ignored.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return;
        try {
            Class clazz = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = clazz.getDeclaredMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);
            Object activityThread = currentActivityThread.invoke(null);
            Field mHiddenApiWarningShown = clazz.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A plain holder that returns whatever setLanguageRecord last stored, or null if it was never
     * called.
     */
    public SharedPreferences getLanguageRecord() {
        return languageRecord;
    }

    public void setLanguageRecord(SharedPreferences languageRecord) {
        this.languageRecord = languageRecord;
    }
}
