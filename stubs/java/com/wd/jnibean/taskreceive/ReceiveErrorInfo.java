// Stand-in for the disk maker's SDK: result code of a Wi-Fi disk task: 0 ok, 404 not found,
// 409 exists, 20104030 wrong or missing admin password at login, 401 a setting task without a
// login, 500 any other failure.
package com.wd.jnibean.taskreceive;

public class ReceiveErrorInfo {

    private final long errCode;

    public ReceiveErrorInfo(long errCode) {
        this.errCode = errCode;
    }

    public long getErrCode() {
        return errCode;
    }
}
