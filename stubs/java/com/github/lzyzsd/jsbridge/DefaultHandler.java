// Replacement for the JsBridge library: the handler of script messages sent without a handler name.
package com.github.lzyzsd.jsbridge;

/**
 * Accepts the message and answers with nothing.
 */
public class DefaultHandler implements BridgeHandler {

    @Override
    public void handler(String data, CallBackFunction callBack) {
        callBack.onCallBack("");
    }
}
