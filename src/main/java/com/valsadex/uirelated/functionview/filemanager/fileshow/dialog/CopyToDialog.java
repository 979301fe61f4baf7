/*
 * Asks whether the selected files go to the phone or to the device, and reports the choice to the
 * caller's Handler. It reuses the remove dialog layout and relabels its title and its two radio
 * buttons. OK dismisses the dialog and sends a message with what 450 and an Integer obj. Cancel
 * only dismisses.
 */
package com.valsadex.uirelated.functionview.filemanager.fileshow.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valsadex.logicrelated.system.fileacceptandoperation.bean.FileNode;
import com.valsadex.newqfingerprint.R;
import com.valsadex.uirelated.otherabout.Language.Strings;
import com.valsadex.uirelated.otherabout.dialog.BaseButtonDialog;

import java.util.List;

/**
 * 复制到手机还是复制到设备
 */
public class CopyToDialog extends Dialog implements View.OnClickListener {

	public static final int BUTTON_CLICK_OK = 450;
	
	/**
	 * Values carried in the OK message's obj: 1 when copy to phone is checked, 2 otherwise.
	 */
	public static final int BUTTON_ACTION_DOWNLOAD = 1;
	public static final int BUTTON_ACTION_COPY = 2;
	
	private Context mContext;
	private BaseButtonDialog mReamoveBtns;
	private List<FileNode> mAllSelectedFileNode;
	private RadioGroup mRadioGroup;
	private RadioButton mRadioButton1;// 复制到手机
	private RadioButton mRadioButton2;// 复制到设备
	private TextView mRemoveTitle;// 标题
	private Handler mHandler;

	public CopyToDialog(Context context) {
		super(context);
	}

	public CopyToDialog(Context context, int theme,Handler handler) {
		super(context, theme);
		this.mContext = context;
		// Must be non-null when OK is tapped, since onClick sends to it without a check.
		mHandler = handler;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.remove_music_group);
		initView();
		initListener();
	}

	private void initView() {
		mRemoveTitle = (TextView) findViewById(R.id.remove_music_delete_title);
		mRadioGroup = (RadioGroup) findViewById(R.id.remove_music_rg);
		mReamoveBtns = (BaseButtonDialog) findViewById(R.id.remove_music_button);
		// The first button of the shared layout, with the not-delete id, stands for copy to phone;
		// the second stands for copy to device.
		mRadioButton1 = (RadioButton) findViewById(R.id.remove_music_not_delete);
		mRadioButton2 = (RadioButton) findViewById(R.id.remove_music_delete);
		
		// 使按钮图标靠前显示
		Drawable drawable = mContext.getResources().getDrawable(R.drawable.radio_buttom_select);
		// setCompoundDrawables needs explicit bounds, so each button gets its own 60 by 60 pixel
		// Drawable.
		drawable.setBounds( 0, 0, 60, 60);
		mRadioButton1.setCompoundDrawables(drawable, null, null, null);
		// The 100-pixel padding separates the 60-pixel icon from the label text.
		mRadioButton1.setCompoundDrawablePadding(100);
		Drawable drawable2 = mContext.getResources().getDrawable(R.drawable.radio_buttom_select);
		drawable2.setBounds(0, 0, 60, 60);
		mRadioButton2.setCompoundDrawables(drawable2, null, null, null);
		mRadioButton2.setCompoundDrawablePadding(100);
		mRemoveTitle.setText(Strings.getString(R.string.Transfer_Copy_To,mContext));
		mRadioButton1.setText(Strings.getString(R.string.Transfer_Copy_To_Phone,mContext));
		mRadioButton2.setText(Strings.getString(R.string.Transfer_Copy_To_Device,mContext));
	}

	private void initListener() {
		mReamoveBtns.setBtnOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == mReamoveBtns.getBaseDialogCancelbtn()) {
			dismiss();
		} else if (v.getId() == mReamoveBtns.getBaseDialogOKbtn()) {
			dismiss();
			int checkedRadioButtonId = mRadioGroup.getCheckedRadioButtonId();
			Message message = Message.obtain();
			message.what = BUTTON_CLICK_OK;
			if (checkedRadioButtonId == R.id.remove_music_not_delete) {// 复制到手机
				message.obj = BUTTON_ACTION_DOWNLOAD;
			} else {
				message.obj = BUTTON_ACTION_COPY;
			}
			mHandler.sendMessage(message);
		}
	}
}
