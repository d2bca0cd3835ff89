/*
 * Shows a swipeable three-tab history of received postage, with a tab strip above the pages.
 * onCreate binds the views, then initFragments fills the pager through
 * ReceivePostageHistoryAdapter with one fragment per InfoEntity, and initMagicIndicator builds the
 * tab strip from buttonName and binds it to the same pager. Tabs and pages are matched only by
 * position, so buttonName and the entity list must keep the same order and length. The back button
 * closes the screen and the search row opens SeekPostageActivity.
 */
package com.renvelio.View.activity.Account.Postage.ReceivePostageHistory;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.renvelio.Model.BaseActivity;
import com.renvelio.R;
import com.renvelio.View.activity.Account.Postage.SeekPostageActivity;
import com.renvelio.View.activity.Fragment.InfoEntity;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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

public class ReceivePostageHistoryActivity extends BaseActivity {

    /**
     * 邮资viewPagerAdapter
     */
    private ReceivePostageHistoryAdapter postageAdapter;
    private ViewPager CheckMsg;
    private Button IncomOrderBack;
    private AutoLinearLayout SeekLayout;
    /*标签指示器*/
    private MagicIndicator magicIndicator;

    /**
     * Tab titles in display order; title i labels the page built from infoEntities entry i, so the
     * first tab shows the "0" entity, the second the "2" entity and the third the "1" entity.
     */
    private String[] buttonName = {"待审核","未通过","已完成"};
    /**
     * Arrays.asList gives a fixed-size list backed by buttonName, so the navigator always reports
     * three tabs.
     */
    private List<String> mDataList = Arrays.asList(buttonName);

    private List<InfoEntity> infoEntities = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receive_postage_history);
        CheckMsg = (ViewPager) findViewById(R.id.CheckMsg);
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        IncomOrderBack = (Button) findViewById(R.id.IncomOrderBack);
        SeekLayout = (AutoLinearLayout) findViewById(R.id.SeekLayout);
        initFragments();
        initMagicIndicator();

        IncomOrderBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        SeekLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.setClass(ReceivePostageHistoryActivity.this,SeekPostageActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 初始化信息页面
     */
    private void initFragments() {
        postageAdapter = new ReceivePostageHistoryAdapter(getSupportFragmentManager());
        // The order of these adds sets each page's position, which is why the codes run 0, 2, 1
        // rather than in numeric order: they must line up with the titles in buttonName.
        infoEntities.add(new InfoEntity("0"));
        infoEntities.add(new InfoEntity("2"));
        infoEntities.add(new InfoEntity("1"));
        // init builds one fragment per entity, so the adapter ends up with three pages.
        postageAdapter.init(infoEntities);
        CheckMsg.setAdapter(postageAdapter);
        // ViewPager treats any limit below 1 as its default of 1, so each neighbouring page is
        // still created and kept alive.
        CheckMsg.setOffscreenPageLimit(0);

    }

    private void initMagicIndicator() {
        magicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // The color transition view blends from gray to black as the pager scrolls toward
                // its page, rather than switching at once.
                SimplePagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setText(mDataList.get(index));
                colorTransitionPagerTitleView.setNormalColor(Color.GRAY);
                colorTransitionPagerTitleView.setSelectedColor(Color.BLACK);
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is final, so each listener keeps its own tab number; tapping a
                        // title scrolls the pager to that page, and the bound indicator follows.
                        CheckMsg.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the underline at the fixed width set next, which is 50 dp
                // converted to pixels for the current screen density, instead of matching the
                // title width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(UIUtil.dip2px(context, 50));
                indicator.setColors(getResources().getColor(R.color.red));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // bind forwards the pager's scroll and selection events to the indicator, so swiping
        // between pages moves the highlighted tab and the underline.
        ViewPagerHelper.bind(magicIndicator, CheckMsg);
    }


}
