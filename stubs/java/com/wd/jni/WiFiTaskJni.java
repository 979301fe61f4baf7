// Stand-in for the disk maker's SDK (the Wi-Fi disk's native task library). It carries out each
// task on the Wi-Fi disk: the folder named by standin.wifidisk is its WebDAV root /data, and its
// hotspot, admin login and remote switch live in memory, started from the settings. The answer's
// error code tells what happened (see ReceiveErrorInfo).
package com.wd.jni;

import com.jni.StandInDisk;
import com.jni.StandInSettings;
import com.wd.jnibean.sendstruct.BaseSendStruct;
import com.wd.jnibean.sendstruct.sendsysstruct.FormatDisk;
import com.wd.jnibean.sendstruct.sendsysstruct.GetDiskInfo;
import com.wd.jnibean.sendstruct.sendsysstruct.GetWifiInfo;
import com.wd.jnibean.sendstruct.sendsysstruct.LoginDevice;
import com.wd.jnibean.sendstruct.sendsysstruct.SetRemoteSwitch;
import com.wd.jnibean.sendstruct.sendsysstruct.SetWifiInfo;
import com.wd.jnibean.sendstruct.sendwebdavstruct.DeleteFile;
import com.wd.jnibean.sendstruct.sendwebdavstruct.DownloadFile;
import com.wd.jnibean.sendstruct.sendwebdavstruct.MkcolFoloder;
import com.wd.jnibean.sendstruct.sendwebdavstruct.MoveFile;
import com.wd.jnibean.sendstruct.sendwebdavstruct.PropFindFile;
import com.wd.jnibean.sendstruct.sendwebdavstruct.UploadFile;
import com.wd.jnibean.taskreceive.DiskInfo;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.taskreceive.WebDavFileInfo;
import com.wd.jnibean.taskreceive.WifiInfo;
import com.wd.jnibean.tasksend.TaskSend;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class WiFiTaskJni {

    private static final long OK = 0;
    private static final long NOT_FOUND = 404;
    private static final long EXISTS = 409;
    private static final long NOT_LOGGED_IN = 401;
    private static final long WRONG_ADMIN_PASSWORD = 20104030L;
    private static final long FAILED = 500;

    // Wi-Fi disk state, started from the settings it was made from (stateKey).
    private static String stateKey;
    private static String ssid;
    private static String hotspotPassword;
    private static boolean remoteOn;
    private static boolean loggedIn;

    private WiFiTaskJni() {
    }

    /** Carries out the task on the Wi-Fi disk (blocking) and answers with what happened. */
    public static synchronized TaskReceive executeTask(TaskSend task) {
        BaseSendStruct s = task == null ? null : task.getTaskSendInfo().getSendStruct();
        File root = wifiRoot();
        if (s == null || root == null) {
            return answer(FAILED);
        }
        refreshState();
        if (s instanceof LoginDevice) {
            String need = StandInSettings.wifiDiskPassword();
            loggedIn = need.isEmpty() || need.equals(((LoginDevice) s).getPassword());
            return answer(loggedIn ? OK : WRONG_ADMIN_PASSWORD);
        } else if (s instanceof GetDiskInfo) {
            return new TaskReceive(OK, null,
                    new DiskInfo(root.getTotalSpace(), root.getUsableSpace(), 1), null);
        } else if (s instanceof GetWifiInfo) {
            return new TaskReceive(OK, null, null, new WifiInfo(ssid, hotspotPassword, remoteOn));
        } else if (!(s instanceof PropFindFile || s instanceof DownloadFile) && !admin()) {
            return answer(NOT_LOGGED_IN);
        } else if (s instanceof SetWifiInfo) {
            SetWifiInfo w = (SetWifiInfo) s;
            if (w.getSsid() == null || w.getSsid().isEmpty()) {
                return answer(FAILED);
            }
            ssid = w.getSsid();
            hotspotPassword = w.getPassword() == null ? "" : w.getPassword();
            return new TaskReceive(OK, null, null, new WifiInfo(ssid, hotspotPassword, remoteOn));
        } else if (s instanceof SetRemoteSwitch) {
            remoteOn = ((SetRemoteSwitch) s).isOn();
            return answer(OK);
        } else if (s instanceof FormatDisk) {
            boolean ok = true;
            for (File child : list(root)) {
                ok &= StandInDisk.deleteTree(child);
            }
            return answer(ok ? OK : FAILED);
        }
        return webdav(s, root);
    }

    private static TaskReceive webdav(BaseSendStruct s, File root) {
        File f = map(s.getPath(), root);
        if (f == null) {
            return answer(NOT_FOUND);
        }
        if (s instanceof MkcolFoloder) {
            if (f.exists()) {
                return answer(EXISTS);
            }
            return answer(!f.getParentFile().isDirectory() ? NOT_FOUND : f.mkdir() ? OK : FAILED);
        } else if (s instanceof UploadFile) {
            File local = localFile(((UploadFile) s).getLocalPath());
            if (local == null || !local.isFile() || !f.getParentFile().isDirectory()) {
                return answer(NOT_FOUND);
            }
            return answer(f.isDirectory() ? EXISTS : copy(local, f) ? OK : FAILED);
        }
        if (!f.exists()) {
            return answer(NOT_FOUND);
        }
        if (s instanceof PropFindFile) {
            List<WebDavFileInfo> out = new ArrayList<WebDavFileInfo>();
            if (((PropFindFile) s).getDepth() == 0 || !f.isDirectory()) {
                out.add(info(f, root));
            } else {
                for (File child : list(f)) {
                    out.add(info(child, root));
                }
            }
            return new TaskReceive(OK, out, null, null);
        } else if (s instanceof DownloadFile) {
            File local = localFile(((DownloadFile) s).getSavePath());
            if (local == null || f.isDirectory()) {
                return answer(FAILED);
            }
            File parent = local.getParentFile();
            if (parent != null && !parent.isDirectory()) {
                parent.mkdirs();
            }
            return answer(copy(f, local) ? OK : FAILED);
        } else if (s instanceof DeleteFile) {
            return answer(!f.equals(root) && StandInDisk.deleteTree(f) ? OK : FAILED);
        } else if (s instanceof MoveFile) {
            File dst = map(((MoveFile) s).getSavePath(), root);
            if (dst == null || !dst.getParentFile().isDirectory()) {
                return answer(NOT_FOUND);
            }
            if (dst.exists()) {
                return answer(EXISTS);
            }
            boolean bad = f.equals(root) || dst.getPath().startsWith(f.getPath() + File.separator);
            return answer(!bad && f.renameTo(dst) ? OK : FAILED);
        }
        return answer(FAILED);
    }

    /** The hotspot SSID the Wi-Fi disk shows now (for the LAN search). */
    static synchronized String currentSsid() {
        refreshState();
        return ssid;
    }

    /** The Wi-Fi disk's folder, or null when the setting is unset or not a folder. */
    static File wifiRoot() {
        return StandInDisk.dir(StandInSettings.wifiDisk());
    }

    private static void refreshState() {
        String key = StandInSettings.wifiDisk() + "|" + StandInSettings.wifiDiskSsid() + "|"
                + StandInSettings.wifiDiskPassword();
        if (!key.equals(stateKey)) {
            stateKey = key;
            ssid = StandInSettings.wifiDiskSsid();
            hotspotPassword = "";
            remoteOn = false;
            loggedIn = false;
        }
    }

    private static boolean admin() {
        return loggedIn || StandInSettings.wifiDiskPassword().isEmpty();
    }

    private static TaskReceive answer(long code) {
        return new TaskReceive(code, null, null, null);
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    /** The file a URL-encoded WebDAV path under /data names, or null. */
    private static File map(String encoded, File root) {
        if (encoded == null) {
            return null;
        }
        String path = decode(encoded);
        if (path.startsWith("http://") || path.startsWith("https://")) {
            int slash = path.indexOf('/', path.indexOf("//") + 2);
            path = slash < 0 ? "/" : path.substring(slash);
        }
        if (!path.equals("/data") && !path.startsWith("/data/")) {
            return null;
        }
        try {
            File f = new File(root, path.substring(5)).getCanonicalFile();
            return f.equals(root) || f.getPath().startsWith(root.getPath() + File.separator) ? f : null;
        } catch (IOException e) {
            return null;
        }
    }

    /** A phone path, given plain or URL-encoded. */
    private static File localFile(String path) {
        if (path == null || path.isEmpty()) {
            return null;
        }
        File plain = new File(path);
        return plain.exists() ? plain : new File(decode(path));
    }

    private static WebDavFileInfo info(File f, File root) {
        String rel = f.getPath().substring(root.getPath().length()).replace(File.separatorChar, '/');
        String name = f.equals(root) ? "data" : f.getName();
        return new WebDavFileInfo(name, "/data" + rel, f.isDirectory(),
                f.isDirectory() ? 0 : f.length(), f.lastModified());
    }

    /** Children, folders first, then by name. */
    private static List<File> list(File dir) {
        File[] children = StandInDisk.sortedChildren(dir);
        return children == null ? new ArrayList<File>() : Arrays.asList(children);
    }

    private static boolean copy(File src, File dst) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dst);
            byte[] buf = new byte[64 * 1024];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            StandInDisk.close(in);
            StandInDisk.close(out);
        }
    }
}
