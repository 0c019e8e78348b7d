// Replacement for the JsBridge library: a native handler that the page's script calls by name.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {

    /**
     * data is what the script sent; callBack answers it, now or later.
     */
    void handler(String data, CallBackFunction callBack);
}
