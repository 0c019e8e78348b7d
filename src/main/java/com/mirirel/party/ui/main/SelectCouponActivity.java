/*
 * Lets the user pick coupons for an object whose id, type and price come from the intent, and
 * returns the choice as the activity result. initAdapter sets up the adapter with the price and
 * any ids chosen before, then asks for the first page. onGetCoupon fills the list and saves the
 * adapter's minimum id as the cursor for onLoadMore. The header's confirm button either returns an
 * empty selection at once or asks the presenter to price the selection. onCalculateOrderPrice then
 * returns that result, first showing a confirmation dialog when the answer carries a tip.
 */
package com.mirirel.party.ui.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.telvivio.rosebar.protobuf.RosebarCoupon;
import com.mirirel.party.R;
import com.mirirel.party.adapter.CouponInfoAdapter;
import com.mirirel.party.base.view.BaseRecyclerViewActivity;
import com.mirirel.party.present.main.SelectCouponPresent;
import com.mirirel.party.ui.utils.CommonUtils;
import com.mirirel.party.widget.SpacesItemDecoration;
import com.mirirel.party.widget.UIAlertDialog;

import java.util.ArrayList;

public class SelectCouponActivity extends BaseRecyclerViewActivity<SelectCouponPresent> {


    @Override
    public void onRefresh() {
        // Refresh always restarts from cursor 0, while load-more passes mMinId from the last page;
        // the other arguments stay the same.
        getP().queryCouponList(mObjectType, 2, 0L, true);
    }

    @Override
    public void onLoadMore() {
        getP().queryCouponList(mObjectType, 2, mMinId, false);
    }

    @Override
    public void initAdapter() {
        // Missing extras default to 0 for the id, the type and the price.
        mObjectId = getIntent().getIntExtra("object_id", 0);
        mObjectType = getIntent().getIntExtra("object_type", 0);
        int oldPrice = getIntent().getIntExtra("object_price", 0);
        mRecyclerView.setBackgroundColor(Color.parseColor("#FFF7F7F7"));
        // The earlier selection is read as a raw list, is null when absent, and goes straight to
        // the adapter.
        ArrayList selectInfo = (ArrayList) getIntent().getSerializableExtra("select_info");
        // Load-more is switched off here, so pull-to-refresh and the first query fill the list.
        mRefreshLayout.setEnableLoadmore(false);
        mAdapter = new CouponInfoAdapter(mRecyclerView, context);
        mAdapter.setPrice(oldPrice);
        mAdapter.setType(1);
        mAdapter.setSelectIds(selectInfo);
        // The 10 dp gap is converted to pixels for this screen before the decoration is built.
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(0, CommonUtils.dip2px(10.0F, context), 0, 0, 0, 1));
        mRecyclerView.setAdapter(mAdapter);
        mHeaderView.setRightText("确定");
        mHeaderView.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty selection skips pricing, and the result then holds only select_info,
                // with no final_price or discount_price.
                if (mAdapter.getSelectIds().isEmpty()) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("select_info", mAdapter.getSelectIds());
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    getP().calculateOrderPrice(mAdapter.getSelectIds(), mObjectType, mObjectId);
                }
            }
        });
        // The first page is requested directly rather than through a refresh, with the same cursor
        // 0.
        getP().queryCouponList(mObjectType, 2, 0L, true);
    }

    private int mObjectId;
    private int mObjectType;
    private CouponInfoAdapter mAdapter;
    /**
     * The cursor starts at 0, the same value refresh uses.
     */
    private long mMinId = 0;

    @Override
    public SelectCouponPresent newP() {
        return new SelectCouponPresent();
    }


    public void onGetCoupon(RosebarCoupon.QueryCouponListsAns ans, boolean isRefresh) {
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadmore();
        if (ans == null) {
            return;
        }
        if (ans.getResultCode() == 0) {
            if (isRefresh) {
                // The list is cleared only on refresh, and mMinId is recomputed from the whole
                // adapter after every successful page.
                mAdapter.clearItem();
            }
            mAdapter.addItems(ans.getCouponsList());
            mMinId = mAdapter.getMinId();
        } else {
            getvDelegate().toastShort(ans.getResultString());
        }
    }

    public void onCalculateOrderPrice(RosebarCoupon.GetFinalPayAmountByCouponAns ans) {
        if (ans == null) {
            return;
        }
        if (ans.getResultCode() == 0) {
            // With no tip the result is returned at once. With a tip the user must confirm, and
            // Cancel leaves the screen open with the selection unchanged.
            if(TextUtils.isEmpty(ans.getTip())){
                setSelectData(ans);
            }else {
                //提示
                new UIAlertDialog.DividerIOSBuilder(this)
                        .setMessage(ans.getTip())
                        .setMessageTextColorResource(R.color.gray_c5)
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).setNegativeButtonTextColorResource(R.color.gray_c7)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                setSelectData(ans);
                            }
                        }).setPositiveButtonTextColorResource(R.color.normal_text_color).create().setDimAmount(0.6f).show();
            }
        } else {
            getvDelegate().toastShort(ans.getResultString());
        }
    }

    /**
     * The result holds the selected ids together with the final and discount amounts from the
     * pricing answer, and finishing closes the picker.
     */
    private void setSelectData(RosebarCoupon.GetFinalPayAmountByCouponAns ans){
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("select_info", mAdapter.getSelectIds());
        bundle.putInt("final_price",ans.getFinalAmount());
        bundle.putInt("discount_price",ans.getDiscountAmount());
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }
    @Override
    protected int getActivityType() {
        return 4;
    }

    @Override
    public String getBarTitle() {
        return "优惠劵";
    }
}
