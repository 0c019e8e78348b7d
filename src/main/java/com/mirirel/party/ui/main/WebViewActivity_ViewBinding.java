/*
 * Binds the progress bar and the SwapshopWebView of a WebViewActivity by id, failing at
 * construction if either is absent from the source tree. unbind clears both fields; no listeners
 * are attached, so it keeps no views.
 */
package com.mirirel.party.ui.main;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.internal.Utils;

import com.mirirel.party.R;
import com.mirirel.party.base.view.BaseActivity_ViewBinding;
import com.mirirel.party.widget.SwapshopWebView;

public class WebViewActivity_ViewBinding<T extends WebViewActivity> extends BaseActivity_ViewBinding<T> {
  @UiThread
  public WebViewActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.tt_activity_webview_progressbar, "field 'progressBar'", ProgressBar.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.tt_activity_webview, "field 'webView'", SwapshopWebView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    super.unbind();

    target.progressBar = null;
    target.webView = null;
  }
}
