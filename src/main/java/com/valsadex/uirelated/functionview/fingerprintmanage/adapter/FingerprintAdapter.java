package com.valsadex.uirelated.functionview.fingerprintmanage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jni.finger.fingerFp;

import java.util.List;

/**
 * One row per enrolled fingerprint; tells row clicks by position.
 */
public class FingerprintAdapter extends RecyclerView.Adapter<FingerprintAdapter.ViewHolder> {
    private final Context mContext;
    private List<fingerFp> mList;
    private ItemClickListener mItemClickListener;

    public FingerprintAdapter(Context context, List<fingerFp> list) {
        mContext = context;
        mList = list;
    }

    public void setList(List<fingerFp> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(new TextView(mContext));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(TextView itemView) {
            super(itemView);
        }
    }
}
