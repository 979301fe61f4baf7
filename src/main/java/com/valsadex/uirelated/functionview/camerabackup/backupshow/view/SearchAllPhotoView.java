/*
 * A layout that spins a refresh icon while a plain background thread loads the phone's pictures,
 * marks which are already backed up and groups them into albums, then reports the outcome to a
 * parent Handler. Each stage posts to mHandler, which updates the widgets on the thread that built
 * this view and forwards SEARCHALLPHOTOVIEW_FINISH_WORK_SUCCESSFUL or
 * SEARCHALLPHOTOVIEW_FINISH_WORK_ERROR to the parent. While the backup comparison runs, a Timer
 * posts a progress tick once a second. The parent should call getmAlbumList and getmBackupDir only
 * after the success message, because both stay null until then.
 */
package com.valsadex.uirelated.functionview.camerabackup.backupshow.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsadex.logicrelated.function.phonebackup.datahandler.PhoneBackupDataInstance;
import com.valsadex.logicrelated.function.phonebackup.datahandler.PhoneBackupDeviceAlbumDataHandler;
import com.valsadex.logicrelated.system.fileacceptandoperation.bean.FileNode;
import com.valsadex.newqfingerprint.R;
import com.valsadex.uirelated.otherabout.Language.Strings;
import com.valsadex.uirelated.otherabout.function.FunctionSwitch;
import com.valsadex.uirelated.otherabout.valsadexUtil.Constant;
import com.valsadex.uirelated.otherabout.valsadexUtil.SpUtils;
import com.valsadex.uirelated.otherabout.valsadexUtil.UtilTools;
import com.valsadex.uirelated.otherabout.logmanage.LogWD;
import com.valsadex.uirelated.otherabout.mainframe.MainFrameHandleInstance;

import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("ViewConstructor")
public class SearchAllPhotoView extends RelativeLayout
{
	   //搜索完成
	   private final int GET_ALL_PHOTO_FINISH = 0;
	   //搜索进度
	   private final int GET_HAS_BACKUP_DATA_PROCESS = 1;
	   //搜索错误
	   public static final int SEARCHALLPHOTOVIEW_FINISH_WORK_ERROR = 2;
	   //搜索成功
	   public static final int SEARCHALLPHOTOVIEW_FINISH_WORK_SUCCESSFUL = 3;
	   
	   
	   /**
	    * Created on the worker thread after the album grouping and read back in the success
	    * branch, which checks it for null.
	    */
	   private PhoneBackupDeviceAlbumDataHandler mAlbumDataHandler;
	   
	   //刷新动画
	   protected ImageView mReflashIcon;
	   //刷新文字
	   protected TextView mReflashText;
	   //立即备份
	   protected TextView mBackupNow;
	   
	   //空图片
	   protected ImageView mEmptyImageView;
	   //空文字
	   protected TextView mEmptyTextView;
	   //空界面
	   protected RelativeLayout mEmptyView;
	   
	   
	   //相册列表
	   private LinkedList<FileNode> mAlbumList;
	   
	   //设备备份位置
	   private String mBackupDir;
	   
	   
	   //上下文
	   private Context mContext;
	   
	   
	   //父级的Handler
	   private Handler mParentHandler;
	   
	   
	   
	   /**
	    * parentHandler receives only the two public codes. The field initializers for mHandler and
	    * mTimerTask run before this body, so both exist when initData starts its thread.
	    */
	   public SearchAllPhotoView(Context context,Handler parentHandler) {
		super(context);
		
		mContext = context;
		mParentHandler = parentHandler;
		
		initView();
		initData();
	}
	
	
	//初始化界面
	@SuppressLint("InflateParams")
	private void initView()
	{
		
		// Inflated with a null root and then added to this layout.
		View view = View.inflate(mContext, R.layout.search_phone_backup_data, null);
		addView(view);
		
		mReflashIcon = (ImageView)view.findViewById(R.id.album_search_icon);
		mReflashText = (TextView)view.findViewById(R.id.album_search_text);
		mBackupNow = (TextView)view.findViewById(R.id.album_search_backup);
		
		mEmptyView = (RelativeLayout)view.findViewById(R.id.file_manager_file_empty_view);
		mEmptyImageView= (ImageView)view.findViewById(R.id.file_manager_file_empty_image);
		mEmptyTextView = (TextView)view.findViewById(R.id.file_manager_file_empty_text);
		
		
		mReflashText.setText(Strings.getString(R.string.ALbum_Refashing, mContext));
		mBackupNow.setText(Strings.getString(R.string.ALbum_Backup_Now, mContext));
		
		
		// The empty placeholder starts visible, and nothing in this class hides it.
		mEmptyView.setVisibility(View.VISIBLE);
		mEmptyTextView.setText(Strings.getString(R.string.Album_List_Empty	, mContext));
		mEmptyImageView.setImageResource(R.drawable.ic_no_album_list);
		
		
		startAnimation(mReflashIcon);
	}
	
	
	private Timer mTimer;
	
	//初始化数据
	private void initData()
	{
		// Shown here and hidden either by the first-stage message or by the failure message.
		MainFrameHandleInstance.getInstance().showCenterProgressDialog(true);
		
		new Thread()
		{
			public void run() 
			{
				try 
				{
					//获取本机备份信息
					LogWD.writeMsg(this, 2, "获取本机图片数据");
					
					//获取本机图片文件
					PhoneBackupDataInstance.getInstance().getAllPicData(mContext);
					
					// Sent as soon as the scan returns, so the dialog closes while the slower
					// comparison is still running.
					mHandler.sendEmptyMessage(GET_ALL_PHOTO_FINISH);
							
					//删选出没有备份的数据
					LogWD.writeMsg(this, 2, "区分是否已备份");
					
					//启动更新备份数量的百分比
					mTimer = new Timer();
					// Ticks start at once and repeat every 1000 ms until the cancel below, and
					// each tick makes mHandler recompute the percentage.
					mTimer.schedule(mTimerTask, 0, 1000);
					
					//获取默认的备份
					SpUtils spUtils = new SpUtils(mContext);
					// An empty string is passed on when no default path has been saved.
					String defaultBackupFolder = spUtils.getString(Constant.DEFAULT_BACKUP_PATH, "");
					PhoneBackupDataInstance.getInstance().distinguishBetweenIsBackup(mHandler,defaultBackupFolder);
					// Stops the ticks once the blocking comparison returns, so the text stays at
					// the last percentage until the success message sets it to 100%.
					mTimer.cancel();
					
					//分相册
					LogWD.writeMsg(this, 2, "相册分类");
					PhoneBackupDataInstance.getInstance().acceptAlbumBackupData();
					
					//获取设备备份信息
					LogWD.writeMsg(this, 2, "获取设备相册数据");
					
					mAlbumDataHandler = new PhoneBackupDeviceAlbumDataHandler(mContext,mHandler);
					
					// Only while the flag is set does the start wait 2000 ms. Clearing the flag
					// here makes later views start at once.
					if (FunctionSwitch.Is_First) {
						FunctionSwitch.Is_First = false;
						mEmptyImageView.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								mAlbumDataHandler.startAcceptAlbumData();
							}
						}, 2000);
					}else {
						mAlbumDataHandler.startAcceptAlbumData();
					}
					
						
				} catch (Exception e) 
				{
					e.printStackTrace();
					// 出错时停止进度, 并告知父级
					if (mTimer != null) {
						mTimer.cancel();
					}
					// 10 is the failure code that the handler below matches: it closes the dialog,
					// stops the icon and passes the error code up to the parent.
					mHandler.sendEmptyMessage(10);
				}
				
			}
		}.start();
		
	}
	
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler()
	   {
		
		@Override
		public void dispatchMessage(Message msg) {
			
			// Runs on the Looper of the thread that constructed this view, so every case can touch
			// the widgets directly.
			switch (msg.what) 
			{
				//搜索完成
				case GET_ALL_PHOTO_FINISH:
					MainFrameHandleInstance.getInstance().showCenterProgressDialog(false);
					LogWD.writeMsg(this, 2, "已扫描： "+PhoneBackupDataInstance.getInstance().getmAllBackupData().size());
					
					break;
					
				//获取已备份的图片信息中	
				case GET_HAS_BACKUP_DATA_PROCESS:
					int total = PhoneBackupDataInstance.getInstance().getmAllBackupData().size();
					// The compared count is divided by the total, rounded to two places and scaled
					// to a percentage, so a returned 0.37 shows as 37 %.
					int result = (int)(UtilTools.getRoundDecimal(PhoneBackupDataInstance.getInstance().getmDistinguishNumber(), total, 2)*100);
					mReflashText.setText(Strings.getString(R.string.ALbum_Refashing, mContext)+"  "+ result+" %");
					
					LogWD.writeMsg(this, 2, "正在搜索中");
					
					break;
					
				//搜索成功
				case 311:
					// Code 311 is not defined in this class and comes from the code that was
					// handed mHandler. If the album handler was never created, the null check
					// leaves both fields null.
					if(mAlbumDataHandler != null)
					{
						mAlbumList = mAlbumDataHandler.getmAlbumList();
						mBackupDir = mAlbumDataHandler.getmBackupDir();
					}
					
					mReflashText.setText(Strings.getString(R.string.ALbum_Refashing, mContext)+"  100%");
					LogWD.writeMsg(this, 2, "搜索完成");
					mReflashIcon.clearAnimation();
					// Sent only after the fields are set, so the parent can read the getters when
					// it gets this message.
					mParentHandler.sendEmptyMessage(SEARCHALLPHOTOVIEW_FINISH_WORK_SUCCESSFUL);
					break;
				//搜索失败
				case 10:
					LogWD.writeMsg(this, 2, "搜索失败");
					MainFrameHandleInstance.getInstance().showCenterProgressDialog(false);
					mReflashIcon.clearAnimation();
					mParentHandler.sendEmptyMessage(SEARCHALLPHOTOVIEW_FINISH_WORK_ERROR);
					break;
					
				default:
					break;
			}
		}
	   };
	   
	   //定时器
		TimerTask mTimerTask = new TimerTask() 
	    {
					
		public void run() 
		{
			// Runs on the Timer's own thread, so it only posts a message and leaves the UI update
			// to mHandler.
			mHandler.sendEmptyMessage(GET_HAS_BACKUP_DATA_PROCESS);
		}
	 };

	 
	 //开启旋转动画
	 public void startAnimation(View mView)
		{
			     // Turns from 0 to 360 degrees about the view's centre, one turn every 2000 ms.
			     RotateAnimation rotate = new RotateAnimation(0,360,
					 Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
					    rotate.setDuration(2000);
					    LinearInterpolator lin = new LinearInterpolator();//设置动画匀速运动
					    rotate.setInterpolator(lin);
					    // INFINITE repeats forever; only the success path clears it, so the icon keeps
					    // spinning after an error.
					    rotate.setRepeatCount(Animation.INFINITE);//重复次数
					    
					    if(mView != null)
					    {
					    	mView.startAnimation(rotate);
					    }
					    
					    
		}

	/**
	 * Null until the success message has been handled.
	 */
	public LinkedList<FileNode> getmAlbumList() {
		return mAlbumList;
	}

	public String getmBackupDir() {
		return mBackupDir;
	}

	
	

	
}
