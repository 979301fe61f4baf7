package com.valsadex.logicrelated.system.fileacceptandoperation;

import com.valsadex.logicrelated.system.fileacceptandoperation.bean.FileNode;

import java.util.ArrayList;
import java.util.List;

/**
 * The file list of one folder as a browser shows it, with the user's selection.
 */
public class FileNodeArrayManager {
    private final List<FileNode> mFileNodes = new ArrayList<>();

    public synchronized List<FileNode> getAllFileNode() {
        return new ArrayList<>(mFileNodes);
    }

    public synchronized void setAllFileNode(List<FileNode> fileNodes) {
        mFileNodes.clear();
        mFileNodes.addAll(fileNodes);
    }

    public synchronized List<FileNode> getAllSelectedFileNode() {
        List<FileNode> selected = new ArrayList<>();
        for (FileNode node : mFileNodes) {
            if (node.ismFileIsSelected()) {
                selected.add(node);
            }
        }
        return selected;
    }

    /** Adds a node; a folder goes after the last folder, a file at the end. */
    public synchronized void addFileNode(FileNode fileNode, boolean atEnd) {
        if (atEnd || !fileNode.isFolder()) {
            mFileNodes.add(fileNode);
            return;
        }
        int index = 0;
        while (index < mFileNodes.size() && mFileNodes.get(index).isFolder()) {
            index++;
        }
        mFileNodes.add(index, fileNode);
    }

    public synchronized void removeFileNode(FileNode fileNode) {
        mFileNodes.remove(fileNode);
    }

    public synchronized void selectAll(boolean select) {
        for (FileNode node : mFileNodes) {
            node.setmFileIsSelected(select);
        }
    }
}
