package com.mirirel.party.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.mirirel.party.base.view.BaseRecyclerViewHolder;
import com.mirirel.party.event.RecyclerViewItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter whose rows are the header views (in the order added) followed by
 * adapterItems. Subclasses create and bind the item rows; item positions they get are indexes
 * into adapterItems.
 */
public abstract class WithHeaderViewRecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Header rows take the view types from here up, so item types must stay below it.
     */
    private static final int TYPE_HEADER_BASE = 100000;

    protected Context mContext;

    protected List<T> adapterItems = new ArrayList<>();

    protected RecyclerViewItemClickListener<T> mListener;

    private List<View> headerViews = new ArrayList<>();

    /**
     * recyclerView is the list this adapter is set on by the caller.
     */
    public WithHeaderViewRecyclerViewAdapter(RecyclerView recyclerView, Context context) {
        this.mContext = context;
    }

    public abstract RecyclerView.ViewHolder initItemViewHolder(ViewGroup parent, int viewType);

    public abstract void bindItemViewHolder(RecyclerView.ViewHolder holder, int realPosition, int viewType);

    /**
     * The view type of the item at realPosition in adapterItems.
     */
    public abstract int getItemType(int realPosition);

    /**
     * A header without layout params fills the list's width.
     */
    public void addHeaderView(View view) {
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        headerViews.add(view);
        notifyDataSetChanged();
    }

    /**
     * The index in adapterItems of the row at an adapter position.
     */
    public int getRealPosition(int position) {
        return position - headerViews.size();
    }

    public void setListener(RecyclerViewItemClickListener<T> listener) {
        mListener = listener;
    }

    public void clearItem() {
        adapterItems.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends the items and redraws; a null list adds nothing.
     */
    public void addItems(List<T> items) {
        if (items != null) {
            adapterItems.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return headerViews.size() + adapterItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerViews.size()) {
            return TYPE_HEADER_BASE + position;
        }
        return getItemType(getRealPosition(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= TYPE_HEADER_BASE) {
            return new BaseRecyclerViewHolder(headerViews.get(viewType - TYPE_HEADER_BASE));
        }
        return initItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position >= headerViews.size()) {
            bindItemViewHolder(holder, getRealPosition(position), holder.getItemViewType());
        }
    }
}
