package com.valsadex.logicrelated.system.devicesearchandregisthandle.registuserdeviceinfo;

import java.io.Serializable;

/**
 * Why a registration failed: the error code and the kind of registration (1 = storage init).
 */
public class ErrorInfo implements Serializable {
    private int ERRCODE;
    private int MODE_TYPE;

    public int getERRCODE() {
        return ERRCODE;
    }

    public void setERRCODE(int ERRCODE) {
        this.ERRCODE = ERRCODE;
    }

    public void setMODE_TYPE(int MODE_TYPE) {
        this.MODE_TYPE = MODE_TYPE;
    }

    @Override
    public String toString() {
        return "ErrorInfo{ERRCODE=" + ERRCODE + ", MODE_TYPE=" + MODE_TYPE + "}";
    }
}
