// Replacement for the XDroidMvp library (the app's customised fork): the ListView adapter base; a, b and a(...) are the short names its subclasses use.
package cn.droidlover.xdroidmvp.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows are inflated from a(), get their holder from a(View), kept as the row's tag, and are bound
 * by a(holder, item, position).
 */
public abstract class SimpleListAdapter<T, H> extends BaseAdapter {
    /**
     * The rows.
     */
    protected List<T> a = new ArrayList<>();
    /**
     * The context the rows are made in.
     */
    protected Context b;
    private ListItemCallback<T> callback;

    public SimpleListAdapter(Context context) {
        this.b = context;
    }

    /**
     * The row layout.
     */
    protected abstract int a();

    /**
     * Makes the holder of a new row.
     */
    protected abstract H a(View convertView);

    /**
     * Shows item in the row of holder.
     */
    protected abstract void a(H holder, T item, int position);

    @Override
    public int getCount() {
        return a.size();
    }

    @Override
    public T getItem(int position) {
        return a.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        H holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(b).inflate(a(), parent, false);
            holder = a(convertView);
            convertView.setTag(holder);
        } else {
            holder = (H) convertView.getTag();
        }
        a(holder, getItem(position), position);
        return convertView;
    }

    public void addData(List<T> list) {
        a.addAll(list);
        notifyDataSetChanged();
    }

    public void removeElement(int position) {
        a.remove(position);
        notifyDataSetChanged();
    }

    public ListItemCallback<T> getCallback() {
        return callback;
    }

    public void setCallback(ListItemCallback<T> callback) {
        this.callback = callback;
    }
}
