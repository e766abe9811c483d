/*
 * Feeds a ViewPager from a mutable list of LoveCarFragment pages, and each page's state is managed
 * by FragmentStatePagerAdapter. getItemPosition gives each fragment's current index, or
 * POSITION_NONE when the list no longer holds it, so notifyDataSetChanged moves or drops pages.
 * Pages can be inserted, removed, replaced all at once, or removed together with their
 * FragmentManager entries.
 */
package com.elvetor.boxunpark.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;

import com.elvetor.boxunpark.view.fragment.LoveCarFragment;

import java.util.ArrayList;
import java.util.List;

public class LoveCarViewPagerAdapter extends FragmentStatePagerAdapter {
    private FragmentManager mFm;
    private List<LoveCarFragment> fragmentList = new ArrayList<>();
    private int id=0;
    public LoveCarViewPagerAdapter(FragmentManager fm) {
        super(fm);
        mFm = fm;
    }

    public LoveCarViewPagerAdapter(FragmentManager fm, List<LoveCarFragment> list) {
        super(fm);
        mFm = fm;
        fragmentList = list;
        notifyDataSetChanged();
    }

    /**
     * commitNow applies the removal right away, before the next list change or
     * notifyDataSetChanged.
     */
    private void removeFragmentInternal(Fragment fragment) {
        FragmentTransaction ft = mFm.beginTransaction();
        ft.remove(fragment);
        ft.commitNow();
    }

    /**
     * addPage and delPage change only the list. The caller must call notifyDataSetChanged for the
     * pager to see the change.
     */
    public void addPage(int position,LoveCarFragment lovecarFragment){
        fragmentList.add(position, lovecarFragment);
    }

    public void delPage(int position){
        fragmentList.remove(position);
    }

    @Override
    public Fragment getItem(int position) {
        if (fragmentList != null) {
            return fragmentList.get(position);
        }
        return null;
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    /**
     * POSITION_NONE for fragments that are gone lets the pager destroy them instead of keeping
     * stale pages.
     */
    @Override
    public int getItemPosition(Object object) {
        int index = fragmentList.indexOf(object);
        return index >= 0 ? index : POSITION_NONE;
    }
    /**
     * 移除所有的Fragment
     */
    public void removeAllFragment() {
        // Goes backward so that removing entries does not shift the indices still to be visited.
        for(int i=fragmentList.size()-1;i>=0;i--){
            Fragment f=fragmentList.get(i);
            fragmentList.remove(f);
            removeFragmentInternal(f);
        }
        notifyDataSetChanged();
    }

    public List<LoveCarFragment> getFragmentList() {
        return fragmentList;
    }

    /**
     * Copies into the existing list object rather than replacing it, so any reference returned by
     * getFragmentList sees the new pages.
     */
    public void updatePage(List<LoveCarFragment> list) {
        fragmentList.clear();
        for (int i=0;i<list.size();i++){
            fragmentList.add(list.get(i));
        }
        notifyDataSetChanged();
    }


}
