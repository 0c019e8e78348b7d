/*
 * Feeds a ViewPager with fragments from a list of ViewpageFragment pairs, each giving a page
 * fragment and its title. setFragment swaps the whole list and tells the pager to refresh.
 * getItem, getPageTitle and getCount all read that same list, and getTabView builds a custom tab
 * view whose label is the page title.
 */
package com.mirirel.party.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mirirel.party.R;

import java.util.ArrayList;

public class MessageFragmentAdapter extends FragmentPagerAdapter {
    private ArrayList<ViewPagerFragmentAdapter.ViewpageFragment> fragments = new ArrayList<>();
    private Context context;

    public MessageFragmentAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    public void setFragment(ArrayList<ViewPagerFragmentAdapter.ViewpageFragment> list){
        // Keeps the caller's list itself rather than a copy, so later changes the caller makes to
        // it reach the pager only after another notifyDataSetChanged.
        fragments = list;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i).fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragments.get(position).title;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    public View getTabView(int position) {
        // Inflated without a parent, so layout params on the root of item_message_tab are not
        // applied. A position outside the list throws from fragments.get.
        View v = LayoutInflater.from(context).inflate(R.layout.item_message_tab,null);
        TextView tv = (TextView) v.findViewById(R.id.tab_title);
        tv.setText(getPageTitle(position));
        return v;
    }
}
