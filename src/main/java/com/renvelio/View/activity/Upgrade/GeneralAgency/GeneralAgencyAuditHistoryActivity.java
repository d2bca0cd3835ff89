/*
 * Shows the audit history as two swipeable tabs, each a fragment from GeneralHistoryAdapter, with
 * a MagicIndicator title bar kept in step with the ViewPager. Titles come from buttonName, and the
 * fragments come from two InfoEntity values "0" and "1", so tab titles and pages line up by
 * position. onCreate must look up the views first, because the indicator setup binds to vp and its
 * title clicks switch vp's page.
 */
package com.renvelio.View.activity.Upgrade.GeneralAgency;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.renvelio.Model.BaseActivity;
import com.renvelio.R;
import com.renvelio.View.activity.Fragment.InfoEntity;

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

public class GeneralAgencyAuditHistoryActivity extends BaseActivity {
    private String[] buttonName = {"已同意","已拒绝"};
    /**
     * List view of buttonName; its size, two, is the tab count the navigator reports and must
     * match the number of fragments added in initFragments.
     */
    private List<String> mDataList = Arrays.asList(buttonName);
    private Button updateBack;
    private ViewPager vp;
    private GeneralHistoryAdapter adapter;
    /**
     * One entry per page, passed to the adapter in tab order.
     */
    private List<InfoEntity> infoEntities = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_agency_audit_history);
        // InitView must come first: initMagicIndicator binds to vp and initFragments sets its
        // adapter, both of which need vp already assigned.
        InitView();
        initMagicIndicator();
        initFragments();
        updateBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    //初始化fragment
    private void initFragments() {
        adapter = new GeneralHistoryAdapter(getSupportFragmentManager());
        // Position 0 gets "0" and position 1 gets "1", matching the order of the two titles.
        infoEntities.add(new InfoEntity("0"));
        infoEntities.add(new InfoEntity("1"));
        adapter.init(infoEntities);
        vp.setAdapter(adapter);
        // ViewPager raises an offscreen limit below 1 to 1, so the adjacent page is still kept
        // alive.
        vp.setOffscreenPageLimit(0);
    }

    private void initMagicIndicator() {
        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        magicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Guarded against a null list, though mDataList is set at construction.
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setNormalColor(Color.GRAY);
                simplePagerTitleView.setSelectedColor(Color.BLACK);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        vp.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // MODE_EXACTLY draws the underline at the fixed 40 dp width instead of the title's
                // width.
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(UIUtil.dip2px(context, 40));
                indicator.setColors(getResources().getColor(R.color.red));
                return indicator;
            }
        });

        magicIndicator.setNavigator(commonNavigator);

        LinearLayout titleContainer = commonNavigator.getTitleContainer(); // must after setNavigator
        // Dividers go only between titles, and the overridden getIntrinsicWidth gives each one a
        // 50 dp width, which serves as spacing between the tabs.
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return UIUtil.dip2px(GeneralAgencyAuditHistoryActivity.this, 50);
            }
        });

        // Links the pager's scroll and page-selection events to the indicator so the title
        // highlight and underline follow swipes.
        ViewPagerHelper.bind(magicIndicator, vp);
    }

    private void InitView() {
        // Looks up the pager and back button; onCreate attaches the back button's click listener
        // afterwards.
        vp = (ViewPager) findViewById(R.id.vp);
        updateBack = (Button) findViewById(R.id.updateBack);
    }
}
