/*
 * Runs a fingerprint unlock screen. A background thread puts the reader into fingerprint mode and
 * polls it for finger presses, and on a match it opens the next screen and closes this one.
 * onStart builds that thread through one of two polling variants, chosen by
 * FunctionSwitch.FINGERPRINT_DISK_VENDOR, and starts it. onStop clears the shared IsWhile flag,
 * drops the thread and asks the reader to leave fingerprint mode on another thread. The poll
 * thread reports state only through chanImg, which posts view changes to the UI thread, while a
 * receiver registered in onCreate and released in onDestroy reloads texts on language change and
 * closes the screen when the device goes offline.
 */
package com.valsadex.uirelated.functionview.fingerprintmanage.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsadex.logicrelated.function.phonebackup.datahandler.PhoneBackupDataInstance;
import com.valsadex.logicrelated.system.fingerprint.FingerprintIdentify;
import com.valsadex.newqfingerprint.R;
import com.valsadex.uirelated.BaseActivity;
import com.valsadex.uirelated.functionview.guide.PartitionActivity;
import com.valsadex.uirelated.maincontrolpage.homepage.ComplexHomepageActivity;
import com.valsadex.uirelated.otherabout.Language.Strings;
import com.valsadex.uirelated.otherabout.function.FunctionSwitch;
import com.valsadex.uirelated.otherabout.logmanage.LogWD;
import com.valsadex.uirelated.otherabout.mainframe.MainFrameHandleInstance;
import com.jni.UStorageDeviceModule;
import com.jnibean.fpstatus;

public class FingerPrintValidationActivity extends BaseActivity implements View.OnClickListener {

	public static final String FINGERPRINT_VALIDATION_TAG = "FingerPrintValidation";
	/**
	 * Value of the FINGERPRINT_VALIDATION_TAG extra that hides the back arrow, swallows the Back
	 * key, and sends a successful login to the home page instead of fingerprint management.
	 */
	public static final int HIDE_BACK = 1; //隐藏返回键

	private RelativeLayout topBarView;
	private ImageView mTopBarImg;
	private TextView mTopBarTitle;
	private ImageView mFingerPrintImg;
	private TextView mChangeValidationTv;
	private TextView mPromptTv;
	private TextView mErrorPromptTv;
	/**
	 * Static, so every instance of this screen shares it; the poll loops re-check it on each pass,
	 * and both a match and onStop set it false to end them.
	 */
	private static boolean IsWhile; // 是否继续轮询指纹
	private static final int INSERT_FINGERPRINT_MDEOL = 123;

	// 每隔1.5秒重新进入指纹模式
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == INSERT_FINGERPRINT_MDEOL) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						FingerprintIdentify.getInstance();
						FingerprintIdentify.insertFingerprintModel();
					}
				}).start();
				// Reposts itself, so once a first message arrives the mode command repeats every
				// 1500 ms until the messages are removed.
				mHandler.sendEmptyMessageDelayed(INSERT_FINGERPRINT_MDEOL, 1500);
			}
		}
	};
	
	/**
	 * Read from the intent in onCreate; it is 0 when the extra is absent, which keeps back
	 * navigation.
	 */
	private int isHideBack; //是否隐藏返回键

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fingerprint_validation);
		isHideBack = getIntent().getIntExtra(FINGERPRINT_VALIDATION_TAG, 0);
		initView();
		initData();
		initListener();
		// Registered here and released in onDestroy, so the receiver lives exactly as long as the
		// activity.
		registerBoadcastReceiverHandle();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mRegisterBoadcastReceiver);
		// onStop normally clears the thread before this point, so this branch only covers the case
		// where it has not.
		if (FingerPrintUnlockThred != null) {
			IsWhile = false;
			FingerPrintUnlockThred.interrupt();
			FingerPrintUnlockThred = null;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Vendor 10 reads press and match state from the storage module's status call; every other
		// value uses FingerprintIdentify's own check calls.
		if(FunctionSwitch.FINGERPRINT_DISK_VENDOR == 10){
			initRunnable2();
		}else{
			//回到默认
			initRunnable();
		}
		// A thread just built by initRunnable or initRunnable2 has not been started, so this check
		// passes on every onStart; IsWhile must be true before start or the loop would exit at
		// once.
		if (!FingerPrintUnlockThred.isAlive()) {
			IsWhile = true;
			FingerPrintUnlockThred.start();
			FingerPrintUnlockThred.interrupt();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Clearing IsWhile ends the poll loop at its next check; the interrupt alone does not stop
		// it, since SystemClock.sleep does not throw on interrupt.
		IsWhile = false;
		FingerPrintUnlockThred.interrupt();
		FingerPrintUnlockThred = null;
		
		// Like every other reader call here, the exit-mode command runs off the UI thread.
		new Thread( new Runnable() {			
			@Override
			public void run() {
				FingerprintIdentify.getInstance();
				FingerprintIdentify.exitFingerprintModel();
			}
		}).start();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	private void initView() {
		topBarView = (RelativeLayout) findViewById(R.id.app_top_bar);
		mTopBarImg = (ImageView) topBarView.findViewById(R.id.top_bar_left_img);
		mTopBarTitle = (TextView) topBarView.findViewById(R.id.top_bar_title);
		mFingerPrintImg = (ImageView) findViewById(R.id.fingerprint_validation_img);
		mChangeValidationTv = (TextView) findViewById(R.id.fingerprint_change_validation_tv);
		mPromptTv = (TextView) findViewById(R.id.fingerprint_validation_title);
		mErrorPromptTv = (TextView) findViewById(R.id.fingerprint_validation_err_prompt);
		mTopBarImg.setImageResource(R.drawable.ic_app_back_white);
	}

	private void initData() {
		mTopBarTitle.setText(Strings.getString(R.string.Fingerprint_Unlock, this));
		mPromptTv.setText(Strings.getString(R.string.Fingerprint_Manage_Modify_Validation_User, this));
		mChangeValidationTv.setText(Strings.getString(R.string.Fingerprint_Manage_Modify_Validation, this));
		mErrorPromptTv.setText(Strings.getString(R.string.Fingerprint_Manage_Validation_Fingerprint_Error,this));
		if(isHideBack == HIDE_BACK){
			mTopBarImg.setVisibility(View.GONE);
		}
		
	}

	private void initListener() {
		mTopBarImg.setOnClickListener(this);
		mChangeValidationTv.setOnClickListener(this);
	}

	private Thread FingerPrintUnlockThred;
	/**
	 * Builds the default poll thread without starting it. It enters fingerprint mode once, and
	 * only if that returns 0 does it loop every 50 ms, asking checkFingerprint whether a finger is
	 * down (1) and then isLoginSuss whether it matched (0). A mismatch shows the red state and
	 * logs the code; no finger restores the normal state.
	 */
	private void initRunnable(){
		FingerPrintUnlockThred = new Thread(new Runnable() {
			@Override
			public void run() {
				FingerprintIdentify.getInstance();
				int num = FingerprintIdentify.insertFingerprintModel();
				if (num == 0) {
					LogWD.writeMsg(this,8, "进入指纹模式成功");
					while (IsWhile) {
						FingerprintIdentify.getInstance();
						num = FingerprintIdentify.checkFingerprint();
						if (num == 1) {
							LogWD.writeMsg(this,8, "检测到手指按下  ");
							FingerprintIdentify.getInstance();
							num = FingerprintIdentify.isLoginSuss();
							if (num == 0) {
								LogWD.writeMsg(this,8, "指纹解锁成功");
								chanImg(2);
								// Ends polling after this pass, so a single match posts only one
								// navigation.
								IsWhile = false;
								
								Intent inent = new Intent();
								// Destination: with LOGIN_TAG, the home page when back is hidden
								// and fingerprint management otherwise; with PARTION_TAG, the
								// partition screen.
								if(FunctionSwitch.LOGIN_SUSS_RETURN == FunctionSwitch.LOGIN_TAG){
									if(isHideBack == HIDE_BACK){
										inent.setClass(FingerPrintValidationActivity.this, ComplexHomepageActivity.class);
									}else{
										inent.setClass(FingerPrintValidationActivity.this, FingerPrintManageActivity.class);
									}
								}else if(FunctionSwitch.LOGIN_SUSS_RETURN == FunctionSwitch.PARTION_TAG){
									inent.setClass(FingerPrintValidationActivity.this, PartitionActivity.class);
								}
								// Posting through the view runs startActivity and finish on the
								// main thread 100 ms later, after the image update that chanImg(2)
								// queued first.
								mPromptTv.postDelayed(new Runnable() {
									
									@Override
									public void run() {
										startActivity(inent);
										finish();
									}
								}, 100);
							} else {
								chanImg(3);
								LogWD.writeMsg(this,8, "指纹解锁失败 errcode: " + num);
							}
						} else {
							LogWD.writeMsg(this,8, "检测到手指抬起");
							chanImg(1);
						}
						SystemClock.sleep(50);
					}
				} else {
					LogWD.writeMsg(this,8, "进入指纹模式失败");
				}
			}
		});
		
	}
	
	/**
	 * Same lifecycle as initRunnable, but after entering mode it polls fpStatusGet, which fills
	 * one reused fpstatus; a result is acted on, and followed by the 50 ms pause, only when that
	 * call returns 0.
	 */
	private void initRunnable2(){ //指纹厂商为10时的取指纹处理
		FingerPrintUnlockThred = new Thread(new Runnable() {
			@Override
			public void run() {
				FingerprintIdentify.getInstance();
				int num = FingerprintIdentify.insertFingerprintModel();
				if (num == 0) {
					LogWD.writeMsg(this,8, "进入指纹模式成功");
					fpstatus fb = new fpstatus();
					while (IsWhile) {
						if(UStorageDeviceModule.getInstance().gStorageCommandHandle.fpStatusGet(fb) == 0){
							if(fb.ispress == 1){ //有手指按下
								if(fb.check == 1){ //登入成功
									LogWD.writeMsg(this,8, "指纹解锁成功");
									chanImg(2);
									IsWhile = false;
									Intent inent = new Intent();
									if(FunctionSwitch.LOGIN_SUSS_RETURN == FunctionSwitch.LOGIN_TAG){
										if(isHideBack == HIDE_BACK){
											inent.setClass(FingerPrintValidationActivity.this, ComplexHomepageActivity.class);
										}else{
											inent.setClass(FingerPrintValidationActivity.this, FingerPrintManageActivity.class);
										}
									}else if(FunctionSwitch.LOGIN_SUSS_RETURN == FunctionSwitch.PARTION_TAG){
										inent.setClass(FingerPrintValidationActivity.this, PartitionActivity.class);
									}
									mPromptTv.postDelayed(new Runnable() {
										
										@Override
										public void run() {
											startActivity(inent);
											finish();
										}
									}, 100);
								}else if(fb.check == 0){ //校验中
									chanImg(1);
									LogWD.writeMsg(this,8, "指纹校验中 ");
								}else{ //错误
									chanImg(3);
									LogWD.writeMsg(this,8, "指纹解锁失败 ");
									// Adds 450 ms to the usual 50 ms, so after a failed read the
									// red state stays up about half a second before the next poll.
									SystemClock.sleep(450);
								}
							}else{ //没有手指按下
								chanImg(1);
							}
							SystemClock.sleep(50);
						}
					}
				} else {
					LogWD.writeMsg(this,8, "进入指纹模式失败");
				}

			}
		});
		
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_bar_left_img:
			finish();
			break;
		case R.id.fingerprint_change_validation_tv:
			// Switches to password-based unlock; with more than one disk this screen also closes,
			// otherwise it stays beneath the new one.
			MainFrameHandleInstance.getInstance().showDecryptionActivity(this, 0);
			if(FunctionSwitch.MAX_DISK_NUMBER > 1){
				finish();
			}
			break;

		default:
			break;
		}

	}

	private void runUi(final String text) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mPromptTv.setText(text);
			}
		});
	}

	/**
	 * Maps poll results to the view. 1 (no finger or still checking) and 2 (matched) both show the
	 * blue image with the normal prompt and switch link. 3 shows the red image and error text, and
	 * hides the prompt and link while keeping their space. Any other value changes nothing.
	 */
	private void chanImg(final int index){
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				switch (index) {
				case 1:
				case 2:
					mFingerPrintImg.setImageResource(R.drawable.ic_fingerprint_blue);
					mErrorPromptTv.setVisibility(View.GONE);
					mPromptTv.setVisibility(View.VISIBLE);
					mChangeValidationTv.setVisibility(View.VISIBLE);
					break;
				case 3:
					mFingerPrintImg.setImageResource(R.drawable.ic_fingerprint_err_red);
					mErrorPromptTv.setVisibility(View.VISIBLE);
					mPromptTv.setVisibility(View.INVISIBLE);
					mChangeValidationTv.setVisibility(View.INVISIBLE);
					break;
				default:
					break;
				}
			}
		});
	}
	
	private OfflineRegisterReceiver mRegisterBoadcastReceiver = null;
	public void registerBoadcastReceiverHandle() {
		IntentFilter intenFilter = new IntentFilter();
		intenFilter.addAction("LANGUAGE_CHANGE_NOTIFY");
		intenFilter.addAction("DEVICE_OFFLINE_NOTIFY");
		intenFilter.addAction("CARD_INSEART_NOTIFY");
		intenFilter.addAction("CARD_PULLOUT_NOTIFY");
		intenFilter.addAction("ALBUM_NOBACKUP_NUMBER_NOTIFY");
		intenFilter.addAction("ALBUM_REFLASH_NOTIFY");
		intenFilter.addAction("DEVICE_DISK_ERROR_NOTIFY");

		
		mRegisterBoadcastReceiver = new OfflineRegisterReceiver();
		registerReceiver(mRegisterBoadcastReceiver, intenFilter);
	}

	private  class OfflineRegisterReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			LogWD.writeMsg(this,64, "HomePageRegisterReceiver onReceive() action = "+action);
			switch(action){
			case "LANGUAGE_CHANGE_NOTIFY":
				// Reloading through initData also re-applies the hidden back arrow for HIDE_BACK.
				changeLanguage();
				break;
			case "DEVICE_OFFLINE_NOTIFY":
				// Cancels the pending phone-backup accept, then closes the screen unless it is
				// already going away.
				PhoneBackupDataInstance.getInstance().cancelAccept();
				if(!isDestroyed() && !isFinishing()){
					finish();
				}
				break;
			case "CARD_INSEART_NOTIFY":
				break;
			case "CARD_PULLOUT_NOTIFY":
				break;
			case "ALBUM_NOBACKUP_NUMBER_NOTIFY":
				break;
			case "ALBUM_REFLASH_NOTIFY":
				break;
			case "DEVICE_DISK_ERROR_NOTIFY":
				break;
			}
		}
	}

	private void changeLanguage(){
		initData();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed only when the screen was opened with HIDE_BACK; otherwise the default
		// handling closes it.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(isHideBack == HIDE_BACK){
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

}
