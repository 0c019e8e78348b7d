/*
 * Binds SearchLocationActivity's result list, no-results text and filter layout from the source
 * view after the base class binding, and nulls the same three fields on unbind.
 */
package com.mirirel.party.ui.message;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.mirirel.party.R;
import com.mirirel.party.base.view.BaseActivity_ViewBinding;

public class SearchLocationActivity_ViewBinding<T extends SearchLocationActivity> extends BaseActivity_ViewBinding<T> {
    @UiThread
    public SearchLocationActivity_ViewBinding(T target, View source) {
        super(target, source);

        // Each lookup is required, so a missing id or a different view type throws during binding.
        target.searchListView = Utils.findRequiredViewAsType(source, R.id.rc_filtered_location_list, "field 'searchListView'", ListView.class);
        target.searchNoResult = Utils.findRequiredViewAsType(source, R.id.rc_tv_search_no_results, "field 'searchNoResult'", TextView.class);
        target.mAcLlFilterView = Utils.findRequiredViewAsType(source, R.id.ac_ll_filter_view, "field 'mAcLlFilterView'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // Read before super.unbind so the fields can still be cleared afterwards.
        T target = this.target;
        super.unbind();

        target.searchListView = null;
        target.searchNoResult = null;
        target.mAcLlFilterView = null;
    }
}
