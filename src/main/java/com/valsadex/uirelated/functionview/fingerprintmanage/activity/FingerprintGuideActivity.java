/*
 * Shows a localized fingerprint guide page whose only action is confirm, which opens admin
 * password setup with the caller's isFirst flag. onCreate reads the extra before initView,
 * initData and initListener, so the flag is set before confirm can be tapped.
 */
package com.valsadex.uirelated.functionview.fingerprintmanage.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsadex.newqfingerprint.R;
import com.valsadex.uirelated.BaseActivity;
import com.valsadex.uirelated.otherabout.Language.Strings;
import com.valsadex.uirelated.otherabout.mainframe.MainFrameHandleInstance;

/**
 * Guide screen with no way back: the back arrow is hidden and the Back key is swallowed, so
 * confirming is the only exit; it closes when the admin password screen opens.
 */
public class FingerprintGuideActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout topBarView;
	private ImageView mBack;
	private TextView mTitle;
	private TextView title;
	private TextView prompt;
	private TextView confirm;
	/**
	 * Set only from the intent in onCreate and passed on unchanged when confirm is tapped.
	 */
	private boolean isFirst;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fingerprint_guide);
		// A missing extra defaults to false.
		isFirst = getIntent().getBooleanExtra("isFirst", false);
		initView();
		initData();
		initListener();
	}

	private void initView() {
		topBarView = (RelativeLayout) findViewById(R.id.app_top_bar);
		mBack = (ImageView) topBarView.findViewById(R.id.top_bar_left_img);
		mTitle = (TextView) topBarView.findViewById(R.id.top_bar_title);
		title = (TextView) findViewById(R.id.fingerprint_guide_title1);
		prompt = (TextView) findViewById(R.id.fingerprint_guide_title2);
		confirm = (TextView) findViewById(R.id.fingerprint_guide_confirm);
	}

	private void initData() {
		mBack.setVisibility(View.GONE);
		mTitle.setText(Strings.getString(R.string.Fingerprint_Manage_Fingerprint_Guide_Topbar_Title, this));
		title.setText(Strings.getString(R.string.Fingerprint_Manage_Fingerprint_Guide_Title, this));
		prompt.setText(Strings.getString(R.string.Fingerprint_Manage_Fingerprint_Guide_Prompt, this));
		confirm.setText(Strings.getString(R.string.App_Button_OK, this));
	}

	private void initListener() {
		confirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fingerprint_guide_confirm:
			// The next screen is requested before finish, so this guide does not stay in the back
			// stack behind it.
			MainFrameHandleInstance.getInstance().showSettingAdminPwActivity(this, isFirst);
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every Back press returns true, which consumes it so the default close never runs; other
		// keys go to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
