// Replacement for the JsBridge library: a WebView whose page script and native handlers call each other.
package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Each loaded page gets window.WebViewJavascriptBridge with callHandler(name, data, callback),
 * registerHandler(name, function(data, callback)) and init(function(data, callback)) for messages
 * sent without a name. Native calls made before the page is ready wait until it is.
 */
public class BridgeWebView extends WebView {
    private static final String SCRIPT = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var h={},c={},n=0,d=null;"
            + "window.WebViewJavascriptBridge={"
            + "init:function(f){d=f;},"
            + "registerHandler:function(k,f){h[k]=f;},"
            + "callHandler:function(k,v,f){var i='';if(typeof k==='function'||k==null){f=v;v=k;k='';}"
            + "if(f){i='js'+(++n);c[i]=f;}_jsbridge.send(k,v==null?'':String(v),i);},"
            + "send:function(v,f){window.WebViewJavascriptBridge.callHandler('',v,f);},"
            + "_reply:function(i,v){var f=c[i];delete c[i];if(f)f(v);},"
            + "_handle:function(k,v,i){var f=h[k]||d;if(f)f(v,function(r){_jsbridge.reply(i,r==null?'':String(r));});}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');"
            + "document.dispatchEvent(e);})();";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Map<String, CallBackFunction> callbacks = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private List<String> pending = new ArrayList<>();
    private BridgeHandler defaultHandler;
    private int callId;

    public BridgeWebView(Context context) {
        this(context, null);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        // Script calls reach native code through this JavaScript interface, unlike the library,
        // which passes messages through a custom URL scheme that its WebViewClient intercepts.
        addJavascriptInterface(new Native(), "_jsbridge");
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (pending == null) {
                    pending = new ArrayList<>();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                evaluateJavascript(SCRIPT, null);
                List<String> calls = pending;
                pending = null;
                for (String call : calls) {
                    evaluateJavascript(call, null);
                }
            }
        });
    }

    public void registerHandler(String name, BridgeHandler handler) {
        handlers.put(name, handler);
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    /**
     * Calls the script's handler name with data; callBack gets its answer.
     */
    public void callHandler(String name, String data, CallBackFunction callBack) {
        String id = "native" + (++callId);
        callbacks.put(id, callBack);
        run("WebViewJavascriptBridge._handle(" + JSONObject.quote(name) + "," + JSONObject.quote(data) + ","
                + JSONObject.quote(id) + ");");
    }

    private void run(String script) {
        if (pending != null) {
            pending.add(script);
        } else {
            evaluateJavascript(script, null);
        }
    }

    /**
     * The script's way in; its calls arrive on a background thread and are handled on the main one.
     */
    private class Native {

        @JavascriptInterface
        public void send(final String name, final String data, final String id) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    BridgeHandler handler = name.isEmpty() ? defaultHandler : handlers.get(name);
                    if (handler != null) {
                        handler.handler(data, new CallBackFunction() {
                            @Override
                            public void onCallBack(String answer) {
                                if (!id.isEmpty()) {
                                    BridgeWebView.this.run("WebViewJavascriptBridge._reply(" + JSONObject.quote(id) + ","
                                            + JSONObject.quote(answer) + ");");
                                }
                            }
                        });
                    }
                }
            });
        }

        @JavascriptInterface
        public void reply(final String id, final String data) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    CallBackFunction callBack = callbacks.remove(id);
                    if (callBack != null) {
                        callBack.onCallBack(data);
                    }
                }
            });
        }
    }
}
