/*
 * Feeds a ViewPager with fragments from a list the caller supplies and titles from a list set
 * separately, so page i shows fragments.get(i) with the title titles.get(i).
 */
package com.lordelix.base.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.lordelix.base.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class BaseFragmentAdapter extends FragmentPagerAdapter {

    /**
     * Holds the caller's list itself, so the page count and the pages follow whatever that list
     * contains.
     */
    private List<BaseFragment> fragments;
    private ArrayList<String> titles;

    public BaseFragmentAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    /**
     * For a subclass that supplies its pages itself by overriding getItem and getCount.
     */
    public BaseFragmentAdapter(FragmentManager fm) {
        this(fm, new ArrayList<BaseFragment>());
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles must be set with an entry for every position before the pager asks for one,
        // because titles stays null until setTitles runs.
        return titles.get(position);
    }

    public void setTitles(ArrayList<String> titles) {
        this.titles = titles;
    }
}
