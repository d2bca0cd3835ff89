/*
 * Builds one GiftFragment per InfoEntity and gives them to the pager by position, so getCount and
 * getItem both read the same list that init fills.
 */
package com.renvelio.View.activity.StockRemoval.Gifts;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.renvelio.View.activity.Fragment.InfoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of my gifts: one GiftFragment per InfoEntity, in the order given to init.
 */
public class SectionsPagerAdapter extends FragmentStatePagerAdapter {

    private final List<Fragment> fragments = new ArrayList<>();

    public SectionsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void init(List<InfoEntity> infoEntities) {
        // Clearing first means a second init replaces the pages instead of adding to them.
        fragments.clear();
        for (InfoEntity infoEntity : infoEntities) {
            fragments.add(GiftFragment.newInstance(infoEntity));
        }
    }

    @Override
    public Fragment getItem(int position) {
        // Position runs from 0 to getCount() - 1, in the order of the list passed to init.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
