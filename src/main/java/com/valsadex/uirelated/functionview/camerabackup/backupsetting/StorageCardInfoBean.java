/*
 * Holds one storage card's display name, its default backup folder and whether it is the chosen
 * card. acceptOnlineCards builds the list for the backup path picker. It checks both card online
 * flags and marks the card whose default folder equals the current backup folder.
 */
package com.valsadex.uirelated.functionview.camerabackup.backupsetting;

import android.content.Context;

import com.filemanagersdk.utils.Constants;
import com.valsadex.logicrelated.function.phonebackup.datahandler.PhoneBackupDataInstance;
import com.valsadex.newqfingerprint.R;
import com.valsadex.uirelated.otherabout.Language.Strings;

import java.util.ArrayList;
import java.util.List;

/**
 * One card of the disk and its default backup folder.
 */
public class StorageCardInfoBean {
    private final String mCardName;
    private final String mDefaultPath;
    /**
     * The only mutable field, so a picker can move the selection from one card to another.
     */
    private boolean mSelect;

    public StorageCardInfoBean(String cardName, String defaultPath, boolean select) {
        mCardName = cardName;
        mDefaultPath = defaultPath;
        mSelect = select;
    }

    /** The cards online, the one holding the current backup folder selected. */
    public static List<StorageCardInfoBean> acceptOnlineCards(Context context) {
        List<StorageCardInfoBean> cards = new ArrayList<>();
        String current = PhoneBackupDataInstance.getBackupDir(context);
        // The index in this array is the card number passed to getDefaultBackupDir. An offline
        // card gets no entry, so list positions need not match card numbers. For example, with
        // only card 1 online the list has one item, at position 0.
        boolean[] online = {Constants.CARD0_IS_ONLINE, Constants.CARD1_IS_ONLINE};
        for (int lun = 0; lun < online.length; lun++) {
            if (online[lun]) {
                String path = PhoneBackupDataInstance.getDefaultBackupDir(lun);
                // The shown number counts from 1. The card is selected only when its default
                // folder string equals the current backup folder exactly.
                cards.add(new StorageCardInfoBean(Strings.getString(R.string.Backup_Card_Name, context) + " " + (lun + 1), path, path.equals(current)));
            }
        }
        return cards;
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
