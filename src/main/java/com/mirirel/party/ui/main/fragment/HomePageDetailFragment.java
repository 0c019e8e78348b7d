/*
 * Shows one filtered tab of users on the home page. Each request carries a filter list, built from
 * the tab's type and the parent's chosen city, along with a list of uids. Refresh sends an empty
 * uid list and clears the rows and uids on success, while load-more sends the collected uids and
 * appends. Follow taps come back through dealOperationUserFollow with the row position. Event 1016
 * from the parent triggers a scroll to the top and an auto refresh. setType and setParent must be
 * called before initAdapter, because the first request reads both.
 */
package com.mirirel.party.ui.main.fragment;

import cn.droidlover.xdroidmvp.event.CommonEvent;
import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import com.telvivio.rosebar.protobuf.RosebarCommon;
import com.telvivio.rosebar.protobuf.RosebarLogin;
import com.mirirel.party.adapter.UserInfoAdapter;
import com.mirirel.party.base.view.BaseReclerViewFragment;
import com.mirirel.party.model.CityModel;
import com.mirirel.party.present.main.HomePageDetailPresent;
import com.mirirel.party.ui.utils.CommonUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页具体的筛选界面
 * */
public class HomePageDetailFragment extends BaseReclerViewFragment<HomePageDetailPresent> {

    /**
     * 用户列表显示的根界面
     * */
    private UserInfoAdapter userAdapter;

    /**
     * Sent as the first filter entry; the home page gives 1, 2 and 3 to women's tabs and 11 and 12
     * to men's tabs.
     */
    private int filterType;

    /**
     * 记录当前的用户id列表
     * */
    private List<Integer> userIds = new ArrayList<>();

    /**
     * 对父容器的引用
     * */
    private HomePageFragment parentFragment;

    public void setType(int type) {
        this.filterType = type;
    }

    public void setParent(HomePageFragment fragment){
        this.parentFragment = fragment;
    }

    @Override
    public void initAdapter() {
        userAdapter = new UserInfoAdapter(b);
        mRecyclerView.setAdapter(userAdapter);
        h().getHomePageUser(buildFilterList(), userIds,true);
        userAdapter.setRecItemClick(new RecyclerItemCallback<RosebarCommon.UserListInfo, UserInfoAdapter.UserInfoHolder>() {
            @Override
            public void onItemClick(int position, final RosebarCommon.UserListInfo model, int tag, final UserInfoAdapter.UserInfoHolder holder) {
                super.onItemClick(position, model, tag, holder);
                if (tag == 1) {
                    // Tag 1 toggles following: a user whose followed flag is non-zero gets
                    // operation 3, any other user gets operation 2. Tag 2 opens the user's page.
                    h().operationUserFollow(model.getUserDetailInfo().getUserInfo().getUid(),model.getUserDetailInfo().getIsMyFollowedUser()!=0?3:2);
                } else if (tag == 2) {
                    CommonUtils.jumpToUser(b,model.getUserDetailInfo().getUserInfo());
                }
            }
        });
    }

    private List<RosebarLogin.UserFilterInfo> buildFilterList(){
        List<RosebarLogin.UserFilterInfo> list = new ArrayList<>();
        // Example: filterType 2 with a chosen city gives two entries, type 2 and then type 0
        // carrying the city code; with no parent or no city, only the first entry is sent.
        list.add(RosebarLogin.UserFilterInfo.newBuilder().setFilterType(filterType).build());
        //添加城市信息
        if(parentFragment!=null){
            CityModel cityModel = parentFragment.getChooseCity();
            if(cityModel!=null){
                list.add(RosebarLogin.UserFilterInfo.newBuilder().setFilterType(0).setFilterDesc(cityModel.getCode()).build());
            }
        }
        return list;
    }

    @Override
    public HomePageDetailPresent newP() {
        return new HomePageDetailPresent();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        super.onRefresh(refreshLayout);
        // A new empty list is sent instead of userIds, which keeps the old uids until a successful
        // answer clears them.
        h().getHomePageUser(buildFilterList(),new ArrayList<Integer>(),true);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        super.onLoadmore(refreshLayout);
        h().getHomePageUser(buildFilterList(),userIds,false);
    }

    /**
     * 处理用户信息
     * */
    public void dealHomePageInfo(RosebarLogin.GetHomePageUserListAns ans, boolean isRefresh){
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadmore();
        if(ans==null)return;
        if(ans.getResultCode()==0){
            if(isRefresh){
                userAdapter.clearData();
                // Uids are cleared together with the rows, so userIds always matches what the list
                // shows.
                userIds.clear();
            }
            for(RosebarCommon.UserListInfo userInfo:ans.getUserListInfoList()){
                // Every uid received is collected so the next load-more can send the whole set.
                userIds.add(userInfo.getUserDetailInfo().getUserInfo().getUid());
            }
            userAdapter.addData(ans.getUserListInfoList());
        }else{
            getvDelegate().toastShort(ans.getResultString());
        }
    }

    public void dealOperationUserFollow(RosebarLogin.GetMyFollowedUserInfoAns ans,int position,int type){
        if(ans==null){
            return;
        }
        if(ans.getResultCode()==0){
            userAdapter.updateUserFollowStatus(position,type);
        }else{
            getvDelegate().toastShort(ans.getResultString());
        }
    }

    @Override
    public void onMessageEvent(CommonEvent event) {
        super.onMessageEvent(event);
        // The home page posts tag 1016 whenever the city selection changes, so the list reloads
        // with the new city filter.
        if(event.getTag()==1016){
            refresh();
        }
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    /**
     * 刷新列表
     * */
    public void refresh(){
        // Before the views exist there is nothing to refresh, so the call does nothing.
        if(mRecyclerView!=null&&mRefreshLayout!=null){
            mRecyclerView.smoothScrollToPosition(0);
            mRefreshLayout.autoRefresh();
        }
    }
}
