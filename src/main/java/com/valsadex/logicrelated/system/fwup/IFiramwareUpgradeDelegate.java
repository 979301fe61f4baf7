package com.valsadex.logicrelated.system.fwup;

/**
 * Firmware check and upgrade results, called from worker threads.
 */
public interface IFiramwareUpgradeDelegate {
    void checkFwVersion(boolean isUpgrade, String currentVs, String newVs);

    /** whichStep: -11 image copy/read, -12 start, -13 data, -14 end. */
    void checkOrUpError(int whichStep, int code);

    void fwUpgradeFinish();
}
