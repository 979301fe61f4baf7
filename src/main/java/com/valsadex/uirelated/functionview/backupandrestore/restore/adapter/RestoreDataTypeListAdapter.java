/*
 * Backs a list view with one row per restorable data type. Each row shows a localized label and an
 * icon chosen by the bean's type code, the target device path, and a selected or unselected mark
 * taken from the bean's select flag. The adapter keeps the list reference it was given, so changes
 * the caller makes to the beans show up when the list redraws. ismIsRestoreAble scans the same
 * flags to tell whether at least one row is selected.
 */
package com.valsadex.uirelated.functionview.backupandrestore.restore.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsadex.logicrelated.function.backupandrestore.restore.bean.RestoreDataBean;
import com.valsadex.newqfingerprint.R;
import com.valsadex.uirelated.otherabout.Language.Strings;

import java.util.List;

/**
 * 恢复媒体类型列表
 */

public class RestoreDataTypeListAdapter extends BaseAdapter
{
    private Context mContext;
    private List<RestoreDataBean> mRestoreDataBeen;

    public RestoreDataTypeListAdapter(Context context, List<RestoreDataBean> restoreDataBeen)
    {
        this.mContext = context;
        this.mRestoreDataBeen = restoreDataBeen;
    }

    @Override
    public int getCount()
    {
        // A null list counts as empty, so the list view shows no rows instead of failing.
        if (mRestoreDataBeen != null && mRestoreDataBeen.size() > 0)
        {
            return mRestoreDataBeen.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position)
    {
        return mRestoreDataBeen.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The row id is just the position, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Rows are recycled. A row is inflated only when the list view has none to reuse, and its
        // ViewHolder is stored in the view's tag so that later reuse skips the findViewById
        // lookups.
        ViewHolder mViewHolder = null;
        if (convertView == null)
        {
            convertView = View.inflate(mContext, R.layout.restore_data_type_select_item, null);

            mViewHolder = new ViewHolder(convertView);

            convertView.setTag(mViewHolder);
        }
        else
        {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        RestoreDataBean mRestoreDataBean = mRestoreDataBeen.get(position);

        // 0:视频 1:音频 2:文档 3:图片 4:联系人
        int mType = mRestoreDataBean.getmDataType();
        // Each branch sets both the label and the icon, because a recycled row still holds the
        // previous row's text and image.
        if (mType == RestoreDataBean.TYPE_VIDEO)
        {
            mViewHolder.typeName.setText(Strings.getString(R.string.Add_Actionbar_Label_Video, mContext));
            mViewHolder.typeIcon.setImageResource(R.drawable.ic_mode_add_video);//设定类型的图标为自生标头
        }
        else if (mType == RestoreDataBean.TYPE_AUDIO)
        {
            mViewHolder.typeName.setText(Strings.getString(R.string.Add_Actionbar_Label_Audio, mContext));
            mViewHolder.typeIcon.setImageResource(R.drawable.ic_mode_add_audio);//设定类型的图标为自生标头
        }
        else if (mType == RestoreDataBean.TYPE_PHOTO)
        {
            mViewHolder.typeName.setText(Strings.getString(R.string.App_Homepage_Label_Album,mContext));
            mViewHolder.typeIcon.setImageResource(R.drawable.ic_mode_add_pic);//设定类型的图标为自生标头
        }
        else if (mType == RestoreDataBean.TYPE_DOCUMENT)
        {
            mViewHolder.typeName.setText(Strings.getString(R.string.Add_Actionbar_Label_Files, mContext));
            mViewHolder.typeIcon.setImageResource(R.drawable.ic_mode_add_doc);//设定类型的图标为自生标头
        }
        else if (mType == RestoreDataBean.TYPE_CONTACTS)
        {
            mViewHolder.typeName.setText(Strings.getString(R.string.App_Contacts_Lable, mContext));
            mViewHolder.typeIcon.setImageResource(R.drawable.ic_contacts_backup);
        }

        // The path is shown for every row, whatever its type.
        String mRestoreToPath = mRestoreDataBean.getmRetoreDevPath();
        mViewHolder.typePath.setText(mRestoreToPath);

        if (mRestoreDataBean.ismIsSelect())
        {//代表这条媒体类型有数据有路径可以恢复
            // Both states are set explicitly, since a reused row would otherwise keep the mark
            // from the row it showed before.
            mViewHolder.selectIcon.setImageResource(R.drawable.ic_file_select);
        }
        else
        {
            mViewHolder.selectIcon.setImageResource(R.drawable.ic_file_unselect);
        }

        return convertView;
    }

    /*
     * ViewHolder 存储convertView视图以及控件等
     */
    private class ViewHolder
    {
        /**
         * Each field is filled once when the row is inflated and reused for every later position
         * bound to that row.
         */
        TextView typeName;
        TextView typePath;
        ImageView selectIcon;
        ImageView typeIcon;

        public ViewHolder(View mConvertView)
        {
            typeName = (TextView) mConvertView.findViewById(R.id.restore_type_name);
            typePath = (TextView) mConvertView.findViewById(R.id.restore_type_path);
            selectIcon = (ImageView) mConvertView.findViewById(R.id.restore_type_select);
            typeIcon = (ImageView) mConvertView.findViewById(R.id.restore_type_icon);
        }
    }

    /** 只要有一条数据可以恢复就可以进行下一步: any listed type chosen, drawn or not. */
    public boolean ismIsRestoreAble()
    {
        // The loop is bounded by getCount, so a null list returns false rather than throwing.
        for (int i = 0; i < getCount(); i++)
        {
            if (mRestoreDataBeen.get(i).ismIsSelect())
            {
                return true;
            }
        }
        return false;
    }
}
