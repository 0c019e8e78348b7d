/*
 * Shows the user's coupons as three swipeable tabs, one CouponFragment per coupon status, with a
 * magic-indicator tab bar kept in sync with the ViewPager. initContainerView attaches an empty
 * adapter first, then initFragment fills it, and initTabLayout builds the navigator that reads its
 * titles and count from that same adapter. Opening the screen also clears the stored coupon tips
 * in MessageCache.
 */
package com.mirirel.party.ui.main;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import butterknife.BindView;

import com.mirirel.party.R;
import com.mirirel.party.adapter.ViewPagerFragmentAdapter;
import com.mirirel.party.base.view.BaseActivity;
import com.mirirel.party.cache.MessageCache;
import com.mirirel.party.ui.main.fragment.CouponFragment;
import com.mirirel.party.ui.utils.CommonUtils;
import com.mirirel.party.widget.DrawPagerIndicator;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class CouponActivity extends BaseActivity {

    /**
     * Shared by the pager and the tab navigator; the navigator's getCount reads it, so the tab
     * count always follows whatever fragments the adapter holds.
     */
    ViewPagerFragmentAdapter adapter;
    private ArrayList<ViewPagerFragmentAdapter.ViewpageFragment> fragments = new ArrayList<>();

    @BindView(R.id.home_page_tab)
    MagicIndicator mHomePageTab;
    @BindView(R.id.container)
    ViewPager mContainer;

    @Override
    protected int getActivityType() {
        return 4;
    }

    @Override
    public void initContainerView(Bundle savedInstanceState) {
        // The adapter is attached while still empty, and initFragment supplies its pages
        // afterwards through setFragment.
        adapter = new ViewPagerFragmentAdapter(getSupportFragmentManager(), context);
        mContainer.setAdapter(adapter);
        initFragment();
        initTabLayout();
    }

    private void initFragment() {
        // Clears the adapter's pages before new ones are added; the fragments list itself is not
        // cleared here.
        adapter.clean();
        String[] titles = {"未使用", "已使用", "已过期"};
        // Matches titles by index: tab 0 uses status 2, tab 1 uses status 3 and tab 2 uses status
        // 4.
        int[] status = {2, 3, 4};
        for (int i = 0; i < titles.length; i++) {
            ViewPagerFragmentAdapter.ViewpageFragment fragmentTitle = new ViewPagerFragmentAdapter.ViewpageFragment();
            // setType is called twice, first with i + 1 and then with status[i], so the status
            // value is the last one set (e.g. i = 1 gives 2, then 3).
            CouponFragment couponFragment = new CouponFragment().setType(i + 1);
            couponFragment.setType(status[i]);
            fragmentTitle.fragment = couponFragment;
            fragmentTitle.title = titles[i];
            fragments.add(fragmentTitle);
        }
        // Opening this screen clears the coupon tip flag held in the shared MessageCache
        // singleton.
        MessageCache.getInstant().clearCouponTips();
        adapter.setFragment(fragments);
        mContainer.setCurrentItem(0);
        // With three pages and a limit of 3, every tab's fragment stays alive, so switching tabs
        // does not recreate them.
        mContainer.setOffscreenPageLimit(3);
        initTabLayout();
    }

    private void initTabLayout() {
        CommonNavigator commonNavigator = new CommonNavigator(context);
        // Adjust mode spreads the three titles evenly across the indicator's width rather than
        // letting it scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Returns 0 while the adapter is null, so the navigator can be built before the
                // pages exist.
                return adapter == null ? 0 : adapter.getCount();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(adapter.getPageTitle(index));
                simplePagerTitleView.setNormalColor(CommonUtils.getColor(context, R.color.gray_c6));
                simplePagerTitleView.setSelectedColor(CommonUtils.getColor(context, R.color.normal_text_color));
                // Tapping a title moves the pager to that index; ViewPagerHelper.bind then carries
                // the page change back to the indicator.
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mContainer.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                DrawPagerIndicator indicator = new DrawPagerIndicator(context);
                // Sizes are given in dp and turned into pixels for the current screen: a 3 dp line
                // with 15 dp inset at each side and 3 dp rounded corners.
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setXOffset(UIUtil.dip2px(context, 15));
                indicator.setRoundRadius(UIUtil.dip2px(context, 3.0));
                // The accelerating start and decelerating end make the line's two edges move at
                // different speeds while the page is scrolled.
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                return indicator;
            }
        });
        mHomePageTab.setNavigator(commonNavigator);
        // Forwards the ViewPager's scroll and selection events to the indicator, keeping the
        // highlighted tab in step with swipes.
        ViewPagerHelper.bind(mHomePageTab, mContainer);
    }

    @Override
    public Object newP() {
        // No presenter is created for this screen.
        return null;
    }

    @Override
    public String getBarTitle() {
        return "我的优惠劵";
    }


    @Override
    public int getContainerLayoutId() {
        return R.layout.activity_my_coupon;
    }
}
