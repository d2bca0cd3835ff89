/*
 * Feeds a pager with one OutOrderFragment per InfoEntity, built in init, and uses each fragment's
 * title as its page title.
 */
package com.renvelio.View.activity.StockRemoval.Orders;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.renvelio.View.activity.Fragment.BaseFragment;
import com.renvelio.View.activity.Fragment.InfoEntity;

import java.util.ArrayList;
import java.util.List;

public class OutOrderPagerAdapter extends FragmentStatePagerAdapter {
    private List<OutOrderFragment> fragmentList = new ArrayList<>();

    public OutOrderPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Clears first, so a second call replaces the fragments instead of appending them.
     */
    public void init(List<InfoEntity> infoEntities) {
        fragmentList.clear();
        for (InfoEntity infoEntity : infoEntities) {
            fragmentList.add(OutOrderFragment.newInstance(infoEntity));
        }
    }

    @Override
    public Fragment getItem(int position) {
        // Positions outside the list return null.
        return fragmentList != null && position < fragmentList.size() ? fragmentList.get(position) : null;
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (getItem(position) instanceof BaseFragment) {
            return ((BaseFragment) getItem(position)).getTitle();
        }
        return super.getPageTitle(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged, so fragments
        // from a new init call replace the shown ones.
        return POSITION_NONE;
    }

}
