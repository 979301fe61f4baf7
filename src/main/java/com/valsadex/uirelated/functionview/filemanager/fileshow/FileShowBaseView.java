/*
 * Shows a stack of folder lists in one page, one ListView per folder level, with only the top one
 * visible. It also drives the host's top bar (back image, title, right image) and a tool bar whose
 * buttons subclasses add. Entering a folder pushes a list and reloads it: the nodes are read on a
 * worker thread through acceptFileNodes, then handed back on the main thread. Edit mode is one
 * flag read by the top bar, the current adapter and the tool bar. Subclasses supply the reading,
 * message handling, root back action, local flag and tool visibility.
 */
package com.valsadex.uirelated.functionview.filemanager.fileshow;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsadex.logicrelated.system.fileacceptandoperation.bean.FileNode;
import com.valsadex.newqfingerprint.R;
import com.valsadex.uirelated.filenodeopen.FileNodeOpenInstance;
import com.valsadex.uirelated.functionview.filemanager.fileshow.adapter.FileNodeAdapter;
import com.valsadex.uirelated.maincontrolpage.homepage.ComplexHomepageActivity;
import com.valsadex.uirelated.otherabout.Language.Strings;

import java.util.ArrayList;
import java.util.List;

/**
 * A file list in a homepage page: one list per folder level (the show-content stack), the page's
 * top bar (back, title, edit / select all), edit mode with a tool bar.
 */
public abstract class FileShowBaseView extends RelativeLayout implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, View.OnClickListener {
    protected final Context mContext;
    protected final TextView mTitle;
    protected final ImageView mLeftImage;
    protected final ImageView mRightImage;
    protected final FrameLayout mContainer;
    protected final LinearLayout mToolbar;
    /**
     * The folder stack: the last entry is the current level and the only visible one.
     * currentAdapter casts each entry to a ListView holding a FileNodeAdapter, and
     * pushShowContentView is where entries of that kind are added.
     */
    protected final List<View> mShowContentViewList = new ArrayList<>();
    protected boolean mIsEditMode;

    /**
     * Bound to the main looper, so tool clicks and any posted results run on the UI thread; each
     * message is passed to onHandleMessage.
     */
    protected final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            onHandleMessage(msg);
        }
    };

    /**
     * hostView must hold the shared top bar ids, because title and images are looked up there and
     * not in this view's own layout. This view takes the click listeners of both images.
     */
    public FileShowBaseView(Context context, View hostView) {
        super(context);
        mContext = context;
        View.inflate(context, R.layout.view_file_show, this);
        mContainer = (FrameLayout) findViewById(R.id.file_show_container);
        mToolbar = (LinearLayout) findViewById(R.id.file_show_toolbar);
        mTitle = (TextView) hostView.findViewById(R.id.app_topbar_center_text);
        mLeftImage = (ImageView) hostView.findViewById(R.id.app_topbar_left_image);
        mRightImage = (ImageView) hostView.findViewById(R.id.app_topbar_right_image);
        mLeftImage.setOnClickListener(this);
        mRightImage.setOnClickListener(this);
    }

    /** 读取一层目录的文件(子线程调用), null 为读取失败 */
    protected abstract List<FileNode> acceptFileNodes(String path);

    /**
     * Receives every message sent to mHandler, including the what code of each tool button
     * pressed.
     */
    protected abstract void onHandleMessage(Message msg);

    /** 返回键(标题栏)在根目录时 */
    protected abstract void backAtRoot();

    /**
     * Changes the back image rule (root at 0 levels when local, 1 otherwise), the mode passed to
     * openFile (2 or 1) and the flag passed to the homepage activity.
     */
    protected abstract boolean isLocal();

    /**
     * Asked with a tool's what code on every reflashTopBar; a tool shows only if a current adapter
     * exists and this returns true.
     */
    protected abstract boolean toolVisible(int what);

    /** 工具栏按钮: 点击发送 what 到 mHandler */
    protected void addTool(int stringId, final int what) {
        TextView tool = new TextView(mContext);
        tool.setGravity(android.view.Gravity.CENTER);
        tool.setTextColor(getResources().getColor(R.color.app_style));
        // The tag keeps the string id (index 0) for changeLanguage and the what code (index 1) for
        // reflashTopBar.
        tool.setTag(new int[]{stringId, what});
        tool.setText(Strings.getString(stringId, mContext));
        tool.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mHandler.sendEmptyMessage(what);
            }
        });
        // Width 0 with weight 1, so all tools share the bar width equally.
        mToolbar.addView(tool, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
    }

    protected FileNodeAdapter currentAdapter() {
        // Null when the stack is empty; reloadCurrent, reflashTopBar and selectedFileNodes check
        // for it.
        return mShowContentViewList.isEmpty() ? null
                : (FileNodeAdapter) ((ListView) mShowContentViewList.get(mShowContentViewList.size() - 1)).getAdapter();
    }

    /** 进入一层目录 */
    public void pushShowContentView(String path, String title) {
        ListView listView = new ListView(mContext);
        listView.setAdapter(new FileNodeAdapter(mContext, path, title));
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        // Hides the old top list but keeps it in the container with its adapter, so popping back
        // shows it without rebuilding.
        if (!mShowContentViewList.isEmpty()) {
            mShowContentViewList.get(mShowContentViewList.size() - 1).setVisibility(View.GONE);
        }
        mShowContentViewList.add(listView);
        mContainer.addView(listView);
        // The top bar is refreshed first so the title shows at once; the list fills later when the
        // read finishes.
        reflashTopBar();
        reloadCurrent();
    }

    public void popShowContentView() {
        // Removes the top level from both the stack and the container.
        mContainer.removeView(mShowContentViewList.remove(mShowContentViewList.size() - 1));
        if (!mShowContentViewList.isEmpty()) {
            mShowContentViewList.get(mShowContentViewList.size() - 1).setVisibility(View.VISIBLE);
        }
        reflashTopBar();
        // 下层的改动(粘贴、移动)在返回时读入
        reloadCurrent();
    }

    protected void clearShowContentView() {
        // Empties stack and container with no reload, since no adapter is left; the top bar then
        // hides the right image and all tools.
        mShowContentViewList.clear();
        mContainer.removeAllViews();
        reflashTopBar();
    }

    /** 重新读取当前目录 */
    public void reloadCurrent() {
        // The adapter is captured before the thread starts, so the result goes to the level that
        // asked even if the stack changes meanwhile.
        final FileNodeAdapter adapter = currentAdapter();
        if (adapter == null) {
            return;
        }
        new Thread() {
            @Override
            public void run() {
                // Runs on the worker thread, since acceptFileNodes may block.
                final List<FileNode> fileNodes = acceptFileNodes(adapter.getPath());
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A failed read (null) becomes an empty list, so the level shows empty
                        // instead of keeping old nodes.
                        adapter.getFileNodeArrayManager().setAllFileNode(fileNodes == null ? new ArrayList<FileNode>() : fileNodes);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }.start();
    }

    public List<View> getmShowContentViewList() {
        return mShowContentViewList;
    }

    protected List<FileNode> selectedFileNodes() {
        // Gives an empty list, not null, when no level is shown.
        return currentAdapter() == null ? new ArrayList<FileNode>() : currentAdapter().getFileNodeArrayManager().getAllSelectedFileNode();
    }

    protected void reflashTopBar() {
        FileNodeAdapter adapter = currentAdapter();
        if (mIsEditMode) {
            // In edit mode the title is the count of selected nodes: 3 selected fills the format
            // with 3.
            mTitle.setText(String.format(Strings.getString(R.string.File_Selected_Count, mContext), selectedFileNodes().size()));
        } else if (adapter != null) {
            mTitle.setText(adapter.getTitle());
        }
        // Edit mode always shows back. Otherwise a local view shows it from 1 level up, a
        // non-local one only from 2; for example non-local with one level gives 1 > 1, false, so
        // GONE.
        mLeftImage.setVisibility(mIsEditMode || mShowContentViewList.size() > (isLocal() ? 0 : 1) ? View.VISIBLE : View.GONE);
        mRightImage.setVisibility(adapter == null ? View.GONE : View.VISIBLE);
        mRightImage.setImageResource(mIsEditMode ? R.drawable.ic_file_select : R.drawable.ic_file_unselect);
        boolean any = false;
        for (int i = 0; i < mToolbar.getChildCount(); i++) {
            View tool = mToolbar.getChildAt(i);
            // Index 1 of the tag is the what code stored by addTool.
            boolean visible = adapter != null && toolVisible(((int[]) tool.getTag())[1]);
            tool.setVisibility(visible ? View.VISIBLE : View.GONE);
            any |= visible;
        }
        // The whole bar is hidden when no tool is visible.
        mToolbar.setVisibility(any ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FileNodeAdapter adapter = currentAdapter();
        FileNode fileNode = adapter.getItem(position);
        if (mIsEditMode) {
            // In edit mode a tap toggles the node's selection and the title recounts.
            fileNode.setmFileIsSelected(!fileNode.ismFileIsSelected());
            adapter.notifyDataSetChanged();
            reflashTopBar();
        } else if (fileNode.isFolder()) {
            pushShowContentView(fileNode.getmFileDevPath(), fileNode.getmFileName());
        } else {
            // Passes the whole current list with the position so the opener gets the sibling files
            // too.
            FileNodeOpenInstance.getInstance().openFile(mContext, position, fileNode, isLocal() ? 2 : 1, adapter.getFileNodeArrayManager().getAllFileNode());
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (!mIsEditMode) {
            // Long press marks the pressed node selected, then enters edit mode; in edit mode it
            // does nothing but still returns true, so no click follows.
            currentAdapter().getItem(position).setmFileIsSelected(true);
            editModeChange(true);
        }
        return true;
    }

    /** 进入/退出编辑模式: 主页的底栏随之隐藏/显示 */
    protected void editModeChange(boolean edit) {
        // Asking for the mode already set does nothing.
        if (edit == mIsEditMode) {
            return;
        }
        // Inside the homepage activity the change is handed to that activity; elsewhere the flag
        // and top bar are set here, and leaving also clears the selection.
        if (mContext instanceof ComplexHomepageActivity) {
            if (edit) {
                ((ComplexHomepageActivity) mContext).editModeChange(true, isLocal());
            } else {
                ((ComplexHomepageActivity) mContext).cancelEditMode(isLocal());
            }
        } else {
            topBarTextVisibilityOrGone(edit);
            if (!edit) {
                backEditMode();
            }
        }
    }

    /**
     * Sets the flag and the adapter's mode, then redraws; selection is kept, so the long-pressed
     * node stays selected.
     */
    public void topBarTextVisibilityOrGone(boolean edit) {
        mIsEditMode = edit;
        if (currentAdapter() != null) {
            currentAdapter().setEditMode(edit);
        }
        reflashTopBar();
    }

    /**
     * Leaving edit mode clears the selection, but only in the current level.
     */
    public void backEditMode() {
        mIsEditMode = false;
        FileNodeAdapter adapter = currentAdapter();
        if (adapter != null) {
            adapter.getFileNodeArrayManager().selectAll(false);
            adapter.setEditMode(false);
        }
        reflashTopBar();
    }

    @Override
    public void onClick(View v) {
        // The back image first leaves edit mode, then pops a level, and calls backAtRoot at one
        // level or fewer.
        if (v == mLeftImage) {
            if (mIsEditMode) {
                editModeChange(false);
            } else if (mShowContentViewList.size() > 1) {
                popShowContentView();
            } else {
                backAtRoot();
            }
        } else if (v == mRightImage) {
            if (!mIsEditMode) {
                // Outside edit mode the right image only enters edit mode.
                editModeChange(true);
                return;
            }
            FileNodeAdapter adapter = currentAdapter();
            // Selects all when fewer than all are selected, else clears: 2 of 5 gives 2 < 5, so
            // all; 5 of 5 gives false, so none.
            adapter.getFileNodeArrayManager().selectAll(selectedFileNodes().size() < adapter.getCount());
            adapter.notifyDataSetChanged();
            reflashTopBar();
        }
    }

    /**
     * Resets each tool's text from the string id in its tag; the title is recomputed by
     * reflashTopBar.
     */
    public void changeLanguage() {
        for (int i = 0; i < mToolbar.getChildCount(); i++) {
            TextView tool = (TextView) mToolbar.getChildAt(i);
            tool.setText(Strings.getString(((int[]) tool.getTag())[0], mContext));
        }
        reflashTopBar();
    }
}
