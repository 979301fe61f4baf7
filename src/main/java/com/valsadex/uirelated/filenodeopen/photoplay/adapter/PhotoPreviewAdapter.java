/*
 * Pages a list of FileNode images in a ViewPager, inflating one zoomable view per page. Local
 * nodes load straight from the device path through Glide. Remote nodes load from the file path,
 * and if that load fails, loadOriginal either shows a cached original or asks
 * OriginalDownloadInstance to download it. The downloader then calls reflashImageShow back through
 * IOriginalDownloadReflashDelegate. The host should keep setCurrentItem in step with the shown
 * page, because only that page may start a download.
 */
package com.valsadex.uirelated.filenodeopen.photoplay.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.valsadex.logicrelated.system.fileacceptandoperation.bean.FileNode;
import com.valsadex.newqfingerprint.R;
import com.valsadex.uirelated.filenodeopen.photoplay.originaldownload.IOriginalDownloadReflashDelegate;
import com.valsadex.uirelated.filenodeopen.photoplay.originaldownload.OriginalDownloadInstance;
import com.valsadex.uirelated.otherabout.valsadexUtil.AppPathInfo;
import com.valsadex.uirelated.otherabout.valsadexUtil.UtilTools;
import com.valsadex.uirelated.otherabout.logmanage.LogWD;
import com.valsadex.uirelated.otherabout.view.TransformativeImageView;

import java.io.File;
import java.util.List;

public class PhotoPreviewAdapter extends PagerAdapter implements IOriginalDownloadReflashDelegate {

    private Context mContext;
    List<FileNode> fileNodeArray;
    /**
     * Compared with the page position in loadOriginal; it stays 0 until setCurrentItem is called.
     */
    private int currentItem;//当前加载的原图片位置
    /**
     * Created with no looper argument, so it posts to the looper of the thread that built the
     * adapter; Glide's failure callback uses it to run loadOriginal later.
     */
    private final Handler handler = new Handler();//更新图片 handler

    private onPhotoViewClickListener listener;//回调delegate

    public PhotoPreviewAdapter(Context mContext, List<FileNode> fileNodeArray) {
        this.mContext = mContext;
        this.fileNodeArray = fileNodeArray;
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero pages.
        if (fileNodeArray == null || fileNodeArray.size() == 0) {
            return 0;
        }
        return fileNodeArray.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself as the key, so identity is the match.
        return view == o;
    }

    @Override
    public View instantiateItem(ViewGroup container, final int position) {
        // Inflated with no parent; the view is added to the container below and removed again in
        // destroyItem.
        View view = View.inflate(mContext, R.layout.photo_preview_detail_item, null);
        TransformativeImageView transformativeImageView = view.findViewById(R.id.photo_preview);

        FileNode fileNode = fileNodeArray.get(position);

        // The position is passed along so that a failed remote load can later be checked against
        // currentItem.
        setThumb(position,fileNode, transformativeImageView);

        // 图片单击事件
        transformativeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the tapped page position to the listener given to
                // setOnPhotoViewClickListener.
                listener.onPhotoViewClick(position);
            }
        });
        container.addView(view);
        return view;
    }

    private void setThumb(int position,final FileNode fileNode, final ImageView imageView) {
        // 首先要加載一个缩略图
        if (fileNode.isLocal()){
            // thumbnail(0.4f) shows a copy at 40% of full size while the full image loads.
            Glide.with(mContext).load(fileNode.getmFileDevPath()).thumbnail(0.4f).into(imageView);
            LogWD.writeMsg(this,1024,"PhotoPreviewAdapter setThumb: "+fileNode.getmFileDevPath());
        }else{
            // Remote pages load from getmFilePath, while the original cache key below is built
            // from getmFileDevPath.
            Glide.with(mContext).load(fileNode.getmFilePath()).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    LogWD.writeMsg(this,1024,"PhotoPreviewAdapter onLoadFailed: "+isFirstResource + fileNode.getmFilePath());
                    // Posting moves loadOriginal out of Glide's callback and onto the handler's
                    // thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            loadOriginal(position,fileNode, imageView);
                        }
                    });
                    // Returning true marks the failure as handled, so Glide does not apply its own
                    // failure handling to the target.
                    return true;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    // Returning false lets Glide put the drawable on the view as usual.
                    return false;
                }
            }).thumbnail(0.4f).into(imageView);
            LogWD.writeMsg(this,1024,"PhotoPreviewAdapter setThumb: "+fileNode.getmFilePath());
        }
    }

    //加载原图片
    private void loadOriginal(int position,final FileNode fileNode, final ImageView imageView) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogWD.writeMsg(this,1024,"\u52a0\u8f7d\u7f29\u7565\u56fe \u539f\u56fe position\uff1a"+position);
                // 获取CacheName及本地原图是否存在
                String cacheName = UtilTools.cachePathMD5ValueForKey(fileNode.getmFileDevPath());
                String localPath = AppPathInfo.getOriginalCachePath() + cacheName;
                if (new File(localPath).exists()) {
                    //存在
                    LogWD.writeMsg(this,1024,"\u52a0\u8f7d\u7f29\u7565\u56fe \u5b58\u5728 localPath\uff1a"+localPath);
                    Glide.with(mContext).load(localPath).into(imageView);
                } else {
                    // Pages other than the current one stop here and are not downloaded directly;
                    // the downloader itself walks outward from the current position.
                    if (currentItem == position){
                        //原图片不存在 在加载原图
                        OriginalDownloadInstance.getInstance().originalDownloadReflash(position, imageView, PhotoPreviewAdapter.this);
                    }
                }
            }
        });
    }

    //下载大图完成之后 更新ViewPager指定位置大图
    public void reflashImageShow(final ImageView currentImageView, final String path) {
        LogWD.writeMsg(this,1024,"PhotoPreviewAdapter reflashImageShow: "+path);
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The error drawable is shown if the downloaded file cannot be loaded.
                Glide.with(mContext).load(path).apply(new RequestOptions().error(R.drawable.ic_camera_photo_preview_default)).thumbnail(0.4f).into(currentImageView);// 替換为高清图
            }
        });
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the page view returned by instantiateItem.
        container.removeView((View) object);
    }

    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
    }

    public interface onPhotoViewClickListener {
        void onPhotoViewClick(int position);
    }

    public void setOnPhotoViewClickListener(onPhotoViewClickListener listener) {
        this.listener = listener;
    }

    public List<FileNode> getFileNodeArray() {
        return fileNodeArray;
    }

    public void setFileNodeArray(List<FileNode> fileNodeArray) {
        this.fileNodeArray = fileNodeArray;
        LogWD.writeMsg(this,2,"fileNodeArray.size: "+fileNodeArray.size());
    }
}
