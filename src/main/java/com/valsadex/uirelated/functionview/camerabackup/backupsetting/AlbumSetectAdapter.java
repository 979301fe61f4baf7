/*
 * Binds each album to a recycled row made of a Glide-loaded thumbnail, the album name and a
 * switch. The switch's state is read from SpUtils every time a row is bound, keyed by the album
 * path, so the stored preference, not the row view, holds the selection.
 */
package com.valsadex.uirelated.functionview.camerabackup.backupsetting;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valsadex.newqfingerprint.R;
import com.valsadex.uirelated.otherabout.bean.AlbumCamera;
import com.valsadex.uirelated.otherabout.valsadexUtil.SpUtils;

import java.util.LinkedList;

/**
 * Lists photo albums, each with a switch showing whether that album's path is stored as selected
 * in SpUtils; tapping the switch stores the new state.
 */
public class AlbumSetectAdapter extends BaseAdapter {
 
    private Context mContext;

    private LinkedList<AlbumCamera> allPhotoAlbum;

    private SpUtils spUtils;

    public AlbumSetectAdapter(Context context, LinkedList<AlbumCamera> allPhotoAlbum, SpUtils spUtils) {        
        mContext = context;
        this.allPhotoAlbum = allPhotoAlbum;
        this.spUtils = spUtils;
    }    

    @Override
    public int getCount() {

        // A null or empty list yields zero rows, so getItem and getView are never called for it.
        return (allPhotoAlbum!=null && allPhotoAlbum.size() > 0) ? allPhotoAlbum.size() : 0;
    }

    @Override
    public Object getItem(int position) {        
        return allPhotoAlbum.get(position);
    }

    @Override
    public long getItemId(int id) {
        // The position doubles as the id, so ids shift when the list changes.
        return id;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // The row is inflated once, and its holder is cached in the view tag so that reused rows
        // skip the findViewById lookups.
        if (view == null) {
            view = View.inflate(mContext, R.layout.album_select_item, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        AlbumCamera albumCamera = allPhotoAlbum.get(i);
        setThumb(albumCamera.getmFilePath(), viewHolder.albumIcon);
        viewHolder.albumName.setText(albumCamera.getmAlbumName());


        String mAlbumPath = albumCamera.getmAlbumPath();
        // The default is false, so an album that was never toggled shows as off.
        boolean isSelect = spUtils.getBoolean(mAlbumPath, false);

        viewHolder.albumSelect.setChecked(isSelect);
        // 点击开关即按相册路径保存新状态
        viewHolder.albumSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click listener runs after the switch has toggled, so isChecked returns the new
                // state that gets stored.
                spUtils.putBoolean(mAlbumPath, ((Switch) v).isChecked());
            }
        });

        return view;
    }

    private void setThumb(String path, ImageView appIcon) {
        // The placeholder shows while the image loads, and centerCrop fills the icon view without
        // distortion.
        Glide.with(mContext).load(path).apply(new RequestOptions().placeholder(R.drawable.ic_file_photo).centerCrop()).into(appIcon);
    }

    private class ViewHolder {
        ImageView albumIcon;
        TextView albumName;
        Switch albumSelect;

        public ViewHolder(View rootView) {
            albumIcon = rootView.findViewById(R.id.album_image);
            albumName = rootView.findViewById(R.id.album_name);
            albumSelect = rootView.findViewById(R.id.album_select);
        }
    }

}
