/*
 * Shows the user's recent chat contacts in a list with an empty-state message. The list is first
 * loaded through RecentContactPresent when the adapter is set up, and initRecentContact replaces
 * the adapter contents with a given list. Taps either delete a contact through the presenter or
 * open a conversation. Event-bus messages either refresh one user's icon or trigger a full reload.
 */
package com.mirirel.party.ui.main.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.droidlover.xdroidmvp.event.CommonEvent;
import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import com.telvivio.rosebar.protobuf.RosebarCommon;
import com.mirirel.party.R;
import com.mirirel.party.adapter.RecentContactAdapter;
import com.mirirel.party.base.view.BaseActivity;
import com.mirirel.party.base.view.BaseReclerViewFragment;
import com.mirirel.party.model.RecentContact;
import com.mirirel.party.present.main.RecentContactPresent;
import com.mirirel.party.ui.message.MessageActivity;
import com.mirirel.party.ui.utils.CommonUtils;

import java.util.List;

public class RecentContactFragment extends BaseReclerViewFragment<RecentContactPresent> {

    private RecentContactAdapter recentContactAdapter;

    @Override
    public void initAdapter() {
        // attachToRoot is false, so the empty view gets layout params from mContentLayout without
        // being added to it. emptyView then registers it, and showEmpty can display it.
        View empty = LayoutInflater.from(context).inflate(R.layout.layout_empty, mContentLayout, false);
        ((TextView) empty.findViewById(R.id.empty_notice)).setText("您还没有聊天");
        mContentLayout.emptyView(empty);

        recentContactAdapter = new RecentContactAdapter(context);
        // The adapter is given the same presenter instance that this fragment uses through getP().
        recentContactAdapter.setPresent(getP());
        mRecyclerView.setAdapter(recentContactAdapter);
        // Pull-to-refresh and load-more are both turned off. The list changes only through the
        // initial load, event tags 1000 and 1006, and deletions.
        mRefreshLayout.setEnableLoadmore(false);
        mRefreshLayout.setEnableRefresh(false);
        recentContactAdapter.setRecItemClick(new RecyclerItemCallback<RecentContact, RecentContactAdapter.RecentContactHolder>() {
            @Override
            public void onItemClick(int position, RecentContact model, int tag, RecentContactAdapter.RecentContactHolder holder) {
                // Tag 1 deletes the contact through the presenter, and tag 2 opens it. Any other
                // tag is ignored.
                if (tag == 1) {
                    getP().deleteRecentContact(model);
                } else if (tag == 2) {
                    // contact type 5 is the customer service contact
                    if (model.getRecentContactType() == 5) {
                        // getActivity() is cast to BaseActivity, so hosting this fragment in any
                        // other activity type throws ClassCastException here.
                        CommonUtils.jumpToCustomer((BaseActivity) getActivity());
                    } else {
                        Intent intent = new Intent(context, MessageActivity.class);
                        // The conversation screen receives the contact id under the extra key
                        // "uid".
                        intent.putExtra("uid", model.getContactId());
                        startActivity(intent);
                    }
                }
            }
        });


        // Called last, once the adapter and click callback are in place, so the loaded data has
        // somewhere to go.
        getP().loadRecentContact();
    }

    @Override
    public RecentContactPresent newP() {
        return new RecentContactPresent();
    }

    @Override
    public boolean useEventBus() {
        // Returning true makes the base class deliver CommonEvents to onMessageEvent below.
        return true;
    }

    @Override
    public void onMessageEvent(CommonEvent event) {
        super.onMessageEvent(event);
        int tag = event.getTag();
        if (tag == 1005) {
            // The user_info entry is null-checked before use. Only its uid is passed on, so the
            // adapter updates the icon for matching rows.
            RosebarCommon.UserInfo userInfo= (RosebarCommon.UserInfo) event.get("user_info");
            if (userInfo!=null) {
                recentContactAdapter.updateUserIcon(userInfo.getUid());
            }
        } else if (tag == 1000||tag==1006) {
            getP().loadRecentContact();
        }
    }


    /**
     * Clears the adapter and then adds the list, so the new list replaces the old one instead of
     * being appended. If the adapter then holds no items, the empty view is shown; otherwise the
     * content is shown.
     */
    public void initRecentContact(List<RecentContact> recentContactList) {
        recentContactAdapter.clearData();
        recentContactAdapter.addData(recentContactList);
        if (recentContactAdapter.getItemCount() == 0) {
            mContentLayout.showEmpty();
        } else {
            mContentLayout.showContent();
        }
    }

}
