// Replacement for the XDroidMvp library: the presenter base holding its attached view.
package cn.droidlover.xdroidmvp.mvp;

/**
 * Holds the view between attachV and detachV; getV() is null outside that span.
 */
public class XPresent<V> implements IPresent<V> {
    private V v;

    @Override
    public void attachV(V view) {
        v = view;
    }

    @Override
    public void detachV() {
        v = null;
    }

    public V getV() {
        return v;
    }

    public boolean hasV() {
        return v != null;
    }
}
