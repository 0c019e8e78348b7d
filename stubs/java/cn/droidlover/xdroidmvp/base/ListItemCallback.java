// Replacement for the XDroidMvp library: the item click callback of SimpleListAdapter.
package cn.droidlover.xdroidmvp.base;

/**
 * Told about a click on the item at position; tag says which part of the item was clicked.
 */
public abstract class ListItemCallback<T> {

    public void onItemClick(int position, T model, int tag) {
    }
}
