/*
 * Shows a bottom sheet of file actions and reports the tapped one to the caller's Handler as an
 * empty message whose what is one of the ACTION_BAR_MORE codes. The caller builds it with the
 * four-argument constructor, sets the rename and external-open flags, then shows it. onCreate
 * reads those flags only once, when the dialog is first created. Row visibility is settled in
 * order: the external-open flag first, then the global easy-mode switch, then the hide flag. Every
 * tap, including cancel, dismisses the dialog.
 */
package com.valsadex.uirelated.functionview.filemanager.fileshow.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsadex.newqfingerprint.R;
import com.valsadex.uirelated.otherabout.Language.Strings;
import com.valsadex.uirelated.otherabout.function.FunctionSwitch;

/**
 * File Manager 操作
 */
public class ActionBarMoreDialog extends Dialog implements android.view.View.OnClickListener{
	
	/**
	 * 重命名
	 */
	public static final int ACTION_BAR_MORE_RENAME = 208;
	
	/**
	 * 添加快速访问
	 */
	public static final int ACTION_BAR_MORE_ADD_QUICK_ACCESS = 205;
	
	/**
	 * 复制
	 */
	public static final int ACTION_BAR_MORE_COPY = 206;
	
	/**
	 * 剪切
	 */
	public static final int ACTION_BAR_MORE_CUT = 207;
	
	/**
	 * 外部打开
	 */
	public static final int ACTION_BAR_MORE_EXTERNAL_OPEN = 299;
	
	/**
	 * Used for colors and localized labels; only the four-argument constructor sets it.
	 */
	private Context mContext;
	/**
	 * Read only in initData, so setmRenameEnable must be called before the first show; later
	 * changes don't restyle the row.
	 */
	private boolean mRenameEnable = false;
	/**
	 * When true, hides the quick access, copy and cut rows and their dividers, overriding easy
	 * mode.
	 */
	private boolean mIsHide = false;
	private boolean isNeedShowExternalOpen = false;
	
	private TextView mQuickAccess;
	private View mLine1;
	private TextView mCopy;
	private View mLine2;
	private TextView mCut;
	private View mLine3;
	private TextView mRename;
	private TextView mCancel;
	private View mLine4;
	private TextView mExternalOpen;
	
	/**
	 * Receives one empty message per tap: 205 quick access, 206 copy, 207 cut, 208 rename, 299
	 * external open; cancel sends nothing.
	 */
	private Handler mHandler;
	public ActionBarMoreDialog(Context context) {
		super(context);
	}

	public ActionBarMoreDialog(Context context, int theme,Handler handler,boolean isHide){
		super(context,theme);
		this.mContext = context;
		this.mHandler = handler;
		this.mIsHide = isHide;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_action_bar_more);
		// The dialog sits at the bottom of the screen, full width and as tall as its rows.
		getWindow().setGravity(Gravity.BOTTOM);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// initView must run first, because initData and initListener dereference the views it
		// looks up.
		initView();
		initData();
		initListener();
	}

	private void initView(){
		mQuickAccess = (TextView)findViewById(R.id.more_action_bar_quick_access);
		mLine1 = findViewById(R.id.more_action_bar_line1);
		mCopy = (TextView)findViewById(R.id.more_action_bar_copy);
		mLine2 = findViewById(R.id.more_action_bar_line2);
		mCut = (TextView)findViewById(R.id.more_action_bar_cut);
		mLine3 = findViewById(R.id.more_action_bar_line3);
		mRename = (TextView)findViewById(R.id.more_action_bar_rename);
		mCancel = (TextView)findViewById(R.id.more_action_bar_cancel);
		mLine4 = findViewById(R.id.more_action_bar_line4);
		mExternalOpen = (TextView)findViewById(R.id.more_action_bar_external_open);
	}
	
	private void initData(){
		// A disabled rename row is also greyed out, and a disabled view delivers no click, so no
		// rename message can be sent.
		if(mRenameEnable){
			mRename.setEnabled(true);
			mRename.setTextColor(mContext.getResources().getColor(R.color.apptakeaction));
		}else{
			mRename.setEnabled(false);
			mRename.setTextColor(mContext.getResources().getColor(R.color.apptextblack3));
		}
		
		if(isNeedShowExternalOpen){
			mLine4.setVisibility(View.VISIBLE);
			mExternalOpen.setVisibility(View.VISIBLE);
		}else{
			mLine4.setVisibility(View.GONE);
			mExternalOpen.setVisibility(View.GONE);
		}
		
		mQuickAccess.setText(Strings.getString(R.string.File_More_Action_Label_Quick_Access,mContext));
		mCopy.setText(Strings.getString(R.string.File_More_Action_Label_Copy,mContext));
		mCut.setText(Strings.getString(R.string.File_More_Action_Label_Cut,mContext));
		mRename.setText(Strings.getString(R.string.Explorer_Button_File_Operate_Rename,mContext));
		mCancel.setText(Strings.getString(R.string.App_Button_Cancel,mContext));
		mExternalOpen.setText(Strings.getString(R.string.Explorer_label_Dialog_Play,mContext));

		// Outside easy mode, quick access, copy and cut are shown; mLine1 keeps its layout
		// visibility.
		if(FunctionSwitch.APP_EASY_MODE){
			mQuickAccess.setVisibility(View.GONE);
			mLine1.setVisibility(View.GONE);
			mCopy.setVisibility(View.GONE);
			mLine2.setVisibility(View.GONE);
			mCut.setVisibility(View.GONE);
			mLine3.setVisibility(View.GONE);
		} else {
			mQuickAccess.setVisibility(View.VISIBLE);
		}
		
		// Applied after the easy-mode check so it wins; for example, outside easy mode quick
		// access is first set VISIBLE, then hidden here.
		if(mIsHide){
			mQuickAccess.setVisibility(View.GONE);
			mLine1.setVisibility(View.GONE);
			mCopy.setVisibility(View.GONE);
			mLine2.setVisibility(View.GONE);
			mCut.setVisibility(View.GONE);
			mLine3.setVisibility(View.GONE);
		}
	}

	private void initListener(){
		mQuickAccess.setOnClickListener(this);
		mCopy.setOnClickListener(this);
		mCut.setOnClickListener(this);
		mRename.setOnClickListener(this);
		mCancel.setOnClickListener(this);
		mExternalOpen.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id; the external-open case falls into default, which
		// only breaks.
		switch (v.getId()) {
		case R.id.more_action_bar_quick_access:
			mHandler.sendEmptyMessage(ACTION_BAR_MORE_ADD_QUICK_ACCESS);
			break;
		case R.id.more_action_bar_copy:
			mHandler.sendEmptyMessage(ACTION_BAR_MORE_COPY);
			break;
		case R.id.more_action_bar_cut:
			mHandler.sendEmptyMessage(ACTION_BAR_MORE_CUT);
			break;
		case R.id.more_action_bar_rename:
			mHandler.sendEmptyMessage(ACTION_BAR_MORE_RENAME);
			break;
		case R.id.more_action_bar_cancel:
			break;
		case R.id.more_action_bar_external_open:
			mHandler.sendEmptyMessage(ACTION_BAR_MORE_EXTERNAL_OPEN);
		default:
			break;
		}
		
		// Runs after every branch, so cancel just closes the dialog.
		ActionBarMoreDialog.this.dismiss();
	}

	public boolean ismRenameEnable() {
		return mRenameEnable;
	}

	public void setmRenameEnable(boolean mRenameEnable) {
		this.mRenameEnable = mRenameEnable;
	}

	/**
	 * Must also be called before the first show, since the flag is read only in initData.
	 */
	public void isNeedShowExternalOpen(boolean isNeedShowExternalOpen) {
		this.isNeedShowExternalOpen = isNeedShowExternalOpen;
	}
}
