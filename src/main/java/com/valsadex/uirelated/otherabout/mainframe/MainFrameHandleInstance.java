/*
 * Funnels screen navigation, the shared centre progress dialog and in-app broadcasts through one
 * lazily created instance. Each show* builds an Intent with its extras and passes it to start,
 * which adds FLAG_ACTIVITY_NEW_TASK for non-Activity contexts and calls startActivity through
 * runOnMain, so worker threads may call it. Broadcasts go through sendBoradcastNotify, which uses
 * the application context and limits delivery to this package. The restore handler, the
 * admin-password screen and the progress dialog are held between calls.
 */
package com.valsadex.uirelated.otherabout.mainframe;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.valsadex.logicrelated.function.backupandrestore.restore.RestoreBackupDataHandler;
import com.valsadex.logicrelated.system.devicesearchandregisthandle.registuserdeviceinfo.ErrorInfo;
import com.valsadex.newqfingerprint.R;
import com.valsadex.uirelated.WDApplication;
import com.valsadex.uirelated.filenodeopen.photoplay.PhotoPreviewActivity;
import com.valsadex.uirelated.functionview.appsystem.activity.AboutActivity;
import com.valsadex.uirelated.functionview.appsystem.activity.ClearCacheActivity;
import com.valsadex.uirelated.functionview.appsystem.activity.FirmwareActivity;
import com.valsadex.uirelated.functionview.appsystem.activity.FormatActivity;
import com.valsadex.uirelated.functionview.appsystem.activity.LanguageActivity;
import com.valsadex.uirelated.functionview.appsystem.activity.OpenRemoteActivity;
import com.valsadex.uirelated.functionview.appsystem.activity.PrivacyActivity;
import com.valsadex.uirelated.functionview.appsystem.activity.WifiSettingActivity;
import com.valsadex.uirelated.functionview.backupandrestore.backup.AutoBackupActivity;
import com.valsadex.uirelated.functionview.backupandrestore.dialog.ChooseBackupDirDialog;
import com.valsadex.uirelated.functionview.backupandrestore.restore.ResoreDetailProgressActivity;
import com.valsadex.uirelated.functionview.backupandrestore.restore.RestoreActivity;
import com.valsadex.uirelated.functionview.beshareoropen.activity.ShareToDiskActivity;
import com.valsadex.uirelated.functionview.camerabackup.backupsetting.BackupDataSettingActivity;
import com.valsadex.uirelated.functionview.camerabackup.backupsetting.StorageCardInfoBean;
import com.valsadex.uirelated.functionview.camerabackup.backupshow.AlbumBackupActivity;
import com.valsadex.uirelated.functionview.filemanager.fileshow.SelectPathActivity;
import com.valsadex.uirelated.functionview.fingerprintmanage.activity.FingerPrintValidationActivity;
import com.valsadex.uirelated.functionview.fingerprintmanage.activity.FingerprintGuideActivity;
import com.valsadex.uirelated.functionview.fingerprintmanage.activity.PdValidationActivity;
import com.valsadex.uirelated.functionview.guide.GuideActivity;
import com.valsadex.uirelated.functionview.guide.SettingAdminPwActivity;
import com.valsadex.uirelated.maincontrolpage.guidepage.GuidePermissionActivity;
import com.valsadex.uirelated.maincontrolpage.homepage.ComplexHomepageActivity;
import com.valsadex.uirelated.maincontrolpage.homepage.EasyHomepageActivity;
import com.valsadex.uirelated.maincontrolpage.homepage.FingerprintHomepageActivity;
import com.valsadex.uirelated.otherabout.Language.Strings;

/**
 * Central navigator and broadcaster: every show* opens its screen (callable from any thread),
 * every send*BoradcastNotify sends the app broadcast its name tells. It also owns the centre
 * progress dialog and hands the restore handler to the restore progress screen.
 */
public class MainFrameHandleInstance {
    /**
     * Created on the first getInstance and kept for the whole process, so whatever it references
     * (activities, dialogs, the restore handler) stays reachable until replaced or cleared.
     */
    private static MainFrameHandleInstance mInstance;
    /**
     * Bound to the main looper at construction, so posts from any thread run on the UI thread; it
     * is also handed to the backup folder chooser.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by showResoreDetailProgressActivity before that screen starts, and read back by the
     * screen through getmRestoreBackupDataHandler; each call replaces it.
     */
    private RestoreBackupDataHandler mRestoreBackupDataHandler;
    /**
     * Held from setSettingContext until finishSettingContext finishes and clears it.
     */
    private Activity mSettingContext;
    /**
     * Built by initCenterProgressDialog; until then showCenterProgressDialog does nothing.
     */
    private Dialog mCenterProgressDialog;

    /**
     * Synchronized so that two threads calling at once can't create two instances.
     */
    public static synchronized MainFrameHandleInstance getInstance() {
        if (mInstance == null) {
            mInstance = new MainFrameHandleInstance();
        }
        return mInstance;
    }

    /**
     * The application context, usable when no Activity is at hand; the broadcasts are sent through
     * it.
     */
    private Context appContext() {
        return WDApplication.getInstance().getApplicationContext();
    }

    /** Starts the screen on the main thread; a non-Activity context starts it in a new task. */
    private void start(final Context context, final Intent intent) {
        // Starting an activity from a non-Activity context without this flag makes startActivity
        // throw, so service or application contexts need it. An Activity launches the screen into
        // its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                context.startActivity(intent);
            }
        });
    }

    /**
     * On the main thread the runnable runs at once, before the caller continues. From any other
     * thread it is queued and the call returns straight away, so the screen may not have started
     * yet.
     */
    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mMainHandler.post(runnable);
        }
    }

    /**
     * Short form for screens that need no extras.
     */
    private void start(Context context, Class<?> target) {
        start(context, new Intent(context, target));
    }

    // region 界面跳转
    public void showComplexHomepageActivity(Activity activity) {
        start(activity, ComplexHomepageActivity.class);
    }

    public void showEasyHomepageActivity(Activity activity) {
        start(activity, EasyHomepageActivity.class);
    }

    public void showFingerprintHomepage(Activity activity) {
        start(activity, FingerprintHomepageActivity.class);
    }

    public void showGuidePermissionActivity(Activity activity) {
        start(activity, GuidePermissionActivity.class);
    }

    /**
     * Takes a plain Context, so it can be called from outside an Activity; in that case start adds
     * FLAG_ACTIVITY_NEW_TASK.
     */
    public void showGuideActivity(Context context, boolean isFirst) {
        start(context, new Intent(context, GuideActivity.class).putExtra("isFirst", isFirst));
    }

    public void showFingerprintGuideActivity(Context context, boolean isFirst) {
        start(context, new Intent(context, FingerprintGuideActivity.class).putExtra("isFirst", isFirst));
    }

    public void showSettingAdminPwActivity(Activity activity, boolean isFirst) {
        start(activity, new Intent(activity, SettingAdminPwActivity.class).putExtra(SettingAdminPwActivity.IS_FIRST_REGISTERED, isFirst));
    }

    /** mode 1: unlock from the homepage (HOMEPAGE_DECRYPTION). */
    public void showDecryptionActivity(Activity activity, int mode) {
        start(activity, new Intent(activity, PdValidationActivity.class).putExtra(PdValidationActivity.PDVALIDATION_TAG, mode));
    }

    public void showFingerPrintValidationActivity(Activity activity, int mode) {
        start(activity, new Intent(activity, FingerPrintValidationActivity.class).putExtra(FingerPrintValidationActivity.FINGERPRINT_VALIDATION_TAG, mode));
    }

    public void showShareToDiskActivity(Activity activity) {
        start(activity, ShareToDiskActivity.class);
    }

    /** Path picker on the disk; answers result code 10 with the folder in SELECT_PATH. */
    public void showSelectPathActivity(final Activity activity, boolean isLocal, boolean isUpload) {
        // The extras are put on the Intent here, on the calling thread; only the launch moves to
        // the main thread.
        final Intent intent = new Intent(activity, SelectPathActivity.class)
                .putExtra(SelectPathActivity.EXTRA_IS_LOCAL, isLocal)
                .putExtra(SelectPathActivity.EXTRA_IS_UPLOAD, isUpload);
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // startActivityForResult needs the Activity itself, so no new-task flag is added.
                // The answer comes to this activity's onActivityResult with request code
                // REQUEST_SELECT_PATH.
                activity.startActivityForResult(intent, SelectPathActivity.REQUEST_SELECT_PATH);
            }
        });
    }

    public void showPhotoPreviewActivity(Context context) {
        start(context, PhotoPreviewActivity.class);
    }

    public void showAutoBackupActivity(Activity activity, boolean isAuto) {
        start(activity, new Intent(activity, AutoBackupActivity.class).putExtra(AutoBackupActivity.EXTRA_IS_AUTO, isAuto));
    }

    public void showBackupDataSettingActivity(Context context) {
        start(context, BackupDataSettingActivity.class);
    }

    public void showRestoreActivity(Context context) {
        start(context, RestoreActivity.class);
    }

    public void showAlbumBackupActivity(Context context) {
        start(context, AlbumBackupActivity.class);
    }

    /** The backup folder chooser: one row per card online. */
    public void showChangeDefaultBackupPathActivity(Activity activity) {
        // Unlike the show* screens, this creates and shows the dialog on the calling thread, with
        // no runOnMain. The chooser gets the main handler and the cards found online at this
        // moment.
        new ChooseBackupDirDialog(activity, StorageCardInfoBean.acceptOnlineCards(activity), mMainHandler).show();
    }

    public void showResoreDetailProgressActivity(Activity activity, RestoreBackupDataHandler handler, String phoneName) {
        // Stored before the screen starts so the screen can fetch the handler during its own
        // setup; the phone name travels as the RSTORE_PHONE_NAME extra.
        mRestoreBackupDataHandler = handler;
        start(activity, new Intent(activity, ResoreDetailProgressActivity.class).putExtra("RSTORE_PHONE_NAME", phoneName));
    }

    public RestoreBackupDataHandler getmRestoreBackupDataHandler() {
        // Null until the first showResoreDetailProgressActivity call.
        return mRestoreBackupDataHandler;
    }

    public void showLanguageActivity(Context context) {
        start(context, LanguageActivity.class);
    }

    public void showWsClearCacheCVActivity(Context context) {
        start(context, ClearCacheActivity.class);
    }

    public void showWsAboutCVActivity(Context context) {
        start(context, AboutActivity.class);
    }

    public void showWsPrivacyActivity(Context context) {
        start(context, PrivacyActivity.class);
    }

    public void showFirmwareActivity(Context context) {
        start(context, FirmwareActivity.class);
    }

    public void showWsWifiSettingCVActivity(Context context) {
        start(context, WifiSettingActivity.class);
    }

    public void showOpenRemoteActivity(Context context) {
        start(context, OpenRemoteActivity.class);
    }

    public void showWsFormatActivity(Context context) {
        start(context, FormatActivity.class);
    }

    /** Keeps the admin-password screen so the screen after it can close it. */
    public void setSettingContext(Activity activity) {
        mSettingContext = activity;
    }

    /** Closes the screen kept by setSettingContext, if any. */
    public void finishSettingContext() {
        // Calling it twice, or without setSettingContext, does nothing.
        if (mSettingContext != null) {
            mSettingContext.finish();
            // Cleared so the finished activity is no longer held and a second call can't finish it
            // again.
            mSettingContext = null;
        }
    }
    // endregion

    // region 中心加载框
    public void initCenterProgressDialog(Activity activity) {
        // Uses the loading text from the string resources.
        initCenterProgressDialog(activity, Strings.getString(R.string.App_CenterProgress_Loading, activity));
    }

    public void initCenterProgressDialog(Activity activity, String message) {
        // Built on the calling thread but not shown; showCenterProgressDialog(true) shows it. Each
        // call replaces the dialog the field held.
        Dialog dialog = new Dialog(activity, R.style.wdDialog);
        dialog.setContentView(R.layout.dialog_center_progress);
        ((TextView) dialog.findViewById(R.id.center_progress_text)).setText(message);
        // Back can't close it, so only showCenterProgressDialog(false) dismisses it.
        dialog.setCancelable(false);
        mCenterProgressDialog = dialog;
    }

    public void showCenterProgressDialog(final boolean show) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // Read when the runnable runs, so it sees the dialog set by the latest
                // initCenterProgressDialog before that moment.
                Dialog dialog = mCenterProgressDialog;
                if (dialog == null) {
                    return;
                }
                // The isShowing checks make repeated calls harmless: showing a dialog already
                // shown, or dismissing one already hidden, is skipped.
                if (show && !dialog.isShowing()) {
                    dialog.show();
                } else if (!show && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }
    // endregion

    // region 广播通知
    private void sendBoradcastNotify(Intent intent) {
        Context context = appContext();
        // Limits delivery to receivers in this app's own package.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    private void sendBoradcastNotify(String action) {
        // Each action string must match the receiver's IntentFilter exactly, including its
        // spelling.
        sendBoradcastNotify(new Intent(action));
    }

    public void sendCardInseatBoradcastNotify() {
        sendBoradcastNotify("CARD_INSEART_NOTIFY");
    }

    public void sendCardPulloutBoradcastNotify() {
        sendBoradcastNotify("CARD_PULLOUT_NOTIFY");
    }

    public void sendDiskNoneBoradcastNotify() {
        sendBoradcastNotify("DISK_NONE_NOTIFY");
    }

    public void sendDiskOfflineBoradcastNotify() {
        sendBoradcastNotify("DISK_OFFLINE_NOTIFY");
    }

    public void sendInitErrorBoradcastNotify() {
        sendBoradcastNotify("DEVICE_INIT_ERROR_NOTIFY");
    }

    public void sendDeviceFindBoradcastNotify() {
        sendBoradcastNotify("DEVICE_FIND_NOTIFY");
    }

    public void sendRegistSuccfulBoradcastNotify() {
        sendBoradcastNotify("DEVICE_REGIST_SUCCFUL_NOTIFY");
    }

    public void sendRegistErrorBoradcastNotify(ErrorInfo errorInfo) {
        // putExtra accepts ErrorInfo only as a Parcelable or Serializable; receivers read it back
        // under DEVICE_REGIST_ERROR_INFO.
        sendBoradcastNotify(new Intent("DEVICE_REGIST_ERROR_NOTIFY").putExtra("DEVICE_REGIST_ERROR_INFO", errorInfo));
    }

    public void sendDeviceOfflineBoradcastNotify() {
        sendBoradcastNotify("DEVICE_OFFLINE_NOTIFY");
    }

    public void sendOtgDevicePromptBoradcastNotify() {
        sendBoradcastNotify("OTG_DEVICE_PROMPT_NOTIFY");
    }
    // endregion
}
