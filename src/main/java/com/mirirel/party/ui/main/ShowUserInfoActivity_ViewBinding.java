/*
 * Binding for the profile screen. It finds the progress bar and web view by id, failing if either
 * is missing, and assigns them to the activity's fields; unbind clears both fields after the base
 * class unbinds.
 */
package com.mirirel.party.ui.main;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.internal.Utils;

import com.mirirel.party.R;
import com.mirirel.party.base.view.BaseActivity_ViewBinding;
import com.mirirel.party.widget.SwapshopWebView;

public class ShowUserInfoActivity_ViewBinding<T extends ShowUserInfoActivity> extends BaseActivity_ViewBinding<T> {
    @UiThread
    public ShowUserInfoActivity_ViewBinding(T target, View source) {
        super(target, source);

        target.mTtActivityWebviewProgressbar = Utils.findRequiredViewAsType(source, R.id.tt_activity_webview_progressbar, "field 'mTtActivityWebviewProgressbar'", ProgressBar.class);
        target.mTtActivityWebview = Utils.findRequiredViewAsType(source, R.id.tt_activity_webview, "field 'mTtActivityWebview'", SwapshopWebView.class);
    }

    @Override
    public void unbind() {
        // Kept locally so the fields can still be cleared after super.unbind().
        T target = this.target;
        super.unbind();

        target.mTtActivityWebviewProgressbar = null;
        target.mTtActivityWebview = null;
    }
}
