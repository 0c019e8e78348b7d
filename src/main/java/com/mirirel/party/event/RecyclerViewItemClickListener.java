package com.mirirel.party.event;

import android.view.View;

/**
 * Click on a list item or on one of its parts; action tells which part (meaning per list).
 */
public interface RecyclerViewItemClickListener<T> {
    void onItemClick(View view, int position, T item, int action);
}
