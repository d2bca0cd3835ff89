/*
 * Hosts a two-page ViewPager with the lower-level and upper-level member fragments and a
 * MagicIndicator tab bar above it. onCreate picks the tab titles from grade_id, then builds the
 * fragments, wires the indicator and sets the pager adapter. Titles and fragments share index
 * order, so title 0 opens JuniorAgencyActivity and title 1 opens SuperiorAgencyActivity. The back
 * button and the back key both finish the activity.
 */
package com.renvelio.View.activity.User;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.renvelio.Model.BaseActivity;
import com.renvelio.Model.Utils.UserUtils;
import com.renvelio.Model.adapter.FragAdapter;
import com.renvelio.R;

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

public class MyAgencyActivity extends BaseActivity {
    private Button MyAgencyBack;
    private ViewPager CheckMsg;
    private MagicIndicator magicIndicator;
    /**
     * Tab titles, replaced in onCreate by a fixed-size view of buttonName; the navigator's count
     * comes from this list.
     */
    private List<String> mDataList = new ArrayList<String>();
    /**
     * Pager pages in the same order as mDataList; FragAdapter receives this list.
     */
    private List<Fragment> mFragments = new ArrayList<Fragment>();
    private String [] buttonName;
    private View inflate;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_agency);
        CheckMsg = findViewById(R.id.CheckMsg);
        magicIndicator = findViewById(R.id.CheckWay);
        MyAgencyBack = findViewById(R.id.MyAgencyBack);
        // grade_id is parsed as an integer, so a non-numeric value throws NumberFormatException;
        // "3" is below 5 and gives "上级/联合创始人" as the second title, while "5" or more gives
        // "上级经销商".
        if (Integer.valueOf(UserUtils.GetUser(MyAgencyActivity.this, "grade_id")) < 5) {
            buttonName= new String[]{"下级经销商", "上级/联合创始人"};
        } else {
            buttonName = new String[]{"下级经销商", "上级经销商"};
        }
        // Arrays.asList returns a fixed-size list backed by the array, so adding or removing
        // titles later throws UnsupportedOperationException.
        mDataList = Arrays.asList(buttonName);
        initFragments();
        initMagicIndicator();
        // Built after initFragments, so the adapter sees both pages.
        FragAdapter adapter = new FragAdapter(getSupportFragmentManager(), mFragments);
        CheckMsg.setAdapter(adapter);
        MyAgencyBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    /**
     * Appends rather than replaces, so a second call would add two more pages with no titles.
     */
    private void initFragments() {
        Fragment JuniorAgency = new JuniorAgencyActivity();
        Fragment SuperiorAgency = new SuperiorAgencyActivity();
        mFragments.add(JuniorAgency);
        mFragments.add(SuperiorAgency);
    }

    private void initMagicIndicator() {
        magicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(this);

        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The null guard only matters before onCreate sets the list; afterwards it has two
                // entries.
                return mDataList == null ? 0 : mDataList.size();
            }
            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView commonPagerTitleView = new ColorTransitionPagerTitleView(context);
                commonPagerTitleView.setText(mDataList.get(index));
                commonPagerTitleView.setNormalColor(Color.GRAY);
                commonPagerTitleView.setSelectedColor(Color.BLACK);
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is the captured position of this title, so a tap switches the
                        // pager to the matching fragment.
                        CheckMsg.setCurrentItem(index);
                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed 40 dp width, converted to pixels,
                // instead of the title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(UIUtil.dip2px(context, 40));
                indicator.setColors(getResources().getColor(R.color.red));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection events to the indicator, so swiping moves the
        // highlight too.
        ViewPagerHelper.bind(magicIndicator, CheckMsg);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the activity here; returning false only tells the framework the
        // event was not consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
