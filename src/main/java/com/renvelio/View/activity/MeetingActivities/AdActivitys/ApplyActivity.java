/*
 * Lets the user pick which dealers, and optionally themselves, to register for a meeting activity,
 * then hands the picks to a confirmation screen. onCreate reads the activity passed under "Apply",
 * turns its level codes into tab titles and one pager page per level, and wires the self checkbox,
 * confirm, search and back buttons. Selections live in the static Sbulist: selection callbacks
 * arrive through ChooseWho and the handler, onRestart re-reads the list, and both back paths clear
 * it. choosenum mirrors the list for the counter text, and Full_once caps how many people the self
 * checkbox may join.
 */
package com.renvelio.View.activity.MeetingActivities.AdActivitys;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.renvelio.Controller.MyApplication;
import com.renvelio.Model.BaseActivity;
import com.renvelio.Model.Utils.ToastUtils;
import com.renvelio.Model.Utils.UserUtils;
import com.renvelio.Model.adapter.ApplyshowAdapter;
import com.renvelio.Model.entity.ApplyActivitys;
import com.renvelio.Model.entity.subordinate;
import com.renvelio.R;
import com.renvelio.View.activity.Fragment.InfoEntity;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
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

public class ApplyActivity extends BaseActivity implements ApplyshowAdapter.Choose {
    private ViewPager CheckMsg;
    private Button ChooseOk;
    private MagicIndicator magicIndicator;
    private List<String> mDataList;
    /**
     * One entry per pager page, built from the level codes in array and handed to ApplyAdapter in
     * initFragments.
     */
    private List<InfoEntity> infoEntities = new ArrayList<>();
    private String[] buttonName;
    private ApplyAdapter adapter;
    private TextView ChooseNum, FullOnce;
    private CheckBox ChooseMe;
    /**
     * Count shown in ChooseNum; kept in step with Sbulist by the click handlers and the handler,
     * and reset to Sbulist.size() in onRestart.
     */
    private int choosenum = 0;
    /**
     * Level codes of the activity; after onCreate it holds only the codes that get a page, since
     * the first code is removed when level 5 is present.
     */
    private JSONArray array = new JSONArray();
    /**
     * Static, so the chosen people outlive this screen instance; the self entry, when chosen, sits
     * at index 0. It is sent whole to the confirmation screen and cleared on leaving.
     */
    public static List<subordinate> Sbulist = new ArrayList<>();
    private boolean chooseme = false;
    private AutoLinearLayout MyselfLayout;
    private AutoLinearLayout SeekLayout;
    /**
     * Index of the last tapped tab title, sent to the search screen as the "types" extra.
     */
    private int type = 0;
    public static String MeetingId;
    public static String ClassId;
    private ApplyActivitys apply;
    private Button ApplyBack;
    /**
     * Per-submission cap from the activity; the self checkbox refuses to add once Sbulist already
     * holds this many people.
     */
    public static int Full_once = 0;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_layout);
        InitView();
        //活动信息
        try {
            // When the activity is present, its id, class id, cap and level JSON replace the
            // defaults in the static fields and in array.
            apply = (ApplyActivitys) getIntent().getSerializableExtra("Apply");
            if (apply != null) {
                MeetingId = apply.getId();
                ClassId = apply.getActivity_class_id();
                Full_once = apply.getFull_Once();
                array = new JSONArray(apply.getLevels());
            }
            FullOnce.setText("请选择要报名的经销商，单次最多可同时选择" + apply.getFull_Once() + "人");
            // A "5" anywhere in the level text means the user can register themselves: the first
            // code is dropped and the self row shown, so titles and pages cover the rest. Example:
            // [5,1,2] becomes [1,2], with titles 会员 and 市代.
            if (array.toString().indexOf("5") != -1) {
                buttonName = new String[array.length() - 1];
                array.remove(0);
                MyselfLayout.setVisibility(View.VISIBLE);
            } else {
                buttonName = new String[array.length()];
            }
            // Maps each remaining level code to its tab title by position, so buttonName[i] labels
            // page i.
            for (int i = 0; i < array.length(); i++) {
                switch (Integer.valueOf(array.get(i).toString())) {
                    case 1:
                        buttonName[i] = "会员";
                        break;
                    case 2:
                        buttonName[i] = "市代";
                        break;
                    case 3:
                        buttonName[i] = "总代";
                        break;
                    case 4:
                        buttonName[i] = "董事";
                        break;
                }
            }
            mDataList = new ArrayList<>();
            // Arrays.asList gives a fixed-size list backed by buttonName; the indicator only reads
            // it.
            mDataList = Arrays.asList(buttonName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Must run after the level array is trimmed, since both the pages and the titles count its
        // entries.
        initFragments();
        initMagicIndicator();

        //选择自己

        ChooseMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When checked, the current user is built from saved profile values and inserted
                // at index 0, so unchecking can remove that slot. If the list is already at the
                // cap, the box is reset and a toast is shown instead.
                if (ChooseMe.isChecked()) {
                    if (Sbulist.size() < Full_once) {
                        choosenum++;
                        ChooseNum.setText("您已选择" + choosenum + "人");
                        String realName = UserUtils.GetUser(ApplyActivity.this, "real_name");
                        String certificate = UserUtils.GetUser(ApplyActivity.this, "certificate");
                        String weixin = UserUtils.GetUser(ApplyActivity.this, "wei_xin");
                        String phone = UserUtils.GetUser(ApplyActivity.this, "register_phone");
                        String gradeId = UserUtils.GetUser(ApplyActivity.this, "grade_id");
                        String Sex = UserUtils.GetUser(ApplyActivity.this, "sex");
                        Log.e("sex", Sex);
                        // Profile sex code "1" shows as 男; any other value shows as 女.
                        if (Sex.equalsIgnoreCase("1")) {
                            Sex = "男";
                        } else {
                            Sex = "女";
                        }
                        subordinate subordinate=new subordinate(String.valueOf(MyApplication.getUID()),realName,certificate,Sex,phone,weixin,gradeId, false, false);
                        chooseme = true;
                                Sbulist.add(0,subordinate);
                    } else {
                        ChooseMe.setChecked(false);
                        ToastUtils.ToastMessage(ApplyActivity.this, "单次最多可同时选择" + Full_once + "人");
                    }
                } else {
                    // Relies on the self entry being at index 0 of Sbulist.
                    Sbulist.remove(0);
                    choosenum--;
                    chooseme = false;
                    ChooseNum.setText("您已选择" + choosenum + "人");
                    ChooseMe.setChecked(false);
                }
            }
        });
        ChooseOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the confirmation screen with the list and the activity only when at least
                // one person is chosen.
                if (Sbulist.size() > 0) {
                    Intent intent = new Intent();
                    intent.setClass(ApplyActivity.this, ConfirmationAgencyActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("Sub", (Serializable) Sbulist);
                    bundle.putSerializable("Apply", apply);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    ToastUtils.ToastMessage(ApplyActivity.this, "您还未选择与会经销商信息！");
                }
            }
        });
        //搜索
        SeekLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(ApplyActivity.this, ApplySeekActivity.class);
                // type is the tapped tab index, not the level code itself.
                intent.putExtra("types", String.valueOf(type));
                startActivity(intent);
            }
        });
        ApplyBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the static list here means the next visit starts with no one chosen.
                finish();
                Sbulist.clear();

            }
        });
    }

    //初始化fragment
    private void initFragments() {
        // Builds one InfoEntity per level code, in the same order as the titles, so page i matches
        // title i.
        adapter = new ApplyAdapter(getSupportFragmentManager());
        for (int i = 0; i < array.length(); i++) {
            try {
                infoEntities.add(new InfoEntity(array.get(i).toString()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        adapter.init(infoEntities);
        CheckMsg.setAdapter(adapter);
        // Keeps every page alive while switching tabs, so a page and its selections are not
        // rebuilt.
        CheckMsg.setOffscreenPageLimit(array.length());
    }

    //初始化选项栏

    private void initMagicIndicator() {
        magicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the titles evenly across the indicator width.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // mDataList stays null if parsing the levels threw, which gives an empty tab bar.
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
                    public void onClick(View view) {

                        // Tab taps move the pager and record the index for the search screen; the
                        // ViewPagerHelper binding below keeps the indicator following swipes.
                        CheckMsg.setCurrentItem(index);
                        type = index;
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(UIUtil.dip2px(context, 40));
                indicator.setColors(getResources().getColor(R.color.red));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, CheckMsg);
    }


    //选择人的回调方法
    @Override
    public void ChooseWho(HashMap<String, Object> map) {
        // Posts the map to the handler instead of touching views here, so the count changes run
        // from the handler's message queue.
        Message message = new Message();
        message.obj = map;
        handler.sendMessage(message);

    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            HashMap<String, Object> map = (HashMap<String, Object>) message.obj;
            String mUid = "";
            subordinate subordinate = null;
            // The map is expected to hold one uid-to-person pair; with several, the last one
            // iterated wins.
            for (String key : map.keySet()) {
                mUid = key;
                subordinate = (subordinate) map.get(key);
            }
            // A flagged person counts as newly chosen: the flag is reset and the count raised.
            // Otherwise each list entry with the same uid is removed and the count lowered.
            if (subordinate.isSelect() == true) {
                subordinate.setSelect(false);
                choosenum++;
                ChooseNum.setText("您已选择" + choosenum + "人");
            } else {
                for (int i=0;i<Sbulist.size();i++)
                {
                    if (mUid.equalsIgnoreCase(Sbulist.get(i).getUid()))
                    {
                        Sbulist.remove(Sbulist.get(i));
                    }
                }

                choosenum--;
                ChooseNum.setText("您已选择" + choosenum + "人");
            }

        }
    };

    private void InitView() {
        CheckMsg = (ViewPager) findViewById(R.id.CheckMsg);
        ChooseOk = (Button) findViewById(R.id.ChooseOk);
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        ChooseNum = (TextView) findViewById(R.id.ChooseNum);
        ChooseMe = (CheckBox) findViewById(R.id.ChooseMe);
        MyselfLayout = (AutoLinearLayout) findViewById(R.id.MyselfLayout);
        SeekLayout = (AutoLinearLayout) findViewById(R.id.SeekLayout);
        FullOnce = (TextView) findViewById(R.id.FullOnce);
        ApplyBack = (Button) findViewById(R.id.ApplyBack);
    }

    /**
     * Converts an array of JSON objects with the m-prefixed keys into people, giving each the
     * passed type as its grade. If an entry fails to parse, the people read before it are
     * returned.
     */
    public static List<subordinate> getList(JSONArray array, String type) {
        List<subordinate> subordinateList = new ArrayList<>();

        try {
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = new JSONObject(array.get(i).toString());
                subordinate subordinate = new subordinate(object.getString("mUid"), object.getString("mRealName"), object.getString("mCertificate"), object.getString("mSex"), object.getString("mPhone"), object.getString("mWeixin"), type, false, false);
                subordinateList.add(subordinate);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return subordinateList;
    }

    //重新绘制页面
    @Override
    protected void onRestart() {
        super.onRestart();
        // Sbulist is public and static, so it may have changed while this screen was stopped; the
        // count is rebuilt from it.
        choosenum = Sbulist.size();
        ChooseNum.setText("您已选择" + choosenum + "人");
       boolean chooseMe=false;
        for (subordinate subordinate:Sbulist)
        {

            // Looks for the current user's uid to decide whether the self checkbox should stay on;
            // here it is only ever unchecked, never checked.
            if (subordinate.getUid().equalsIgnoreCase(String.valueOf(MyApplication.getUID())))
            {
                chooseMe=true;
            }
        }
        if (!chooseMe)
        {
            ChooseMe.setChecked(false);
            chooseme=false;
        }

    }

    //返回处理
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen and clears the static selection, like the back button, and
        // returns false instead of passing the key on.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            Sbulist.clear();
            return false;
        } else
            return super.onKeyDown(keyCode, event);
    }
}
