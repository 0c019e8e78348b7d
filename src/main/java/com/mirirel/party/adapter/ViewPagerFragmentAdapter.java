/*
 * Supplies a pager's fragments and tab titles from a replaceable list of title and fragment pairs,
 * and rebuilds every page whenever that list is swapped or cleared.
 */
package com.mirirel.party.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;

import java.util.ArrayList;

public class ViewPagerFragmentAdapter extends FragmentStatePagerAdapter{
    public static class ViewpageFragment{
        public ViewpageFragment(){

        }

        public String title;

        public Fragment fragment;
    }

    private ArrayList<ViewpageFragment> fragments=new ArrayList<ViewpageFragment>();

    private Context context;

    public ViewPagerFragmentAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }
    public void clean(){
        fragments.clear();
        notifyDataSetChanged();
    }



    public void setFragment(ArrayList<ViewpageFragment> v){
        // The caller's list is stored as the same object, so any later changes the caller makes to
        // it are seen here.
        fragments = v;
        notifyDataSetChanged();
    }

    public Fragment getItem(int position) {
        return fragments.get(position).fragment;
    }
    @Override
    public CharSequence getPageTitle(int position) {
        return fragments.get(position).title;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Returning POSITION_NONE for every page makes the pager drop and recreate all pages on
        // notifyDataSetChanged, which is what lets clean and setFragment take effect.
        return PagerAdapter.POSITION_NONE;
    };


}
