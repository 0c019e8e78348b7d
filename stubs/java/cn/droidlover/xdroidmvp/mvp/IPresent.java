// Replacement for the XDroidMvp library: the presenter contract that the activity and fragment bases use.
package cn.droidlover.xdroidmvp.mvp;

/**
 * A presenter that the view base attaches itself to when it creates it and detaches on destroy.
 */
public interface IPresent<V> {

    void attachV(V view);

    void detachV();
}
