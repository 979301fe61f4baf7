/*
 * Describes one file or folder as a mutable bean and classifies names by extension. typeOfName
 * takes the text after the last dot, lower-cases it and checks it against four fixed extension
 * tables in the order audio, video, picture, document. isFolder reads only the stored type marker,
 * so a node counts as a folder only once a caller sets FILE_TYPE_FOLDER on it.
 */
package com.valsadex.logicrelated.system.fileacceptandoperation.bean;

import java.util.Locale;

/**
 * One file or folder on the disk or on the phone.
 */
public class FileNode {
    public static final int FILE_TYPE_OTHER = 0;
    public static final int FILE_TYPE_AUDIO = 1;
    public static final int FILE_TYPE_VIDEO = 2;
    public static final int FILE_TYPE_PICTURE = 3;
    public static final int FILE_TYPE_DOCUMENT = 4;
    public static final int FILE_TYPE_FOLDER = 5;

    /**
     * Lower-case extensions without the dot. typeOfName tries these tables in this order and
     * returns on the first match, so an extension added to two tables would take the earlier type.
     */
    private static final String[] AUDIO = {"mp3", "wav", "aac", "flac", "m4a", "ogg", "wma", "ape", "amr"};
    private static final String[] VIDEO = {"mp4", "avi", "mkv", "mov", "3gp", "wmv", "flv", "rmvb", "m4v", "ts"};
    private static final String[] PICTURE = {"jpg", "jpeg", "png", "gif", "bmp", "webp", "heic"};
    private static final String[] DOCUMENT = {"txt", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf", "rtf", "csv", "vcf"};

    // 盘内(或手机内)路径
    private String mFileDevPath;
    // 访问路径：本地路径或 http 地址
    private String mFilePath;
    private String mFileName;
    private int mFileTypeMarked;
    private String mFileTime;
    private long mFileSize;
    private boolean mFileIsSelected;
    /**
     * Marks a node whose mFileDevPath is on the phone itself; FileNodeOpenInstance opens such
     * nodes in place instead of downloading them first.
     */
    private boolean isLocal;

    /** The type marker of a file name by its extension (never FILE_TYPE_FOLDER). */
    public static int typeOfName(String name) {
        // Only the last dot counts, so "a.tar.mp3" gives "mp3". A name with no dot is
        // FILE_TYPE_OTHER, and a name ending in a dot gives an empty extension that matches no
        // table.
        int dot = name.lastIndexOf('.');
        if (dot < 0) {
            return FILE_TYPE_OTHER;
        }
        // Locale.US keeps the lower-casing independent of the device language, so "PHOTO.JPG"
        // becomes "jpg" and is classed as FILE_TYPE_PICTURE.
        String ext = name.substring(dot + 1).toLowerCase(Locale.US);
        if (contains(AUDIO, ext)) {
            return FILE_TYPE_AUDIO;
        } else if (contains(VIDEO, ext)) {
            return FILE_TYPE_VIDEO;
        } else if (contains(PICTURE, ext)) {
            return FILE_TYPE_PICTURE;
        } else if (contains(DOCUMENT, ext)) {
            return FILE_TYPE_DOCUMENT;
        }
        return FILE_TYPE_OTHER;
    }

    /**
     * Exact, case-sensitive match; it relies on the caller passing an extension that is already
     * lower-cased.
     */
    private static boolean contains(String[] list, String ext) {
        for (String item : list) {
            if (item.equals(ext)) {
                return true;
            }
        }
        return false;
    }

    public boolean isFolder() {
        return mFileTypeMarked == FILE_TYPE_FOLDER;
    }

    public String getmFileDevPath() {
        return mFileDevPath;
    }

    public void setmFileDevPath(String mFileDevPath) {
        this.mFileDevPath = mFileDevPath;
    }

    public String getmFilePath() {
        return mFilePath;
    }

    public void setmFilePath(String mFilePath) {
        this.mFilePath = mFilePath;
    }

    public String getmFileName() {
        return mFileName;
    }

    public void setmFileName(String mFileName) {
        this.mFileName = mFileName;
    }

    public int getmFileTypeMarked() {
        return mFileTypeMarked;
    }

    public void setmFileTypeMarked(int mFileTypeMarked) {
        this.mFileTypeMarked = mFileTypeMarked;
    }

    public String getmFileTime() {
        return mFileTime;
    }

    public void setmFileTime(String mFileTime) {
        this.mFileTime = mFileTime;
    }

    public long getmFileSize() {
        return mFileSize;
    }

    public void setmFileSize(long mFileSize) {
        this.mFileSize = mFileSize;
    }

    public boolean ismFileIsSelected() {
        return mFileIsSelected;
    }

    public void setmFileIsSelected(boolean mFileIsSelected) {
        this.mFileIsSelected = mFileIsSelected;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }
}
