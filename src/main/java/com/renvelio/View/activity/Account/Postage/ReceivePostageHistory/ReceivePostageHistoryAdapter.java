/*
 * Supplies the history pager with a fixed list of ReceivePostageFragment pages, one per InfoEntity
 * handed to init and in the same order; page titles come from the fragment when it is a
 * BaseFragment.
 */
package com.renvelio.View.activity.Account.Postage.ReceivePostageHistory;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.renvelio.View.activity.Fragment.BaseFragment;
import com.renvelio.View.activity.Fragment.InfoEntity;

import java.util.ArrayList;
import java.util.List;

public class ReceivePostageHistoryAdapter extends FragmentStatePagerAdapter {

    private List<ReceivePostageFragment> fragmentList = new ArrayList<>();

    public ReceivePostageHistoryAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * 信息页面类型获取
     *
     * @param infoEntities 信息页面类型列表
     */
    public void init(List<InfoEntity> infoEntities) {
        // Clearing first means a repeated init replaces the pages instead of appending to them.
        fragmentList.clear();
        for (InfoEntity infoEntity : infoEntities) {
            fragmentList.add(ReceivePostageFragment.newInstance(infoEntity));
        }
    }

    /**
     * 获取界面实例
     */
    @Override
    public Fragment getItem(int position) {
        // Positions past the end return null instead of throwing.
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
        // The title is taken from the stored fragment only when it is a BaseFragment; other
        // fragments fall back to the default title.
        if (getItem(position) instanceof BaseFragment) {
            return (((BaseFragment) getItem(position)).getTitle());
        }
        return super.getPageTitle(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and re-add every page on notifyDataSetChanged, so a
        // fresh init is always shown.
        return POSITION_NONE;
    }
}
