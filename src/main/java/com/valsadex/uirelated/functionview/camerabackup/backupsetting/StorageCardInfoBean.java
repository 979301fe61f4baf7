package com.valsadex.uirelated.functionview.camerabackup.backupsetting;

/**
 * One card of the disk and its default backup folder.
 */
public class StorageCardInfoBean {
    private final String mCardName;
    private final String mDefaultPath;
    private boolean mSelect;

    public StorageCardInfoBean(String cardName, String defaultPath, boolean select) {
        mCardName = cardName;
        mDefaultPath = defaultPath;
        mSelect = select;
    }

    public String getCardName() {
        return mCardName;
    }

    public String getDefaultPath() {
        return mDefaultPath;
    }

    public boolean isSelect() {
        return mSelect;
    }

    public void setSelect(boolean select) {
        mSelect = select;
    }
}
