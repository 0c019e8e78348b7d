// Replacement for the XDroidMvp library: the holder of the app-wide network error handler.
package cn.droidlover.xdroidmvp.net;

public class XApi {
    private static NetProvider commonProvider;

    /**
     * Sets the handler that every network error passes first.
     */
    public static void registerProvider(NetProvider provider) {
        commonProvider = provider;
    }

    /**
     * The registered handler, or null.
     */
    public static NetProvider getCommonProvider() {
        return commonProvider;
    }
}
