/*
 * Runs a guide page that first collects an administrator password and then, on the same views, an
 * administrator fingerprint name before opening fingerprint enrollment. The title view's tag holds
 * the current mode, and onClick, changeView and Next all branch on it. For some disk
 * configurations a partition step runs on a worker thread behind a progress dialog and switches
 * the mode when it succeeds. A device-offline broadcast, registered in onCreate and unregistered
 * in onDestroy, closes the page.
 */
package com.valsadex.uirelated.functionview.guide;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valsadex.logicrelated.database.DataBaseManager;
import com.valsadex.logicrelated.function.phonebackup.datahandler.PhoneBackupDataInstance;
import com.valsadex.logicrelated.system.fingerprint.FingerprintIdentify;
import com.valsadex.newqfingerprint.R;
import com.valsadex.uirelated.BaseActivity;
import com.valsadex.uirelated.functionview.fingerprintmanage.activity.FingerPrintEntryActivity;
import com.valsadex.uirelated.functionview.fingerprintmanage.dialog.PartitionProgressDialog;
import com.valsadex.uirelated.otherabout.Language.Strings;
import com.valsadex.uirelated.otherabout.function.FunctionSwitch;
import com.valsadex.uirelated.otherabout.valsadexUtil.UtilTools;
import com.valsadex.uirelated.otherabout.logmanage.LogWD;
import com.valsadex.uirelated.otherabout.mainframe.MainFrameHandleInstance;
import com.jni.UStorageDeviceModule;

/**
 * 
 * <p>Title: 设置管理员密码页</p>
 */
public class SettingAdminPwActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout topBarView;
	private ImageView mTopBarImg;
	private TextView mConfirm;
	/**
	 * Its tag is the page's mode flag: TITLE_PD while entering the password, TITLE_NAME while
	 * entering the name.
	 */
	private TextView mTopBarTitle;
	private LinearLayout mAgainLl;
	private EditText mPassWordEdit;
	private EditText mPassWordAgainEdit;
	/**
	 * When true, the back arrow is hidden and the back key is swallowed, so the page cannot be
	 * left by going back.
	 */
	private boolean isFirst;
	private static final String TITLE_PD = "pd";
	private static final String TITLE_NAME = "name";
	/**
	 * Created only by startPartition, so it stays null if no partition was started; setTextOnUi
	 * and partition rely on it being set.
	 */
	private PartitionProgressDialog pDialog;
	private ImageView mPassWrodIcon;
	public static final String IS_FIRST_REGISTERED = "isFirst";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_adminpd);
		// Read before initView, because initView uses it to hide the back arrow.
		isFirst = getIntent().getBooleanExtra(IS_FIRST_REGISTERED, false);
		initView();
		initData();
		initListener();

		registerBoadcastReceiverHandle();
		// The flag is cleared before starting, so this automatic partition runs once. Passing
		// TITLE_NAME means a successful partition calls changeView(TITLE_NAME), which sets the
		// page to password mode.
		if(FunctionSwitch.IS_START_PARTITION && FunctionSwitch.MAX_DISK_NUMBER == 1 && FunctionSwitch.FINGERPRINT_DISK_VENDOR == 5){
			FunctionSwitch.IS_START_PARTITION = false;
			startPartition(TITLE_NAME);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mRegisterBoadcastReceiver);
		// 分区中被关闭(如设备下线)时收起进度框
		if (pDialog != null) {
			pDialog.dismiss();
		}
	}

	private void initView() {
		topBarView = (RelativeLayout) findViewById(R.id.app_top_bar);
		mTopBarImg = (ImageView) topBarView.findViewById(R.id.top_bar_left_img);
		mTopBarImg.setImageResource(R.drawable.ic_app_back_white);
		if (isFirst) {
			mTopBarImg.setVisibility(View.GONE);
		}
		mTopBarTitle = (TextView) topBarView.findViewById(R.id.top_bar_title);
		// Starts in password mode; onClick and Next read this tag to decide what to do.
		mTopBarTitle.setTag(TITLE_PD);
		mPassWordEdit = (EditText) findViewById(R.id.setting_admin_pd_edit);
		mPassWordAgainEdit = (EditText) findViewById(R.id.setting_admin_pd_again_edit);
		mConfirm = (TextView) findViewById(R.id.setting_admin_pd_confirm);
		mAgainLl = (LinearLayout) findViewById(R.id.setting_admin_pd_again_ll);
		mPassWrodIcon = (ImageView) findViewById(R.id.setting_admin_pd_edit_img);
	}

	private void initData() {
		mTopBarTitle.setText(Strings.getString(R.string.Guide_Setting_Admin_Password, this));
		mConfirm.setText(Strings.getString(R.string.Fingerprint_Manage_Add_Next, this));
		mPassWordEdit.setHint(Strings.getString(R.string.Guide_Setting_Pd_Hint, this));
		mPassWordAgainEdit.setHint(Strings.getString(R.string.Guide_Setting_Pd_Again_Hint, this));
		// Maximum password length: 12 by default; for a fingerprint disk that is not an encryption
		// disk and whose vendor value is not 8, it is 16 for vendor 10 and otherwise 8. Example:
		// vendor 5 on a fingerprint disk gives 8.
		int length = 12;
		if(!FunctionSwitch.IS_ENCRYPTION_DISK && FunctionSwitch.IS_FINGERPRINT_DISK
				&& (FunctionSwitch.FINGERPRINT_DISK_VENDOR != 8)){
			length = (FunctionSwitch.FINGERPRINT_DISK_VENDOR == 10) ? 16 : 8;
		}
		InputFilter[] filter = {new InputFilter.LengthFilter(length)};//设置过滤器
		mPassWordEdit.setFilters(filter);//给输入框设置过滤器
		mPassWordAgainEdit.setFilters(filter);//给输入框设置过滤器
	}

	private void initListener() {
		mTopBarImg.setOnClickListener(this);
		mConfirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		String nowTAG = (String) mTopBarTitle.getTag();
		if (id == R.id.top_bar_left_img) {
			// In name mode the back arrow returns to password mode instead of closing the page.
			if (TITLE_PD.equals(nowTAG)) {
				finish();
			} else if (TITLE_NAME.equals(nowTAG)) {
				changeView(nowTAG);
			}

		} else if (id == R.id.setting_admin_pd_confirm) {
			Next(nowTAG);

		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK ) {
			// Consuming the key stops the activity from finishing during first registration.
			if(isFirst){
				return true;
			}
			return super.onKeyDown(keyCode, event);
		}

		return super.onKeyDown(keyCode, event);
	}


	/**
	 * Switches between the two modes by reusing mPassWordEdit: its text is cleared, and its hint,
	 * icon, masking, input type and length filter are replaced. The second field is hidden in name
	 * mode.
	 */
	private void changeView(String nowTAG) {
		if (TITLE_PD.equals(nowTAG)) {
			mTopBarTitle.setTag(TITLE_NAME);
			mAgainLl.setVisibility(View.GONE);
			mTopBarTitle.setText(Strings.getString(R.string.Guide_Setting_Admin_Fingerprint_Name, this));
			mPassWrodIcon.setImageResource(R.drawable.ic_username_icon);
			mPassWordEdit.setText(null);
			mPassWordEdit.setHint(Strings.getString(R.string.Guide_Setting_Admin_Hint, this));
			// Shows the name as plain text, undoing the password masking.
			mPassWordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			mPassWordEdit.setInputType(InputType.TYPE_CLASS_TEXT);//设置键盘输入模式
			InputFilter[] filter = {new InputFilter.LengthFilter(10)};//设置过滤器
			mPassWordEdit.setFilters(filter);//给输入框设置过滤器(最长为10，同管理员名)

		} else if (TITLE_NAME.equals(nowTAG)) {
			mTopBarTitle.setTag(TITLE_PD);
			mAgainLl.setVisibility(View.VISIBLE);
			mTopBarTitle.setText(Strings.getString(R.string.Guide_Setting_Admin_Password, this));
			mPassWrodIcon.setImageResource(R.drawable.ic_password_icon);
			mPassWordEdit.setText(null);
			mPassWordEdit.setHint(Strings.getString(R.string.Guide_Setting_Pd_Hint, this));
			mPassWordAgainEdit.setText(null);
			mPassWordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
			mPassWordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);//设置键盘输入模式
			// The length depends only on the vendor value here: 12 for 8, 16 for 10, otherwise 8.
			// It ignores the encryption and fingerprint flags that initData checks.
			int length = FunctionSwitch.FINGERPRINT_DISK_VENDOR == 8 ?
					12 : 10 == FunctionSwitch.FINGERPRINT_DISK_VENDOR ? 16 : 8;
			InputFilter[] filter = {new InputFilter.LengthFilter(length)};//设置过滤器
			mPassWordEdit.setFilters(filter);//给输入框设置过滤器
			mPassWordAgainEdit.setFilters(filter);//给输入框设置过滤器

		}




	}

	/**
	 * In password mode, checks run in order: empty first field, empty second field, mismatch, then
	 * a minimum of 4 characters for vendor 10. Each failure shows a toast and stops at the first
	 * failing check.
	 */
	private void Next(String nowTAG) {
		if (TITLE_PD.equals(nowTAG)) {
			String pd = mPassWordEdit.getText().toString();
			String pdAgain = mPassWordAgainEdit.getText().toString();
			if (TextUtils.isEmpty(pd)) {
				UtilTools.showToast(this, Strings.getString(R.string.Guide_Setting_Pd, this));
				return;
			}
			if (TextUtils.isEmpty(pdAgain)) {
				UtilTools.showToast(this, Strings.getString(R.string.Guide_Setting_Pd_Again_Hint, this));
				return;
			}
			if (!pdAgain.equals(pd)) {
				UtilTools.showToast(this, Strings.getString(R.string.Guide_Setting_Pd_Err, this));
				return;
			}
			if(10 == FunctionSwitch.FINGERPRINT_DISK_VENDOR && pd.length() < 4){
				UtilTools.showToast(this, Strings.getString(R.string.Guide_Setting_Pd_Err2,this));
				return;
			}
			FingerprintIdentify.getInstance();
			// A return of 0 means success; any other value is logged as an error code.
			int ret = FingerprintIdentify.createAdminPassword(pd);
			if (ret == 0) {
				// Stored in a global switch so other screens can read the admin password.
				FunctionSwitch.ADMIN_PASSWORD = pd;
				if(FunctionSwitch.IS_ENCRYPTION_DISK){
					Toast.makeText(this, Strings.getString(R.string.App_Add_Lock_Suss,this), Toast.LENGTH_LONG).show();
					finish();
				}else if(FunctionSwitch.IS_FINGERPRINT_DISK && FunctionSwitch.MAX_DISK_NUMBER == 1 && FunctionSwitch.FINGERPRINT_DISK_VENDOR == 8){
					// The partition's success path calls changeView(TITLE_PD), which moves to name
					// mode as the else branch does directly.
					startPartition(nowTAG);
				}else {
					changeView(nowTAG);
				}
			} else {
				if(FunctionSwitch.IS_ENCRYPTION_DISK){
					UtilTools.showToast(this, Strings.getString(R.string.App_Add_Lock_Err,this));
				}else {
					UtilTools.showToast(this, Strings.getString(R.string.Guide_Setting_Create_Pd_Err,this));
				}
				LogWD.writeMsg(this, 8, "创建管理员密码失败 错误码: " + ret);
			}
		} else if (TITLE_NAME.equals(nowTAG)) {
			String name = mPassWordEdit.getText().toString();
			// An input the validation rejects stops here without launching enrollment.
			if(!validation(name)){
				return;
			}
			Intent intent = new Intent();
			intent.setClass(this, FingerPrintEntryActivity.class);
			intent.putExtra("name",name);
			// Mode 0 is passed to the enrollment screen together with the entered name.
			intent.putExtra("model",0);
			startActivity(intent);
			// Hands this activity to the main frame handler after enrollment is launched.
			MainFrameHandleInstance.getInstance().setSettingContext(this);
		}
	}

	/**
	 * Runs on the worker thread from startPartition, so dialog updates go through runOnUiThread.
	 */
	private void partition(final String title) {
		// 一、获取当前系统要分区的Disk 的扇区总数
		long phyDriverSize = UStorageDeviceModule.getInstance().gStorageCommandHandle
				.scsiLunSize(0) * 512L;
		// 二、结束文件系统对磁盘的占用
		UStorageDeviceModule.getInstance().gStorageCommandHandle.vsStopFileSystem(0);
		// 三、执行磁盘分区,传递参数为磁盘的扇区总数
		FingerprintIdentify.getInstance();
		// The LUN size is multiplied by 512 and then divided by 512, so the value passed equals
		// scsiLunSize(0) cast to int. Example: 2,000,000 gives 1,024,000,000, then 2,000,000.
		int ret = FingerprintIdentify.partition((int) (phyDriverSize / 512L));
		// 判断分区结果，如果分区成功执行磁盘的格式化
		if (ret == 0) {
			// After a successful partition, vendor 5 formats disk 0, vendor 8 initializes its file
			// system, and other vendors skip this step with ret set to 0.
			if(5 == FunctionSwitch.FINGERPRINT_DISK_VENDOR){
				ret = UStorageDeviceModule.getInstance().gStorageCommandHandle.vsFormatDisk(0, 1, "secret");
			}else if(8 == FunctionSwitch.FINGERPRINT_DISK_VENDOR){
				ret = UStorageDeviceModule.getInstance().gStorageCommandHandle.vsInitFileSystem(0);
			}else {
				ret = 0;
			}
			// 判断格式化结果，否则分区失败
			if (ret == 0) {
				setTextOnUi(Strings.getString(R.string.App_Title_Partition_End,this));
				// The transfer table is cleared only after both steps succeed.
				DataBaseManager.getInstance().getmTransferDataBaseManager().clearTableData();
				this.runOnUiThread(new Runnable() {
					@Override
					public void run() {

						// Done on the UI thread because the dialog and views must not be touched
						// from the worker.
						pDialog.dismiss();
						changeView(title);
					}
				});

			} else {

				setTextOnUi(Strings.getString(R.string.App_Title_Partition_Err,this));
				// Making the dialog cancelable lets the user close it after a failure; during the
				// run it was locked.
				pDialog.setCancelable(true);
			}
		} else {

			setTextOnUi(Strings.getString(R.string.App_Title_Partition_Err,this));
			pDialog.setCancelable(true);
		}
	}

	private void startPartition(final String title) {
		pDialog = new PartitionProgressDialog(this);
		// Not cancelable, so the user cannot dismiss it while the disk is being partitioned.
		pDialog.setCancelable(false);
		pDialog.show();
		pDialog.setText(Strings.getString(R.string.App_Title_Partition_Start2,this));
		new Thread(new Runnable() {

			@Override
			public void run() {
				partition(title);
			}
		}).start();
	}

	private void setTextOnUi(final String text) {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// pDialog must already exist; only partition calls this, after startPartition has
				// created it.
				pDialog.setText(text);
			}
		});
	}

	/*******
 *
 * 注册广播(设备离线广播)，磁盘拔出时取消备份接收并关闭当前页面
 *
 *****/
	public void registerBoadcastReceiverHandle()
	{
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("DEVICE_OFFLINE_NOTIFY");
		mRegisterBoadcastReceiver = new OfflineRegisterReceiver();
		registerReceiver(mRegisterBoadcastReceiver, intentFilter);
	}
	/**
	 * Assigned in registerBoadcastReceiverHandle and unregistered in onDestroy, which assumes
	 * registration happened in onCreate.
	 */
	private OfflineRegisterReceiver mRegisterBoadcastReceiver = null;


	private class OfflineRegisterReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			LogWD.writeMsg(this, 64,"HomePageRegisterReceiver onReceive() action = "+action);
			switch (action)
			{
				case "DEVICE_OFFLINE_NOTIFY":
					// Backup accepting is canceled on every offline event, even if the page is
					// already closing.
					PhoneBackupDataInstance.getInstance().cancelAccept();
					//在处理设备离线事件的时候需要检查当前所处的页面状态,非当前状态的页面不需要处理该事件
					if(!isDestroyed() && !isFinishing())
					{
						finish();
					}
					break;
			}
		}
	}
}
