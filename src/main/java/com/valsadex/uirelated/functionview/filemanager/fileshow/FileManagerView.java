package com.valsadex.uirelated.functionview.filemanager.fileshow;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.valsadex.logicrelated.system.fileacceptandoperation.bean.FileNode;

import java.util.ArrayList;
import java.util.List;

/**
 * Content of the homepage's file tab: the disk's folders and files, type filters, edit mode.
 */
public class FileManagerView extends RelativeLayout {
    private final List<View> mShowContentViewList = new ArrayList<>();

    public FileManagerView(Context context, View hostView) {
        super(context);
    }

    public void changeDataShow(int filter) {
    }

    public void reflashFilelist2CardInsertOrPullout() {
    }

    public void itemPositionHandler(FileNode fileNode, boolean open) {
    }

    public boolean viewIsAllMode() {
        return true;
    }

    public List<View> getmShowContentViewList() {
        return mShowContentViewList;
    }

    public void popShowContentView() {
    }

    public void topBarTextVisibilityOrGone(boolean edit) {
    }

    public void backEditMode() {
    }

    public boolean isEditMode() {
        return false;
    }

    public void startCopyAction(String targetPath) {
    }

    public void changeLanguage() {
    }
}
