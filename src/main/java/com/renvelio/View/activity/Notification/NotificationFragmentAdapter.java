/*
 * Supplies the ViewPager's notification pages, one NotificationFragment per InfoEntity passed to
 * init. getItem, getCount and getPageTitle all read the list that init fills, and the pager sees a
 * new list only after notifyDataSetChanged.
 */
package com.renvelio.View.activity.Notification;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;

import com.renvelio.View.activity.Fragment.BaseFragment;
import com.renvelio.View.activity.Fragment.InfoEntity;

import java.util.ArrayList;
import java.util.List;

public class NotificationFragmentAdapter extends FragmentStatePagerAdapter {

    private List<NotificationFragment> fragmentList = new ArrayList<>();

    public NotificationFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    public void init(List<InfoEntity> infoList) {
        // Drops previously created fragments; none are reused across init calls.
        fragmentList.clear();
        for(InfoEntity info :infoList){
            fragmentList.add(NotificationFragment.newInstance(info));
        }

    }

    @Override
    public Fragment getItem(int position) {
        // A position past the end of the list yields null rather than throwing.
        if (fragmentList != null && position < fragmentList.size()) {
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
        if (getItem(position) instanceof BaseFragment) {
            return ((BaseFragment) getItem(position)).getTitle();
        }
        return super.getPageTitle(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager recreate every page on notifyDataSetChanged, so pages
        // rebuilt by init replace the old ones.
        return PagerAdapter.POSITION_NONE;
    }
}
