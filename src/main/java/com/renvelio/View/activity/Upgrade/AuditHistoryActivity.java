/*
 * Builds a two-tab screen: a MagicIndicator tab strip drives a ViewPager whose pages are
 * ListViews. The tab labels come from buttonName through mDataList, and onCreate creates one list
 * page per label, so tab index i matches page i. initMagicIndicator builds a CommonNavigator whose
 * title count and texts follow mDataList, and tapping a title moves the pager.
 * ViewPagerHelper.bind keeps the indicator in step with swipes.
 */
package com.renvelio.View.activity.Upgrade;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.renvelio.Model.BaseActivity;
import com.renvelio.Model.adapter.CustomPagerAdapter;
import com.renvelio.Model.adapter.GeneralAdapter;
import com.renvelio.R;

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

public class AuditHistoryActivity extends BaseActivity {
    private String[] buttonName = {"已同意","已拒绝"};
    /**
     * Arrays.asList returns a fixed-size list backed by buttonName, so the tab count always equals
     * buttonName.length, which is 2.
     */
    private List<String> mDataList = Arrays.asList(buttonName);
    private ViewPager AuditVp;
    private List<HashMap<String, String>> list;
    private GeneralAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audit_history);
        AuditVp = (ViewPager) findViewById(R.id.AuditPager);
        // The indicator is built and bound before the pager has an adapter; the adapter set in the
        // loop below is what supplies the pages later.
        initMagicIndicator();
        Vector<View> vector = new Vector<>();
        // Each pass adds one ListView to the shared vector and sets a new CustomPagerAdapter over
        // it. After both passes the pager holds two pages, matching the two tabs. The adapter
        // field keeps only the GeneralAdapter from the last pass, and every GeneralAdapter is
        // given the same list field.
        for (int i=0; i<buttonName.length; i++){
            adapter = new GeneralAdapter(this, list);
            ListView listView = new ListView(this);
            vector.add(listView);
            CustomPagerAdapter customPagerAdapter = new CustomPagerAdapter(this,vector);
            AuditVp.setAdapter(customPagerAdapter);
            listView.setAdapter(adapter);
        }

    }
    private void initMagicIndicator() {
        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        magicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Returns 0 if mDataList is null, so the navigator then shows no titles.
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView titleView = new ColorTransitionPagerTitleView(context);
                titleView.setText(mDataList.get(index));
                titleView.setNormalColor(Color.GRAY);
                titleView.setSelectedColor(Color.BLACK);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AuditVp.setCurrentItem(index);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the underline at the fixed width set next: 40 dp converted to
                // pixels for the current screen density.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(UIUtil.dip2px(context, 40));
                indicator.setColors(getResources().getColor(R.color.red));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Binding relays the pager's scroll and selection events to the indicator, so swiping the
        // pages also moves the highlighted title.
        ViewPagerHelper.bind(magicIndicator, AuditVp);
    }
}
