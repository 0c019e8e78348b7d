// Replacement for the XDroidMvp library: the app-wide network error handler.
package cn.droidlover.xdroidmvp.net;

/**
 * Sees every network error before the request's own callback does.
 */
public interface NetProvider {

    /**
     * True when the error was dealt with here, so the request's callback is not told.
     */
    boolean handleError(NetError error);
}
