/*
 * Wraps the native storage command handle behind static methods for fingerprint mode, fingerprint
 * enrollment and deletion, user records, the admin password, disk partitioning and factory reset.
 * Each method gets UStorageDeviceModule's shared instance, forwards its arguments and returns the
 * device's status code unchanged, so callers must interpret those codes themselves. The lazily
 * built singleton has no fields, and all work goes through the static methods. Only hasFingerprint
 * combines steps: it queries the user list and tests the returned name.
 */
package com.valsadex.logicrelated.system.fingerprint;

import android.text.TextUtils;

import com.jni.UStorageDeviceModule;
import com.jni.finger.EnrollNewUser;
import com.jni.finger.fingerFp;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 指纹
 */

public class FingerprintIdentify {

    /**
     * Created lazily by getInstance. The class has no instance fields, so this object carries no
     * state of its own.
     */
    private static FingerprintIdentify mFingerprintIdentify;
    private final static Lock reentantLock = new ReentrantLock();

    private FingerprintIdentify(){}

    /**
     * Uses double-checked creation. The outer null test skips the lock once the instance exists.
     * The second test under the lock stops two threads that both saw null from each building an
     * object. The unlock sits in finally, so an exception during construction cannot leave the
     * lock held.
     */
    public static FingerprintIdentify getInstance() {
        if(mFingerprintIdentify == null) {
            try {
                reentantLock.lock();
                if(mFingerprintIdentify == null) {
                    mFingerprintIdentify = new FingerprintIdentify();
                }
            } finally {
                reentantLock.unlock();
            }
        }
        return mFingerprintIdentify;
    }

    /**
     * 进入指纹模式
     */
    public static int insertFingerprintModel() {
        return UStorageDeviceModule.getInstance().gStorageCommandHandle.vsEnterFPMode();
    }

    /**
     * 退出指纹模式
     */
    public static int exitFingerprintModel() {
        return UStorageDeviceModule.getInstance().gStorageCommandHandle.vsExitFPMoode();
    }

    /**
     * 检测指纹
     * @return 检测结果
     */
    public static int checkFingerprint() {
        return UStorageDeviceModule.getInstance().gStorageCommandHandle.vsIsFingerOnSensor();
    }

    /**
     * 注册指纹
     */
    public static int entryNewFingerprint(int fingerId, int rights, EnrollNewUser enrollNewUser) {
        return UStorageDeviceModule.getInstance().gStorageCommandHandle.vsEnrollNewUser(fingerId, rights, enrollNewUser);
    }

    /**
     * 删除指纹
     */
    public static int deleteFingerprint(int fingerId) {
        return UStorageDeviceModule.getInstance().gStorageCommandHandle.vsEraseOneUserFP(fingerId);
    }

    /**
     * 新增用户
     * @param id 用户ID
     * @param permissions  权限
     * @param name    用户名字
     * @param fingprint 指纹特征
     */
    public static int addUser(int id, int permissions, String name, byte[] fingprint) {
        return UStorageDeviceModule.getInstance().gStorageCommandHandle.vsAddNewUser(id, permissions, name, fingprint);
    }

    /**
     * 删除用户
     * @param id 用户ID
     */
    public static int deleteUser(int id) {
        return UStorageDeviceModule.getInstance().gStorageCommandHandle.vsDeleteOneUser(id);
    }

    /**
     * 获取用户列表
     * @param id 用户ID
     * @param fingerFp  key对象
     */
    public static int getUserList(int id, fingerFp fingerFp) {
        return UStorageDeviceModule.getInstance().gStorageCommandHandle.vsListUsers(id, fingerFp);
    }

    /**
     * 校验密码
     */
    public static int verifyPassword(String password) {
        return UStorageDeviceModule.getInstance().gStorageCommandHandle.vsVerifyPassword(password);
    }

    public static int checkHasPd() {
        return UStorageDeviceModule.getInstance().gStorageCommandHandle.vsHasPassword();
    }

    public static int createAdminPassword(String password) {
        return UStorageDeviceModule.getInstance().gStorageCommandHandle.vsCreatePassword(password, ""); // 此处两次输入密码的做用不用
    }

    /**
     * Like createAdminPassword, this sends the new password with an empty second argument.
     * updatePassword is the variant that also sends the old password.
     */
    public static int changePassword(String password) {
        return UStorageDeviceModule.getInstance().gStorageCommandHandle.vsChangePassword(password, "");
    }

    /**
     * 是否登录了
     * @return 登录结果
     */
    public static boolean isLogin() {
        // Only a native result of exactly 1 counts as logged in. Zero, negative codes and any
        // other value all give false.
        return UStorageDeviceModule.getInstance().gStorageCommandHandle.vsIsVerifyPassword() == 1;
    }

    public static int isLoginSuss() {
        // Returns the device's fingerprint-match result code directly instead of reducing it to a
        // boolean as isLogin does.
        return UStorageDeviceModule.getInstance().gStorageCommandHandle.vsMachUserFP();
    }

    /**
     * 恢复出厂设置
     */
    public static int clearDisk() {
        return UStorageDeviceModule.getInstance().gStorageCommandHandle.vsDeleteAllUser();
    }

    /**
     * 修改人员指纹信息
     *
     * @param id   指纹为用户 id
     * @param per  权限
     */
    public static int modificationName(int id, String name, int per) {
        // The argument order differs between the two calls: this method takes (id, name, per), but
        // the native call receives (id, per, name).
        return UStorageDeviceModule.getInstance().gStorageCommandHandle.vsEditOneUser(id, per, name);
    }

    /**
     * 分盘
     *
     * @param count 保险箱容量，单位 MB
     */
    public static int partition(int count) {
        return UStorageDeviceModule.getInstance().gStorageCommandHandle.createHiddenPartition(count);
    }

    /**
     * 返回值:0 已经分盘;返回值:1 未分盘;其他值:检测失败 单盘分盘之后 该设备在文件界面只显示两个盘的信息，根盘（1线）和保险箱盘（1线）
     */
    public static int singleDiskIsPartition() {
        // Always passes 0 to the native partition check.
        return UStorageDeviceModule.getInstance().gStorageCommandHandle.vsisNeedPartition(0);
    }

    public static int closePassword() {
        return UStorageDeviceModule.getInstance().gStorageCommandHandle.vsClosePasswd();
    }

    /**
     * 同步修改密码
     */
    public static int updatePassword(String oldPwd, String newPwd) {
        return UStorageDeviceModule.getInstance().gStorageCommandHandle.vsChangePassword2(oldPwd, newPwd, "");
    }


    /**
     * Reports whether a fingerprint user exists by listing from id 0 into a fresh fingerFp and
     * testing whether a name came back. TextUtils.isEmpty treats a null name as empty. The status
     * code from getUserList is ignored, so the answer depends only on the name field of the
     * filled-in object.
     */
    public static boolean hasFingerprint() {

        fingerFp fingerFp = new fingerFp();
        // The return value is discarded; this call only makes sure the singleton exists.
        getInstance();
        getUserList(0,fingerFp);
        if (TextUtils.isEmpty(fingerFp.getname())) {
            return false;
        }
        return true;
    }

}
