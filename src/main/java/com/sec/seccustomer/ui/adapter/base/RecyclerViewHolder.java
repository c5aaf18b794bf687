/*
 * Caches each child view the first time findViewbyId looks it up, so later binds of the same
 * holder skip the search through the item's view tree; setText uses that cache to fill a TextView.
 */
package com.sec.seccustomer.ui.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * A holder that looks up views of its item by id and keeps them.
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {
    private SparseArray<View> mViews = new SparseArray<>();

    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewbyId(int id) {
        View view = mViews.get(id);
        // A lookup that finds nothing stores null, so the search runs again on the next call for
        // that id.
        if (view == null) {
            view = itemView.findViewById(id);
            mViews.put(id, view);
        }
        // The cast is unchecked: asking for the wrong view type fails with a ClassCastException at
        // the caller.
        return (T) view;
    }

    public void setText(int id, CharSequence text) {
        TextView textView = findViewbyId(id);
        textView.setText(text);
    }
}
