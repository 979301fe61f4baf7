/*
 * Builds the result screen from the state that the shared PhoneBackupDataInstance holds after the
 * photo search. It shows the backed-up count, a back-up-now button that opens the auto backup
 * screen, and either the album list or an empty message. The album rows use a new SpUtils for
 * their switches.
 */
package com.valsadex.uirelated.functionview.camerabackup.backupshow.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valsadex.logicrelated.function.phonebackup.datahandler.PhoneBackupDataInstance;
import com.valsadex.newqfingerprint.R;
import com.valsadex.uirelated.functionview.camerabackup.backupsetting.AlbumSetectAdapter;
import com.valsadex.uirelated.otherabout.Language.Strings;
import com.valsadex.uirelated.otherabout.mainframe.MainFrameHandleInstance;
import com.valsadex.uirelated.otherabout.valsadexUtil.SpUtils;

/**
 * The phone's albums after the search: how many photos are backed up, the albums with their
 * backup switches, and "back up now" for the photos of the albums switched on. mIsBackupAlbum is
 * true while an album backup runs.
 */
public class AlbumListShowView extends RelativeLayout implements View.OnClickListener {
    public static volatile boolean mIsBackupAlbum = false;

    private final Context mContext;

    public AlbumListShowView(Context context) {
        super(context);
        mContext = context;
        // 与搜索界面同一布局：顶部为已备份数量和立即备份，下面为相册列表或空界面
        View view = View.inflate(context, R.layout.search_phone_backup_data, null);
        addView(view);
        PhoneBackupDataInstance data = PhoneBackupDataInstance.getInstance();
        // The backed-up count is the total minus those not backed up. For example, 120 photos with
        // 20 not backed up shows 100 of 120.
        int total = data.getmAllBackupData().size();
        ((ImageView) view.findViewById(R.id.album_search_icon)).setImageResource(R.drawable.ic_file_photo);
        ((TextView) view.findViewById(R.id.album_search_text)).setText(String.format(
                Strings.getString(R.string.Album_Backup_Count, context), total - data.getmNoBackupNumber(), total));
        TextView backupNow = view.findViewById(R.id.album_search_backup);
        backupNow.setText(Strings.getString(R.string.ALbum_Backup_Now, context));
        backupNow.setOnClickListener(this);
        ((TextView) view.findViewById(R.id.file_manager_file_empty_text)).setText(Strings.getString(R.string.Album_List_Empty, context));
        // With no albums, the layout's empty view stays and shows the text set above. Otherwise
        // its children are removed and replaced by the list.
        if (!data.getmAlbumList().isEmpty()) {
            ListView listView = new ListView(context);
            listView.setAdapter(new AlbumSetectAdapter(context, data.getmAlbumList(), new SpUtils(context)));
            RelativeLayout listRl = view.findViewById(R.id.file_manager_file_empty_view);
            listRl.removeAllViews();
            listRl.addView(listView);
        }
    }

    @Override
    public void onClick(View v) {
        // The context is cast to Activity, so this view has to be created with an Activity
        // context.
        MainFrameHandleInstance.getInstance().showAutoBackupActivity((Activity) mContext, false);
    }
}
