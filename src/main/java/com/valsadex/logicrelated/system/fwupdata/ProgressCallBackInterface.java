package com.valsadex.logicrelated.system.fwupdata;

/**
 * Progress of a firmware copy or upgrade.
 */
public interface ProgressCallBackInterface {
    void startTransmission(int total);

    void inTransmission(int progress);

    void transmissionEnd(boolean success);
}
