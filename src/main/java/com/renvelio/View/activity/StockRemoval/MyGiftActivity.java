/*
 * Shows the user's gifts on two swipeable pages under a tab strip, with titles taken from
 * buttonName. SectionsPagerAdapter builds the pages from InfoEntity "1" and "2", added in the same
 * order as the titles, so each tab matches its page. initMagicIndicator builds the tabs and binds
 * them to the ViewPager, so swiping and tapping stay in step. InitView must run first, because the
 * tab listeners and the bind use vp.
 */
package com.renvelio.View.activity.StockRemoval;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.renvelio.Controller.MyApplication;
import com.renvelio.Model.BaseActivity;
import com.renvelio.R;
import com.renvelio.View.activity.Fragment.InfoEntity;
import com.renvelio.View.activity.StockRemoval.Gifts.SectionsPagerAdapter;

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

public class MyGiftActivity extends BaseActivity {
    private ViewPager vp;
    private String[] buttonName = new String[]{"未申领", "已完成"};
    /**
     * A fixed-size list over buttonName. Its size, 2, sets the tab count, and indexes 0 and 1
     * match the pages built from infoEntities.
     */
    private List<String> mDataList = Arrays.asList(buttonName);
    private Button MyGifsBack;
    private List<InfoEntity>infoEntities = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_my_gifts);
        InitView();
        initMagicIndicator();
        SectionsPagerAdapter adapter=new SectionsPagerAdapter(getSupportFragmentManager());
        infoEntities.add(new InfoEntity("1"));
        infoEntities.add(new InfoEntity("2"));
        adapter.init(infoEntities);
        vp.setAdapter(adapter);
        // A limit of 1 keeps one page on each side of the current one alive, so with two pages
        // both fragments stay created.
        vp.setOffscreenPageLimit(1);
        MyGifsBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This back button only finishes, while GetGiftsActivity starts this screen again
                // when it closes.
                MyGiftActivity.this.finish();
            }
        });

    }
    private void initMagicIndicator() {
        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        magicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // A null list gives zero tabs instead of failing.
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // ColorTransitionPagerTitleView fades between gray and black as the pager scrolls
                // from one page to the next.
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setNormalColor(Color.GRAY);
                simplePagerTitleView.setSelectedColor(Color.BLACK);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap moves the pager to that page and records the index through
                        // MyApplication.setPage.
                        vp.setCurrentItem(index);
                        MyApplication.setPage(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator=new LinePagerIndicator(context);
                // MODE_EXACTLY gives the underline a fixed width of 40dp converted to pixels,
                // rather than the width of the title.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(UIUtil.dip2px(context, 40));
                indicator.setColors(getResources().getColor(R.color.red));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);

        LinearLayout titleContainer = commonNavigator.getTitleContainer(); // must after setNavigator
        // Dividers go only between titles. The drawable reports a width of 50dp and has no color
        // set, so it draws nothing and acts as a gap between the two tabs.
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return UIUtil.dip2px(MyGiftActivity.this, 50);
            }
        });

        // Binding passes page scroll and selection events to the indicator, so the underline and
        // title colors follow swipes as well as taps.
        ViewPagerHelper.bind(magicIndicator, vp);
    }

    private void InitView() {
        vp=(ViewPager)findViewById(R.id.vp);
        MyGifsBack=(Button)findViewById(R.id.MyGifsBack);
    }



}
