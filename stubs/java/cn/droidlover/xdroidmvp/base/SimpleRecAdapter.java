// Replacement for the XDroidMvp library: the RecyclerView adapter base over a list the adapter owns.
package cn.droidlover.xdroidmvp.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Rows are inflated from getLayoutId() and wrapped by newViewHolder. Every change below notifies
 * the RecyclerView.
 */
public abstract class SimpleRecAdapter<T, H extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<H> {
    protected Context context;
    /**
     * The rows; a copy of what was handed in, so it can be changed.
     */
    protected List<T> data = new ArrayList<>();
    private RecyclerItemCallback<T, H> recItemClick;

    public SimpleRecAdapter(Context context) {
        this.context = context;
    }

    public abstract H newViewHolder(View itemView);

    public abstract int getLayoutId();

    @Override
    public H onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(LayoutInflater.from(context).inflate(getLayoutId(), parent, false));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setData(List<T> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addData(List<T> list) {
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addData(T[] items) {
        if (items != null) {
            data.addAll(Arrays.asList(items));
        }
        notifyDataSetChanged();
    }

    public void clearData() {
        data.clear();
        notifyDataSetChanged();
    }

    public List<T> getDataSource() {
        return data;
    }

    public void addElement(T element) {
        data.add(element);
        notifyDataSetChanged();
    }

    public void addElement(int position, T element) {
        data.add(position, element);
        notifyDataSetChanged();
    }

    public void removeElement(T element) {
        data.remove(element);
        notifyDataSetChanged();
    }

    public void removeElement(int position) {
        data.remove(position);
        notifyDataSetChanged();
    }

    public void updateElement(T element, int position) {
        data.set(position, element);
        notifyItemChanged(position);
    }

    public RecyclerItemCallback<T, H> getRecItemClick() {
        return recItemClick;
    }

    public void setRecItemClick(RecyclerItemCallback<T, H> recItemClick) {
        this.recItemClick = recItemClick;
    }
}
