/*
 * Records file paths that other apps hand in through an incoming Intent, and later opens the file
 * that was handed in to be viewed. SavaSharedPath turns each incoming Uri into an absolute path
 * with UriToPathUtils. Send actions append to sharePaths, and a view action replaces openFilePath.
 * beOpen reads openFilePath back through the singleton, wraps it in a one-element FileNode list,
 * passes it to FileNodeOpenInstance and then blanks the path. All state lives on the one lazily
 * built instance, so for a view Intent SavaSharedPath must run before beOpen.
 */
package com.valsadex.uirelated.functionview.beshareoropen.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.valsadex.logicrelated.conversionutil.LocalConversionUtil;
import com.valsadex.logicrelated.system.fileacceptandoperation.bean.FileNode;
import com.valsadex.uirelated.filenodeopen.FileNodeOpenInstance;
import com.valsadex.uirelated.otherabout.logmanage.LogWD;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/*
 * 被第三方打开，或者被第三方分享的时候接收到的信息
 */


public class BeSharedUtils {

    /**
     * Paths pile up across calls until clearCache empties the list, and the same path shared twice
     * is stored twice.
     */
    private List<String> sharePaths = new ArrayList<>();

    /**
     * Stays null until a view Intent arrives, and beOpen sets it to an empty string.
     */
    private String openFilePath;

    private static BeSharedUtils instance;

    private  static Lock reentantLock = new ReentrantLock();

    /**
     * The outer null check skips the lock once the instance exists. The inner check stops a second
     * thread that waited on the lock from building a second instance.
     */
    public static BeSharedUtils getInstance(){
        if(instance == null){
            try{
                reentantLock.lock();
                if(instance == null){
                    instance = new BeSharedUtils();
                }
            }finally {
                reentantLock.unlock();
            }
        }
        return instance;
    }


    //保存  其它应用分享/打开进来的文件 的路径
    public void SavaSharedPath(Context context, Intent intent){
        String action = intent.getAction();
        LogWD.writeMsg(this,64,"initAll() action = "+action);
        // An Intent with no action, or with any other action, leaves both stored paths unchanged.
        if(action!=null){
            switch (action){
                case Intent.ACTION_SEND:
                    //单个传输，那么直接getParcelableExtra
                    Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                    String realPathFromUri = UriToPathUtils.getFileAbsolutePath(context, uri);
                    LogWD.writeMsg(this,64,"作为第三方分享   转换后的filepath:"+realPathFromUri);
                    // The path is appended rather than replacing earlier ones, so repeated single
                    // shares accumulate.
                    sharePaths.add(realPathFromUri);

                    break;
                case Intent.ACTION_SEND_MULTIPLE:
                    ArrayList<Uri> uris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                    for (int i = 0; i < uris.size(); i++) {
                        String realPathFromUris = UriToPathUtils.getFileAbsolutePath(context, uris.get(i));
                        LogWD.writeMsg(this,64,"作为第三方分享   转换后的filepath:"+realPathFromUris);
                        sharePaths.add(realPathFromUris);
                    }
                    break;
                case Intent.ACTION_VIEW:
                    Uri data = intent.getData();
                    // A later view Intent overwrites this, so only the most recent file to open is
                    // kept.
                    openFilePath = UriToPathUtils.getFileAbsolutePath(context, data);
                    LogWD.writeMsg(this,64,"作为第三方打开  转换后的filepath:"+openFilePath);
                    break;
            }
        }
    }

    //打开第三方传进来的文件
    public void beOpen(Context context){
        String absolutePath = BeSharedUtils.getInstance().getOpenFilePath();
        // The path is read through getInstance, which is this same object when beOpen is called on
        // the singleton.
        File file=new File(absolutePath);
        FileNode fileNode=new FileNode();
        LocalConversionUtil.file2FileNode(file,fileNode);
        List<FileNode> fileNodes=new ArrayList<FileNode>();
        fileNodes.add(fileNode);
        FileNodeOpenInstance.getInstance().openFile(context,0, fileNode, 2, fileNodes);
        // The path is reset to "" rather than null, so getOpenFilePath returns an empty string
        // after a file has been opened.
        openFilePath = "";
    }

    //得到被启起来的时候，第三方传进来要上传到本地的文件   sharePaths存放所有文件的地址==》可供 要启动反向传输的时候用来读取这些文件
    public List<String> getSharePaths(){
        return sharePaths;
    }

    //得到被打开的情况下的要打开的文件 路径
    public String getOpenFilePath(){
        return openFilePath;
    }

    //清空这些 临时 记录的路径的地方
    public void clearCache(){
        // Only the shared list is cleared; openFilePath keeps its value.
        sharePaths.clear();
    }

}
