/*
 * Asks whether removing the selected file records should also delete the files themselves, and
 * reports the answer to the caller's Handler. onCreate finds the views, sets the icons and
 * localized labels, and routes the shared button bar's clicks to onClick. OK dismisses the dialog
 * and sends a message with what 400 and a Boolean obj. Cancel only dismisses.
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
 * 删除FileNode记录和文件的选中选项
 */
public class ClearRecoredDialog extends Dialog implements View.OnClickListener {
	
	public static final int BUTTON_CLICK_OK = 400;
	private Context mContext;
	private BaseButtonDialog mReamoveBtns;
	private List<FileNode> mAllSelectedFileNode;
	private RadioGroup mRadioGroup;
	private RadioButton mRadioButton1;// 不删除文件
	private RadioButton mRadioButton2;// 删除文件
	private TextView mRemoveTitle;// 删除或保存选项的选择文本框
	/**
	 * Receives the OK message; obj is false for keep files and true for delete files.
	 */
	private Handler mHandler;

	public ClearRecoredDialog(Context context) {
		super(context);
	}

	public ClearRecoredDialog(Context context, int theme,Handler handler) {
		super(context, theme);
		this.mContext = context;
		mHandler = handler;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Shares the remove_music_group layout with CopyToDialog, which relabels the same views.
		setContentView(R.layout.remove_music_group);
		initView();
		initListener();
	}

	private void initView() {
		mRemoveTitle = (TextView) findViewById(R.id.remove_music_delete_title);
		mRadioGroup = (RadioGroup) findViewById(R.id.remove_music_rg);
		mReamoveBtns = (BaseButtonDialog) findViewById(R.id.remove_music_button);
		mRadioButton1 = (RadioButton) findViewById(R.id.remove_music_not_delete);
		mRadioButton2 = (RadioButton) findViewById(R.id.remove_music_delete);
		
		Drawable drawable = mContext.getResources().getDrawable(R.drawable.radio_buttom_select);
		// setCompoundDrawables draws nothing without bounds, so each icon is fixed at 60 by 60
		// pixels, and each button gets its own Drawable.
		drawable.setBounds( 0, 0, 60, 60);
		mRadioButton1.setCompoundDrawables(drawable, null, null, null);

		Drawable drawable2 = mContext.getResources().getDrawable(R.drawable.radio_buttom_select);
		drawable2.setBounds(0, 0, 60, 60);
		mRadioButton2.setCompoundDrawables(drawable2, null, null, null);
		mRemoveTitle.setText(Strings.getString(R.string.File_Operate_Delete_Recored,mContext));
		mRadioButton1.setText(Strings.getString(R.string.File_Operate_Delete_Recored_And_NotDeleteFile,mContext));
		mRadioButton2.setText(Strings.getString(R.string.File_Operate_Delete_Recored_And_DeleteFile,mContext));
	}

	private void initListener() {
		// The shared button bar routes both its OK and cancel clicks to onClick.
		mReamoveBtns.setBtnOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == mReamoveBtns.getBaseDialogCancelbtn()) {
			dismiss();
		} else if (v.getId() == mReamoveBtns.getBaseDialogOKbtn()) {
			dismiss();
			// getCheckedRadioButtonId returns -1 when no button is checked.
			int checkedRadioButtonId = mRadioGroup.getCheckedRadioButtonId();
			Message message = Message.obtain();
			message.what = BUTTON_CLICK_OK;
			if (checkedRadioButtonId == R.id.remove_music_not_delete) {// 不删除文件
				message.obj = false;
			} else {
				message.obj = true;
			}
			mHandler.sendMessage(message);
		}
	}
}
