/*
 * Lists system-notification classes, drawn from the MessageCache singleton, and opens
 * SystemMessageListActivity when one is tapped. At setup the cached list is shown if it is
 * non-empty; otherwise the presenter is asked for it. The presenter's results come back through
 * the cache: event tag 1013 ends the refresh and reloads the adapter from MessageCache.
 * Pull-to-refresh and tag 1012 both ask the presenter again, with 0 or with a class id taken from
 * the event.
 */
package com.mirirel.party.ui.main.fragment;

import android.content.Intent;

import cn.droidlover.xdroidmvp.event.CommonEvent;
import cn.droidlover.xrecyclerview.RecyclerItemCallback;

import com.telvivio.rosebar.protobuf.RosebarSysMsg;
import com.mirirel.party.adapter.RecentContactAdapter;
import com.mirirel.party.adapter.SystemMessageAdapter;
import com.mirirel.party.base.view.BaseReclerViewFragment;
import com.mirirel.party.cache.MessageCache;
import com.mirirel.party.present.message.ServerMessagePresent;
import com.mirirel.party.ui.message.SystemMessageListActivity;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class ServerMessageFragment extends BaseReclerViewFragment<ServerMessagePresent> {
    private SystemMessageAdapter systemMessageAdapter;

    @Override
    public void initAdapter() {
        systemMessageAdapter = new SystemMessageAdapter(context);
        mRecyclerView.setAdapter(systemMessageAdapter);
        mRefreshLayout.setEnableLoadmore(false);
        // Load-more is off, but refresh stays on, so pull-to-refresh below is the user's way to
        // refetch.
        systemMessageAdapter.setRecItemClick(new RecyclerItemCallback<RosebarSysMsg.NotifyClassMsgListInfo, RecentContactAdapter.RecentContactHolder>() {
            @Override
            public void onItemClick(int position, RosebarSysMsg.NotifyClassMsgListInfo model, int tag, RecentContactAdapter.RecentContactHolder holder) {
                super.onItemClick(position, model, tag, holder);
                // Only tag 2 opens the message list. The tapped model is passed whole under
                // "system_message_info".
                if (tag == 2) {
                    Intent intent = new Intent(context, SystemMessageListActivity.class);
                    intent.putExtra("system_message_info", model);
                    // Started through the fragment's context, not through the fragment's own
                    // startActivity.
                    context.startActivity(intent);
                }
            }
        });
        // Using a non-empty cache avoids a request at setup. A null or empty cache falls through
        // to the presenter call with the same argument 0 that onRefresh uses.
        if (MessageCache.getInstant().getNotifyClassMsgListInfos() != null && !MessageCache.getInstant().getNotifyClassMsgListInfos().isEmpty()) {
            systemMessageAdapter.clearData();
            systemMessageAdapter.addData(MessageCache.getInstant().getNotifyClassMsgListInfos());

        } else {
            getP().getNoticeClassMsgList(0);
        }
    }

    @Override
    public ServerMessagePresent newP() {
        return new ServerMessagePresent();
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void onMessageEvent(CommonEvent event) {
        super.onMessageEvent(event);
        int tag = event.getTag();
        if (tag == 1012) {
            // The value is unboxed from Integer to int, so a null value under
            // "system_message_class_id" would throw NullPointerException here.
            int classId = (Integer) event.get("system_message_class_id");
            getP().getNoticeClassMsgList(classId);
        } else if (tag == 1013) {
            // Stops the refresh indicator started by onRefresh, then replaces the adapter contents
            // with the cache. This is the point where a fetch becomes visible.
            mRefreshLayout.finishRefresh();
            systemMessageAdapter.clearData();
            systemMessageAdapter.addData(MessageCache.getInstant().getNotifyClassMsgListInfos());
        }

    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        super.onRefresh(refreshlayout);
        // The refresh indicator keeps running until an event with tag 1013 arrives.
        getP().getNoticeClassMsgList(0);
    }
}
