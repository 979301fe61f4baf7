/*
 * One backed-up data type of one phone's backup: its type number, its folder on the disk, whether
 * the user selected it for restore and whether it was restored.
 */
package com.valsadex.logicrelated.function.backupandrestore.restore.bean;

/**
 * One data type of one phone's backup on the disk: 0 video, 1 audio, 2 document, 3 photo,
 * 4 contacts.
 */
public class RestoreDataBean {
    public static final int TYPE_VIDEO = 0;
    public static final int TYPE_AUDIO = 1;
    public static final int TYPE_DOCUMENT = 2;
    public static final int TYPE_PHOTO = 3;
    public static final int TYPE_CONTACTS = 4;

    /**
     * The type number is also the index into the backup type folder list and into the phone folder
     * list used by the restore.
     */
    private final int mDataType;
    private final String mRetoreDevPath;
    private boolean mIsSelect;
    private boolean mIsRestore;

    public RestoreDataBean(int dataType, String restoreDevPath) {
        mDataType = dataType;
        mRetoreDevPath = restoreDevPath;
    }

    public int getmDataType() {
        return mDataType;
    }

    public String getmRetoreDevPath() {
        return mRetoreDevPath;
    }

    public boolean ismIsSelect() {
        return mIsSelect;
    }

    public void setmIsSelect(boolean isSelect) {
        mIsSelect = isSelect;
    }

    public void setmIsRestore(boolean isRestore) {
        mIsRestore = isRestore;
    }
}
