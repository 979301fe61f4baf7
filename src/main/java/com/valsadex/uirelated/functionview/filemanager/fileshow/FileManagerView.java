/*
 * Lists the folders and files of the connected disk in a stack of content views, starting at the
 * disk root when the device is online. A type filter switches the listing to files of one type. In
 * edit mode, tool clicks, dialog buttons and dialog results all arrive as message codes in
 * onHandleMessage. File operations run on worker threads through a Wi-Fi or USB command handle,
 * which reports back through operationSuccful or operationError; both post their UI work to
 * mHandler. A receiver, registered only while the view is attached, reloads from the root on the
 * device-registered and device-offline broadcasts.
 */
package com.valsadex.uirelated.functionview.filemanager.fileshow;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.filemanagersdk.utils.Constants;
import com.valsadex.logicrelated.conversionutil.DiskConversionUtil;
import com.valsadex.logicrelated.function.copypaste.CopyPasteInstance;
import com.valsadex.logicrelated.system.devicesearchandregisthandle.SearchAndRegistHandlerInstance;
import com.valsadex.logicrelated.system.devicesearchandregisthandle.registuserdeviceinfo.DeviceInfoBean;
import com.valsadex.logicrelated.system.fileacceptandoperation.bean.FileNode;
import com.valsadex.logicrelated.system.fileacceptandoperation.webdavcmd.FileListWebDavCommandHandle;
import com.valsadex.logicrelated.system.fileacceptandoperation.webdavcmd.IFileListWebDavCommandDelegate;
import com.valsadex.logicrelated.system.fileacceptandoperation.webdavcmd.StorageFileListCommandHandle;
import com.valsadex.logicrelated.system.fileacceptandoperation.webdavcmd.WiFiFileListWebDavCommandHandle;
import com.valsadex.newqfingerprint.R;
import com.valsadex.uirelated.filenodeopen.FileNodeOpenInstance;
import com.valsadex.uirelated.functionview.filemanager.fileshow.dialog.ActionBarMoreDialog;
import com.valsadex.uirelated.functionview.filemanager.fileshow.dialog.CopyToDialog;
import com.valsadex.uirelated.functionview.filemanager.fileshow.dialog.DeviceCopyAndCutDialog;
import com.valsadex.uirelated.otherabout.Language.Strings;
import com.valsadex.uirelated.otherabout.dialog.GeneralDialog;
import com.valsadex.uirelated.otherabout.function.FunctionSwitch;
import com.valsadex.uirelated.otherabout.mainframe.MainFrameHandleInstance;
import com.valsadex.uirelated.otherabout.valsadexUtil.AppPathInfo;
import com.valsadex.uirelated.otherabout.valsadexUtil.UtilTools;

import java.util.ArrayList;
import java.util.List;

/**
 * Content of the homepage's file tab: the disk's folders and files, type filters, edit mode.
 */
public class FileManagerView extends FileShowBaseView implements IFileListWebDavCommandDelegate {
    /**
     * These tool ids are the what codes that onHandleMessage switches on, next to the codes of the
     * dialogs it opens.
     */
    private static final int TOOL_NEW_FOLDER = 1;
    private static final int TOOL_PASTE = 2;
    private static final int TOOL_DELETE = 3;
    private static final int TOOL_COPY_TO = 4;
    private static final int TOOL_MORE = 5;
    // 类型筛选 0 图片, 1 视频, 2 音乐, 3 文档 对应的文件类型; -1 全部
    private static final int[] FILTER_TYPES = {FileNode.FILE_TYPE_PICTURE, FileNode.FILE_TYPE_VIDEO, FileNode.FILE_TYPE_AUDIO, FileNode.FILE_TYPE_DOCUMENT};
    /**
     * Indexed the same way as FILTER_TYPES; used as the list title when a filter is set.
     */
    private static final int[] FILTER_TITLES = {R.string.Add_Actionbar_Label_Photo, R.string.Add_Actionbar_Label_Video,
            R.string.Add_Actionbar_Label_Audio, R.string.Add_Actionbar_Label_Files};
    /**
     * Characters refused in a new name: backslash, slash, colon, asterisk, question mark, double
     * quote, less-than, greater-than and vertical bar.
     */
    private static final String NAME_ILLEGAL_CHARS = "\\/:*?\"<>|";
    /**
     * A negative value means all files. Otherwise the value must be 0 to 3, since it indexes
     * FILTER_TYPES and FILTER_TITLES.
     */
    private int mFilter = -1;

    // 注册成功或下线时重新读取
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            reflashFilelist2CardInsertOrPullout();
        }
    };

    public FileManagerView(Context context, View hostView) {
        super(context, hostView);
        addTool(R.string.File_New_Folder, TOOL_NEW_FOLDER);
        addTool(R.string.File_Paste, TOOL_PASTE);
        addTool(R.string.File_Delete, TOOL_DELETE);
        addTool(R.string.Transfer_Copy_To, TOOL_COPY_TO);
        addTool(R.string.File_More, TOOL_MORE);
        // The first listing is read here, so a device that is already online shows its root at
        // once.
        reflashFilelist2CardInsertOrPullout();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on attach and unregistered on detach, so the receiver is active only while
        // the view is in a window. Attach and detach must stay paired, because Android throws when
        // a receiver that is not registered is unregistered.
        IntentFilter filter = new IntentFilter("DEVICE_REGIST_SUCCFUL_NOTIFY");
        filter.addAction("DEVICE_OFFLINE_NOTIFY");
        mContext.registerReceiver(mReceiver, filter);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mContext.unregisterReceiver(mReceiver);
    }

    @Override
    protected List<FileNode> acceptFileNodes(String path) {
        // Without a filter, this is the folder's plain listing. With a filter, a new list is
        // filled by acceptTypeFileList for that type.
        if (mFilter < 0) {
            return DiskConversionUtil.acceptFileList(path);
        }
        List<FileNode> fileNodes = new ArrayList<>();
        DiskConversionUtil.acceptTypeFileList(path, FILTER_TYPES[mFilter], fileNodes);
        return fileNodes;
    }

    private boolean isOnline() {
        // Online needs the registration flag, plus either a Wi-Fi device or a positive
        // Constants.CARD.
        return SearchAndRegistHandlerInstance.getInstance().ismIsOnline()
                && (FunctionSwitch.CURRENT_DEVICE_TYPE == DeviceInfoBean.DEVICE_TYPE_WIFI || Constants.CARD > 0);
    }

    /** 类型筛选: 0 图片, 1 视频, 2 音乐, 3 文档, -1 全部 */
    public void changeDataShow(int filter) {
        mFilter = filter;
        reflashFilelist2CardInsertOrPullout();
    }

    /** 卡插入/拔出, 设备上线/下线: 回到根目录重新读取 */
    public void reflashFilelist2CardInsertOrPullout() {
        // Clears the whole stack, so any open subfolder is left and the listing restarts at the
        // root. Offline, only the title is reset and no content view is pushed.
        clearShowContentView();
        if (isOnline()) {
            pushShowContentView(DiskConversionUtil.rootPath(), Strings.getString(mFilter < 0 ? R.string.App_Homepage_Label_File : FILTER_TITLES[mFilter], mContext));
        } else {
            mTitle.setText(Strings.getString(R.string.App_Homepage_Label_File, mContext));
        }
    }

    /** 定位到一个文件: 文件夹进入, 文件进入其所在目录(open 时并打开) */
    public void itemPositionHandler(FileNode fileNode, boolean open) {
        if (fileNode.isFolder()) {
            pushShowContentView(fileNode.getmFileDevPath(), fileNode.getmFileName());
            return;
        }
        // A file's parent is its path up to the last slash, titled by that path's last segment.
        // For example, "/disk/Photos/a.jpg" gives "/disk/Photos" with the title "Photos".
        String parent = fileNode.getmFileDevPath().substring(0, fileNode.getmFileDevPath().lastIndexOf('/'));
        pushShowContentView(parent, parent.substring(parent.lastIndexOf('/') + 1));
        if (open) {
            List<FileNode> fileNodes = new ArrayList<>();
            fileNodes.add(fileNode);
            // The file is opened with a list that holds only this file.
            FileNodeOpenInstance.getInstance().openFile(mContext, 0, fileNode, 1, fileNodes);
        }
    }

    public boolean viewIsAllMode() {
        return mFilter < 0;
    }

    @Override
    protected void backAtRoot() {
    }

    @Override
    protected boolean isLocal() {
        return false;
    }

    public boolean isEditMode() {
        return mIsEditMode;
    }

    @Override
    protected boolean toolVisible(int what) {
        // New folder and paste show only outside edit mode and with no type filter, and paste also
        // needs a non-empty copy list. Every other tool shows only in edit mode.
        if (what == TOOL_NEW_FOLDER || what == TOOL_PASTE) {
            return !mIsEditMode && viewIsAllMode() && (what == TOOL_NEW_FOLDER || !CopyPasteInstance.getInstance().getCopyListData().isEmpty());
        }
        return mIsEditMode;
    }

    private FileListWebDavCommandHandle commandHandle() {
        // Built from the folder now on top and its node list. runCommand builds it on the calling
        // thread before the worker starts, so the target folder is fixed when the request is made.
        String path = currentAdapter().getPath();
        if (FunctionSwitch.CURRENT_DEVICE_TYPE == DeviceInfoBean.DEVICE_TYPE_WIFI) {
            return new WiFiFileListWebDavCommandHandle(path, currentAdapter().getFileNodeArrayManager(), this);
        }
        return new StorageFileListCommandHandle(path, currentAdapter().getFileNodeArrayManager(), this);
    }

    /** 文件操作放在子线程 */
    private void runCommand(final int operation, final FileNode fileNode, final String name) {
        final FileListWebDavCommandHandle handle = commandHandle();
        new Thread() {
            @Override
            public void run() {
                // Operation codes: 0 is new folder, 1 rename, 2 delete, plus the more-dialog copy
                // and cut codes. Any other code, such as the 5 sent by the paste tool, pastes.
                switch (operation) {
                    case 0:
                        handle.creatFolder(name);
                        break;
                    case 1:
                        handle.renameFileName(fileNode, name);
                        break;
                    case 2:
                        handle.deleteFile();
                        break;
                    case ActionBarMoreDialog.ACTION_BAR_MORE_COPY:
                        handle.copyFileList();
                        break;
                    case ActionBarMoreDialog.ACTION_BAR_MORE_CUT:
                        handle.cutFileList();
                        break;
                    default:
                        handle.pastFileList();
                        break;
                }
            }
        }.start();
    }

    /** 名称检查: 0 可用, 否则为提示文字 id */
    public static int checkFileName(String name, List<FileNode> fileNodes) {
        // Checks run in order: blank, then forbidden characters, then a clash with an existing
        // name ignoring case; the first failure is returned. For example, "a:b" returns
        // File_Name_Illegal before the list is looked at, and "photos" clashes with an existing
        // "Photos".
        if (name.trim().isEmpty()) {
            return R.string.File_Name_Empty;
        }
        for (char c : name.toCharArray()) {
            if (NAME_ILLEGAL_CHARS.indexOf(c) >= 0) {
                return R.string.File_Name_Illegal;
            }
        }
        for (FileNode fileNode : fileNodes) {
            if (fileNode.getmFileName().equalsIgnoreCase(name)) {
                return R.string.File_Name_Exists;
            }
        }
        return 0;
    }

    /** 新建文件夹(fileNode 为 null)或重命名 */
    private void showNameDialog(final FileNode fileNode) {
        // Rename starts with the current name filled in; new folder starts with an empty field.
        final EditText editText = new EditText(mContext);
        editText.setText(fileNode == null ? "" : fileNode.getmFileName());
        new AlertDialog.Builder(mContext)
                .setTitle(Strings.getString(fileNode == null ? R.string.File_New_Folder : R.string.Explorer_Button_File_Operate_Rename, mContext))
                .setView(editText)
                .setNegativeButton(Strings.getString(R.string.App_Button_Cancel, mContext), null)
                .setPositiveButton(Strings.getString(R.string.App_Button_OK, mContext), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The name is trimmed before it is checked and used, so spaces at either
                        // end never reach the command.
                        String name = editText.getText().toString().trim();
                        // Checked against every node of the folder shown now. When renaming,
                        // keeping the same name or changing only its case clashes with the file
                        // itself and is refused.
                        int error = checkFileName(name, currentAdapter().getFileNodeArrayManager().getAllFileNode());
                        if (error != 0) {
                            UtilTools.showToast(mContext, Strings.getString(error, mContext));
                        } else {
                            runCommand(fileNode == null ? 0 : 1, fileNode, name);
                        }
                    }
                }).show();
    }

    @Override
    protected void onHandleMessage(Message msg) {
        List<FileNode> selected = selectedFileNodes();
        // Every message except new folder and paste needs a selection; with nothing selected it is
        // dropped, dialog results included.
        if (selected.isEmpty() && msg.what != TOOL_NEW_FOLDER && msg.what != TOOL_PASTE) {
            return;
        }
        switch (msg.what) {
            case TOOL_NEW_FOLDER:
                showNameDialog(null);
                break;
            case TOOL_PASTE:
                runCommand(5, null, null);
                break;
            case TOOL_DELETE:
                // Nothing is deleted here. The confirm dialog sends DIALOG_OK back through
                // mHandler, and the case below starts the delete.
                new GeneralDialog(mContext, R.style.wdDialog, mHandler, R.string.File_Delete_Confirm).show();
                break;
            case GeneralDialog.DIALOG_OK:
                runCommand(2, null, null);
                break;
            case TOOL_COPY_TO:
                new CopyToDialog(mContext, R.style.wdDialog, mHandler).show();
                break;
            case CopyToDialog.BUTTON_CLICK_OK:
                // The chosen action comes in msg.obj as an Integer. Copy opens the path picker;
                // any other value downloads the selection to the phone.
                if ((Integer) msg.obj == CopyToDialog.BUTTON_ACTION_COPY) {
                    MainFrameHandleInstance.getInstance().showSelectPathActivity((Activity) mContext, false, false);
                } else {
                    downloadToPhone(selected);
                }
                break;
            case TOOL_MORE:
                ActionBarMoreDialog moreDialog = new ActionBarMoreDialog(mContext, R.style.wdDialog, mHandler, false);
                // Rename needs exactly one selected item; opening with another app needs exactly
                // one item that is a file.
                moreDialog.setmRenameEnable(selected.size() == 1);
                moreDialog.isNeedShowExternalOpen(selected.size() == 1 && !selected.get(0).isFolder());
                moreDialog.show();
                break;
            case ActionBarMoreDialog.ACTION_BAR_MORE_RENAME:
                showNameDialog(selected.get(0));
                break;
            case ActionBarMoreDialog.ACTION_BAR_MORE_COPY:
            case ActionBarMoreDialog.ACTION_BAR_MORE_CUT:
                // The copy and cut codes are passed on as operation codes and match the same cases
                // in runCommand.
                runCommand(msg.what, null, null);
                break;
            case ActionBarMoreDialog.ACTION_BAR_MORE_EXTERNAL_OPEN:
                FileNodeOpenInstance.getInstance().openWithOtherApp(mContext, selected.get(0));
                break;
        }
    }

    /** 复制到手机: 下载到下载目录 */
    private void downloadToPhone(final List<FileNode> fileNodes) {
        new Thread() {
            @Override
            public void run() {
                // The result is read as a count of failures, and only 0 shows success. The toast
                // and leaving edit mode are posted back to mHandler.
                final int failed = CopyPasteInstance.getInstance().downloadFileNodes(fileNodes, AppPathInfo.getTransferDownloadPath());
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        UtilTools.showResultToast(mContext, failed == 0);
                        editModeChange(false);
                    }
                });
            }
        }.start();
    }

    /** 路径选择后: 复制到盘内该目录 */
    public void startCopyAction(String targetPath) {
        // Copies the current selection into targetPath. When the dialog closes, edit mode ends and
        // the folder on top is read again, whatever the outcome.
        DeviceCopyAndCutDialog dialog = new DeviceCopyAndCutDialog(mContext, R.style.wdDialog, false, targetPath, selectedFileNodes(), false);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                editModeChange(false);
                reloadCurrent();
            }
        });
        dialog.show();
    }

    @Override
    public void operationSuccful(final int operation) {
        // Called from the worker thread, so all UI work is posted to mHandler.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Operation 3 shows no toast. Operation 5 reads the folder again, while the others
                // only redraw the current list. The top bar is refreshed in every case.
                if (operation != 3) {
                    UtilTools.showResultToast(mContext, true);
                }
                editModeChange(false);
                if (operation == 5) {
                    reloadCurrent();
                } else if (currentAdapter() != null) {
                    currentAdapter().notifyDataSetChanged();
                }
                reflashTopBar();
            }
        });
    }

    @Override
    public void operationError(int operation, int errorCode) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Any error shows a failure toast and reads the folder again so the list matches
                // the disk. Edit mode is left as it was.
                UtilTools.showResultToast(mContext, false);
                reloadCurrent();
            }
        });
    }
}
