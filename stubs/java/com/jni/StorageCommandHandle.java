// Stand-in for the disk maker's SDK (vendor command handle of the USB disk). Every answer comes from
// the state held here while the virtual disk is mounted: password and lock, fingerprint users and
// prints (the finger recorded in each slot), the sensor, the fingerprint switch, partition,
// firmware; and from the settings for the device kind. 0 = success, -1 = failure or not mounted.
// The licence never passes.
package com.jni;

import com.jni.AOADeviceHandle.AOADeviceFirmInfo;
import com.jni.finger.EnrollNewUser;
import com.jni.finger.fingerFp;
import com.jnibean.DevTypeInfo;
import com.jnibean.fpstatus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StorageCommandHandle {

    private static final int SLOTS = 7;
    private static final Pattern FW_VERSION = Pattern.compile("\\d+\\.\\d{3}\\.\\d{3}");

    private final List<String[]> licParams = new ArrayList<String[]>();

    private String password = "";
    private boolean unlocked;
    private final String[] names = new String[SLOTS];
    private final int[] perms = new int[SLOTS];
    /** The finger whose print each slot holds, -1 for none. */
    private final int[] prints = new int[SLOTS];
    private int fingerOnSensor = -1;
    private int fpSwitch = 1;
    private boolean partitioned;
    private String fwVersion;
    private ByteArrayOutputStream fwImage;

    StorageCommandHandle() {
        clearState();
    }

    /** The licence check of the USB inits: no key exists, so it always refuses. */
    int licenceCheck() {
        return -3;
    }

    synchronized void loadState() {
        clearState();
        password = StandInSettings.password();
        unlocked = password.isEmpty();
        for (String user : StandInSettings.users().split(",")) {
            int colon = user.indexOf(':');
            if (colon > 0) {
                try {
                    int id = Integer.parseInt(user.substring(0, colon).trim());
                    if (slot(id)) {
                        names[id] = user.substring(colon + 1).trim();
                        prints[id] = id;
                    }
                } catch (NumberFormatException ignored) {
                    // not a user entry
                }
            }
        }
        fpSwitch = StandInSettings.fpSwitch() != 0 ? 1 : 0;
        partitioned = StandInSettings.partitioned();
        fwVersion = StandInSettings.fwVersion();
    }

    synchronized void clearState() {
        password = "";
        unlocked = false;
        clearUsers();
        fingerOnSensor = -1;
        fpSwitch = 1;
        partitioned = false;
        fwVersion = null;
        fwImage = null;
    }

    private static boolean mounted() {
        return StandInDisk.isMounted();
    }

    /** The firmware calls reach the mounted USB disk; with wifiToo, else the Wi-Fi disk. */
    private synchronized boolean firmwareReachable(boolean wifiToo) {
        if (!mounted() && !(wifiToo && StandInSettings.wifiDisk() != null)) {
            return false;
        }
        if (fwVersion == null) {
            fwVersion = StandInSettings.fwVersion();
        }
        return true;
    }

    private static boolean slot(int id) {
        return id >= 0 && id < SLOTS;
    }

    private static boolean fingerDevice() {
        return mounted() && StandInSettings.haveFinger();
    }

    private static boolean passwordDevice() {
        return mounted() && StandInSettings.supportPasswd();
    }

    private static boolean refused(String step) {
        return step.equalsIgnoreCase(StandInSettings.fwRefuse());
    }

    // ---- licence, device kind, sizes

    public synchronized int vsCheckLicSetParam(String fid, String bid, String pid) {
        licParams.add(new String[]{fid, bid, pid});
        return 0;
    }

    public synchronized int vsGetDevTypeInfo(DevTypeInfo out) {
        if (!mounted() || out == null) {
            return -1;
        }
        out.ftype = StandInSettings.ftype();
        out.supportpasswd = StandInSettings.supportPasswd();
        out.havefinger = StandInSettings.haveFinger();
        out.maxlun = StandInSettings.maxLun();
        return 0;
    }

    /** LUN size in 512-byte sectors, -1 when that LUN is not mounted. */
    public synchronized long scsiLunSize(int lun) {
        return StandInDisk.rawRoot(lun) == null ? -1 : StandInSettings.lunSize() / 512L;
    }

    // ---- password

    public synchronized int vsHasPassword() {
        if (!passwordDevice()) {
            return -1;
        }
        return password.isEmpty() ? 0 : 1;
    }

    public synchronized int vsIsVerifyPassword() {
        if (!mounted()) {
            return -1;
        }
        return unlocked ? 1 : 0;
    }

    public synchronized int vsVerifyPassword(String pwd) {
        if (!passwordDevice() || password.isEmpty() || !password.equals(pwd)) {
            return -1;
        }
        unlocked = true;
        return 0;
    }

    public synchronized int vsCreatePassword(String pwd, String hint) {
        if (!passwordDevice() || !password.isEmpty() || pwd == null || pwd.isEmpty()) {
            return -1;
        }
        password = pwd;
        unlocked = true;
        return 0;
    }

    /** Sets a new password; the disk must be unlocked. */
    public synchronized int vsChangePassword(String pwd, String hint) {
        if (!passwordDevice() || !unlocked || pwd == null || pwd.isEmpty()) {
            return -1;
        }
        password = pwd;
        return 0;
    }

    public synchronized int vsChangePassword2(String oldPwd, String newPwd, String hint) {
        if (!passwordDevice() || password.isEmpty() || !password.equals(oldPwd)
                || newPwd == null || newPwd.isEmpty()) {
            return -1;
        }
        password = newPwd;
        unlocked = true;
        return 0;
    }

    /** Removes the password; the disk must be unlocked. */
    public synchronized int vsClosePasswd() {
        if (!passwordDevice() || !unlocked) {
            return -1;
        }
        password = "";
        return 0;
    }

    // ---- fingerprint

    public synchronized int vsEnterFPMode() {
        return fingerDevice() ? 0 : -1;
    }

    public synchronized int vsExitFPMoode() {
        return fingerDevice() ? 0 : -1;
    }

    public synchronized int vsIsFingerOnSensor() {
        if (!fingerDevice()) {
            return -1;
        }
        return fingerOnSensor >= 0 ? 1 : 0;
    }

    /** 0 when the finger on the sensor is an enrolled one: the disk unlocks and the finger lifts. */
    public synchronized int vsMachUserFP() {
        if (!fingerDevice() || !enrolledFingerOnSensor()) {
            return -1;
        }
        unlocked = true;
        fingerOnSensor = -1;
        return 0;
    }

    public synchronized int fpStatusGet(fpstatus out) {
        if (!fingerDevice() || out == null) {
            return -1;
        }
        out.fpswitch = fpSwitch;
        out.ispress = fingerOnSensor >= 0 ? 1 : 0;
        if (fingerOnSensor < 0) {
            out.check = 0;
        } else if (fpSwitch == 1 && enrolledFingerOnSensor()) {
            out.check = 1;
            unlocked = true;
            fingerOnSensor = -1;
        } else {
            out.check = 2;
        }
        return 0;
    }

    public synchronized int fpSwitchSet(int on) {
        if (!fingerDevice()) {
            return -1;
        }
        fpSwitch = on != 0 ? 1 : 0;
        return 0;
    }

    private boolean enrolledFingerOnSensor() {
        if (fingerOnSensor < 0) {
            return false;
        }
        for (int print : prints) {
            if (print == fingerOnSensor) {
                return true;
            }
        }
        return false;
    }

    public synchronized int vsListUsers(int id, fingerFp out) {
        if (!fingerDevice() || !slot(id) || out == null) {
            return -1;
        }
        out.Setid(id);
        out.setname(names[id]);
        out.SetType(perms[id]);
        return 0;
    }

    /** Records the finger on the sensor in slot fingerId; with no finger there it waits (progress 0). */
    public synchronized int vsEnrollNewUser(int fingerId, int rights, EnrollNewUser enroll) {
        if (!fingerDevice() || !slot(fingerId)) {
            return -1;
        }
        if (fingerOnSensor < 0) {
            return 0;
        }
        prints[fingerId] = fingerOnSensor;
        perms[fingerId] = rights;
        if (enroll != null) {
            enroll.fingerId = fingerId;
            enroll.progress = 100;
            enroll.feature = ("finger-" + fingerOnSensor).getBytes(StandardCharsets.US_ASCII);
        }
        return 0;
    }

    public synchronized int vsAddNewUser(int id, int permission, String name, byte[] feature) {
        if (!fingerDevice() || !slot(id) || name == null || name.isEmpty()) {
            return -1;
        }
        names[id] = name;
        perms[id] = permission;
        return 0;
    }

    public synchronized int vsEditOneUser(int id, int permission, String name) {
        if (!fingerDevice() || !slot(id) || names[id].isEmpty() || name == null || name.isEmpty()) {
            return -1;
        }
        names[id] = name;
        perms[id] = permission;
        return 0;
    }

    public synchronized int vsEraseOneUserFP(int id) {
        if (!fingerDevice() || !slot(id)) {
            return -1;
        }
        prints[id] = -1;
        return 0;
    }

    public synchronized int vsDeleteOneUser(int id) {
        if (!fingerDevice() || !slot(id)) {
            return -1;
        }
        names[id] = "";
        perms[id] = 0;
        prints[id] = -1;
        return 0;
    }

    public synchronized int vsDeleteAllUser() {
        if (!fingerDevice()) {
            return -1;
        }
        clearUsers();
        return 0;
    }

    private void clearUsers() {
        for (int i = 0; i < SLOTS; i++) {
            names[i] = "";
            perms[i] = 0;
            prints[i] = -1;
        }
    }

    /** Stand-in extra for tests and tries: a finger lies on the sensor (its print = fingerId). */
    public synchronized void putFingerOnSensor(int fingerId) {
        fingerOnSensor = fingerId < 0 ? Integer.MAX_VALUE : fingerId;
    }

    /** Stand-in extra for tests and tries: the finger leaves the sensor. */
    public synchronized void liftFinger() {
        fingerOnSensor = -1;
    }

    // ---- partition and file systems

    /** Makes the hidden partition (size in sectors, at most the LUN's) and restarts the file systems. */
    public synchronized int createHiddenPartition(int size) {
        if (!mounted() || size <= 0 || size > StandInSettings.lunSize() / 512L
                || (!password.isEmpty() && !unlocked)) {
            return -1;
        }
        partitioned = true;
        for (int lun = 0; lun < StandInDisk.lunCount(); lun++) {
            StandInDisk.setStopped(lun, false);
        }
        return 0;
    }

    public synchronized int vsisNeedPartition(int lun) {
        if (StandInDisk.rawRoot(lun) == null) {
            return -1;
        }
        return partitioned ? 0 : 1;
    }

    public synchronized int vsStopFileSystem(int lun) {
        return StandInDisk.setStopped(lun, true) ? 0 : -1;
    }

    public synchronized int vsInitFileSystem(int lun) {
        return StandInDisk.setStopped(lun, false) ? 0 : -1;
    }

    /** Empties the LUN's folder and starts its file system again; the admin password and the fingerprints go too. */
    public synchronized int vsFormatDisk(int lun, int type, String label) {
        File root = StandInDisk.rawRoot(lun);
        if (root == null) {
            return -1;
        }
        password = "";
        clearUsers();
        File[] children = root.listFiles();
        boolean ok = children != null;
        if (ok) {
            for (File child : children) {
                ok &= StandInDisk.deleteTree(child);
            }
        }
        StandInDisk.setStopped(lun, false);
        return ok ? 0 : -1;
    }

    // ---- firmware: the AOA device's calls answer only for the mounted USB disk; the file API's
    // firmware calls (UStorageDeviceCommandAPI) reach the Wi-Fi disk too (wifiToo).

    public int aoaGetFirmInfo(AOADeviceFirmInfo out) {
        return firmInfo(false, out);
    }

    public int aoaUpdateStart() {
        return firmUpdateStart(false);
    }

    public int aoaUpdateData(byte[] img, int len) {
        return firmUpdateData(false, img, len);
    }

    public int aoaUpdateEnd() {
        return firmUpdateEnd(false);
    }

    public synchronized int firmInfo(boolean wifiToo, AOADeviceFirmInfo out) {
        if (!firmwareReachable(wifiToo) || out == null || refused("info")) {
            return -1;
        }
        out.setModelName(StandInSettings.fwModel());
        out.setFwVersion(fwVersion);
        out.setManuFacture(StandInSettings.fwVendor());
        return 0;
    }

    public synchronized int firmUpdateStart(boolean wifiToo) {
        if (!firmwareReachable(wifiToo) || refused("start")) {
            return -1;
        }
        fwImage = new ByteArrayOutputStream();
        return 0;
    }

    /** Takes len bytes of the image; returns the number of bytes taken, -1 on failure. */
    public synchronized int firmUpdateData(boolean wifiToo, byte[] img, int len) {
        if (!firmwareReachable(wifiToo) || fwImage == null || img == null || len <= 0 || len > img.length
                || refused("data")) {
            return -1;
        }
        fwImage.write(img, 0, len);
        return len;
    }

    /** Ends the update: the device now runs the version the image names (if it names one). */
    public synchronized int firmUpdateEnd(boolean wifiToo) {
        if (!firmwareReachable(wifiToo) || fwImage == null || fwImage.size() == 0 || refused("end")) {
            return -1;
        }
        Matcher m = FW_VERSION.matcher(new String(fwImage.toByteArray(), StandardCharsets.ISO_8859_1));
        if (m.find()) {
            fwVersion = m.group();
        }
        fwImage = null;
        return 0;
    }
}
