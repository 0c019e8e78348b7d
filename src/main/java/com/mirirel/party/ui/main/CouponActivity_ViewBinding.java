/*
 * Binds the coupon screen's tab indicator and ViewPager to the activity's fields when the activity
 * is created, and sets them back to null in unbind. It sets no click listeners, so unbind has
 * nothing to detach.
 */
package com.mirirel.party.ui.main;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.internal.Utils;

import com.mirirel.party.R;
import com.mirirel.party.base.view.BaseActivity_ViewBinding;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class CouponActivity_ViewBinding<T extends CouponActivity> extends BaseActivity_ViewBinding<T> {
    @UiThread
    public CouponActivity_ViewBinding(T target, View source) {
        super(target, source);
        target.mHomePageTab = Utils.findRequiredViewAsType(source, R.id.home_page_tab, "field 'mHomePageTab'", MagicIndicator.class);
        target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", ViewPager.class);
    }

    @Override
    public void unbind() {
        // The target is read into a local before super.unbind, so the two fields are cleared on
        // that same instance.
        CouponActivity target = this.target;
        super.unbind();
        target.mHomePageTab = null;
        target.mContainer = null;
    }
}
