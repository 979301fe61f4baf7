/*
 * Scans the USB disk's backup folder for per-phone subfolders and keeps, for each phone, the type
 * folders that exist as RestoreDataBean entries in mRestoreData. It later copies the chosen types
 * back to the phone. acceptPhoneBackupData must finish before startRestoreHandler, because the
 * restore looks the phone up by name in the map the scan fills. Both run on new threads. restore
 * is synchronized so two restores do not overlap, and cancelRestore sets a volatile flag that the
 * restore checks between types and between files. Progress and completion reach the activity on
 * the worker thread.
 */
package com.valsadex.logicrelated.function.backupandrestore.restore;

import android.content.Context;
import android.os.Environment;

import com.filemanagersdk.UStorageDeviceCommandAPI;
import com.filemanagersdk.bean.UStorageFileInfo;
import com.valsadex.logicrelated.function.backupandrestore.restore.bean.RestoreDataBean;
import com.valsadex.logicrelated.function.contactsbackup.ContactsVCardHandler;
import com.valsadex.logicrelated.function.phonebackup.datahandler.PhoneBackupDataInstance;
import com.valsadex.uirelated.functionview.backupandrestore.BaseBackupOrRestoreActivity;
import com.valsadex.uirelated.otherabout.valsadexUtil.AppPathInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Restore engine: finds the phones backed up in the backup folder on the disk, each with the data
 * types it holds, and copies chosen types back to the phone.
 */
public class RestoreBackupDataHandler {
    // 各类型恢复到的手机目录（按类型号；通讯录写入手机通讯录）
    private static final String[] PHONE_FOLDERS = {Environment.DIRECTORY_MOVIES, Environment.DIRECTORY_MUSIC,
            Environment.DIRECTORY_DOCUMENTS, Environment.DIRECTORY_DCIM};

    private final Context mContext;
    /**
     * Written by the scan thread and read by the restore thread; the getter hands out this same
     * map, not a copy.
     */
    private final HashMap<String, List<RestoreDataBean>> mRestoreData = new HashMap<>();
    /**
     * Volatile so the restore thread sees a cancel set from another thread.
     */
    private volatile boolean mIsCancel;

    public RestoreBackupDataHandler(Context context) {
        // Keeps the application context so the handler does not hold on to an activity.
        mContext = context.getApplicationContext();
    }

    /** Reads the backups on a worker; every type found starts selected. */
    public void acceptPhoneBackupData(final IAcceptPhoneDelegate delegate) {
        new Thread() {
            @Override
            public void run() {
                UStorageDeviceCommandAPI api = UStorageDeviceCommandAPI.getInstance();
                // Each entry under the backup folder is taken as one phone; a null listing leaves
                // the map empty, and the delegate still gets called.
                List<UStorageFileInfo> phones = api.getFileList(PhoneBackupDataInstance.getBackupDir(mContext));
                // Cleared before filling, so phones from an earlier scan do not survive a rescan.
                mRestoreData.clear();
                for (int i = 0; phones != null && i < phones.size(); i++) {
                    List<RestoreDataBean> types = new ArrayList<>();
                    // The index into TYPE_FOLDERS becomes the bean's type number, so that array's
                    // order must match the RestoreDataBean type constants and the PHONE_FOLDERS
                    // order.
                    for (int type = 0; type < PhoneBackupDataInstance.TYPE_FOLDERS.length; type++) {
                        String path = phones.get(i).getPath() + "/" + PhoneBackupDataInstance.TYPE_FOLDERS[type];
                        if (api.isFileExist(path)) {
                            RestoreDataBean bean = new RestoreDataBean(type, path);
                            bean.setmIsSelect(true);
                            types.add(bean);
                        }
                    }
                    // Plain files and phone folders with no type folder are left out.
                    if (phones.get(i).isDirectory() && !types.isEmpty()) {
                        mRestoreData.put(phones.get(i).getName(), types);
                    }
                }
                // Called on the worker thread with the live map.
                delegate.checkBackupDirFinish(mRestoreData);
            }
        }.start();
    }

    public HashMap<String, List<RestoreDataBean>> getmRestoreData() {
        return mRestoreData;
    }

    /**
     * Copies the selected types of the phone's backup back on a worker: files to their type's
     * folder on the phone (album folder kept; a file already there at the same size is skipped),
     * contacts into the phone's contacts.
     */
    public void startRestoreHandler(Context context, final String phoneName, final BaseBackupOrRestoreActivity progressPage) {
        new Thread() {
            @Override
            public void run() {
                // phoneName must be a key from the latest scan, since its list is iterated
                // directly.
                restore(mRestoreData.get(phoneName), progressPage);
            }
        }.start();
    }

    private synchronized void restore(List<RestoreDataBean> beans, BaseBackupOrRestoreActivity page) {
        UStorageDeviceCommandAPI api = UStorageDeviceCommandAPI.getInstance();
        boolean success = true;
        // Reset at the start, so a cancel issued before this restore began has no effect.
        mIsCancel = false;
        for (RestoreDataBean bean : beans) {
            if (mIsCancel) {
                // A cancel returns without calling finishPage; beans already finished keep their
                // restored mark.
                return;
            }
            if (!bean.ismIsSelect()) {
                continue;
            }
            int type = bean.getmDataType();
            if (type == RestoreDataBean.TYPE_CONTACTS) {
                // The contacts file is first copied to a local temp file and then parsed; count is
                // the number of newly added contacts and is reported as both done and total.
                String temp = AppPathInfo.getTempTransferDownloadPath() + PhoneBackupDataInstance.CONTACTS_FILE;
                int count = 0;
                if (api.readFileFromPath(bean.getmRetoreDevPath() + "/" + PhoneBackupDataInstance.CONTACTS_FILE, temp, 0, 0, null) == 0) {
                    count = ContactsVCardHandler.writePhoneContacts(mContext, ContactsVCardHandler.readVCard(temp));
                } else {
                    // A failed read marks the restore as failed but the remaining types still run.
                    success = false;
                }
                page.reflashTypeProgress(type, count, count);
            } else {
                // 盘上 类型目录/相册/文件 → 手机 类型目录/相册/文件
                List<String[]> files = new ArrayList<>();
                List<UStorageFileInfo> albums = api.getFileList(bean.getmRetoreDevPath());
                for (int i = 0; albums != null && i < albums.size(); i++) {
                    List<UStorageFileInfo> list = api.getFileList(albums.get(i).getPath());
                    for (int j = 0; list != null && j < list.size(); j++) {
                        // Only types 0 to 3 reach here because contacts are handled above, so
                        // PHONE_FOLDERS is never indexed at 4.
                        File local = new File(Environment.getExternalStorageDirectory(), PHONE_FOLDERS[type] + "/" +
                                albums.get(i).getName() + "/" + list.get(j).getName());
                        // A file is copied only when the phone copy's length differs from the disk
                        // size; a missing phone file has length 0. For example, a 2048-byte disk
                        // file with no phone copy is copied, but a 0-byte disk file is skipped.
                        // Folders nested inside an album are not entered.
                        if (!list.get(j).isDirectory() && local.length() != list.get(j).getSize()) {
                            files.add(new String[]{list.get(j).getPath(), local.getPath()});
                        }
                    }
                }
                // The total is known before copying, so progress starts at 0 of the file count.
                page.reflashTypeProgress(type, 0, files.size());
                for (int i = 0; i < files.size() && !mIsCancel; i++) {
                    // Once any copy fails, success stays false, while the remaining files are
                    // still copied.
                    success &= api.readFileFromPath(files.get(i)[0], files.get(i)[1], 0, 0, null) == 0;
                    page.reflashTypeProgress(type, i + 1, files.size());
                }
            }
            // The type is marked restored only if no cancel arrived before this point.
            bean.setmIsRestore(!mIsCancel);
        }
        if (!mIsCancel) {
            page.finishPage(success);
        }
    }

    public void cancelRestore() {
        mIsCancel = true;
    }
}
