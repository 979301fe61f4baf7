/*
 * A plain mutable record of a transfer path used before, together with the task type, device
 * serial number and time it belongs to. It holds no logic. Each field keeps its Java default, null
 * or zero, until a setter is called, so readers must allow for unset values.
 */
package com.valsadex.logicrelated.system.transfer.transferinfobean;

/**
 * One record of the transfer-path history.
 */
public class TransferHistoryInfoBean {
    private String historyPath;
    private int historyPathTaskType;
    private String historyPathDevSN;
    private long historyPathTime;

    public String getHistoryPath() {
        return historyPath;
    }

    public void setHistoryPath(String historyPath) {
        this.historyPath = historyPath;
    }

    public int getHistoryPathTaskType() {
        return historyPathTaskType;
    }

    public void setHistoryPathTaskType(int historyPathTaskType) {
        this.historyPathTaskType = historyPathTaskType;
    }

    public String getHistoryPathDevSN() {
        return historyPathDevSN;
    }

    public void setHistoryPathDevSN(String historyPathDevSN) {
        this.historyPathDevSN = historyPathDevSN;
    }

    public long getHistoryPathTime() {
        return historyPathTime;
    }

    public void setHistoryPathTime(long historyPathTime) {
        this.historyPathTime = historyPathTime;
    }
}
