/*
 * Fills a caller-supplied FileNode from a phone File, using the absolute path as both device path
 * and access path and marking it local, so CopyPasteInstance uploads it rather than copying it
 * within the disk.
 */
package com.valsadex.logicrelated.conversionutil;

import com.valsadex.logicrelated.system.fileacceptandoperation.bean.FileNode;
import com.valsadex.uirelated.otherabout.valsadexUtil.UtilTools;

import java.io.File;

/**
 * Builds FileNodes of the phone's own files.
 */
public class LocalConversionUtil {

    public static void file2FileNode(File file, FileNode fileNode) {
        fileNode.setmFileDevPath(file.getAbsolutePath());
        fileNode.setmFilePath(file.getAbsolutePath());
        fileNode.setmFileName(file.getName());
        fileNode.setmFileTypeMarked(file.isDirectory() ? FileNode.FILE_TYPE_FOLDER : FileNode.typeOfName(file.getName()));
        // Directories get size 0 because File.length has no defined value for a directory.
        fileNode.setmFileSize(file.isDirectory() ? 0 : file.length());
        fileNode.setmFileTime(UtilTools.getTimeFromLong(file.lastModified()));
        // Selection is cleared because the node passed in may be a reused one.
        fileNode.setmFileIsSelected(false);
        fileNode.setLocal(true);
    }
}
