/*
 * Shows a web page in a SwapshopWebView. The address comes from the "web_url" extra or, when the
 * activity is opened with a data URI, from that URI's "jumpUrl" query parameter. initContainerView
 * resolves the address, attaches a chrome client that drives the progress bar and the header
 * title, and then loads the page. onActivityResult reloads the page for request code 1000. Back
 * walks the page history before leaving the screen.
 */
package com.mirirel.party.ui.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.log.XLog;

import com.mirirel.party.R;
import com.mirirel.party.base.view.BaseActivity;
import com.mirirel.party.widget.SwapshopWebView;

public class WebViewActivity extends BaseActivity {

    @BindView(R.id.tt_activity_webview_progressbar)
    ProgressBar progressBar;

    @BindView(R.id.tt_activity_webview)
    SwapshopWebView webView;

    private String url;

    private void loadUrl() {
        webView.loadUrl(url, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1000 reloads the current url; other results go to the base class
        // alone.
        if (requestCode == 1000) {
            loadUrl();
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the whole view tree, web view included, from the window after the base
        // teardown.
        ViewGroup mViewParent = (ViewGroup) getWindow().getDecorView();
        mViewParent.removeAllViews();
        super.finish();
    }

    @Override
    public String getBarTitle() {
        // Empty because the header title is filled later from the loaded page's title in
        // onReceivedTitle.
        return "";
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    public void initContainerView(Bundle savedInstanceState) {

        url = getIntent().getStringExtra("web_url");

        // A deep link carries the target page in its "jumpUrl" parameter
        Uri uri = getIntent().getData();
        if ( uri != null) {
            // getQueryParameter throws for a non-hierarchical URI; the catch logs it and keeps the
            // address taken from the extra.
            try {
                url =  uri.getQueryParameter("jumpUrl");
            }catch (Exception e) {
                XLog.e(e.toString());
            }
        }


        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden; any lower value shows it if needed and sets it, so 40
                // makes it visible at 40 and a later 100 hides it.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (View.VISIBLE != progressBar.getVisibility()) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                mHeaderView.setTitle(title);
            }
        });

        loadUrl();

    }

    @Override
    public Object newP() {
        // No presenter is created for this screen.
        return null;
    }
}
