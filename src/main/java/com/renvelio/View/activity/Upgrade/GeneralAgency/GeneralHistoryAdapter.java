/*
 * Pager adapter that turns a list of InfoEntity objects into one GeneralAgencyHistoryFragment per
 * entity and serves them as pages. init rebuilds the fragment list, and the pager reads count,
 * items and titles from that list.
 */
package com.renvelio.View.activity.Upgrade.GeneralAgency;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.renvelio.View.activity.Fragment.BaseFragment;
import com.renvelio.View.activity.Fragment.InfoEntity;

import java.util.ArrayList;
import java.util.List;

public class GeneralHistoryAdapter extends FragmentStatePagerAdapter {

    private List<GeneralAgencyHistoryFragment> fragmentList = new ArrayList<>();

    public void init(List<InfoEntity> titleEntities) {
        fragmentList.clear();
        for (InfoEntity titleEntity : titleEntities) {
            GeneralAgencyHistoryFragment fragment = GeneralAgencyHistoryFragment.newInstance(titleEntity);
            fragmentList.add(fragment);
        }
    }

    public GeneralHistoryAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {

        // Positions beyond the built list yield null rather than throwing.
        if (fragmentList == null || position >= fragmentList.size()) {
            return null;
        }
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (getItem(position) instanceof BaseFragment) {
            // Titles come from BaseFragment.getTitle of the page fragment.
            return ((BaseFragment) getItem(position)).getTitle();
        } else {
            return super.getPageTitle(position);
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes the pager rebuild all pages when the data set
        // changes, so a new init takes effect.
        return POSITION_NONE;

    }
}
