/*
 * Shows the recharge history as two swipeable tabs, each backed by its own fragment in a
 * ViewPager, with a MagicIndicator tab strip above them. onCreate sets up the title list first,
 * then builds the indicator, then attaches the fragments to the pager. The indicator and pager
 * stay in step through ViewPagerHelper. Tapping a title switches the page and also records the tab
 * index through MyApplication.setPage. The back button closes the screen.
 */
package com.renvelio.View.activity.Account.Recharge.RechargeHistory;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renvelio.Controller.MyApplication;
import com.renvelio.Model.BaseActivity;
import com.renvelio.Model.adapter.FragAdapter;
import com.renvelio.Model.adapter.RechargeAaapter.RechargeHistoryAdapter;
import com.renvelio.R;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class RechargeHistory extends BaseActivity {
    private Vector<View> pages;
    private ViewPager vp;
    private Button HistoryBack;
    private AutoLinearLayout TypeLayout;
    private AutoLinearLayout History_Layout;
    /**
     * Tab titles in display order; index 0 must line up with the first fragment added in onCreate
     * and index 1 with the second.
     */
    private String[] buttonName = {"线下充值", "线上充值"};
    private RechargeHistoryAdapter adapter;
    private List<HashMap<String, String>> Rechargelist = new ArrayList<>();
    private PullToRefreshListView listview;
    private int page = 1;
    private boolean over = false;
    private List<HashMap<String, String>> Withdrawlist = new ArrayList<>();
    /**
     * Fixed-size list view over buttonName, read by the navigator adapter for both the tab count
     * and each title's text.
     */
    private List<String> mDataList;
    private List<Fragment> mFragments = new ArrayList<>();
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_history_online);
        vp = (ViewPager) findViewById(R.id.RechargeOnlinevp);
        HistoryBack = (Button) findViewById(R.id.HistoryBack);
        // Must be assigned before initMagicIndicator, because the navigator adapter reads it; if
        // it were null the strip would show zero tabs.
        mDataList = Arrays.asList(buttonName);
        initMagicIndicator();
        HistoryBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Added in the same order as buttonName, so title 0 opens LineActivity and title 1 opens
        // OnlineActivity.
        LineActivity line = new LineActivity();
        OnlineActivity online = new OnlineActivity();
        mFragments.add(line);
        mFragments.add(online);
        FragAdapter fragAdapter = new FragAdapter(getSupportFragmentManager(),
                mFragments);
        vp.setAdapter(fragAdapter);
    }

    private void initMagicIndicator() {
        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        magicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the titles across the full strip width instead of letting it scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // The title colour fades between gray and black as the page scrolls toward or away
                // from this tab.
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setNormalColor(Color.GRAY);
                simplePagerTitleView.setSelectedColor(Color.BLACK);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        vp.setCurrentItem(index);
                        // Only a title tap records the page index; a swipe moves the indicator
                        // through the binding but never calls setPage.
                        MyApplication.setPage(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the underline at the fixed width given below rather than the
                // title's width. For example, 40dp becomes 80px on a density-2 screen.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(UIUtil.dip2px(context, 40));
                indicator.setColors(getResources().getColor(R.color.red));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Binds after the navigator is set, so pager scroll events drive the indicator position
        // and the title colour changes.
        ViewPagerHelper.bind(magicIndicator, vp);
    }
}
