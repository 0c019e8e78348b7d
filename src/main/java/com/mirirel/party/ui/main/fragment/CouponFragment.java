/*
 * Shows a paged list of coupons of one type. initAdapter sets up the list, the empty view and item
 * clicks, then asks for the first page. Refresh asks again with cursor 0 and clears the list on
 * success, and load-more asks with the cursor kept from the last answer. Every answer arrives in
 * onGetCoupon. setType must be called before the list is set up, since every request reads
 * couponType.
 */
package com.mirirel.party.ui.main.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.telvivio.rosebar.protobuf.RosebarCoupon;
import com.mirirel.party.R;
import com.mirirel.party.adapter.CouponInfoAdapter;
import com.mirirel.party.base.view.BaseReclerViewFragment;
import com.mirirel.party.event.RecyclerViewItemClickListener;
import com.mirirel.party.present.main.CouponPresent;
import com.mirirel.party.ui.login.OpenVipActivity;
import com.mirirel.party.ui.main.InviteFriendActivity;
import com.mirirel.party.ui.utils.CommonUtils;
import com.mirirel.party.widget.SpacesItemDecoration;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * 优惠券界面
 *
 */
public class CouponFragment extends BaseReclerViewFragment<CouponPresent> {

    /**
     * Coupon type sent with every request; it also picks the display state in onGetCoupon, where
     * only type 2 can reach state 3.
     */
    private int couponType;

    /**
     * Cursor for the next load-more: 0 before any answer, then the adapter's smallest id after
     * each successful answer.
     */
    private long pageCursor = 0;
    //优惠券显示列表
    private CouponInfoAdapter couponAdapter;

    public CouponFragment setType(int type) {
        this.couponType = type;
        return this;
    }

    @Override
    public void initAdapter() {
        couponAdapter = new CouponInfoAdapter(mRecyclerView,b);
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(0, CommonUtils.dip2px(10.0F, b), 0, 0, 0, 1));
        mRecyclerView.setAdapter(couponAdapter);
        mRecyclerView.setBackgroundColor(Color.parseColor("#FFF7F7F7"));
        // The link in the empty layout opens the invite-friend screen; the layout is given to the
        // content layout as its empty view.
        View view = LayoutInflater.from(b).inflate(R.layout.layout_empty_coupon, mContentLayout, false);
        TextView jumpView = (TextView) view.findViewById(R.id.jump_invite);
        jumpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(b, InviteFriendActivity.class);
                startActivity(intent);
            }
        });
        mContentLayout.emptyView(view);
        h().queryCouponList(couponType, 0L, true);
        couponAdapter.setListener(new RecyclerViewItemClickListener<RosebarCoupon.Coupon>() {
            @Override
            public void onItemClick(View view, int position, RosebarCoupon.Coupon model, int action) {
                // Only action 2 does something, opening the VIP screen; every other action is
                // ignored.
                if(action==2){
                    Intent intent = new Intent(b, OpenVipActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        super.onLoadmore(refreshLayout);
        h().queryCouponList(couponType, pageCursor, false);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        super.onRefresh(refreshLayout);
        h().queryCouponList(couponType, 0L, true);
    }

    @Override
    public CouponPresent newP() {
        return new CouponPresent();
    }

    public void onGetCoupon(RosebarCoupon.QueryCouponListsAns ans,boolean isRefresh) {
        // Both spinners are stopped first, so they also end when the answer is null or an error.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadmore();
        if(ans==null)return;
        if (ans.getResultCode() == 0) {
            if(isRefresh){
                couponAdapter.clearItem();
            }
            couponAdapter.addItems(ans.getCouponsList());
            // Example: if the list now holds ids 40, 35 and 31, the next load-more sends 31.
            pageCursor = couponAdapter.getMinId();
            // Example: a type 2 refresh with zero coupons gives state 3; the same answer for type
            // 1, or for a type 2 load-more, gives state 4.
            if(couponType==2&&ans.getCouponsCount()==0&&isRefresh){
                mContentLayout.setDisplayState(3);
            }else{
                mContentLayout.setDisplayState(4);
            }
        } else {
            // A non-zero result code leaves the list unchanged and only shows the server's
            // message.
            getvDelegate().toastShort(ans.getResultString());
        }
    }
}
