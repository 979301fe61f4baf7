/*
 * Shows the photo list and start index that FileNodeOpenInstance prepared, paging through them
 * with a ViewPager. On create it hands the same list to OriginalDownloadInstance and resets that
 * singleton's cancel and running flags. Each page change passes the current item to the adapter
 * and updates the "n/total" label. Destroying the screen sets the cancel flag.
 */
package com.valsadex.uirelated.filenodeopen.photoplay;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.valsadex.logicrelated.system.fileacceptandoperation.bean.FileNode;
import com.valsadex.newqfingerprint.R;
import com.valsadex.uirelated.filenodeopen.FileNodeOpenInstance;
import com.valsadex.uirelated.filenodeopen.photoplay.adapter.PhotoPreviewAdapter;
import com.valsadex.uirelated.filenodeopen.photoplay.originaldownload.OriginalDownloadInstance;

import java.util.List;

/**
 * Photo viewer over the pictures FileNodeOpenInstance was asked to open; the originals of disk
 * pictures are downloaded outward from the page shown. A tap on a picture closes it.
 */
public class PhotoPreviewActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {
    private PhotoPreviewAdapter mAdapter;
    private TextView mIndexText;
    private List<FileNode> mFileNodes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_preview);
        mFileNodes = FileNodeOpenInstance.getInstance().getmPhotoList();
        int position = FileNodeOpenInstance.getInstance().getmPhotoPosition();
        OriginalDownloadInstance.getInstance().setmDownloadFileList(mFileNodes);
        // Both flags are reset here because the download singleton outlives each viewer, and an
        // earlier viewer's onDestroy left cancel set to true.
        OriginalDownloadInstance.getInstance().setmIsCancel(false);
        OriginalDownloadInstance.getInstance().setmIsRunning(false);
        mIndexText = (TextView) findViewById(R.id.photo_preview_index);
        mAdapter = new PhotoPreviewAdapter(this, mFileNodes);
        mAdapter.setCurrentItem(position);
        mAdapter.setOnPhotoViewClickListener(new PhotoPreviewAdapter.onPhotoViewClickListener() {
            @Override
            public void onPhotoViewClick(int position) {
                finish();
            }
        });
        ViewPager viewPager = (ViewPager) findViewById(R.id.photo_preview_pager);
        viewPager.setAdapter(mAdapter);
        viewPager.addOnPageChangeListener(this);
        viewPager.setCurrentItem(position, false);
        // setCurrentItem does not report the page when it is already current, for example position
        // 0, so the adapter and the label are set here explicitly.
        onPageSelected(position);
    }

    @Override
    public void onPageSelected(int position) {
        mAdapter.setCurrentItem(position);
        // The label is one-based: position 0 of 5 pictures shows "1/5".
        mIndexText.setText((position + 1) + "/" + mFileNodes.size());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sets the cancel flag on the shared download instance when the viewer goes away.
        OriginalDownloadInstance.getInstance().setmIsCancel(true);
    }
}
