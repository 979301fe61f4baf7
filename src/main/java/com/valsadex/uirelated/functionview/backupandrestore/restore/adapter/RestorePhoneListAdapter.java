/*
 * Backs a single-choice list of names. Each row shows one string, and only the row whose index
 * equals the stored current position gets the selected mark. The selection is held in the adapter
 * as an index rather than on the items, so the caller moves it with setmCuurrentPosition and
 * redraws the list. An index outside the list, such as -1, leaves every row unselected.
 */
package com.valsadex.uirelated.functionview.backupandrestore.restore.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsadex.newqfingerprint.R;

import java.util.List;

public class RestorePhoneListAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> mPhoneList;
    /**
     * Index of the marked row, compared against each row position in getView.
     */
    private int mCuurrentPosition;

    public RestorePhoneListAdapter(Context mContext, int mCuurrentPosition, List<String> mPhoneList) {
        this.mContext = mContext;
        this.mCuurrentPosition = mCuurrentPosition;
        this.mPhoneList = mPhoneList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are drawn.
        if (mPhoneList != null && mPhoneList.size() > 0) {
            return mPhoneList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        return mPhoneList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A row is inflated only when none is offered for reuse, and its holder travels in the
        // view's tag.
        ViewHolder mViewHolder = null;
        if (view == null) {
            view = View.inflate(mContext, R.layout.restore_phone_select_item, null);

            mViewHolder = new ViewHolder(view);

            view.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) view.getTag();
        }

        String fileName = mPhoneList.get(i);
        mViewHolder.fileName.setText(fileName);


        // For example, with a current position of 2, only the third row gets ic_file_select. Every
        // other row is reset to unselected, which clears a mark left on a recycled view.
        if (mCuurrentPosition == i) {
            mViewHolder.selectIcon.setImageResource(R.drawable.ic_file_select);
        } else {
            mViewHolder.selectIcon.setImageResource(R.drawable.ic_file_unselect);
        }

        return view;
    }


    /*
     *ViewHolder 存储convertView视图以及控件等
     */
    private class ViewHolder {
        TextView fileName;
        ImageView selectIcon;

        public ViewHolder(View view) {
            fileName = (TextView) view.findViewById(R.id.restore_phone_name);
            selectIcon = (ImageView) view.findViewById(R.id.restore_phone_select);
        }
    }

    public int getmCuurrentPosition() {
        return mCuurrentPosition;
    }

    /**
     * This does not refresh the view itself; the list must be redrawn for the mark to move.
     */
    public void setmCuurrentPosition(int mCuurrentPosition) {
        this.mCuurrentPosition = mCuurrentPosition;
    }
}
