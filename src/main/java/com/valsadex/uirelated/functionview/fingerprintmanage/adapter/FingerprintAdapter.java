/*
 * Binds a list of fingerprint entries to RecyclerView rows that show each entry's name, and
 * reports row clicks by adapter position to an optional listener. setList swaps in a whole new
 * list and redraws every row.
 */
package com.valsadex.uirelated.functionview.fingerprintmanage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jni.finger.fingerFp;
import com.valsadex.newqfingerprint.R;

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
        // Rebinds all rows, since the new list may differ in size and order.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_fingerprint, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mNameTv.setText(mList.get(position).getname());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    // Reads the position at click time rather than the bound position, so the
                    // index follows moved items; RecyclerView answers NO_POSITION (-1) while a
                    // change is still pending.
                    mItemClickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list given to the constructor or setList must be non-null, since its size is read
        // directly.
        return mList.size();
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView mNameTv;

        ViewHolder(View itemView) {
            super(itemView);
            mNameTv = (TextView) itemView.findViewById(R.id.fingerprint_item_name);
        }
    }
}
