package com.renvelio.View.activity.StockRemoval.Gifts;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.renvelio.View.activity.Fragment.InfoEntity;

import java.util.ArrayList;
import java.util.List;

/** TODO(issue 7): the gift pages are written by their domain's work. */
public class SectionsPagerAdapter extends FragmentStatePagerAdapter {

    private final List<Fragment> fragments = new ArrayList<>();

    public SectionsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void init(List<InfoEntity> infoEntities) {
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
