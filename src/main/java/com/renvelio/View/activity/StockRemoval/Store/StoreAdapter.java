/*
 * Holds one StoreFragment per InfoEntity and serves them to a ViewPager. Each page's tab title
 * comes from its BaseFragment title. init must run before the pager asks for pages, because
 * getCount reads the list that init fills.
 */
package com.renvelio.View.activity.StockRemoval.Store;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.renvelio.View.activity.Fragment.BaseFragment;
import com.renvelio.View.activity.Fragment.InfoEntity;

import java.util.ArrayList;
import java.util.List;

public class StoreAdapter extends FragmentStatePagerAdapter {
    private List<StoreFragment> fragmentList = new ArrayList<>();
    public StoreAdapter(FragmentManager fm) {
        super(fm);
    }
    /**
     * Clears first, so a second call replaces the pages instead of appending to them; one fragment
     * is built per entity, in list order.
     */
    public void init(List<InfoEntity> infoList){
        fragmentList.clear();
        for (InfoEntity entity : infoList){
            fragmentList.add(StoreFragment.newInstance(entity));
        }
    }
    @Override
    public Fragment getItem(int position) {
        // Past the end it returns null, and getPageTitle then falls back to the default title.
        if(fragmentList != null && position < fragmentList.size()){
            return fragmentList.get(position);
        }
        return null;
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if ((getItem(position)) instanceof BaseFragment) {
            return ((BaseFragment) getItem(position)).getTitle();
        } else {
            return super.getPageTitle(position);
        }
    }

    /**
     * POSITION_NONE makes the pager drop and rebuild every page after notifyDataSetChanged.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
