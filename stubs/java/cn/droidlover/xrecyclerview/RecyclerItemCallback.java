// Replacement for the XRecyclerView library: the item click callback of the RecyclerView adapters.
package cn.droidlover.xrecyclerview;

/**
 * Told about a click on the item at position; tag says which part of the item was clicked.
 */
public abstract class RecyclerItemCallback<T, H> {

    public void onItemClick(int position, T model, int tag, H holder) {
    }
}
