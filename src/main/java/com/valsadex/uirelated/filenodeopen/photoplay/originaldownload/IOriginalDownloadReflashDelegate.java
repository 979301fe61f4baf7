package com.valsadex.uirelated.filenodeopen.photoplay.originaldownload;

import android.widget.ImageView;

/**
 * The original of a picture is downloaded: show it.
 */
public interface IOriginalDownloadReflashDelegate {
    void reflashImageShow(ImageView imageView, String localPath);
}
