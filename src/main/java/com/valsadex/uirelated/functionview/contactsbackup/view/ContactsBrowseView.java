/*
 * Shows the contacts stored in this phone's backup on the disk. A worker thread copies the vCard
 * from the disk into the temporary folder and parses it into names with their numbers. It then
 * posts the rows to the UI thread, where the progress dialog is hidden and the list is filled.
 * Until then, and whenever nothing was read, the list shows its empty text.
 */
package com.valsadex.uirelated.functionview.contactsbackup.view;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.filemanagersdk.UStorageDeviceCommandAPI;
import com.valsadex.logicrelated.function.contactsbackup.ContactsVCardHandler;
import com.valsadex.logicrelated.function.phonebackup.datahandler.PhoneBackupDataInstance;
import com.valsadex.newqfingerprint.R;
import com.valsadex.uirelated.otherabout.Language.Strings;
import com.valsadex.uirelated.otherabout.mainframe.MainFrameHandleInstance;
import com.valsadex.uirelated.otherabout.valsadexUtil.AppPathInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The contacts of this phone's backup on the disk (its vCard), one row per contact.
 */
public class ContactsBrowseView extends RelativeLayout {
    private final ListView mListView;

    public ContactsBrowseView(final Context context) {
        super(context);
        mListView = new ListView(context);
        addView(mListView);
        TextView empty = new TextView(context);
        empty.setText(Strings.getString(R.string.Backup_Contacts_Empty, context));
        empty.setPadding(48, 48, 48, 48);
        addView(empty);
        // The ListView shows this view whenever its adapter is missing or empty, so it covers both
        // the wait and a failed or empty read.
        mListView.setEmptyView(empty);
        // 读取盘上的 vCard 用中心加载框
        MainFrameHandleInstance.getInstance().showCenterProgressDialog(true);
        new Thread() {
            @Override
            public void run() {
                // The path is the backup folder, then the phone's subfolder, then the folder named
                // by TYPE_FOLDERS[4], then the contacts file.
                String devPath = PhoneBackupDataInstance.getBackupDir(context) + "/" + PhoneBackupDataInstance.getPhoneName(context)
                        + "/" + PhoneBackupDataInstance.TYPE_FOLDERS[4] + "/" + PhoneBackupDataInstance.CONTACTS_FILE;
                String temp = AppPathInfo.getTempTransferDownloadPath() + PhoneBackupDataInstance.CONTACTS_FILE;
                final List<String> rows = new ArrayList<>();
                // A non-zero result from the copy leaves rows empty, so the empty text shows.
                if (UStorageDeviceCommandAPI.getInstance().readFileFromPath(devPath, temp, 0, 0, null) == 0) {
                    for (Map.Entry<String, List<String>> entry : ContactsVCardHandler.readVCard(temp).entrySet()) {
                        // Each row is the entry's key, followed by each of its numbers on its own
                        // line. For example, "Ann" with "123" and "456" gives "Ann\n123\n456".
                        StringBuilder row = new StringBuilder(entry.getKey());
                        for (String number : entry.getValue()) {
                            row.append("\n").append(number);
                        }
                        rows.add(row.toString());
                    }
                }
                // post moves the dialog and adapter work onto the UI thread, because views may
                // only be changed there.
                post(new Runnable() {
                    @Override
                    public void run() {
                        MainFrameHandleInstance.getInstance().showCenterProgressDialog(false);
                        mListView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, rows));
                    }
                });
            }
        }.start();
    }
}
