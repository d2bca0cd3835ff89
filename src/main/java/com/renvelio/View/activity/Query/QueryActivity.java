/*
 * A query screen that pairs a ViewPager with a MagicIndicator tab bar. initFragments fills the
 * page list with three children: registration search, certificate inquiry and anti-forgery check.
 * The tab titles come from buttonName in that same order, so index i of each list belongs to the
 * same page. The navigator adapter builds a title view per entry and a fixed-width underline.
 * ViewPagerHelper.bind keeps the underline and titles in step with swipes, and a title click moves
 * the pager.
 */
package com.renvelio.View.activity.Query;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

/**
 * A simple {@link Fragment} subclass.
 */
public class QueryActivity extends Fragment{

    private View inflate;
    private ViewPager CheckMsg;
    private MagicIndicator magicIndicator;
    //标题数据
    private  String[] buttonName = {"注册查询" , "证书查询" , "防伪查询"};
    /**
     * Backed directly by buttonName, so the tab count and titles follow that array.
     */
    private List<String> mDataList = Arrays.asList(buttonName);
    //Fragment
    private List<Fragment> mFragments=new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        inflate=inflater.inflate(R.layout.activity_anti_counterfeiting_check,null);
        InitView();
        // The fragment object can outlive its view; the guard stops a recreated view from
        // appending the three pages a second time.
        if (mFragments.isEmpty()) {
            initFragments();
        }
        initMagicIndicator();
        // Uses the child fragment manager because the pages are nested inside this fragment.
        FragAdapter adapter=new FragAdapter(getChildFragmentManager(),mFragments);
        CheckMsg.setAdapter(adapter);

        return inflate;
    }
    private void initFragments()
    {
        //不同的Fragment
        RegistrationSearchActivity registrationSearchActivity=new RegistrationSearchActivity();
        InquiryQueryActivity queryActivity=new InquiryQueryActivity();
        AntiForgeryCheckActiviy antiForgeryCheckActiviy=new AntiForgeryCheckActiviy();
        //添加相应的Fragment
        mFragments.add(registrationSearchActivity);
        mFragments.add(queryActivity);
        mFragments.add(antiForgeryCheckActiviy);
    }

    private void InitView()
    {
        CheckMsg = (ViewPager) inflate.findViewById(R.id.CheckMsg);
        magicIndicator = (MagicIndicator) inflate.findViewById(R.id.CheckWay);
    }
    private void initMagicIndicator() {
        magicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());

        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Returns 3 with the current titles; a null list would show no tabs.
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


                        // index is the tab's fixed position, so tapping the second title shows the
                        // second page, the certificate inquiry.
                        CheckMsg.setCurrentItem(index);
                    }
                });

                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the underline at the set width, 40 dp converted to pixels,
                // rather than stretching it to the title.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(UIUtil.dip2px(context, 40));
                indicator.setColors(getResources().getColor(R.color.red));

                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Must run after setNavigator so page scroll and selection events reach the navigator
        // built above.
        ViewPagerHelper.bind(magicIndicator, CheckMsg);



    }
}
