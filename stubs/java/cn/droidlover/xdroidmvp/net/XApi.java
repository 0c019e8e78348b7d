// Replacement for the XDroidMvp library: the holder of the app-wide network error handler.
package cn.droidlover.xdroidmvp.net;

public class XApi {
    private static NetProvider commonProvider;

    /**
     * The registered handler; the app registers none, so this is null.
     */
    public static NetProvider getCommonProvider() {
        return commonProvider;
    }
}
