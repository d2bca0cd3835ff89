/*
 * Backs a ViewPager with a fixed list of fragments, one page per element in list order. getItem
 * and getCount read the list directly, so the list must not change unless the adapter is told.
 * Page titles come from BaseFragment.getTitle, and any other fragment type gets the default.
 */
package com.renvelio.Model.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.renvelio.View.activity.Fragment.BaseFragment;

import java.util.List;

/**
 * One page per fragment, in list order. A BaseFragment page gives its own title.
 */
public class FragAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragments;

    public FragAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // position runs from 0 to size minus 1, as given by getCount.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (mFragments.get(position) instanceof BaseFragment) {
            return ((BaseFragment) mFragments.get(position)).getTitle();
        }
        // The default FragmentPagerAdapter title is null, so such a page shows no title.
        return super.getPageTitle(position);
    }
}
