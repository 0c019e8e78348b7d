/*
 * Builds the message screen. It colours and titles the header, then fills a ViewPager with two
 * child pages, recent chats first and system messages second. A TabLayout is tied to the pager,
 * and each tab gets its custom view from the adapter.
 */
package com.mirirel.party.ui.main.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.mirirel.party.R;
import com.mirirel.party.adapter.MessageFragmentAdapter;
import com.mirirel.party.adapter.ViewPagerFragmentAdapter;
import com.mirirel.party.base.view.BaseFragment;
import com.mirirel.party.present.message.UserMessagePresent;
import com.mirirel.party.ui.utils.CommonUtils;
import com.mirirel.party.widget.HeaderView;

import java.util.ArrayList;

/**
 * 消息中心: recent chats and system messages on two tabs.
 */
public class UserMessageFragment extends BaseFragment<UserMessagePresent> {

    @BindView(R.id.user_message_header)
    HeaderView mUserMessageHeader;
    @BindView(R.id.user_message_tab)
    TabLayout mUserMessageTab;
    @BindView(R.id.user_message_pager)
    ViewPager mUserMessagePager;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user_message;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mUserMessageHeader.setTextColor(CommonUtils.getColor(context, R.color.white));
        mUserMessageHeader.setTitle("消息中心");

        ArrayList<ViewPagerFragmentAdapter.ViewpageFragment> fragments = new ArrayList<>();
        ViewPagerFragmentAdapter.ViewpageFragment page = new ViewPagerFragmentAdapter.ViewpageFragment();
        page.title = "聊天";
        page.fragment = new RecentContactFragment();
        fragments.add(page);
        // A new ViewpageFragment is needed here, since reusing the first one would overwrite its
        // title and fragment and leave both entries on one page.
        page = new ViewPagerFragmentAdapter.ViewpageFragment();
        page.title = "系统消息";
        page.fragment = new ServerMessageFragment();
        fragments.add(page);

        // Child fragments live in this fragment's own manager, not the activity's.
        MessageFragmentAdapter adapter = new MessageFragmentAdapter(getChildFragmentManager(), context);
        adapter.setFragment(fragments);
        mUserMessagePager.setAdapter(adapter);
        // setupWithViewPager builds the tabs from the adapter, so it must come after setAdapter,
        // and the custom views must be set after it.
        mUserMessageTab.setupWithViewPager(mUserMessagePager);
        for (int i = 0; i < adapter.getCount(); i++) {
            // getTabAt(i) is non-null for each page because the tabs were just built from this
            // same adapter.
            mUserMessageTab.getTabAt(i).setCustomView(adapter.getTabView(i));
        }
    }

    @Override
    public UserMessagePresent newP() {
        return new UserMessagePresent();
    }
}
