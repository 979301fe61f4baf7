/*
 * Deletes the plain files in the temporary download folder on a background pool the first time
 * autoClearCacheBegin is called; later calls return at once.
 */
package com.valsadex.uirelated.otherabout.valsadexUtil;

import java.io.File;

/**
 * Clears the temporary transfer files left by an earlier run. Runs once per process.
 */
public class AutoClearCacheInstance {
    private static AutoClearCacheInstance mInstance;
    private boolean mStarted = false;

    public static synchronized AutoClearCacheInstance getInstance() {
        if (mInstance == null) {
            mInstance = new AutoClearCacheInstance();
        }
        return mInstance;
    }

    public synchronized void autoClearCacheBegin() {
        if (mStarted) {
            return;
        }
        // Set under the lock before the task is queued, so a second call returns even while the
        // first clear is still running or after it has failed.
        mStarted = true;
        ThreadManager.getThreadPollProxy().execute(new Runnable() {
            @Override
            public void run() {
                // listFiles returns null when the folder is missing or is not a folder, and then
                // nothing is deleted.
                File[] files = new File(AppPathInfo.getTempTransferDownloadPath()).listFiles();
                if (files != null) {
                    for (File file : files) {
                        // Only files directly in the folder are deleted; subfolders and their
                        // contents stay.
                        if (file.isFile()) {
                            file.delete();
                        }
                    }
                }
            }
        });
    }
}
