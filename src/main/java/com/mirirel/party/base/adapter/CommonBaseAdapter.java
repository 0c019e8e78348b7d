package com.mirirel.party.base.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over adapterItems; subclasses draw the rows in getView.
 */
public abstract class CommonBaseAdapter<T> extends BaseAdapter {

    protected Context context;

    protected List<T> adapterItems = new ArrayList<>();

    public CommonBaseAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return adapterItems.size();
    }

    @Override
    public T getItem(int position) {
        return adapterItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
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
}
