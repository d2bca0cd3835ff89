/*
 * Hosts three stock tabs. A ViewPager is fed by StoreAdapter with one StoreFragment per
 * InfoEntity, and a MagicIndicator takes its titles from buttonName. ViewPagerHelper keeps the
 * indicator in step with the pager. Buttons open the detail screen, go back, or open the search
 * screen while closing this one. getList is the parser that StoreFragment uses to turn a reply's
 * info array into Warehouse rows.
 */
package com.renvelio.View.activity.StockRemoval.Store;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renvelio.Model.BaseActivity;
import com.renvelio.Model.entity.Warehouse;
import com.renvelio.R;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreManagementActivtiy extends BaseActivity{
    private TextView Details;
    private ViewPager vp;
    private MagicIndicator magicIndicator;
    private StoreAdapter adapter;
    /**
     * The order of these titles must match the order of the entities added in initFragments, so
     * that title i labels page i.
     */
    private String[] buttonName = {"活动免邮正装","正装","促销品"};
    /**
     * Arrays.asList gives a fixed-size view over buttonName, so titles cannot be added or removed
     * through it.
     */
    private List<String> mDataList = Arrays.asList(buttonName);
    private Button managementBack;
    /**
     * Static reference to the last created instance, assigned in onCreate and cleared in onDestroy.
     */
    public static Context store;
    private List<InfoEntity> infoEntities = new ArrayList<>();
    private AutoLinearLayout SeekLayout;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_management);
        InitView();
        initFragments();
        initMagicIndicator();
        store = this;
        Details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(StoreManagementActivtiy.this,StoreDeatilActivity.class);
                startActivity(intent);

            }
        });
        managementBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    finish();
            }
        });

        // The search screen replaces this one: finish runs right after startActivity.
        SeekLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(StoreManagementActivtiy.this,StoreSeekActivity.class);
                startActivity(intent);
                finish();
            }
        });


    }


    @Override
    protected void onDestroy() {
        // Clears the static only while it still points to this instance, so a newer instance that
        // has already replaced it keeps its reference.
        if (store == this) {
            store = null;
        }
        super.onDestroy();
    }

    /**
     * Adds three entities, one per tab, in the order of buttonName. adapter.init runs before
     * setAdapter so that the pager sees a count of three.
     */
    private void initFragments(){
        adapter = new StoreAdapter(getSupportFragmentManager());
        infoEntities.add(new InfoEntity("3"));
        infoEntities.add(new InfoEntity("1"));
        infoEntities.add(new InfoEntity("2"));
        adapter.init(infoEntities);

        vp.setAdapter(adapter);
        vp.setOffscreenPageLimit(0);
    }
    /**
     * CommonNavigator asks its adapter for the count and for the title views. Each title shifts
     * from gray to black as it becomes selected, and clicking it moves the pager to that index. A
     * 40 dp red line marks the selected tab.
     */
    private void initMagicIndicator() {
        magicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The count follows mDataList, which has the same length as the adapter's page
                // list; both hold three.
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
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the set width instead of the title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(UIUtil.dip2px(context, 40));
                indicator.setColors(getResources().getColor(R.color.red));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection events to the indicator, so a swipe moves the
        // highlighted title.
        ViewPagerHelper.bind(magicIndicator, vp);
    }
    private void InitView(){
        Details = (TextView) findViewById(R.id.Details);
        vp = (ViewPager) findViewById(R.id.vp);
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        managementBack = (Button) findViewById(R.id.managementBack);
        SeekLayout = (AutoLinearLayout) findViewById(R.id.SeekLayout);
    }


    /**
     * Parses result into Warehouse rows and stamps each with num. Returns null if result or its
     * info field is not valid JSON. If an item lacks a field or has the wrong type, getInt or
     * getString throws and the rows parsed before that item are returned. For example, an info
     * array whose third item has no weight yields a list of two.
     */
    public static List<Warehouse> getList(String result,String num){
        List<Warehouse> list = null;
        try {
            JSONObject json = new JSONObject(result);
            String info = json.getString("info");
            JSONArray jsonArray = new JSONArray(info);
            // The list exists from this point on, so a failure inside the loop returns a partial
            // list rather than null.
            list = new ArrayList<>();
            for (int i = 0; i <jsonArray.length() ; i++) {
                JSONObject jsonObject = new JSONObject(jsonArray.get(i).toString());
                Warehouse warehouse  = new Warehouse(
                        jsonObject.getInt("id"),
                        jsonObject.getString("product_name"),
                        jsonObject.getInt("virtual_product_id"),
                        jsonObject.getString("attributes_desc"),
                        jsonObject.getInt("snumbers"),
                        jsonObject.getString("out_unit"),
                        jsonObject.getString("specification_desc"),
                        jsonObject.getString("list_img"),
                        jsonObject.getInt("uncheck_numbers"),
                        num,
                        jsonObject.getString("is_postage"),
                        jsonObject.getString("weight"),
                        jsonObject.getString("is_can_out")
                );
                list.add(warehouse);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
