// Stand-in for the disk maker's SDK (file API of the USB disk). Device paths "/lunN/..." are files
// in the folder of LUN N (settings standin.disk / standin.disk1); every answer is read from or done
// on those folders. 0 = success, -1 = failure or not mounted.
package com.filemanagersdk;

import com.filemanagersdk.bean.ProccessPointInfo;
import com.filemanagersdk.bean.UStorageFileInfo;
import com.jni.AOADeviceHandle.AOADeviceFirmInfo;
import com.jni.StandInDisk;
import com.jni.StandInSettings;
import com.jni.StorageCommandHandle;
import com.jni.UStorageDeviceModule;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class UStorageDeviceCommandAPI {

    private static final UStorageDeviceCommandAPI INSTANCE = new UStorageDeviceCommandAPI();

    private UStorageDeviceCommandAPI() {
    }

    public static UStorageDeviceCommandAPI getInstance() {
        return INSTANCE;
    }

    private static StorageCommandHandle handle() {
        return UStorageDeviceModule.getInstance().gStorageCommandHandle;
    }

    public String getDeviceSN() {
        return StandInDisk.isMounted() ? StandInSettings.sn() : null;
    }

    public String getCardRootPath(int lun) {
        return StandInDisk.root(lun) == null ? null : "/lun" + lun;
    }

    public List<UStorageFileInfo> getFileList(String devDir) {
        File root = StandInDisk.root(lunOf(devDir));
        File dir = resolve(devDir);
        File[] children = StandInDisk.sortedChildren(dir);
        if (root == null || children == null) {
            return null;
        }
        String base = "/lun" + lunOf(devDir) + relative(dir, root);
        List<UStorageFileInfo> list = new ArrayList<UStorageFileInfo>();
        for (File f : children) {
            list.add(new UStorageFileInfo(f.getName(), base + "/" + f.getName(), f.isDirectory(),
                    f.isDirectory() ? 0 : f.length(), f.lastModified()));
        }
        return list;
    }

    /** Creates the folder (and missing parents); -1 when it already exists. */
    public int createFolder(String devPath) {
        File f = resolve(devPath);
        return f != null && !f.exists() && f.mkdirs() ? 0 : -1;
    }

    /** Renames or moves; -1 when the source is missing or the target exists. */
    public int renameFile(String devPath, String newDevPath) {
        File src = resolve(devPath);
        File dst = resolve(newDevPath);
        if (src == null || dst == null || !src.exists() || dst.exists() || inside(dst, src)) {
            return -1;
        }
        if (src.renameTo(dst)) {
            return 0;
        }
        return copyTree(src, dst, null) && StandInDisk.deleteTree(src) ? 0 : -1;
    }

    public int deleteFile(String devPath) {
        File f = resolve(devPath);
        if (f == null || !f.exists() || isRoot(f)) {
            return -1;
        }
        return StandInDisk.deleteTree(f) ? 0 : -1;
    }

    /** Copies a file or folder to the full target path; -1 when the target exists. */
    public int copyFile(String srcDevPath, String dstDevPath, ProccessPointInfo progress) {
        File src = resolve(srcDevPath);
        File dst = resolve(dstDevPath);
        if (src == null || dst == null || !src.exists() || dst.exists() || inside(dst, src)) {
            return -1;
        }
        start(progress, sizeOf(src));
        return copyTree(src, dst, progress) ? 0 : -1;
    }

    /** Device to phone; offset/length 0,0 copies the whole file. */
    public int readFileFromPath(String devPath, String localPath, long offset, long length,
                                ProccessPointInfo progress) {
        File src = resolve(devPath);
        if (src == null || !src.isFile() || localPath == null || offset < 0 || length < 0
                || offset > src.length()) {
            return -1;
        }
        long count = length == 0 ? src.length() - offset : Math.min(length, src.length() - offset);
        File dst = new File(localPath);
        mkParent(dst);
        start(progress, count);
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dst);
            long skipped = 0;
            while (skipped < offset) {
                long n = in.skip(offset - skipped);
                if (n <= 0) {
                    return -1;
                }
                skipped += n;
            }
            return pump(in, out, count, progress) ? 0 : -1;
        } catch (IOException e) {
            return -1;
        } finally {
            StandInDisk.close(in);
            StandInDisk.close(out);
        }
    }

    /** Phone to device; makes missing folders and replaces an existing file. */
    public int writeFileToPath(String localPath, String devPath, ProccessPointInfo progress) {
        File src = localPath == null ? null : new File(localPath);
        File dst = resolve(devPath);
        if (src == null || !src.isFile() || dst == null || dst.isDirectory()) {
            return -1;
        }
        mkParent(dst);
        start(progress, src.length());
        return copyTree(src, dst, progress) ? 0 : -1;
    }

    public boolean isFileExist(String devPath) {
        File f = resolve(devPath);
        return f != null && f.exists();
    }

    public long getCardTotalSize(int lun) {
        return StandInDisk.root(lun) == null ? -1 : StandInSettings.lunSize();
    }

    /** LUN size less the bytes of the files in its folder. */
    public long getCardFreeSize(int lun) {
        File root = StandInDisk.root(lun);
        return root == null ? -1 : Math.max(0, StandInSettings.lunSize() - sizeOf(root));
    }

    /** The firmware calls reach the mounted USB disk, else the Wi-Fi disk. */
    public int getFirmwareInfo(AOADeviceFirmInfo info) {
        return handle().firmInfo(true, info);
    }

    public int upgradeFirmwareStart() {
        return handle().firmUpdateStart(true);
    }

    /** Sends the image (len 0 = the whole buffer); 0 when the device took all of it. */
    public int updateDeviceFirmware(byte[] buf, int len) {
        int n = len > 0 ? len : (buf == null ? 0 : buf.length);
        return handle().firmUpdateData(true, buf, n) == n ? 0 : -1;
    }

    public int upgradeFirmwareEnd() {
        return handle().firmUpdateEnd(true);
    }

    // ---- helpers

    /** LUN number of a device path "/lunN/...", or -1. */
    private static int lunOf(String devPath) {
        if (devPath == null || !devPath.startsWith("/lun")) {
            return -1;
        }
        int end = devPath.indexOf('/', 4);
        try {
            return Integer.parseInt(devPath.substring(4, end < 0 ? devPath.length() : end));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** The file a device path "/lunN/..." names, or null (bad path, LUN absent, outside the disk). */
    private static File resolve(String devPath) {
        File root = StandInDisk.root(lunOf(devPath));
        if (root == null) {
            return null;
        }
        int end = devPath.indexOf('/', 4);
        try {
            File f = new File(root, end < 0 ? "" : devPath.substring(end)).getCanonicalFile();
            return f.equals(root) || inside(f, root) ? f : null;
        } catch (IOException e) {
            return null;
        }
    }

    /** Path of f below root, "/"-separated, "" for the root itself. */
    private static String relative(File f, File root) {
        return f.getPath().substring(root.getPath().length()).replace(File.separatorChar, '/');
    }

    private static boolean isRoot(File f) {
        for (int lun = 0; lun < StandInDisk.lunCount(); lun++) {
            if (f.equals(StandInDisk.root(lun))) {
                return true;
            }
        }
        return false;
    }

    /** Whether f lies below dir. */
    private static boolean inside(File f, File dir) {
        try {
            return f.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private static void mkParent(File f) {
        File parent = f.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
    }

    private static void start(ProccessPointInfo progress, long total) {
        if (progress != null) {
            progress.setTotalSize(total);
            progress.setCurSize(0);
        }
    }

    private static long sizeOf(File f) {
        File[] children = f.isDirectory() ? f.listFiles() : null;
        if (children == null) {
            return f.isFile() ? f.length() : 0;
        }
        long sum = 0;
        for (File child : children) {
            sum += sizeOf(child);
        }
        return sum;
    }

    private static boolean copyTree(File src, File dst, ProccessPointInfo progress) {
        if (src.isDirectory()) {
            File[] children = src.listFiles();
            if (children == null || !(dst.isDirectory() || dst.mkdirs())) {
                return false;
            }
            for (File child : children) {
                if (!copyTree(child, new File(dst, child.getName()), progress)) {
                    return false;
                }
            }
            return true;
        }
        InputStream in = null;
        OutputStream out = null;
        boolean ok = false;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dst);
            ok = pump(in, out, src.length(), progress);
        } catch (IOException e) {
            ok = false;
        } finally {
            StandInDisk.close(in);
            StandInDisk.close(out);
        }
        if (ok) {
            dst.setLastModified(src.lastModified());
        }
        return ok;
    }

    private static boolean pump(InputStream in, OutputStream out, long count, ProccessPointInfo progress)
            throws IOException {
        byte[] buf = new byte[64 * 1024];
        long left = count;
        while (left > 0) {
            int n = in.read(buf, 0, (int) Math.min(buf.length, left));
            if (n < 0) {
                return false;
            }
            out.write(buf, 0, n);
            left -= n;
            if (progress != null) {
                progress.setCurSize(progress.getCurSize() + n);
            }
        }
        return true;
    }
}
