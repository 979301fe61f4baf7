/*
 * Feeds a list widget with one row per storage card, showing the card's name and a selected or
 * unselected mark taken from the bean's select flag. The list is the caller's own object, not a
 * copy, so changes made to its beans show once the adapter is refreshed.
 */
package com.valsadex.uirelated.functionview.camerabackup.backupsetting;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsadex.newqfingerprint.R;

import java.util.List;

/**
 * One row per card, marked when selected.
 */
public class BackupPathSelectAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<StorageCardInfoBean> mList;

    public BackupPathSelectAdapter(Context context, List<StorageCardInfoBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are the row positions, so an id changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, but both the name and the mark are set again below,
        // so nothing from the card it showed before stays.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.restore_phone_select_item, null);
        }
        StorageCardInfoBean bean = mList.get(position);
        ((TextView) convertView.findViewById(R.id.restore_phone_name)).setText(bean.getCardName());
        ((ImageView) convertView.findViewById(R.id.restore_phone_select)).setImageResource(
                bean.isSelect() ? R.drawable.ic_file_select : R.drawable.ic_file_unselect);
        return convertView;
    }
}
