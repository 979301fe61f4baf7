package com.valsadex.logicrelated.system.fileacceptandoperation.webdavcmd;

/**
 * Result of a file operation: 0 create folder, 1 rename, 2 delete, 3 exists, 4 copy, 5 paste.
 */
public interface IFileListWebDavCommandDelegate {
    void operationSuccful(int operation);

    void operationError(int operation, int errorCode);
}
