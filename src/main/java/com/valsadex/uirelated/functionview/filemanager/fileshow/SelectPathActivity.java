/*
 * Lets the user walk down folders from DiskConversionUtil.rootPath(), listing folders only, and
 * returns the chosen folder to the caller. mPathStack holds the visited paths; its last entry is
 * the folder shown and the one returned on OK. Each level is read on a worker thread and posted
 * back through mHandler.
 */
package com.valsadex.uirelated.functionview.filemanager.fileshow;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valsadex.logicrelated.conversionutil.DiskConversionUtil;
import com.valsadex.logicrelated.system.fileacceptandoperation.bean.FileNode;
import com.valsadex.newqfingerprint.R;
import com.valsadex.uirelated.functionview.filemanager.fileshow.adapter.FileNodeAdapter;
import com.valsadex.uirelated.otherabout.Language.Strings;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a folder on the disk and answers result code 10 with it in SELECT_PATH.
 */
public class SelectPathActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    public static final String EXTRA_IS_LOCAL = "isLocal";
    public static final String EXTRA_IS_UPLOAD = "isUpload";
    /**
     * Request code for callers; it has the same value 10 as the result code.
     */
    public static final int REQUEST_SELECT_PATH = 10;
    public static final int RESULT_SELECT_PATH = 10;
    /**
     * Created with the activity on the main thread, so posted runnables update the list on the UI
     * thread.
     */
    private final Handler mHandler = new Handler();
    private ListView mListView;
    private TextView mTitle;
    /**
     * Visited folders from root; the last entry is the current folder, and showFolder always
     * pushes.
     */
    private final List<String> mPathStack = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_path);
        ImageView back = (ImageView) findViewById(R.id.app_topbar_left_image);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        mTitle = (TextView) findViewById(R.id.app_topbar_center_text);
        TextView ok = (TextView) findViewById(R.id.select_path_ok);
        ok.setText(Strings.getString(R.string.App_Button_OK, this));
        ok.setOnClickListener(this);
        mListView = (ListView) findViewById(R.id.select_path_list);
        mListView.setOnItemClickListener(this);
        showFolder(DiskConversionUtil.rootPath());
    }

    /** 显示一层目录中的文件夹 */
    private void showFolder(String path) {
        mPathStack.add(path);
        // At root the title is the select-path prompt; deeper it is the last path segment, so
        // "/a/b/c" shows "c".
        mTitle.setText(mPathStack.size() == 1 ? Strings.getString(R.string.App_Share_Select_Path, this) : path.substring(path.lastIndexOf('/') + 1));
        // A fresh adapter per level; its title is null since the title bar is set directly.
        final FileNodeAdapter adapter = new FileNodeAdapter(this, path, null);
        mListView.setAdapter(adapter);
        new Thread() {
            @Override
            public void run() {
                final List<FileNode> folders = new ArrayList<>();
                List<FileNode> fileNodes = DiskConversionUtil.acceptFileList(adapter.getPath());
                // A null read iterates the still-empty folders list itself, so the level shows
                // empty.
                for (FileNode fileNode : fileNodes == null ? folders : fileNodes) {
                    if (fileNode.isFolder()) {
                        folders.add(fileNode);
                    }
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.getFileNodeArrayManager().setAllFileNode(folders);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }.start();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every row is a folder, so a tap always goes one level down.
        showFolder(((FileNodeAdapter) mListView.getAdapter()).getItem(position).getmFileDevPath());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.select_path_ok) {
            // Returns the top of the stack under "SELECT_PATH" with result code 10.
            setResult(RESULT_SELECT_PATH, new Intent().putExtra("SELECT_PATH", mPathStack.get(mPathStack.size() - 1)));
            finish();
        } else {
            backLevel();
        }
    }

    /** 返回上一层, 根目录时关闭 */
    private void backLevel() {
        // Pops the current folder; if that was the root, closes without setting a result.
        // Otherwise it pops the parent too, because showFolder pushes it again: [root, a, b]
        // becomes [root, a].
        mPathStack.remove(mPathStack.size() - 1);
        if (mPathStack.isEmpty()) {
            finish();
        } else {
            showFolder(mPathStack.remove(mPathStack.size() - 1));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key goes up one level like the top bar back, and is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backLevel();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
