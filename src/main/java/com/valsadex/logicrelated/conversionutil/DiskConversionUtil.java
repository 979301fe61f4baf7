/*
 * Turns the current disk's folder listings into FileNodes, choosing the source by
 * FunctionSwitch.CURRENT_DEVICE_TYPE. The Wi-Fi disk is queried with a depth-1 PROPFIND task, and
 * the USB disk through UStorageDeviceCommandAPI. rootPath picks where browsing starts, accessPath
 * derives the path a node is opened by, diskFileNode fills a node from raw fields, and the two
 * list methods walk folders. In mode 2 with both cards online, the root "/" is a made-up folder
 * whose entries are /lun0 and /lun1.
 */
package com.valsadex.logicrelated.conversionutil;

import com.filemanagersdk.UStorageDeviceCommandAPI;
import com.filemanagersdk.bean.UStorageFileInfo;
import com.filemanagersdk.utils.Constants;
import com.valsadex.logicrelated.system.devicesearchandregisthandle.SearchAndRegistHandlerInstance;
import com.valsadex.logicrelated.system.devicesearchandregisthandle.registuserdeviceinfo.DeviceInfoBean;
import com.valsadex.logicrelated.system.fileacceptandoperation.bean.FileNode;
import com.valsadex.logicrelated.system.fileacceptandoperation.webdavcmd.FileListWebDavCommandHandle;
import com.valsadex.uirelated.otherabout.function.FunctionSwitch;
import com.valsadex.uirelated.otherabout.valsadexUtil.UtilTools;
import com.wd.jnibean.sendstruct.sendwebdavstruct.PropFindFile;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.taskreceive.WebDavFileInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds FileNodes of the disk's files: the USB disk through UStorageDeviceCommandAPI (device
 * paths /lunN/...), the Wi-Fi disk through PROPFIND (WebDAV paths under /data).
 */
public class DiskConversionUtil {
    public static final String WIFI_ROOT = "/data";
    // 两张卡都在线时的根: 列出各卡
    public static final String CARDS_ROOT = "/";

    /** 当前盘的根目录 */
    public static String rootPath() {
        // The Wi-Fi disk always starts at /data, whatever the card flags say.
        if (FunctionSwitch.CURRENT_DEVICE_TYPE == DeviceInfoBean.DEVICE_TYPE_WIFI) {
            return WIFI_ROOT;
        }
        if (DataContants.ACCEPT_ROOTDIR_CURRENT_MODE == 2 && Constants.CARD0_IS_ONLINE && Constants.CARD1_IS_ONLINE) {
            return CARDS_ROOT;
        }
        // /lun1 only when card 1 is online and card 0 is not; every other case gives /lun0,
        // including neither card online and both online outside mode 2.
        return Constants.CARD1_IS_ONLINE && !Constants.CARD0_IS_ONLINE ? "/lun1" : "/lun0";
    }

    public static DeviceInfoBean deviceInfo() {
        return SearchAndRegistHandlerInstance.getInstance().getmRegistUserDeviceInfo().getDeviceInfoBean();
    }

    /** 访问路径: Wi-Fi 盘为 http 地址(路径 URL 编码), USB 盘为盘内路径 */
    public static String accessPath(String devPath) {
        // USB disk nodes are opened by their device path unchanged.
        if (FunctionSwitch.CURRENT_DEVICE_TYPE != DeviceInfoBean.DEVICE_TYPE_WIFI) {
            return devPath;
        }
        DeviceInfoBean bean = deviceInfo();
        // The URL-encoded device path is appended right after the port, so the path supplies its
        // own leading slash, as /data does.
        return "http://" + bean.getmDeviceIP() + ":" + bean.getmDevicePort() + UtilTools.getURLCodeInfoFromUTF8(devPath);
    }

    public static FileNode diskFileNode(String devPath, String name, boolean folder, long size, long time) {
        FileNode fileNode = new FileNode();
        fileNode.setmFileDevPath(devPath);
        fileNode.setmFilePath(accessPath(devPath));
        fileNode.setmFileName(name);
        // Folders get FILE_TYPE_FOLDER; for files the type is derived from the name.
        fileNode.setmFileTypeMarked(folder ? FileNode.FILE_TYPE_FOLDER : FileNode.typeOfName(name));
        fileNode.setmFileSize(size);
        fileNode.setmFileTime(UtilTools.getTimeFromLong(time));
        // Disk nodes are not local; CopyPasteInstance uses this flag to choose between uploading
        // and copying within the disk.
        fileNode.setLocal(false);
        return fileNode;
    }

    /** The files of one disk folder, folders first; null when the disk does not answer. */
    public static List<FileNode> acceptFileList(String folderPath) {
        List<FileNode> fileNodes = new ArrayList<>();
        if (FunctionSwitch.CURRENT_DEVICE_TYPE == DeviceInfoBean.DEVICE_TYPE_WIFI) {
            DeviceInfoBean bean = deviceInfo();
            PropFindFile propFindFile = new PropFindFile(UtilTools.getURLCodeInfoFromUTF8(folderPath), bean.getmDeviceIP(), bean.getmDevicePort());
            propFindFile.setDepth(1);
            // A null result means the disk did not answer; it is returned as null so callers can
            // tell it apart from an empty folder.
            TaskReceive taskReceive = FileListWebDavCommandHandle.sendWiFiTask(2101, propFindFile);
            if (taskReceive == null) {
                return null;
            }
            for (WebDavFileInfo info : taskReceive.getFileList()) {
                fileNodes.add(diskFileNode(info.getPath(), info.getName(), info.isFolder(), info.getSize(), info.getModifyTime()));
            }
        } else if (CARDS_ROOT.equals(folderPath)) {
            // The two card entries are made up rather than read from the disk, so they get size 0
            // and the current time.
            for (int lun = 0; lun < 2; lun++) {
                fileNodes.add(diskFileNode("/lun" + lun, "lun" + lun, true, 0, System.currentTimeMillis()));
            }
        } else {
            List<UStorageFileInfo> infos = UStorageDeviceCommandAPI.getInstance().getFileList(folderPath);
            // A failed USB listing is likewise reported as null, not as an empty list.
            if (infos == null) {
                return null;
            }
            for (UStorageFileInfo info : infos) {
                fileNodes.add(diskFileNode(info.getPath(), info.getName(), info.isDirectory(), info.getSize(), info.getModifyTime()));
            }
        }
        return fileNodes;
    }

    /** 某类型的全部文件(递归各层目录) */
    public static void acceptTypeFileList(String folderPath, int type, List<FileNode> out) {
        // A folder whose listing fails contributes nothing and the walk goes on; recursion passes
        // the device path because acceptFileList expects device paths, not URLs.
        List<FileNode> fileNodes = acceptFileList(folderPath);
        if (fileNodes == null) {
            return;
        }
        for (FileNode fileNode : fileNodes) {
            if (fileNode.isFolder()) {
                acceptTypeFileList(fileNode.getmFileDevPath(), type, out);
            } else if (fileNode.getmFileTypeMarked() == type) {
                out.add(fileNode);
            }
        }
    }
}
