/*
 * Binds the search header's back icon and text box into SearchUserActivity.ViewHolder from an
 * inflated view, and clears them again on unbind. The constructor must run first, and unbind works
 * only once.
 */
package com.mirirel.party.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mirirel.party.R;

public class SearchUserActivity$ViewHolder_ViewBinding<T extends SearchUserActivity.ViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public SearchUserActivity$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.mBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBack'", ImageView.class);
        target.mSearchContent = Utils.findRequiredViewAsType(source, R.id.search_content, "field 'mSearchContent'", EditText.class);
    }

    @Override
    @CallSuper public void unbind() {
        T target = this.target;
        // A second unbind throws here, because the first one nulled the stored target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mBack = null;
        target.mSearchContent = null;

        // Clearing the target marks this binding as spent, which is what the check above detects.
        this.target = null;
    }
}
