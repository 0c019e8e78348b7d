/*
 * Shows the user's appointments as a paged list that AppointmentPresent loads and onGetAppointment
 * renders. Refresh and the first load request with 0, while load-more sends mMinTime, the smallest
 * update time seen so far. The isRefresh flag is set just before each request and tells the reply
 * handler whether to replace the list or append to it. Item taps either open the user's profile or
 * send an appointment operation, and that reply updates one row in place.
 */
package com.mirirel.party.ui.main;

import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import com.telvivio.rosebar.protobuf.RosebarBroadcast;
import com.mirirel.party.adapter.AppointmentInfoAdapter;
import com.mirirel.party.base.view.BaseRecyclerViewActivity;
import com.mirirel.party.present.main.AppointmentPresent;
import com.mirirel.party.ui.utils.CommonUtils;

public class AppointmentActivity extends BaseRecyclerViewActivity<AppointmentPresent> {

    private AppointmentInfoAdapter mAdapter;
    /**
     * Smallest updateTime among the loaded items, sent as the cursor for the next page.
     */
    private long mMinTime;
    private boolean isRefresh = false;

    @Override
    public void onRefresh() {
        isRefresh = true;
        getP().getAppointmentInfo(0);
    }

    @Override
    public void onLoadMore() {
        isRefresh = false;
        getP().getAppointmentInfo(mMinTime);
    }

    @Override
    public String getBarTitle() {
        return "我的约会";
    }

    @Override
    public void initAdapter() {
        mAdapter = new AppointmentInfoAdapter(context);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setRecItemClick(new RecyclerItemCallback<RosebarBroadcast.AppointInfo, AppointmentInfoAdapter.AppointmentInfoHolder>() {
            @Override
            public void onItemClick(int position, RosebarBroadcast.AppointInfo model, int tag, AppointmentInfoAdapter.AppointmentInfoHolder holder) {
                super.onItemClick(position, model, tag, holder);
                // Tag 0 opens the profile, and tags 1 to 4 go to the presenter unchanged as the
                // operation code; any other tag is ignored.
                if (tag == 0) {
                    //进入个人详情
                    CommonUtils.jumpToUser(context, model.getUserInfo());
                } else if (tag == 2 || tag == 1 || tag == 4 || tag == 3) {
                    //操作约会
                    getP().operationAppointment(model.getAppointId(), tag);
                }
            }
        });
        isRefresh = true;
        getP().getAppointmentInfo(0);
    }

    @Override
    public AppointmentPresent newP() {
        return new AppointmentPresent();
    }

    public void onGetAppointment(RosebarBroadcast.GetMoremyAppointAns ans) {
        // The dialog and the refresh indicator are stopped before the null check, so they end even
        // when no answer arrives.
        dismissDialog();
        stopRefresh();
        if (ans == null) {
            return;
        }
        if (ans.getResultCode() == 0) {
            if (isRefresh) {
                mAdapter.clearData();
                // Resetting to the maximum makes the minimum cover only the new first page. For
                // example, update times 500, 300 and 400 leave mMinTime at 300, which the next
                // load-more sends; an empty page leaves it at Long.MAX_VALUE.
                mMinTime = Long.MAX_VALUE;
            }
            mAdapter.addData(ans.getAppointInfosList());
            for (RosebarBroadcast.AppointInfo appointInfo : ans.getAppointInfosList()) {
                if (mMinTime > appointInfo.getUpdateTime()) {
                    mMinTime = appointInfo.getUpdateTime();
                }
            }
        } else {
            getvDelegate().toastShort(ans.getResultString());
        }
    }

    //操作约会
    public void onOperationAppointment(RosebarBroadcast.ConfirmTheDateAns ans) {
        dismissDialog();
        if (ans == null) {
            return;
        }
        if (ans.getResultCode() == 0) {
            // Only the returned appointment is replaced in the adapter, and the list is not
            // reloaded.
            mAdapter.updateAppointment(ans.getAppointInfo());
        } else {
            getvDelegate().toastShort(ans.getResultString());
        }
    }

}
