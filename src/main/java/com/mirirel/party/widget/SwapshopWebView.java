/*
 * A JsBridge WebView that loads pages with synced cookies and forwards page download links to an
 * ACTION_VIEW intent. It registers a "urlJump" handler that routes a key to
 * CommonUtils.jumpRouter. It also shares vertical drags with its grandparent view: it blocks the
 * grandparent from intercepting while intercept is on, and hands a downward drag back when the
 * page is scrolled to the top. onScrollChanged records the scroll offset that this touch logic
 * reads, and forwards the scroll to an optional listener.
 */
package com.mirirel.party.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;

import com.mirirel.party.base.view.BaseActivity;
import com.mirirel.party.ui.utils.CommonUtils;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SwapshopWebView extends BridgeWebView {
    private ObserveScrollView.ScrollListener scrollListener;
    /**
     * Set to true by the two-argument constructor, and therefore also by the one-argument one; it
     * gates all parent-interception handling in onTouchEvent.
     */
    private boolean intercept;
    private BaseActivity activity;
    private String url;
    private Map<String, CallBackFunction> callBackFunctions = new HashMap<>();
    private float touchDownX;
    /**
     * Last vertical scroll offset reported by onScrollChanged; 0 means the page is at its top.
     */
    private int scrollY;

    /**
     * 加载中
     */
    private boolean loading = false;
    private Context context;

    public SwapshopWebView(Context context) {
        this(context, null);
    }

    public SwapshopWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        intercept = true;
        initSettings(context);
    }

    private void initSettings(Context context) {
        this.context = context;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Cookies and cache are cleared once at construction, and loadCurrentUrl then re-syncs
        // cookies for the target URL before each load.
        CommonUtils.clearCookiesAndCache(context);

        setDownloadListener(new DownloadListener() {
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                    long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // Uses the context stored by initSettings, so download URLs open in whichever app
                // handles ACTION_VIEW for them.
                SwapshopWebView.this.context.startActivity(intent);
            }
        });
        getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        } else {
            getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        }
        getSettings().setSupportZoom(true);
        getSettings().setBuiltInZoomControls(true);
        getSettings().setDisplayZoomControls(false);
        getSettings().setUseWideViewPort(true);
        getSettings().setLoadWithOverviewMode(true);
    }

    /**
     * Use this overload instead of the plain loadUrl, because it stores the activity and URL that
     * the cookie sync relies on.
     */
    public void loadUrl(String url, BaseActivity activity) {
        this.activity = activity;
        this.url = url;
        loadCurrentUrl();
    }

    private void loadCurrentUrl() {
        loading = true;
        // Cookies are synced before super.loadUrl so that they are in place for the page request.
        CommonUtils.synCookies(activity, url);
        super.loadUrl(url);
        initJsBridge();
    }

    public void initJsBridge() {
        setDefaultHandler(new DefaultHandler());
        registerHandler("urlJump", new BridgeHandler() {
            @Override public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject joData = new JSONObject(data);
                    // The bridge data must be JSON with a string "jumpKey". Malformed data or a
                    // missing key is caught and only logged, and the callback function is never
                    // invoked.
                    final String jumpRouterKey = joData.getString("jumpKey");
                    CommonUtils.jumpRouter(jumpRouterKey, context, 1000);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public float oldY;

    @Override public boolean onTouchEvent(MotionEvent ev) {
        if (intercept) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Assumes the view has a grandparent. Blocking interception on down keeps the
                    // enclosing container from stealing the gesture.
                    getParent().getParent().requestDisallowInterceptTouchEvent(true);
                    oldY = ev.getY();
                    touchDownX = ev.getX();
                    break;
                case MotionEvent.ACTION_UP:
                    getParent().getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    float x, y;
                    y = ev.getY() - oldY;
                    x = ev.getX() - touchDownX;
                    // For example, a down at y 100 and a move to y 140 gives 40, a downward drag;
                    // with scrollY at 0 the page cannot scroll further up, so the grandparent may
                    // take the gesture.
                    if (y > 0 && scrollY == 0) {
                        getParent().getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    break;
            }
        }

        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Stored before calling super and notifying the listener, so the next touch event sees the
        // current offset.
        scrollY = t;
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.scrollOritention(l, t, oldl, oldt);
        }
    }

    public void setScrollListener(ObserveScrollView.ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * Passing false skips the interception handling entirely, leaving touch routing to the WebView
     * and parent defaults.
     */
    public void setIntercept(boolean intercept) {
        this.intercept = intercept;
    }
}
