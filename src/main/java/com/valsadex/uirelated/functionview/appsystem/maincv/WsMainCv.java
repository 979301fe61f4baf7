/*
 * Builds and drives a settings list view whose rows change with the connected device's type and
 * disk flags, and routes each tapped row to the right screen. Rows are rebuilt into one shared
 * list that the adapter shows. A background thread measures cache folders and then sends a message
 * to mHandler, which rebuilds the rows on the handler's thread so the new size appears. Tapping
 * the fingerprint or encryption row runs a password-state check off the click thread. That check
 * opens a management, validation or guide screen, or shows a prompt whose OK button opens admin
 * password setup.
 */
package com.valsadex.uirelated.functionview.appsystem.maincv;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.valsadex.logicrelated.system.devicesearchandregisthandle.registuserdeviceinfo.DeviceInfoBean;
import com.valsadex.logicrelated.system.fingerprint.FingerprintIdentify;
import com.valsadex.newqfingerprint.R;
import com.valsadex.uirelated.functionview.appsystem.adapter.WSAdapter;
import com.valsadex.uirelated.functionview.appsystem.view.WsCenterView;
import com.valsadex.uirelated.functionview.fingerprintmanage.activity.EncryptionManageActivity;
import com.valsadex.uirelated.functionview.fingerprintmanage.activity.FingerPrintManageActivity;
import com.valsadex.uirelated.functionview.fingerprintmanage.activity.FingerPrintValidationActivity;
import com.valsadex.uirelated.functionview.fingerprintmanage.activity.PdValidationActivity;
import com.valsadex.uirelated.functionview.guide.PartitionActivity;
import com.valsadex.uirelated.functionview.guide.SettingAdminPwActivity;
import com.valsadex.uirelated.otherabout.Language.Strings;
import com.valsadex.uirelated.otherabout.bean.WSBean;
import com.valsadex.uirelated.otherabout.dialog.GeneralDialog;
import com.valsadex.uirelated.otherabout.function.FunctionSwitch;
import com.valsadex.uirelated.otherabout.valsadexUtil.AppPathInfo;
import com.valsadex.uirelated.otherabout.valsadexUtil.UtilTools;
import com.valsadex.uirelated.otherabout.logmanage.LogWD;
import com.valsadex.uirelated.otherabout.mainframe.MainFrameHandleInstance;
import com.jni.finger.fingerFp;

import java.io.File;
import java.util.ArrayList;

/**
 * Works as its own list click listener, so the row click logic here applies to any list that
 * initListener registers.
 */
public class WsMainCv extends WsCenterView implements AdapterView.OnItemClickListener {

	private WSAdapter mSettingAdapter;

	private Context context;
	/**
	 * Holds the rows in display order and is given to the adapter. A click position indexes
	 * straight into it, so it must match what the adapter shows.
	 */
	private ArrayList<WSBean> mSettingItems = new ArrayList<WSBean>();
	/**
	 * 缓存大小
	 */
	private String mCacheSize = "0.0B";

	/**
	 * The what codes of messages to mHandler; GeneralDialog.DIALOG_OK is handled there as well.
	 */
	private static final int ACCEPT_CACHE_SIZE_FINISH = 0;
	private static final int CHECK_HAS_PD_ERROR = 1;

	private boolean mIsEasySetting = false;

	/**
	 * The adapter is built before the listener is set. The cache scan starts last, so the first
	 * rows show the default size with a progress bar.
	 */
	public WsMainCv(Context context, boolean isEasySetting) {
		super(context);
		this.context = context;
		this.mIsEasySetting = isEasySetting;
		initData();
		initListener();
	}

	/**
	 * Builds the rows with the cache row's progress bar on; it is turned off by the rebuild after
	 * the size is known.
	 */
	private void initData() {
		addSettingItemBean(true);
		mSettingAdapter = new WSAdapter(context, mSettingItems);
		mSettingListview.setAdapter(mSettingAdapter);
		acceptCacheSize();
	}

	/**
	 * Adds the lengths of the direct entries of the thumb cache, original cache and temp download
	 * folders. It does not descend into subfolders, and a missing or unreadable folder gives null
	 * and adds nothing. The result goes into mCacheSize, then the finish message makes the handler
	 * rebuild the rows.
	 */
	public void acceptCacheSize() {
		new Thread() {
			@Override
			public void run() {
				long imgCache=0;
				long classCahce=0;
				String temp=null;
				
				// 获取Thumb图片的缓冲文件大小
					String filePath = AppPathInfo.getThumbCachePath();
					File cacheDir = new File(filePath);
					File[] filesList = cacheDir.listFiles();
					if (filesList != null && filesList.length > 0) {
						for (int i = 0; i < filesList.length; i++) {
							File file = filesList[i];
							imgCache += file.length();
						}
					}
				
					 filePath = AppPathInfo.getOriginalCachePath();
					 cacheDir = new File(filePath);
					 filesList = cacheDir.listFiles();
					if (filesList != null && filesList.length > 0) {
						for (int i = 0; i < filesList.length; i++) {
							File file = filesList[i];
							imgCache += file.length();
						}
					}
				
				// 获取临时传输下载文件大小
				String classCachePath = AppPathInfo.getTempTransferDownloadPath();
				File classCache = new File(classCachePath);
				File[] classCacheList = classCache.listFiles();
				if(classCacheList!=null&&classCacheList.length>0){
					for(int j=0;j<classCacheList.length;j++){
						File file=classCacheList[j];
						classCahce+=file.length();
					}
				}

				// Temp download bytes are counted into the same total as the image caches, so the
				// row shows one combined size.
				imgCache += classCahce;
				// Totals under 1 KB are shown as zero. For example, 700 + 200 bytes gives 900,
				// which becomes 0 before it is formatted, while 2048 stays 2048.
				if (imgCache < 1024) {
					imgCache = 0;// 总大小不足1024时显示为0
				}

				temp = ""+imgCache;
				
				mCacheSize = UtilTools.FormetFileSize(temp);

				// Sent only after mCacheSize is assigned, so the handler never rebuilds rows with
				// a half-updated value.
				mHandler.sendEmptyMessage(ACCEPT_CACHE_SIZE_FINISH);
			}
		}.start();
	}

	/**
	 * 数据处理完毕，要更新UI
	 */
	private void reflashAdapter2AcceptSize() {
		// Rebuilds the rows with the progress bar off, so the cache row now shows mCacheSize. The
		// adapter is created here if it does not exist yet.
		addSettingItemBean(false);
		if (mSettingAdapter == null) {
			mSettingAdapter = new WSAdapter(context, mSettingItems);
			mSettingListview.setAdapter(mSettingAdapter);
		} else {
			mSettingAdapter.setmSettingItems(mSettingItems);
			reflsahAdapter();
		}
	}

	/**
	 * Built with the no-argument constructor, so it runs messages on the looper of the thread that
	 * made this view. The worker threads reach the list only through it.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case ACCEPT_CACHE_SIZE_FINISH:
				reflashAdapter2AcceptSize();
				break;
			case CHECK_HAS_PD_ERROR:
				UtilTools.showToast(context, "密码验证出现错误");
				break;
			// OK on the no-password prompt opens the admin password setup screen.
			case GeneralDialog.DIALOG_OK:
				Intent intent = new Intent();
				intent.setClass(context, SettingAdminPwActivity.class);
				context.startActivity(intent);
				break;
			default:
				break;
			}
		}
	};

	private void initListener() {
		mSettingListview.setOnItemClickListener(this);
	}

	private void addSettingItemBean(boolean isShowProcess) {
		// Clears the list first, so each call replaces all rows rather than adding to them. Click
		// types set below choose the action in onItemClick, not the row position.
		mSettingItems.clear();
		WSBean ll_wsCache = new WSBean();
		ll_wsCache.setTitleId(R.string.Settings_Label_Clean_Cache);
		ll_wsCache.setWSTitle(Strings.getString(
				R.string.Settings_Label_Clean_Cache, context)); // 图片缓存
		ll_wsCache.setWSInfo(mCacheSize);
		ll_wsCache.setHasOnOff(false);
		ll_wsCache.setShowProcessbar(isShowProcess);
		ll_wsCache.setClickType(0);
		mSettingItems.add(ll_wsCache);
		// Device type 1 adds the remote, network, firmware and format rows. The remote row also needs
		// new_remote_switch.
		if (FunctionSwitch.CURRENT_DEVICE_TYPE == DeviceInfoBean.DEVICE_TYPE_WIFI) {
			// 远程
			if (FunctionSwitch.new_remote_switch) {
				WSBean ll_wsRemote = new WSBean();
				ll_wsRemote.setTitleId(R.string.Setting_Label_RemoteManager);
				ll_wsRemote.setWSTitle(Strings.getString(
						R.string.Setting_Label_RemoteManager, context));
				ll_wsRemote.setHasOnOff(false);
				ll_wsRemote.setClickType(10);
				mSettingItems.add(ll_wsRemote);
			}

			WSBean ll_wsWifi = new WSBean();
			ll_wsWifi.setTitleId(R.string.Settings_Label_WiFi);
			ll_wsWifi.setWSTitle(Strings.getString(
					R.string.Settings_Label_WiFi, context)); // 网络配置
			ll_wsWifi.setHasOnOff(false);
			ll_wsWifi.setClickType(5);
			mSettingItems.add(ll_wsWifi);

			WSBean ll_wsFirmWare = new WSBean();
			ll_wsFirmWare.setTitleId(R.string.Settings_Label_Firmware);
			ll_wsFirmWare.setWSTitle(Strings.getString(
					R.string.Settings_Label_Firmware, context)); // 显示固件信息

			ll_wsFirmWare.setHasOnOff(false);
			ll_wsFirmWare.setClickType(6);
			mSettingItems.add(ll_wsFirmWare);

			// 格式化 (click type 9)
			WSBean ll_wsFormat = new WSBean();
			ll_wsFormat.setTitleId(R.string.Settings_Label_Format);
			ll_wsFormat.setWSTitle(Strings.getString(
					R.string.Settings_Label_Format, context));
			ll_wsFormat.setHasOnOff(false);
			ll_wsFormat.setClickType(9);
			mSettingItems.add(ll_wsFormat);
		}
		// 备份
		WSBean ll_wsBscup = new WSBean();
		ll_wsBscup.setTitleId(R.string.Settings_Label_Backup);
		ll_wsBscup.setWSTitle(Strings.getString(
				R.string.Settings_Label_Backup, context)); // 备份数据
		ll_wsBscup.setHasOnOff(false);
		ll_wsBscup.setClickType(3);
		mSettingItems.add(ll_wsBscup);
		// Fingerprint settings take priority: when IS_FINGERPRINT_DISK is set, the encryption-only
		// branch below is skipped.
		if (FunctionSwitch.IS_FINGERPRINT_DISK
				|| FunctionSwitch.IS_ENCRYPTION_DISK) {
			if (FunctionSwitch.IS_FINGERPRINT_DISK) {
				boolean bIsFingerPrintIntoView = false;
				// With one disk the fingerprint row always shows. With more than one, it shows
				// only when checkHasPd returns 1 and singleDiskIsPartition returns 0. For example,
				// with 2 disks and checkHasPd returning 0, the row is hidden but the partition row
				// below is still added. A disk count of 0 or less shows neither row.
				if (FunctionSwitch.MAX_DISK_NUMBER == 1) {
					bIsFingerPrintIntoView = true;
				} else {
					if (FunctionSwitch.MAX_DISK_NUMBER > 1) {
						FingerprintIdentify.getInstance();
						if (FingerprintIdentify.checkHasPd() != 1) {
							bIsFingerPrintIntoView = false;
						} else {
							FingerprintIdentify.getInstance();
							if (FingerprintIdentify
									.singleDiskIsPartition() != 0) {
								bIsFingerPrintIntoView = false;
							} else {
								bIsFingerPrintIntoView = true;
							}
						}
					}
				}
				if (bIsFingerPrintIntoView) {
					WSBean ll_wsFingerPrint = new WSBean();
					ll_wsFingerPrint
							.setTitleId(R.string.Fingerprint_Manage_Title);
					ll_wsFingerPrint.setWSTitle(Strings.getString(
							R.string.Fingerprint_Manage_Title, context)); // 添加删除指纹
					ll_wsFingerPrint.setHasOnOff(false);
					ll_wsFingerPrint
							.setClickType(7);
					mSettingItems.add(ll_wsFingerPrint);
				}
				// 分区 (click type 8): a disk with more than one LUN makes its private disk here
				if (FunctionSwitch.MAX_DISK_NUMBER > 1) {
					WSBean ll_wsPartition = new WSBean();
					ll_wsPartition.setTitleId(R.string.Settings_Label_Partition);
					ll_wsPartition.setWSTitle(Strings.getString(
							R.string.Settings_Label_Partition, context));
					ll_wsPartition.setHasOnOff(false);
					ll_wsPartition.setClickType(8);
					mSettingItems.add(ll_wsPartition);
				}
			} else {
				if (FunctionSwitch.IS_ENCRYPTION_DISK) {
					WSBean ll_wsFingerPrint = new WSBean();
					ll_wsFingerPrint
							.setTitleId(R.string.Fingerprint_Manage_Title);
					ll_wsFingerPrint.setWSTitle(Strings.getString(
							R.string.Fingerprint_Manage_Title, context)); // 添加删除指纹
					ll_wsFingerPrint.setHasOnOff(false);
					ll_wsFingerPrint
							.setClickType(7);
					mSettingItems.add(ll_wsFingerPrint);

				}
			}
		}

		/**
		 * 语言选择
		 */
		WSBean ll_wsLanguage = new WSBean();
		ll_wsLanguage.setTitleId(R.string.Settings_Label_Language);
		ll_wsLanguage.setWSTitle(Strings.getString(
				R.string.Settings_Label_Language, context));
		ll_wsLanguage.setHasOnOff(false);
		ll_wsLanguage.setClickType(1);
		mSettingItems.add(ll_wsLanguage);

		WSBean ll_wsAbout = new WSBean();
		ll_wsAbout.setTitleId(R.string.Settings_Label_About);
		ll_wsAbout.setWSTitle(Strings.getString(R.string.Settings_Label_About,
				context));
		ll_wsAbout.setHasOnOff(false);
		ll_wsAbout.setClickType(2);
		mSettingItems.add(ll_wsAbout);

		WSBean ll_wsPrivacy = new WSBean();
		ll_wsPrivacy.setTitleId(R.string.Settings_Label_A_PrivacyPolicy);
		ll_wsPrivacy.setWSTitle(Strings.getString(
				R.string.Settings_Label_A_PrivacyPolicy, context));
		ll_wsPrivacy.setHasOnOff(false);
		ll_wsPrivacy.setClickType(4);
		mSettingItems.add(ll_wsPrivacy);
	}

	/**
	 * Redraws only; it does nothing if the adapter has not been created yet.
	 */
	public void reflsahAdapter() {
		if (mSettingAdapter != null)
			mSettingAdapter.notifyDataSetChanged();
	}

	/**
	 * Rebuilds the rows without a progress bar and hands the new list to the existing adapter. It
	 * needs initData to have run first, since it uses mSettingAdapter with no null check.
	 */
	public void reflsahItem() {
		addSettingItemBean(false);
		mSettingAdapter.setmSettingItems(mSettingItems);
		reflsahAdapter();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.setting_listview:
			// Rows vary with device flags, so the action comes from the row's click type rather
			// than a fixed position.
			WSBean positionBean = mSettingItems.get(position);
			switch (positionBean.getClickType()) {
			case 1:// 语言设置
				MainFrameHandleInstance.getInstance().showLanguageActivity(
						context);
				break;
			case 0:// 缓存
				MainFrameHandleInstance.getInstance().showWsClearCacheCVActivity(
						context);
				
				break;
			case 7:// 指纹/加密管理
				// pdAuthentication runs on a new thread, so its FingerprintIdentify checks and
				// user lookup stay off the click thread.
				new Thread(new Runnable() {
					@Override
					public void run() {
						pdAuthentication();
					}
				}).start();
				break;
			case 8: {// 分区
				Intent intent = new Intent();
				FingerprintIdentify.getInstance();
				// Code 0 opens the guide, and code 1 opens partitioning once logged in or
				// validation first. For validation, LOGIN_SUSS_RETURN is set to PARTION_TAG
				// beforehand.
				int hasPdCode = FingerprintIdentify.checkHasPd();
				if (hasPdCode == 0) {
					MainFrameHandleInstance.getInstance()
							.showGuideActivity(context, false);
					return;
				}
				if (hasPdCode == 1) {
					if (FingerprintIdentify.isLogin()) {
						intent.setClass(context, PartitionActivity.class);
					} else {
						FunctionSwitch.LOGIN_SUSS_RETURN = FunctionSwitch.PARTION_TAG;
						intent.setClass(context,
								FingerPrintValidationActivity.class);
					}
				}
				context.startActivity(intent);
				break;
			}
			case 3:// 备份
				MainFrameHandleInstance.getInstance().showBackupDataSettingActivity(
						context);
				break;
			case 5:// 设置热点
				MainFrameHandleInstance.getInstance().showWsWifiSettingCVActivity(
						context);
				break;
			case 4:// 隐私协议
				MainFrameHandleInstance.getInstance().showWsPrivacyActivity(context);
				break;
			case 2:// 关于
				MainFrameHandleInstance.getInstance().showWsAboutCVActivity(context);
				break;
			case 6:// 固件信息
				MainFrameHandleInstance.getInstance().showFirmwareActivity(context);
				break;
			case 9:// 格式化
				MainFrameHandleInstance.getInstance().showWsFormatActivity(context);
				break;
			case 10:// 远程登录
				MainFrameHandleInstance.getInstance().showOpenRemoteActivity(context);
				break;
			default:
				break;
			}
			break;

		default:
			break;
		}

	}



	/**
	 * Deletes the direct entries of the thumb cache folder only, then resets the size text and
	 * triggers the same rebuild as a finished size scan.
	 */
	private void clearCacheHandler() {
		new Thread() {
			public void run() {
				String filePath = AppPathInfo.getThumbCachePath();
				File cacheDir = new File(filePath);
				File[] filesList = cacheDir.listFiles();
				if (filesList != null && filesList.length > 0) {
					for (int i = 0; i < filesList.length; i++) {
						File file = filesList[i];
						file.delete();
					}
				}
				mCacheSize = "0.0B";
				mHandler.sendEmptyMessage(ACCEPT_CACHE_SIZE_FINISH);
			}
		}.start();
	}

	/**
	 * 根据设备加密状态跳转到对应的管理或验证页面
	 */
	private void pdAuthentication() {
		// Runs on a worker thread. Activities are started from here directly, but Toast and dialog
		// work is posted to the main looper below.
		Intent intent = new Intent();
		LogWD.writeMsg(this, 8, "加密设备跳转处理");
		FingerprintIdentify.getInstance();
		int hasPdCode = FingerprintIdentify.checkHasPd();
		LogWD.writeMsg(this, 8, "是否是加密盘" + "  code:" + hasPdCode);
		// Code 1 means a password exists. A logged-in user goes to encryption management first, or
		// to fingerprint management for a fingerprint disk. Otherwise LOGIN_SUSS_RETURN is set to
		// LOGIN_TAG before a validation screen opens.
		if (hasPdCode == 1) {
			FingerprintIdentify.getInstance();
			if (FingerprintIdentify.isLogin()) {
				if (FunctionSwitch.IS_ENCRYPTION_DISK) {
					LogWD.writeMsg(this, 8, "跳转加密管理 ");
					intent.setClass(context, EncryptionManageActivity.class);
				} else {
					if (FunctionSwitch.IS_FINGERPRINT_DISK) {
						LogWD.writeMsg(this, 8, "跳转指纹管理 ");
						intent.setClass(context, FingerPrintManageActivity.class);
					}
				}

			} else {
				FunctionSwitch.LOGIN_SUSS_RETURN = FunctionSwitch.LOGIN_TAG;
				if (FunctionSwitch.IS_ENCRYPTION_DISK) {
					intent.setClass(context, PdValidationActivity.class);
				} else {
					// With no enrolled fingerprint, password validation is used instead of
					// fingerprint validation.
					if (hasFingerprint()) {
						LogWD.writeMsg(this, 8, "跳转指纹验证 ");
						intent.setClass(context,
								FingerPrintValidationActivity.class);
					} else {
						LogWD.writeMsg(this, 8, "跳转密码验证 ");
						intent.setClass(context, PdValidationActivity.class);
					}
				}
			}
			context.startActivity(intent);
		} else if (hasPdCode == 0) {

			// Code 0 means no password. Encryption disks go to management, multi-disk fingerprint
			// devices go to the guide, and single-disk devices depend on FINGERPRINT_DISK_VENDOR.
			if (FunctionSwitch.IS_ENCRYPTION_DISK) {
				LogWD.writeMsg(this, 8, "跳转加密ssd管理 ");
				intent.setClass(context, EncryptionManageActivity.class);
				context.startActivity(intent);
			} else if (FunctionSwitch.IS_FINGERPRINT_DISK) {
				if (FunctionSwitch.MAX_DISK_NUMBER > 1) {
					MainFrameHandleInstance.getInstance()
					.showGuideActivity(context, false);
				} else if (FunctionSwitch.MAX_DISK_NUMBER == 1) {
					LogWD.writeMsg(this, 8, "指纹u盘单盘处理");
					if (FunctionSwitch.FINGERPRINT_DISK_VENDOR == 1
							|| FunctionSwitch.FINGERPRINT_DISK_VENDOR == 8
							|| FunctionSwitch.FINGERPRINT_DISK_VENDOR == 10) {
						LogWD.writeMsg(this, 8, "jmc指纹ssd");
						MainFrameHandleInstance.getInstance()
								.showFingerprintGuideActivity(context, false);
					} else {
						LogWD.writeMsg(this, 8, "爱国指纹ssd");
						// The Toast and dialog must be created on the main thread, so they are
						// posted there. The dialog is given mHandler, whose DIALOG_OK case opens
						// admin password setup.
						new Handler(context.getMainLooper()).post(new Runnable() {
							public void run() {

								Toast.makeText(context, "无密码", Toast.LENGTH_SHORT)
										.show();
								new GeneralDialog(context, R.style.wdDialog,
										mHandler, R.string.App_Title_Encryption)
										.show();
							}
						});
					}
				}
			}

		} else {
			// Any code other than 0 or 1 is reported by a toast through mHandler, because this
			// runs off the main thread.
			mHandler.sendEmptyMessage(CHECK_HAS_PD_ERROR);
		}

	}

	/**
	 * 该设备是否录入指纹
	 */
	public boolean hasFingerprint() {
		fingerFp mUser = new fingerFp();
		FingerprintIdentify.getInstance();
		// Fills mUser by calling getUserList with 0. A non-empty name counts as an enrolled
		// fingerprint, and an empty or null name gives false.
		FingerprintIdentify.getUserList(0, mUser);
		if (!TextUtils.isEmpty(mUser.getname())) {
			LogWD.writeMsg(this, 8, "当前设备有指纹");
			return true;
		}
		return false;
	}
}
