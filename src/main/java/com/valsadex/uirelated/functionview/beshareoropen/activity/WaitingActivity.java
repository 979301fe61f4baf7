/*
 * Receives a share or open request and hands the incoming intent to BeSharedUtils off the UI
 * thread. It then opens the home screen and finishes itself, so the waiting layout is only visible
 * while the paths are being stored.
 */
package com.valsadex.uirelated.functionview.beshareoropen.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.valsadex.newqfingerprint.R;
import com.valsadex.uirelated.functionview.beshareoropen.utils.BeSharedUtils;
import com.valsadex.uirelated.otherabout.mainframe.MainFrameHandleInstance;

/**
 * 中转Activity，用于分享或打开时显示的界面
 * 主要做变量的保存和传递
 */

public class WaitingActivity extends AppCompatActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_waiting);
        //分享文件的时候可能会有多个文件，放在新线程中处理
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                //将分享文件的路径放置到BeSharedUtils类中
                BeSharedUtils.getInstance().SavaSharedPath(WaitingActivity.this, getIntent());
                //进入主页
                MainFrameHandleInstance.getInstance().showComplexHomepageActivity(WaitingActivity.this);
                //关闭WaitingActivity
                finish();
            }
        }).start();
    }
}
