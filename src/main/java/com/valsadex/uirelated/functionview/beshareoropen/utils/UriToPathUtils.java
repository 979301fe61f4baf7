package com.valsadex.uirelated.functionview.beshareoropen.utils;

import android.content.Context;
import android.net.Uri;

/**
 * Turns a shared or opened Uri into a file path.
 */
public class UriToPathUtils {

    public static String getFileAbsolutePath(Context context, Uri uri) {
        return null;
    }
}
