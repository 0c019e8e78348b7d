/*
 * A list adapter that keeps its items in one list and replaces their contents on update. Row views
 * are left to subclasses, because getView here returns null.
 */
package com.mirirel.party.ui.photoselector.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class MBaseAdapter<T> extends BaseAdapter {
    protected Context context;
    protected ArrayList<T> items;

    public MBaseAdapter(Context context, ArrayList<T> items) {
        this.context = context;
        // A null list becomes an empty one, so items is never null after construction. A list that
        // is passed in is kept by reference, so later outside changes show through.
        if(items == null) this.items = new ArrayList<T>();
        else this.items = items;
    }

    public int getCount() {
        if(items != null) return items.size();
        else return 0;
    }

    public Object getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0 to size minus 1.
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    public void update(List<T> mitems) {
        // A null list leaves the current items alone, while an empty list clears them.
        if(mitems == null) return;
        // The same list object is refilled in place rather than replaced, so anyone holding it
        // through getItems sees the new contents.
        items.clear();
        for(T m: mitems) items.add(m);
        notifyDataSetChanged();
    }

    public ArrayList<T> getItems() {
        return this.items;
    }
}
