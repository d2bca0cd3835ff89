/*
 * Pager adapter that holds one ApplyFragment per InfoEntity given to init and serves them by
 * position, taking page titles from BaseFragment.getTitle. The fragment list is the only state:
 * init rebuilds it, and getCount, getItem and getPageTitle read it. Because getItemPosition always
 * answers POSITION_NONE, the pager treats every page as changed whenever it refreshes.
 */
package com.renvelio.View.activity.MeetingActivities.AdActivitys;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.renvelio.View.activity.Fragment.BaseFragment;
import com.renvelio.View.activity.Fragment.InfoEntity;

import java.util.ArrayList;
import java.util.List;

public class ApplyAdapter extends FragmentStatePagerAdapter {
    /**
     * Built only by init and replaced as a whole on each call; list order is page order.
     */
    private List<ApplyFragment> fragmentList = new ArrayList<ApplyFragment>();

    public ApplyAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }




    /**
     * Clears before adding, so calling it twice never duplicates pages, and an empty list leaves
     * zero pages.
     */
    public void init(List<InfoEntity> fragmentInfos) {
        fragmentList.clear();
        for (InfoEntity fragmentInfo : fragmentInfos) {
            fragmentList.add(ApplyFragment.newInstance(fragmentInfo));
        }
    }

    @Override
    public Fragment getItem(int position) {
        // A position at or past the end returns null instead of throwing.
        if (fragmentList != null && position < fragmentList.size()) {
            return fragmentList.get(position);
        }
        return null;
    }

    public int getCount() {
        return fragmentList.size();
    }

    public CharSequence getPageTitle(int position) {
        // In range the stored item is an ApplyFragment, a BaseFragment, so its own title is used;
        // null fails instanceof and falls through to super.
        if (getItem(position) instanceof BaseFragment) {
            return ((BaseFragment) getItem(position)).getTitle();
        }
        return super.getPageTitle(position);
    }

    @Override
    public int getItemPosition(Object object){
        // POSITION_NONE makes the pager drop and recreate every page on a data change, so
        // fragments rebuilt by init replace the old ones.
        return POSITION_NONE;
    }

}
