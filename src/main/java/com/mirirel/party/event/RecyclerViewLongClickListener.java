package com.mirirel.party.event;

/**
 * Long press on a list item.
 */
public interface RecyclerViewLongClickListener<T> {
    void onLongClickListener(T item, int position);
}
