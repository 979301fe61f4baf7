/*
 * Holds one folder level for a ListView: the path and title given at construction, and the nodes
 * and selection kept in its FileNodeArrayManager. Rows are drawn from a snapshot taken from the
 * manager on each notifyDataSetChanged, so callers change the manager and then notify. Edit mode
 * adds a select mark to each row.
 */
package com.valsadex.uirelated.functionview.filemanager.fileshow.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsadex.logicrelated.system.fileacceptandoperation.FileNodeArrayManager;
import com.valsadex.logicrelated.system.fileacceptandoperation.bean.FileNode;
import com.valsadex.newqfingerprint.R;
import com.valsadex.uirelated.otherabout.valsadexUtil.UtilTools;

import java.util.ArrayList;
import java.util.List;

/**
 * One folder level of a file list: its path, its title and its nodes (with the selection).
 */
public class FileNodeAdapter extends BaseAdapter {
    /**
     * getView indexes this with getmFileTypeMarked(), so that mark must lie from 0 to 5.
     */
    private static final int[] TYPE_ICONS = {R.drawable.ic_mode_add_doc, R.drawable.ic_mode_add_audio,
            R.drawable.ic_mode_add_video, R.drawable.ic_mode_add_pic, R.drawable.ic_mode_add_doc, R.drawable.ic_file_folder};
    private final Context mContext;
    private final String mPath;
    private final String mTitle;
    private final FileNodeArrayManager mFileNodeArrayManager = new FileNodeArrayManager();
    /**
     * Starts empty, so getCount is 0 until the first notify.
     */
    private List<FileNode> mShowList = new ArrayList<>();
    private boolean mIsEditMode;

    public FileNodeAdapter(Context context, String path, String title) {
        mContext = context;
        mPath = path;
        mTitle = title;
    }

    @Override
    public void notifyDataSetChanged() {
        // Re-reads the manager's list before notifying; manager changes stay unseen until this is
        // called.
        mShowList = mFileNodeArrayManager.getAllFileNode();
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mShowList.size();
    }

    @Override
    public FileNode getItem(int position) {
        return mShowList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses recycled rows; every field is set again below, so no old row data stays.
        View view = convertView != null ? convertView : View.inflate(mContext, R.layout.item_file_node, null);
        FileNode fileNode = getItem(position);
        ((ImageView) view.findViewById(R.id.file_item_icon)).setImageResource(TYPE_ICONS[fileNode.getmFileTypeMarked()]);
        ((TextView) view.findViewById(R.id.file_item_name)).setText(fileNode.getmFileName());
        String info = fileNode.getmFileTime();
        // Folders show only their time; files add the formatted size.
        if (!fileNode.isFolder()) {
            info += "  " + UtilTools.FormetFileSize(String.valueOf(fileNode.getmFileSize()));
        }
        ((TextView) view.findViewById(R.id.file_item_info)).setText(info);
        ImageView select = (ImageView) view.findViewById(R.id.file_item_select);
        // The select mark shows only in edit mode; its icon follows the node's selected flag.
        select.setVisibility(mIsEditMode ? View.VISIBLE : View.GONE);
        select.setImageResource(fileNode.ismFileIsSelected() ? R.drawable.ic_file_select : R.drawable.ic_file_unselect);
        return view;
    }

    public void setEditMode(boolean editMode) {
        mIsEditMode = editMode;
        // Redraws the rows at once so the marks appear or vanish.
        notifyDataSetChanged();
    }

    public String getPath() {
        return mPath;
    }

    public String getTitle() {
        return mTitle;
    }

    public FileNodeArrayManager getFileNodeArrayManager() {
        return mFileNodeArrayManager;
    }
}
