/*
 * Reports the total byte size of three cache folders and clears them on request, reusing the
 * shared setting page layout and its button. Measuring (cacheHandler(false)) and clearing
 * (cacheHandler(true)) both walk the folders on a new thread and post the resulting text back to
 * the UI thread. The button stays disabled from the start of a walk until its result is posted, so
 * it cannot start a second walk in the meantime.
 */
package com.valsadex.uirelated.functionview.appsystem.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valsadex.newqfingerprint.R;
import com.valsadex.uirelated.otherabout.Language.Strings;
import com.valsadex.uirelated.otherabout.valsadexUtil.AppPathInfo;
import com.valsadex.uirelated.otherabout.valsadexUtil.UtilTools;

import java.io.File;

/**
 * 清除缓存: the size of the thumbnail, original and temporary transfer caches, and clearing them.
 */
public class ClearCacheActivity extends SettingBaseActivity {
    private TextView mCacheSize;
    private TextView mClearBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_page);
        initTopBar(R.string.Settings_Label_Clean_Cache);
        mCacheSize = (TextView) findViewById(R.id.setting_page_text1);
        mClearBtn = (TextView) findViewById(R.id.setting_page_button);
        mClearBtn.setText(Strings.getString(R.string.Settings_Label_Clean_Cache, this));
        mClearBtn.setVisibility(View.VISIBLE);
        // The activity itself is the listener. onClick handles this button and passes every other
        // view, such as the back arrow, to SettingBaseActivity.
        mClearBtn.setOnClickListener(this);
        // The first pass only measures, so the page opens with the current size and deletes
        // nothing.
        cacheHandler(false);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.setting_page_button) {
            cacheHandler(true);
        } else {
            super.onClick(view);
        }
    }

    /**
     * On a worker thread: clears the caches when asked, then shows what they still hold.
     */
    private void cacheHandler(final boolean isClear) {
        // This is re-enabled only inside the posted result.
        mClearBtn.setEnabled(false);
        new Thread() {
            @Override
            public void run() {
                long size = 0;
                String[] cachePaths = {AppPathInfo.getThumbCachePath(), AppPathInfo.getOriginalCachePath(),
                        AppPathInfo.getTempTransferDownloadPath()};
                for (String path : cachePaths) {
                    // The three roots are summed. A missing or unreadable root adds 0, because
                    // folderSize treats a null listFiles result as empty.
                    size += folderSize(new File(path), isClear);
                }
                final long cacheSize = size;
                final String text = String.format(Strings.getString(R.string.Settings_Cache_Size, ClearCacheActivity.this),
                        UtilTools.FormetFileSize("" + size));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mCacheSize.setText(text);
                        mClearBtn.setEnabled(true);
                        if (isClear) {
                            // The success toast needs a remaining size of exactly 0. Any file that
                            // could not be deleted keeps its bytes in the total, and that gives
                            // the failure toast.
                            UtilTools.showResultToast(ClearCacheActivity.this, cacheSize == 0);
                        }
                    }
                });
            }
        }.start();
    }

    /** Bytes of the files under folder that are left after deleting them (when isDelete). */
    private static long folderSize(File folder, boolean isDelete) {
        long size = 0;
        // listFiles returns null when the path is not a readable directory, and then the result is
        // 0. The folder passed in is never deleted itself, only what it contains.
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                // A directory is recursed into first, so its contents are gone before its own
                // delete is tried, and its length is whatever stayed inside it. Example: a
                // directory holding 100-byte and 50-byte files where only the 50-byte one fails to
                // delete returns 50, the directory delete then fails because it is not empty, and
                // 50 is counted.
                long length = file.isDirectory() ? folderSize(file, isDelete) : file.length();
                // When isDelete is false, the short-circuit skips delete entirely, so measuring
                // never removes anything.
                if (!isDelete || !file.delete()) {
                    size += length;
                }
            }
        }
        return size;
    }
}
