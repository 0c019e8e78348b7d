/*
 * Binds HomePageFragment's views with Butter Knife. The constructor finds each view named by
 * @BindView in the inflated layout and stores it in the fragment's field. For the four @OnClick
 * views, it also sets a listener that calls the fragment's onClick. unbind undoes all of this,
 * clearing the fields and listeners so no views stay referenced.
 */
package com.mirirel.party.ui.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirirel.party.R;
import com.zhouwei.mzbanner.MZBannerView;

public class HomePageFragment_ViewBinding<T extends HomePageFragment> implements Unbinder {
    /**
     * Fragment being bound; set to null by unbind, which makes a second unbind throw.
     */
    protected T target;

    /**
     * The four clickable views are kept so unbind can remove their listeners.
     */
    private View viewSearchNear;

    private View viewSearchContent;

    private View viewSearchSex;

    private View viewFilterSearch;

    @UiThread
    public HomePageFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // A required lookup throws if the id is missing or has another type, and its message names
        // the field.
        target.mHomePageTab = Utils.findRequiredViewAsType(source, R.id.home_page_tab, "field 'mHomePageTab'", TabLayout.class);
        target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", ViewPager.class);
        View view;
        // Each clickable view serves both the field and the click handler, so it is found once and
        // then cast.
        view = Utils.findRequiredView(source, R.id.search_near, "field 'mSearchNear' and method 'onClick'");
        target.mSearchNear = Utils.castView(view, R.id.search_near, "field 'mSearchNear'", TextView.class);
        viewSearchNear = view;
        // DebouncingOnClickListener ignores a click that comes right after another one, so a quick
        // double tap does not run onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.search_content, "field 'mSearchContent' and method 'onClick'");
        target.mSearchContent = Utils.castView(view, R.id.search_content, "field 'mSearchContent'", TextView.class);
        viewSearchContent = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.search_sex, "field 'mSearchSex' and method 'onClick'");
        target.mSearchSex = Utils.castView(view, R.id.search_sex, "field 'mSearchSex'", TextView.class);
        viewSearchSex = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.filter_search, "field 'mFilterSearch' and method 'onClick'");
        target.mFilterSearch = Utils.castView(view, R.id.filter_search, "field 'mFilterSearch'", LinearLayout.class);
        viewFilterSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mMZBannerView = Utils.findRequiredViewAsType(source, R.id.banner_normal, "field 'mMZBannerView'", MZBannerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Calling unbind a second time throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        

        target.mHomePageTab = null;
        target.mContainer = null;
        target.mSearchNear = null;
        target.mSearchContent = null;
        target.mSearchSex = null;
        target.mFilterSearch = null;
        target.mMZBannerView = null;

        // Listeners are removed before the references are dropped, so the views no longer call
        // into the fragment.
        viewSearchNear.setOnClickListener(null);
        viewSearchNear = null;
        viewSearchContent.setOnClickListener(null);
        viewSearchContent = null;
        viewSearchSex.setOnClickListener(null);
        viewSearchSex = null;
        viewFilterSearch.setOnClickListener(null);
        viewFilterSearch = null;

        this.target = null;
    }
}
