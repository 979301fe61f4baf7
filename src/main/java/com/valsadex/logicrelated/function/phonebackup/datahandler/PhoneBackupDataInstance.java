package com.valsadex.logicrelated.function.phonebackup.datahandler;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;

import com.filemanagersdk.UStorageDeviceCommandAPI;
import com.filemanagersdk.bean.UStorageFileInfo;
import com.filemanagersdk.utils.Constants;
import com.valsadex.logicrelated.conversionutil.LocalConversionUtil;
import com.valsadex.logicrelated.database.BackupRecordDataBaseManager;
import com.valsadex.logicrelated.database.DataBaseManager;
import com.valsadex.logicrelated.function.contactsbackup.ContactsVCardHandler;
import com.valsadex.logicrelated.function.contactsbackup.a_vcard.android.text.TextUtils;
import com.valsadex.logicrelated.system.fileacceptandoperation.bean.FileNode;
import com.valsadex.uirelated.functionview.backupandrestore.BaseBackupOrRestoreActivity;
import com.valsadex.uirelated.otherabout.bean.AlbumCamera;
import com.valsadex.uirelated.otherabout.function.FunctionSwitch;
import com.valsadex.uirelated.otherabout.valsadexUtil.AppPathInfo;
import com.valsadex.uirelated.otherabout.valsadexUtil.Constant;
import com.valsadex.uirelated.otherabout.valsadexUtil.GetPhoneMac;
import com.valsadex.uirelated.otherabout.valsadexUtil.SpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The phone's data to back up: photos, videos, audio and documents of the shared storage folders
 * and the contacts; which are already backed up; and the copy of the others into the backup
 * folder on the disk: backup folder / phone name / type folder / album (the file's folder) / file.
 */
public class PhoneBackupDataInstance {
    // 数据类型（与恢复相同）：0 视频 1 音频 2 文档 3 图片 4 通讯录，及其在盘上的目录
    public static final String[] TYPE_FOLDERS = {"Video", "Audio", "Document", "Photo", "Contacts"};
    public static final String CONTACTS_FILE = "contacts.vcf";
    // 每张卡上的默认备份目录
    public static final String BACKUP_FOLDER = "/PhoneBackup";
    // 扫描的手机目录
    private static final String[] SCAN_FOLDERS = {Environment.DIRECTORY_DCIM, Environment.DIRECTORY_PICTURES,
            Environment.DIRECTORY_MOVIES, Environment.DIRECTORY_MUSIC, Environment.DIRECTORY_DOCUMENTS, Environment.DIRECTORY_DOWNLOADS};
    // FileNode 类型标记 → 数据类型（-1 不备份）
    private static final int[] DATA_TYPE_OF_MARK = {-1, 1, 0, 3, 2, -1};

    private static PhoneBackupDataInstance mInstance;
    private Context mContext;
    private volatile List<FileNode> mAllBackupData = new ArrayList<>();
    private volatile List<FileNode> mNoBackupData = new ArrayList<>();
    private volatile LinkedList<AlbumCamera> mAlbumList = new LinkedList<>();
    private volatile int mDistinguishNumber;
    private volatile boolean mIsCancel;

    public static synchronized PhoneBackupDataInstance getInstance() {
        if (mInstance == null) {
            mInstance = new PhoneBackupDataInstance();
        }
        return mInstance;
    }

    /** The chosen backup folder, or that of the first card online when none is chosen. */
    public static String getBackupDir(Context context) {
        String path = new SpUtils(context).getString(Constant.DEFAULT_BACKUP_PATH, "");
        return TextUtils.isEmpty(path) ? getDefaultBackupDir(Constants.CARD0_IS_ONLINE || !Constants.CARD1_IS_ONLINE ? 0 : 1) : path;
    }

    public static String getDefaultBackupDir(int lun) {
        return UStorageDeviceCommandAPI.getInstance().getCardRootPath(lun) + BACKUP_FOLDER;
    }

    /** This phone's folder name in the backup folder, as the restore screen names it: MODEL(mac). */
    public static String getPhoneName(Context context) {
        return Build.MODEL + "(" + GetPhoneMac.recupAdresseMAC(context).replace(":", "") + ")";
    }

    /**
     * The types a backup takes, by type number: auto backup those the switches select (defaults
     * as on the backup settings screen), the album backup only photos.
     */
    public static boolean[] getBackupTypes(Context context, boolean isAuto) {
        SpUtils sp = new SpUtils(context);
        if (!isAuto) {
            return new boolean[]{false, false, false, true, false};
        }
        return new boolean[]{sp.getBoolean(Constant.BACKUP_VIDEO, false), sp.getBoolean(Constant.BACKUP_AUDIO, true),
                sp.getBoolean(Constant.BACKUP_DOC, true), sp.getBoolean(Constant.BACKUP_PHOTO, true),
                sp.getBoolean(Constant.BACKUP_CONTACTS, true)};
    }

    /** The phone's files of the chosen types, by type number (0-3). */
    private static List<FileNode>[] scanPhone(boolean[] types) {
        @SuppressWarnings("unchecked")
        List<FileNode>[] data = new List[4];
        for (int i = 0; i < data.length; i++) {
            data[i] = new ArrayList<>();
        }
        for (String folder : SCAN_FOLDERS) {
            walk(new File(Environment.getExternalStorageDirectory(), folder), types, data);
        }
        return data;
    }

    private static void walk(File dir, boolean[] types, List<FileNode>[] data) {
        File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            File file = files[i];
            // 隐藏目录（缩略图等）不备份
            if (file.getName().startsWith(".")) {
                continue;
            }
            if (file.isDirectory()) {
                walk(file, types, data);
                continue;
            }
            int type = DATA_TYPE_OF_MARK[FileNode.typeOfName(file.getName())];
            if (type >= 0 && types[type]) {
                FileNode node = new FileNode();
                LocalConversionUtil.file2FileNode(file, node);
                data[type].add(node);
            }
        }
    }

    private static String backupPath(String phoneDir, int type, FileNode node) {
        return phoneDir + "/" + TYPE_FOLDERS[type] + "/" + new File(node.getmFilePath()).getParentFile().getName() + "/" + node.getmFileName();
    }

    /**
     * Already backed up: a record of this file at this size on this disk, or a file of the same
     * name and size at its place in the backup folder. folders keeps the disk folders listed.
     */
    private static boolean isBackup(FileNode node, String devPath, Map<String, Map<String, Long>> folders) {
        if (DataBaseManager.getInstance().getmBackupRecordDataBaseManager().hasBackupRecord(node.getmFilePath(),
                FunctionSwitch.CURRENT_DEVICE_SN, node.getmFileSize())) {
            return true;
        }
        String parent = devPath.substring(0, devPath.lastIndexOf('/'));
        Map<String, Long> sizes = folders.get(parent);
        if (sizes == null) {
            sizes = new HashMap<>();
            List<UStorageFileInfo> list = UStorageDeviceCommandAPI.getInstance().getFileList(parent);
            for (int i = 0; list != null && i < list.size(); i++) {
                sizes.put(list.get(i).getName(), list.get(i).getSize());
            }
            folders.put(parent, sizes);
        }
        Long size = sizes.get(node.getmFileName());
        return size != null && size == node.getmFileSize();
    }

    /** Scans the phone's photos (blocking). */
    public void getAllPicData(Context context) {
        mContext = context.getApplicationContext();
        mIsCancel = false;
        mAllBackupData = scanPhone(getBackupTypes(context, false))[3];
    }

    /**
     * Tells the photos already backed up from the others (blocking; mDistinguishNumber counts the
     * photos done), then tells the homepage how many are not.
     */
    public void distinguishBetweenIsBackup(Handler handler, String backupFolder) {
        String phoneDir = (TextUtils.isEmpty(backupFolder) ? getBackupDir(mContext) : backupFolder) + "/" + getPhoneName(mContext);
        Map<String, Map<String, Long>> folders = new HashMap<>();
        List<FileNode> noBackup = new ArrayList<>();
        mDistinguishNumber = 0;
        for (FileNode node : mAllBackupData) {
            if (mIsCancel) {
                return;
            }
            if (!isBackup(node, backupPath(phoneDir, 3, node), folders)) {
                noBackup.add(node);
            }
            mDistinguishNumber++;
        }
        mNoBackupData = noBackup;
        Intent intent = new Intent("ALBUM_NOBACKUP_NUMBER_NOTIFY").putExtra("ALBUM_NOBACKUP_NUMBER", noBackup.size());
        intent.setPackage(mContext.getPackageName());
        mContext.sendBroadcast(intent);
    }

    /** Groups the photos into albums, one per folder. */
    public void acceptAlbumBackupData() {
        LinkedHashMap<String, AlbumCamera> albums = new LinkedHashMap<>();
        for (FileNode node : mAllBackupData) {
            File folder = new File(node.getmFilePath()).getParentFile();
            if (!albums.containsKey(folder.getPath())) {
                albums.put(folder.getPath(), new AlbumCamera(folder.getName(), folder.getPath(), node.getmFilePath()));
            }
        }
        mAlbumList = new LinkedList<>(albums.values());
    }

    /**
     * Copies what is not backed up yet into this phone's folder of the backup folder (blocking):
     * auto backup the switches' types, the album backup the photos of the albums chosen (album
     * path = true in SpUtils). Progress and the end go to page; a cancel ends without finishPage.
     */
    public synchronized void backupToDisk(Context context, boolean isAuto, BaseBackupOrRestoreActivity page) {
        mIsCancel = false;
        SpUtils sp = new SpUtils(context);
        boolean[] types = getBackupTypes(context, isAuto);
        boolean deleteLocal = sp.getBoolean(Constant.DELETE_LOCAL, false);
        String phoneDir = getBackupDir(context) + "/" + getPhoneName(context);
        BackupRecordDataBaseManager records = DataBaseManager.getInstance().getmBackupRecordDataBaseManager();
        Map<String, Map<String, Long>> folders = new HashMap<>();
        List<FileNode>[] data = scanPhone(types);
        boolean success = true;
        for (int type = 0; type < data.length && !mIsCancel; type++) {
            List<FileNode> todo = new ArrayList<>();
            for (FileNode node : data[type]) {
                if ((isAuto || sp.getBoolean(new File(node.getmFilePath()).getParent(), false))
                        && !isBackup(node, backupPath(phoneDir, type, node), folders)) {
                    todo.add(node);
                }
            }
            page.reflashTypeProgress(type, 0, todo.size());
            for (int i = 0; i < todo.size() && !mIsCancel; i++) {
                FileNode node = todo.get(i);
                String devPath = backupPath(phoneDir, type, node);
                if (UStorageDeviceCommandAPI.getInstance().writeFileToPath(node.getmFilePath(), devPath, null) == 0) {
                    records.saveBackupRecord(node.getmFilePath(), devPath, FunctionSwitch.CURRENT_DEVICE_SN, node.getmFileSize());
                    if (deleteLocal) {
                        new File(node.getmFilePath()).delete();
                    }
                } else {
                    success = false;
                }
                page.reflashTypeProgress(type, i + 1, todo.size());
            }
        }
        if (types[4] && !mIsCancel) {
            // 通讯录每次整体写为一个 vCard
            Map<String, List<String>> contacts = ContactsVCardHandler.readPhoneContacts(context);
            String temp = AppPathInfo.getTempTransferDownloadPath() + CONTACTS_FILE;
            if (!contacts.isEmpty()) {
                success &= ContactsVCardHandler.saveVCard(contacts, temp) && UStorageDeviceCommandAPI.getInstance()
                        .writeFileToPath(temp, phoneDir + "/" + TYPE_FOLDERS[4] + "/" + CONTACTS_FILE, null) == 0;
            }
            page.reflashTypeProgress(4, contacts.size(), contacts.size());
        }
        if (!mIsCancel) {
            page.finishPage(success);
        }
    }

    public List<FileNode> getmAllBackupData() {
        return mAllBackupData;
    }

    public int getmDistinguishNumber() {
        return mDistinguishNumber;
    }

    public int getmNoBackupNumber() {
        return mNoBackupData.size();
    }

    public LinkedList<AlbumCamera> getmAlbumList() {
        return mAlbumList;
    }

    /** Stops a scan or backup that is running (device gone, or the user cancels). */
    public void cancelAccept() {
        mIsCancel = true;
    }
}
