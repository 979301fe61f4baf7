/*
 * Lists, by full class name, the app classes whose statics of their own type StandIn.resetStatics
 * sets to null before and after each test, so each test gets newly built instances of them.
 */
package com.valsadex.testsupport;

/**
 * The app's singletons (static field of their own type) that StandIn drops between tests.
 * Add a class here when it keeps state across screens.
 */
final class Singletons {
    /**
     * Each entry is loaded with Class.forName, so a moved or renamed class makes the reset throw
     * and fails the rule; only fields whose declared type is exactly the named class are cleared.
     */
    static final String[] NAMES = {
            "com.valsadex.logicrelated.system.devicesearchandregisthandle.SearchAndRegistHandlerInstance",
            "com.valsadex.logicrelated.system.devicesearchandregisthandle.devicelisthandler.DeviceListHandleInstance",
            "com.valsadex.uirelated.otherabout.mainframe.MainFrameHandleInstance",
            "com.valsadex.logicrelated.database.DataBaseManager",
            "com.valsadex.logicrelated.function.copypaste.CopyPasteInstance",
            "com.valsadex.logicrelated.function.phonebackup.datahandler.PhoneBackupDataInstance",
            "com.valsadex.uirelated.otherabout.valsadexUtil.ListenerWiFiDeviceDisk",
            "com.valsadex.uirelated.otherabout.Language.LanguageInfo",
            "com.valsadex.uirelated.functionview.beshareoropen.utils.BeSharedUtils",
            "com.valsadex.uirelated.filenodeopen.photoplay.originaldownload.OriginalDownloadInstance",
            "com.valsadex.uirelated.filenodeopen.FileNodeOpenInstance",
            "com.valsadex.logicrelated.system.fwup.FiramwareUpgradeInstance",
            "com.valsadex.uirelated.otherabout.valsadexUtil.AutoClearCacheInstance",
    };

    private Singletons() {
    }
}
