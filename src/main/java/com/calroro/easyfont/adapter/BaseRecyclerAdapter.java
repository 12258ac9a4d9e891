/*
 * Keeps a RecyclerView adapter's rows in a list, together with the view's context, and leaves
 * binding to subclasses. setListNotify swaps in a copy of the given list and addListNotify appends
 * to the held one; both redraw every row.
 */
package com.calroro.easyfont.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected List<T> mList = new ArrayList<>();
    protected Context mContext;

    public BaseRecyclerAdapter(RecyclerView recyclerView) {
        mContext = recyclerView.getContext();
    }

    public void setListNotify(List<T> mList) {
        this.mList = new ArrayList<>(mList);
        notifyDataSetChanged();
    }

    public void addListNotify(List<T> mList) {
        this.mList.addAll(mList);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy: a caller that edits it must notify the adapter itself, as
     * DownLoadListActivity does.
     */
    public List<T> getList() {
        return mList;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
