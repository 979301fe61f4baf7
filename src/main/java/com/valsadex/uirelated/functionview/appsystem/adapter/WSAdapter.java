/*
 * Binds a list of WSBean rows to item_setting views for a ListView, reusing convertView when one
 * is given. Every bind resets the visibility of the progress bar, info text and switch, so a
 * recycled row never keeps the state of an earlier bean.
 */
package com.valsadex.uirelated.functionview.appsystem.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valsadex.newqfingerprint.R;
import com.valsadex.uirelated.otherabout.bean.WSBean;

import java.util.ArrayList;

/**
 * Rows of the settings list: title, optional info text, optional progress bar and switch.
 */
public class WSAdapter extends BaseAdapter {
    private final Context mContext;
    private ArrayList<WSBean> mSettingItems;

    public WSAdapter(Context context, ArrayList<WSBean> settingItems) {
        mContext = context;
        mSettingItems = settingItems;
    }

    /**
     * Only the reference is swapped. The list shows the new items after notifyDataSetChanged is
     * called.
     */
    public void setmSettingItems(ArrayList<WSBean> settingItems) {
        mSettingItems = settingItems;
    }

    @Override
    public int getCount() {
        return mSettingItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mSettingItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // A row's id is simply its position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_setting, parent, false);
        }
        WSBean bean = mSettingItems.get(position);
        ((TextView) convertView.findViewById(R.id.setting_item_title)).setText(bean.getWSTitle());
        TextView info = (TextView) convertView.findViewById(R.id.setting_item_info);
        ProgressBar progress = (ProgressBar) convertView.findViewById(R.id.setting_item_progress);
        boolean showProgress = bean.isShowProcessbar();
        progress.setVisibility(showProgress ? View.VISIBLE : View.GONE);
        // The progress bar takes precedence. For example, with isShowProcessbar true and info "12
        // GB", only the bar shows; info appears only when there is no bar and the info is
        // non-null.
        info.setVisibility(!showProgress && bean.getWSInfo() != null ? View.VISIBLE : View.GONE);
        // The text is set even when the view is hidden, so a recycled view always holds the
        // current bean's text.
        info.setText(bean.getWSInfo());
        convertView.findViewById(R.id.setting_item_switch).setVisibility(bean.isHasOnOff() ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
