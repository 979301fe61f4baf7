package com.valsadex.logicrelated.system.devicesearchandregisthandle.registuserdeviceinfo;

/**
 * The user a Wi-Fi disk is logged in with.
 */
public class UserInfo {
    private String mUserName;
    private String mPassword;

    public UserInfo(String userName, String password) {
        mUserName = userName;
        mPassword = password;
    }

    public String getmUserName() {
        return mUserName;
    }

    public String getmPassword() {
        return mPassword;
    }
}
