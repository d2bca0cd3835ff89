/*
 * Pager adapter holding one IncomOrderFragment per InfoEntity, built by init, served by position
 * and titled through BaseFragment.getTitle.
 */
package com.renvelio.View.activity.Product.IncomOrder;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.renvelio.View.activity.Fragment.BaseFragment;
import com.renvelio.View.activity.Fragment.InfoEntity;

import java.util.ArrayList;
import java.util.List;

public class IncomOrderPagerAdapter extends FragmentStatePagerAdapter {

    private List<IncomOrderFragment> fragmentList;

    public IncomOrderPagerAdapter(FragmentManager fm) {
        super(fm);
        fragmentList = new ArrayList<>();
    }

    public void init(List<InfoEntity> infos) {
        // Replaces every fragment with new ones for the given entities.
        fragmentList.clear();
        for (InfoEntity info : infos) {
            fragmentList.add(IncomOrderFragment.newInstance(info));
        }
    }

    @Override
    public Fragment getItem(int position) {
        // A position past the end yields null.
        return fragmentList != null && position < fragmentList.size() ? fragmentList.get(position) : null;
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Every stored fragment is a BaseFragment, so only a null item falls back to the default
        // title.
        if (getItem(position) instanceof BaseFragment) {
            return (((BaseFragment) getItem(position)).getTitle());
        }
        return super.getPageTitle(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // Makes the pager drop every existing page on notifyDataSetChanged, so fragments from a
        // new init call replace the old ones.
        return POSITION_NONE;
    }
}
