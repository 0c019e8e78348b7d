/*
 * Keeps the item view as convertView and stores the holder in the view's tag, so code holding only
 * the view can get the holder back with getTag().
 */
package com.mirirel.party.base.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseRecyclerViewHolder extends RecyclerView.ViewHolder {

    public View convertView;

    public BaseRecyclerViewHolder(View itemView) {
        super(itemView);
        convertView = itemView;
        convertView.setTag(this);
    }
}
