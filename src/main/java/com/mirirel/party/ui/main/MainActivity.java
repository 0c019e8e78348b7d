/*
 * Hosts the four bottom tabs and their fragments in a pager that cannot be swiped, so pages change
 * only through setFragmentIndicator, which is called at start and on a tab-switch event. On start
 * it sets up the tab buttons and builds the fragments. It then hides the base title bar, may open
 * the pattern lock screen, sets the message and coupon badges, and calls
 * RetrofitHelper.getCouponTips and the presenter's notice request. Later event-bus events switch
 * tabs or refresh the two badges, which read their values from MessageCache. Back sends the user
 * to the home screen instead of closing this activity.
 */
package com.mirirel.party.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.BindViews;

import cn.droidlover.xdroidmvp.event.CommonEvent;
import cn.droidlover.xdroidmvp.mvp.utils.StatusBarUtil;
import cn.droidlover.xdroidmvp.mvp.utils.StatusbarColorUtils;

import com.chenenyu.router.annotation.Route;
import com.mirirel.party.R;
import com.mirirel.party.adapter.ViewPagerFragmentAdapter;
import com.mirirel.party.adapter.ViewPagerFragmentAdapter.ViewpageFragment;
import com.mirirel.party.base.view.BaseActivity;
import com.mirirel.party.cache.MessageCache;
import com.mirirel.party.net.RetrofitHelper;
import com.mirirel.party.present.main.MainPresent;
import com.mirirel.party.ui.main.fragment.BroadcastFragment;
import com.mirirel.party.ui.main.fragment.HomePageFragment;
import com.mirirel.party.ui.main.fragment.PersonInfoFragment;
import com.mirirel.party.ui.main.fragment.UserMessageFragment;
import com.mirirel.party.ui.utils.CommonUtils;
import com.mirirel.party.ui.utils.PatternHelper;
import com.mirirel.party.widget.NaviTabButton;
import com.mirirel.party.widget.NoScrollViewPager;

import java.util.ArrayList;

@Route("diamondsParty://platformapi/main")
public class MainActivity extends BaseActivity<MainPresent> {
    @BindViews({R.id.tabbutton_firstPage, R.id.tabbutton_secendPage, R.id.tabbutton_thirdPage, R.id.tabbutton_myPage})
    NaviTabButton[] mNaviTabButtons;

    @BindView(R.id.main_activity_container)
    NoScrollViewPager mMainActivityContainer;

    ArrayList<ViewPagerFragmentAdapter.ViewpageFragment> fragments = new ArrayList<>();

    @Override
    public MainPresent newP() {
        return new MainPresent();
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initContainerView(Bundle savedInstanceState) {
        // Buttons come first because initFragment ends by selecting tab 0, which sets the buttons'
        // selected state.
        initButton();
        initFragment();
        mBaseTitleLayout.setVisibility(View.GONE);
        showLock();
        initNotify();
        initCouponNotify();
        RetrofitHelper.getCouponTips();

        getP().getNoticeClassMsgList(0);
    }


    /**
     * Opens the lock screen only when a pattern is set and that screen is not already in the
     * foreground, so a second copy is not stacked on top.
     */
    private void showLock() {
        PatternHelper patternHelper = new PatternHelper();
        if (patternHelper.isSetPattern()) {
            boolean actFirst = !CommonUtils.isForeground(this, CheckPatternLockerActivity.class.getName());
            if (actFirst) {
                Intent intent = new Intent(this, CheckPatternLockerActivity.class);
                startActivity(intent);
            }
        }
    }

    private void initButton() {
        mNaviTabButtons[0].setSelectDefaultImg(R.drawable.tab_shouye_press);
        mNaviTabButtons[0].setUnselectDefaultImg(R.drawable.tab_shouye_nor);
        mNaviTabButtons[0].setSelectedColor(CommonUtils.getColor(this, R.color.tab_first));
        mNaviTabButtons[0].setTitle("首页");

        mNaviTabButtons[1].setSelectDefaultImg(R.drawable.tab_second_press);
        mNaviTabButtons[1].setUnselectDefaultImg(R.drawable.tab_second_nor);
        mNaviTabButtons[1].setSelectedColor(CommonUtils.getColor(this, R.color.tab_secound));
        mNaviTabButtons[1].setTitle("约会电台");

        mNaviTabButtons[2].setSelectDefaultImg(R.drawable.tab_third_press);
        mNaviTabButtons[2].setUnselectDefaultImg(R.drawable.tab_third_nor);
        mNaviTabButtons[2].setSelectedColor(CommonUtils.getColor(this, R.color.tab_third));
        mNaviTabButtons[2].setTitle("消息中心");

        mNaviTabButtons[3].setSelectDefaultImg(R.drawable.tab_my_press);
        mNaviTabButtons[3].setUnselectDefaultImg(R.drawable.tab_my_nor);
        mNaviTabButtons[3].setSelectedColor(CommonUtils.getColor(this, R.color.tab_fourth));
        mNaviTabButtons[3].setTitle("用户中心");

        // Indexes 0 to 3 follow the array's order, which is the binding's id order and matches the
        // fragment order in initFragment.
        for (int i = 0; i < mNaviTabButtons.length; i++) {
            mNaviTabButtons[i].setIndex(i);
            mNaviTabButtons[i].setUnselectedColor(CommonUtils.getColor(this, R.color.gray_c6));
        }
    }

    /**
     * Cleared first so that a repeated call does not add a second set of four pages.
     */
    private void initFragment() {
        fragments.clear();
        ViewpageFragment e = new ViewpageFragment();
        e.title = "首页";
        e.fragment = new HomePageFragment();
        fragments.add(e);

        e = new ViewpageFragment();
        e.title = "约会电台";
        e.fragment = new BroadcastFragment();
        fragments.add(e);

        e = new ViewpageFragment();
        e.title = "消息中心";
        e.fragment = new UserMessageFragment();
        fragments.add(e);

        e = new ViewpageFragment();
        e.title = "用户中心";
        e.fragment = new PersonInfoFragment();
        fragments.add(e);
        
        adapter = new ViewPagerFragmentAdapter(getSupportFragmentManager(), this);
        adapter.setFragment(fragments);
        mMainActivityContainer.setAdapter(adapter);
        // A limit of 10 exceeds the four pages, so every fragment stays alive and keeps its state
        // across tab switches.
        mMainActivityContainer.setOffscreenPageLimit(10);
        mMainActivityContainer.setNoScroll(true);
        setFragmentIndicator(0);

    }

    ViewPagerFragmentAdapter adapter;

    public void setFragmentToTop(int index) {
        if (adapter == null || index > adapter.getCount()) return;
    }

    /**
     * Switches page without animation. Tab 0 gets the login header and light status bar mode;
     * every other tab gets the gradient header and non-dark status icons. Exceptions are printed,
     * and the button highlight below is still updated. The index must be 0 to 3 because it indexes
     * the button array directly.
     */
    public void setFragmentIndicator(int index) {
        try {
            mMainActivityContainer.setCurrentItem(index, false);
            if (index == 0) {
                setLoginHeader();
                StatusBarUtil.StatusBarLightMode(this, true);
            } else {
                setGradient();
                StatusbarColorUtils.setStatusBarDarkIcon(this, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mNaviTabButtons == null || mNaviTabButtons.length == 0) return;
        // All four are cleared before the chosen one is set, so exactly one tab shows as selected.
        mNaviTabButtons[0].setSelectedButton(false);
        mNaviTabButtons[1].setSelectedButton(false);
        mNaviTabButtons[2].setSelectedButton(false);
        mNaviTabButtons[3].setSelectedButton(false);
        mNaviTabButtons[index].setSelectedButton(true);
    }

    @Override
    public void onBackPressed() {
        // Launching the home screen leaves this activity in its task instead of finishing it as
        // the default back action would.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
    }

    @Override
    protected int getActivityType() {
        return 4;
    }

    @Override
    public String getBarTitle() {
        return "";
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void onMessageEvent(CommonEvent event) {
        super.onMessageEvent(event);
        switch (event.getTag()){
            case 1014:
                // The event must carry the target tab index as an Integer under choose_index.
                setFragmentIndicator((Integer) event.get("choose_index"));
                break;
            case 1000:
            case 1006:
            case 1013:
                initNotify();
                break;
            case 1022:
                initCouponNotify();
                break;
            case 1024:
                initCouponNotify();
                break;
        }
    }

    /**
     * Shows MessageCache's unread count as the badge on tab index 2.
     */
    public void initNotify() {
        int unreadCnt = MessageCache.getInstant().getUnreadCnt();

        //消息Tab
        mNaviTabButtons[2].setUnreadNotify(unreadCnt);
    }

    public void initCouponNotify(){
        String targetUrl = MessageCache.getInstant().getCouponTips();
        MessageCache.getInstant().isNewAppointmentStation();
        // A non-empty coupon tip URL gives tab 3 a badge of 1; an empty or null one sets it to 0.
        if (!TextUtils.isEmpty(targetUrl)){ //红点提示 优惠券
            mNaviTabButtons[3].setUnreadNotify(1);
        } else {
            mNaviTabButtons[3].setUnreadNotify(0);
        }
    }
}
