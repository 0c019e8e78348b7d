/*
 * Binds the filter screen's three drag bars, two text views, confirm button and two layouts to the
 * activity's fields, and routes clicks on the button and both layouts to the activity's single
 * onClick. The constructor must run on the UI thread and keeps each clickable view in a field of
 * its own. unbind uses those fields to remove the listeners, and it clears all eight target
 * fields.
 */
package com.mirirel.party.ui.main;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirirel.party.R;
import com.mirirel.party.base.view.BaseActivity_ViewBinding;
import com.mirirel.party.widget.ATDragView;

public class FilterUserActivity_ViewBinding<T extends FilterUserActivity> extends BaseActivity_ViewBinding<T> {
    /**
     * One field per clickable view, kept only so that unbind can remove its listener; once unbind
     * has run each is null.
     */
    private View filterConfirmView;
    private View partyItemsLayoutView;
    private View conditionLayoutView;

    @UiThread
    public FilterUserActivity_ViewBinding(final T target, View view) {
        super(target, view);
        // Each lookup fails at once if the layout lacks the id or holds a different view type, and
        // the quoted description names the field in the error.
        target.mHeightDrag = Utils.findRequiredViewAsType(view, R.id.height_drag, "field 'mHeightDrag'", ATDragView.class);
        target.mBustNumberDrag = Utils.findRequiredViewAsType(view, R.id.bust_number_drag, "field 'mBustNumberDrag'", ATDragView.class);
        target.mBustCupDrag = Utils.findRequiredViewAsType(view, R.id.bust_cup_drag, "field 'mBustCupDrag'", ATDragView.class);
        target.mPartyItems = Utils.findRequiredViewAsType(view, R.id.party_items, "field 'mPartyItems'", TextView.class);
        target.mCondition = Utils.findRequiredViewAsType(view, R.id.condition, "field 'mCondition'", TextView.class);
        // The view is found once and reused both for the cast field and the listener, and the
        // description names both the field and onClick.
        View view1 = Utils.findRequiredView(view, R.id.filter_confirm, "field 'mFilterConfirm' and method 'onClick'");
        target.mFilterConfirm = Utils.castView(view1, R.id.filter_confirm, "field 'mFilterConfirm'", Button.class);
        filterConfirmView = view1;
        // The debouncing wrapper drops a click that arrives before the previous one has been
        // handled. All three listeners call the same onClick, which branches on view id.
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // view1 is reused for each clickable view in turn; each view's reference is saved to its
        // own field before the variable is reassigned.
        view1 = Utils.findRequiredView(view, R.id.party_items_layout, "field 'mPartyItemsLayout' and method 'onClick'");
        target.mPartyItemsLayout = Utils.castView(view1, R.id.party_items_layout, "field 'mPartyItemsLayout'", LinearLayout.class);
        partyItemsLayoutView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view1 = Utils.findRequiredView(view, R.id.condition_layout, "field 'mConditionLayout' and method 'onClick'");
        target.mConditionLayout = Utils.castView(view1, R.id.condition_layout, "field 'mConditionLayout'", LinearLayout.class);
        conditionLayoutView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // The target is read into a local before super.unbind, so all eight fields are cleared on
        // that same instance.
        FilterUserActivity target = this.target;
        super.unbind();
        target.mHeightDrag = null;
        target.mBustNumberDrag = null;
        target.mBustCupDrag = null;
        target.mPartyItems = null;
        target.mCondition = null;
        target.mFilterConfirm = null;
        target.mPartyItemsLayout = null;
        target.mConditionLayout = null;

        // Listeners are removed before the stored views are set to null. A second unbind call
        // would dereference these fields after they are null.
        filterConfirmView.setOnClickListener(null);
        filterConfirmView = null;
        partyItemsLayoutView.setOnClickListener(null);
        partyItemsLayoutView = null;
        conditionLayoutView.setOnClickListener(null);
        conditionLayoutView = null;
    }
}
