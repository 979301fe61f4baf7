/*
 * An activity with a top bar that has a back button, hosting a ContactsBrowseView for browsing
 * contacts. onCreate sets the layout, binds the views, fills the bar and content, wires the clicks
 * and registers a receiver that finishes the screen on a DEVICE_OFFLINE_NOTIFY broadcast, and
 * onDestroy unregisters that receiver.
 */
package com.valsadex.uirelated.functionview.contactsbackup;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsadex.logicrelated.system.fileacceptandoperation.webdavcmd.localpermission.SystemUtil;
import com.valsadex.newqfingerprint.R;
import com.valsadex.uirelated.functionview.contactsbackup.view.ContactsBrowseView;
import com.valsadex.uirelated.otherabout.Language.Strings;
import com.valsadex.uirelated.otherabout.mainframe.MainFrameHandleInstance;

public class BackupContactBrowseActivity extends Activity implements View.OnClickListener {

	//恢复按钮
	private ImageView mRestore;
	//返回按钮
	private ImageView mBack;
	
	//标题
	private TextView mTitle;
	
	//标题背景
	private LinearLayout mTopBarLayout;
	
	//联系人显示界面
	private RelativeLayout mContentRl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_contacts_browse);
		SystemUtil.setStatusBarColor(this);
		// Prepares the shared centre progress dialog for this activity before initData builds the
		// contacts view.
		MainFrameHandleInstance.getInstance().initCenterProgressDialog(this);
		
		initView();
		initData();
		initListener();
		
		//注册广播
		registReceiver();
	}
	
	/**
	 * Registered only for DEVICE_OFFLINE_NOTIFY, so the action check matches every intent
	 * delivered here.
	 */
	private BroadcastReceiver logoutReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			//上报离线事件
			if (action.equals("DEVICE_OFFLINE_NOTIFY")) 
			{
				BackupContactBrowseActivity.this.finish();
			}
		}
	};
	
	
	@Override
	protected void onDestroy() {
		// Removes the receiver registered in onCreate so it does not outlive the activity.
		super.onDestroy();
		
		//注销广播
		unregisterReceiver(logoutReceiver);
	}
	

	
	
	private void initView()
	{
		mTopBarLayout = (LinearLayout)findViewById(R.id.title_browse_topBar);
		
		mBack = (ImageView)mTopBarLayout.findViewById(R.id.app_topbar_left_image);
		
		mTitle = (TextView)mTopBarLayout.findViewById(R.id.app_topbar_center_text);
		
		// Gets a click listener below, but no image or visibility is set here.
		mRestore = (ImageView)mTopBarLayout.findViewById(R.id.app_topbar_right_image);
		
		mContentRl = (RelativeLayout)findViewById(R.id.contacts_browse_rl);
	}
	
	
	private void initData()
	{
		mBack.setImageResource(R.drawable.ic_app_back);
		mBack.setVisibility(View.VISIBLE);
		
		mTitle.setText(Strings.getString(R.string.App_Contacts_Lable, this));
		
		//加载联系人内容
		ContactsBrowseView  mContactsView = new ContactsBrowseView(this);
		// The contacts view is built in code and added into the placeholder layout.
		mContentRl.addView(mContactsView);
	}
	
	
	private void initListener()
	{
		mBack.setOnClickListener(this);
		mRestore.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		
		// Only the back button is handled, so a click on mRestore reaches default and does
		// nothing.
		switch (v.getId()) 
		{
			//返回
			case R.id.app_topbar_left_image:
				finish();
				break;
	
			default:
				break;
		}
		
	}
	
	
	// 注册广播
	private void registReceiver() {
		IntentFilter intentFilter = new IntentFilter();

		intentFilter.addAction("DEVICE_OFFLINE_NOTIFY");
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(logoutReceiver, intentFilter);        
	}

}
