/*
 * Hosts the home page: a banner, a search bar with city, sex and filter controls, and a tab strip
 * whose pages are HomePageDetailFragment lists. initData asks for coarse location, sets up the
 * tabs and banner, requests user info and banners, and starts in women's mode. getUserInfo later
 * switches to the mode that matches the user. Each mode switch rebuilds the tabs and pages, and
 * gives every child a filter type and this fragment as parent so it can read getChooseCity.
 * Picking a city updates the label and posts event 1016, which makes each child list refresh.
 */
package com.mirirel.party.ui.main.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.droidlover.xdroidmvp.event.BusProvider;
import cn.droidlover.xdroidmvp.event.CommonEvent;
import cn.droidlover.xdroidmvp.log.XLog;

import com.telvivio.rosebar.protobuf.RosebarCommon;
import com.telvivio.rosebar.protobuf.RosebarLogin;
import com.mirirel.party.R;
import com.mirirel.party.adapter.ViewPagerFragmentAdapter;
import com.mirirel.party.base.view.BaseFragment;
import com.mirirel.party.cache.LocationManager;
import com.mirirel.party.model.CityModel;
import com.mirirel.party.present.main.HomePagePresent;
import com.mirirel.party.ui.main.FilterUserActivity;
import com.mirirel.party.ui.main.SearchUserActivity;
import com.mirirel.party.ui.utils.CommonUtils;
import com.mirirel.party.widget.BannerViewHolder;
import com.mirirel.party.widget.CitySelectDialog;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 首页 包含搜索界面 和显示界面
 * */
public class HomePageFragment extends BaseFragment<HomePagePresent> implements EasyPermissions.PermissionCallbacks{

    @BindView(R.id.home_page_tab)
    TabLayout mHomePageTab;

    @BindView(R.id.container)
    ViewPager mContainer;

    //轮播的图
    @BindView(R.id.banner_normal)
    MZBannerView mMZBannerView;

    @BindView(R.id.search_near)
    TextView mSearchNear;

    @BindView(R.id.search_content)
    TextView mSearchContent;

    @BindView(R.id.search_sex)
    TextView mSearchSex;

    /**
     * Adapter behind the pager; each mode empties it with clean and refills it with tabFragments.
     */
    ViewPagerFragmentAdapter viewPagerAdapter;

    @BindView(R.id.filter_search)
    LinearLayout mFilterSearch;

    //选择的城市
    private List<CityModel> selectedCities;

    //当前性别
    private int currentSex;

    /**
     * Banners from the last non-empty answer; the page click listener reads the entry at the
     * clicked position.
     */
    private List<RosebarLogin.BannerInfo> bannerInfos;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_page;
    }

    //顶部标签显示的fragment
    private ArrayList<ViewPagerFragmentAdapter.ViewpageFragment> tabFragments = new ArrayList<ViewPagerFragmentAdapter.ViewpageFragment>();


    @Override
    public void initData(Bundle savedInstanceState) {
        // If the permission is already held, location starts at once. Otherwise request code 2003
        // is used, and onPermissionsGranted starts location when that code comes back granted.
        if (EasyPermissions.hasPermissions(b, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            LocationManager.getInstance(b).startLocation();
        } else {
            List<String> dataList = new ArrayList<>();
            dataList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 2003);
        }
        // The adapter must exist before showFemaleMode runs further down, since that method cleans
        // and fills it.
        viewPagerAdapter = new ViewPagerFragmentAdapter(getChildFragmentManager(),b);
        mContainer.setAdapter(viewPagerAdapter);
        // The tab strip follows the pager; fixed mode with fill gravity spreads the tabs across
        // the full width.
        mHomePageTab.setupWithViewPager(mContainer);
        mHomePageTab.setTabMode(TabLayout.MODE_FIXED);
        mHomePageTab.setTabGravity(TabLayout.GRAVITY_FILL);
        mHomePageTab.setSelectedTabIndicatorColor(CommonUtils.getColor(b, R.color.normal_text_color));
        mHomePageTab.setSelectedTabIndicatorHeight(CommonUtils.dip2px(3.0F,b));
        mHomePageTab.setTabTextColors(CommonUtils.getColor(b, R.color.gray_c6), CommonUtils.getColor(b, R.color.home_page_tab));
        mMZBannerView.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int position) {
                // Before any banner answer the list is null and clicks do nothing; any exception
                // from the lookup or the jump is swallowed.
                if(bannerInfos!=null){
                    try {
                        CommonUtils.jumpRouter(bannerInfos.get(position).getBannerJumpUrl(),b);
                    }catch (Exception e){}
                }
            }
        });
        mMZBannerView.addPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                XLog.i("----->addPageChangeLisnter:" + position+"positionOffset:"+positionOffset+"positionOffsetPixels:"+positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                XLog.i("addPageChangeLisnter:" + position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // A limit of 3 keeps up to three pages on each side attached, which covers every tab of
        // either mode.
        mContainer.setOffscreenPageLimit(3);
        h().loadUserInfo();
        h().getBanner();
        // The dialog allows one city at most; its result replaces selectedCities and updates the
        // label.
        citySelectDialog = new CitySelectDialog(b);
        citySelectDialog.setListener(new CitySelectDialog.OnCitySelectListener() {
            @Override
            public void onCitySelect(List<CityModel> selectCities) {
                selectedCities = selectCities;
                updateCityText();
            }} );
        citySelectDialog.setMaxSelect(1, "选择范围", true);
        // Women's mode is shown by default until the user's own info arrives through getUserInfo.
        showFemaleMode();
        mFilterSearch.setVisibility(View.VISIBLE);
        mSearchContent.setText("搜索附近女士");
    }

    protected void updateCityText() {
        // Example: no selection gives "附近"; cities A and B would give "A,B".
        if (selectedCities == null || selectedCities.isEmpty()) {
            mSearchNear.setText("附近");
        } else {
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < selectedCities.size(); i++) {
                if (i != 0) {
                    buffer.append(",");
                }
                buffer.append(selectedCities.get(i).getName());
            }
            mSearchNear.setText(buffer);
        }
        // The event is posted even for an empty selection, so clearing the city also reloads the
        // lists without a city filter.
        CommonEvent event = new CommonEvent(1016);
        BusProvider.getBus().post(event);
    }

    protected CitySelectDialog citySelectDialog;

    @Override
    public HomePagePresent newP() {
        return new HomePagePresent();
    }

    /**
     * 获取用户信息并进行处理
     * */
    public void getUserInfo(RosebarCommon.UserDetailInfo detailInfo){
        // A null value leaves the current mode as it is.
        applyUserSex(detailInfo);
    }

    @OnClick({R.id.search_near, R.id.search_content, R.id.search_sex,R.id.filter_search})
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.search_sex == id) {
            // currentSex 1 means men's mode is showing, so the button switches to women's; any
            // other value switches to men's.
            if(currentSex==1){
                showFemaleMode();
            }else{
                showMaleMode();
            }
        } else if (R.id.search_near == id) {
            citySelectDialog.show();
        } else if (R.id.filter_search == id) { //筛选条件
            Intent intent = new Intent(b, FilterUserActivity.class);
            startActivity(intent);
        } else if (R.id.search_content == id) { //搜索当前的内容
            startActivity(new Intent(b, SearchUserActivity.class));
        }
    }

    private void applyUserSex(RosebarCommon.UserDetailInfo detailInfo) {
        if(detailInfo==null)return;
        // User sex 1 shows women's lists with the filter button; any other value shows men's lists
        // and hides the filter.
        if (detailInfo.getUserInfo().getSex() == 1) {
            showFemaleMode();
            mFilterSearch.setVisibility(View.VISIBLE);
            mSearchContent.setText("搜索附近女士");
        } else {
            showMaleMode();
            mFilterSearch.setVisibility(View.GONE);
            mSearchContent.setText("搜索附近男士");
        }
    }


    /**
     * 显示女性模式
     */
    private void showFemaleMode() {
        currentSex = 2;
        // Tabs and pages are cleared first. New tabs are added unselected, and tab 0 is selected
        // at the end so the first page becomes active.
        mHomePageTab.removeAllTabs();
        mSearchSex.setText("女士列表");
        viewPagerAdapter.clean();
        String[] titles = new String[]{"热门", "新来", "认证"};
        // Types pair with the titles by index (热门 1, 新来 2, 认证 3), and each becomes the child's
        // filterType.
        int[] types = new int[]{1,2,3};
        for(int index=0;index<titles.length;index++){
            TabLayout.Tab homePageTab = mHomePageTab.newTab().setText(titles[index]);
            mHomePageTab.addTab(homePageTab,false);
            ViewPagerFragmentAdapter.ViewpageFragment viewpageFragment = new ViewPagerFragmentAdapter.ViewpageFragment();
            HomePageDetailFragment fragment = new HomePageDetailFragment();
            fragment.setType(types[index]);
            // The child keeps this fragment as parent so buildFilterList can add the chosen city.
            fragment.setParent(this);
            viewpageFragment.fragment = fragment;
            viewpageFragment.title = titles[index];
            tabFragments.add(viewpageFragment);
        }
        viewPagerAdapter.setFragment(tabFragments);
        mHomePageTab.getTabAt(0).select();
    }

    private void showMaleMode() {
        currentSex = 1;
        mHomePageTab.removeAllTabs();
        mSearchSex.setText("男士列表");
        viewPagerAdapter.clean();
        String[] titles = new String[]{"热门男士", "付费会员"};
        // Men's mode uses types 11 and 12 for its two tabs, paired with the titles by index.
        int[] types = new int[]{11,12};
        for(int index=0;index<titles.length;index++){
            TabLayout.Tab homePageTab = mHomePageTab.newTab().setText(titles[index]);
            mHomePageTab.addTab(homePageTab,false);
            ViewPagerFragmentAdapter.ViewpageFragment viewpageFragment = new ViewPagerFragmentAdapter.ViewpageFragment();
            HomePageDetailFragment fragment = new HomePageDetailFragment();
            fragment.setType(types[index]);
            fragment.setParent(this);
            viewpageFragment.fragment = fragment;
            viewpageFragment.title = titles[index];
            tabFragments.add(viewpageFragment);
        }
        viewPagerAdapter.setFragment(tabFragments);
        mHomePageTab.getTabAt(0).select();
    }

    /**
     * 获取选择的城市
     * */
    public CityModel getChooseCity(){
        // Only the first selected city counts; null means no city filter.
        if(selectedCities!=null&&!selectedCities.isEmpty()){
            return selectedCities.get(0);
        }
        return null;
    }

    /**
     * 处理广告页面
     * */
    public void onGetBanner(RosebarLogin.UserGetBannerInfosAns ans){
        if(ans==null)return;
        if(ans.getResultCode()==0){
            // An empty banner list hides the banner view; a non-zero result code changes nothing.
            if(ans.getBannerInfosCount()==0){
                mMZBannerView.setVisibility(View.GONE);
            }else{
                mMZBannerView.setVisibility(View.VISIBLE);
                // Stored so the click listener can map a page position to its jump URL.
                bannerInfos = ans.getBannerInfosList();
                mMZBannerView.setPages(bannerInfos, new MZHolderCreator<BannerViewHolder>() {
                    @Override
                    public BannerViewHolder createViewHolder() {
                        return new BannerViewHolder();
                    }
                });
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        XLog.i("onRequestPermissionsResult:" + requestCode);
        // Passes the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        XLog.d("onPermissionsGranted:" + requestCode + ":" + perms.size());
        switch (requestCode) {
            case 2003:
                LocationManager.getInstance(b).startLocation();
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        XLog.d("onPermissionsDenied:" + requestCode + ":" + perms.size());
        switch (requestCode) {
            // Only code 2001 is handled on denial: a permanent denial shows a dialog that leads to
            // system settings, and any other denial shows a toast.
            case 2001:
                if (EasyPermissions.somePermissionPermanentlyDenied(getActivity(), perms)) {
                    new AppSettingsDialog.Builder(getActivity())
                            .setTitle("权限设置")
                            .setNegativeButton("暂不")
                            .setPositiveButton("去设置")
                            .setRationale("您未允许获取使用摄像头权限，您可在系统设置中开启")
                            .build()
                            .show();
                } else {
                    getvDelegate().toastShort("你拒绝了本权限，将无法拍摄相片");
                }
                break;
        }
    }
}
