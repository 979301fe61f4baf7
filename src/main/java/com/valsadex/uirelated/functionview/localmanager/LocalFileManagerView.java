package com.valsadex.uirelated.functionview.localmanager;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's files of one type; message 240 to the owner's handler goes back to the type list.
 */
public class LocalFileManagerView extends RelativeLayout {
    private final List<View> mShowContentViewList = new ArrayList<>();

    public LocalFileManagerView(Context context, View hostView, Handler handler, int type) {
        this(context, hostView, handler, type, 0);
    }

    public LocalFileManagerView(Context context, View hostView, Handler handler, int type, int extraType) {
        super(context);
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

    public void startCopyAction(String targetPath) {
    }

    public void changeLanguage() {
    }

    public void offlineOrLinrView(boolean online) {
    }
}
