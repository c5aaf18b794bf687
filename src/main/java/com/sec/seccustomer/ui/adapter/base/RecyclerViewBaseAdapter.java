/*
 * Keeps its own list of items, which setDatas replaces and addDatas extends, and both redraw the
 * whole list. onCreateViewHolder inflates the layout the subclass names for the view type and
 * attaches one click listener per holder. onBindViewHolder passes the item at each position to the
 * subclass's bindData.
 */
package com.sec.seccustomer.ui.adapter.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over items of type T: subclasses give the item layout and bind one item. A tap
 * on an item view calls the OnItemClickListener, if set, with the item's position.
 */
public abstract class RecyclerViewBaseAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {
    protected Context mContext;
    /**
     * Owned by the adapter: setDatas and addDatas copy the given items into it, so later changes
     * to the caller's list do not show here.
     */
    private List<T> mDatas = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    public RecyclerViewBaseAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Replaces the items (null leaves the list empty).
     */
    public void setDatas(List<T> datas) {
        mDatas.clear();
        if (datas != null) {
            mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    public void addDatas(List<T> datas) {
        if (datas != null) {
            mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    public List<T> getDatas() {
        return mDatas;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates from mContext rather than from the parent's context; attachToRoot is false
        // because RecyclerView attaches the view itself.
        View itemView = LayoutInflater.from(mContext).inflate(getItemLayoutId(viewType), parent, false);
        final RecyclerViewHolder holder = new RecyclerViewHolder(itemView);
        // The listener is set once per holder and reads the position at click time, so it stays
        // correct after the holder is rebound to another item.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                // NO_POSITION is skipped because a tap can arrive while the item is being removed
                // or before a pending layout update, when the holder has no position.
                if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        bindData(holder, position, mDatas.get(position));
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Lets a subclass choose a layout per view type; getItemViewType is not overridden here, so
     * viewType is 0 unless a subclass overrides it.
     */
    protected abstract int getItemLayoutId(int viewType);

    protected abstract void bindData(RecyclerViewHolder holder, int position, T item);

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
