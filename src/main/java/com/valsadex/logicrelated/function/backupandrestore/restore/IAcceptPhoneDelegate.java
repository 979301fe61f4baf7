package com.valsadex.logicrelated.function.backupandrestore.restore;

import com.valsadex.logicrelated.function.backupandrestore.restore.bean.RestoreDataBean;

import java.util.HashMap;
import java.util.List;

/**
 * The phones whose backups were found on the disk, each with its backed-up data types.
 */
public interface IAcceptPhoneDelegate {
    void checkBackupDirFinish(HashMap<String, List<RestoreDataBean>> restoreData);
}
