/*
 * Shows the user's outbound orders in four tabbed pages and lets the user look up one order by
 * code, cancel an order or pay for one. onCreate binds the views, builds one pager page per status
 * code and links the tab strip to the pager. The search button posts the typed code and opens a
 * detail screen chosen by the returned base_type. Cancelling goes through a two-button dialog
 * whose confirm callback Right posts the stored order id. Paying chains ChooseMoneyType (request
 * 0), PutPasswordActivity (request 2) and then the private Pay post, with Order_id, Total_icons,
 * pay_icon_type and Password carried between the steps in fields. getList and getMap are static
 * helpers that flatten order JSON into string maps.
 */
package com.renvelio.View.activity.StockRemoval.Orders;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.renvelio.Controller.DES3;
import com.renvelio.Controller.MyApplication;
import com.renvelio.Model.BaseActivity;
import com.renvelio.Model.Utils.SharedPreferencesUtil;
import com.renvelio.Model.Utils.Xutils;
import com.renvelio.Model.adapter.IncomOrderAdapter;
import com.renvelio.R;
import com.renvelio.View.activity.ConfirmActivity;
import com.renvelio.View.activity.Fragment.InfoEntity;
import com.renvelio.View.activity.Product.ChooseMoneyType;
import com.renvelio.View.activity.PutPasswordActivity;
import com.renvelio.View.activity.StockRemoval.Gifts.GitfsOrderDetails;
import com.renvelio.View.view.DialogUtils;
import com.renvelio.View.view.RegExp;
import com.lixue.aibei.autolayoutlib.AutoRelativeLayout;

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

/**
 * Receives cancel and pay clicks from the order list adapter and the confirm click from the
 * DialogUtils dialog. These callbacks write and read the order fields below, so each later step
 * sees the order picked by the most recent click.
 */
public class OutboundOrder extends BaseActivity implements
        IncomOrderAdapter.CancelOnclick,
        IncomOrderAdapter.PayOnclick,
        DialogUtils.RightOnclick {
    private ViewPager CheckMsg;
    private AutoRelativeLayout SeekBtn;
    private Button OutBoundOrderBack;
    private MagicIndicator magicIndicator;
    /**
     * Tab titles. Their order must match the InfoEntity codes "0" to "3" built in initFragments,
     * because clicking tab i selects pager page i.
     */
    private String buttonName[] = {"全部", "未处理", "已审核", "已完成"};
    private List<String> mDataList = Arrays.asList(buttonName);
    private EditText SeekMsg;
    private OutOrderPagerAdapter adapter;
    private List<InfoEntity> infoEntities = new ArrayList<>();
    /**
     * Order picked by the latest Cancel or Pay click. Right and the private Pay read it later, so
     * a second click before the first flow ends replaces it.
     */
    private String Order_id;
    /**
     * Total passed in by the Pay click. It is sent to the money-type screen, to the password
     * screen and in the pay request.
     */
    private String Total_icons;
    /**
     * Payment type returned by ChooseMoneyType under request code 0.
     */
    private String pay_icon_type;
    /**
     * Decoded payment password, set under request code 2 just before the pay request is sent.
     */
    private String Password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outbound_order);
        // InitView must run first. initFragments and initMagicIndicator both use the pager it
        // finds, and the search listener below uses SeekBtn and SeekMsg.
        InitView();
        initFragments();
        initMagicIndicator();
        // Looks up the back button again by R.id.OutBoundOrderBack, replacing the view InitView
        // stored, so the finish listener is attached to this view.
        OutBoundOrderBack = (Button) findViewById(R.id.OutBoundOrderBack);
        OutBoundOrderBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        SeekBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed input is tested only by length. Empty input shows a prompt, and 1 to
                // 11 characters show the 12-digit hint. Anything longer, for example a
                // 12-character code, is posted to the detail endpoint together with the session
                // uid and loginId.
                String s = SeekMsg.getText().toString().trim();
                if (!s.equalsIgnoreCase("")) {
                    if (s.length() > 11) {
                        String URL = MyApplication.PORT + "/appinlet/OrderOut/detail";
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("uid", MyApplication.getUID());
                        params.put("loginId", MyApplication.getLgingId());
                        params.put("orderCode", s);
                        Xutils.getInstance().post(OutboundOrder.this, URL, params, false, new Xutils.XCallBack() {
                            @Override
                            public void onResponse(String result) {
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    // An info string of five characters or fewer counts as no
                                    // match. Otherwise the search box is cleared, info is parsed
                                    // again as an object, and the whole raw response is handed to
                                    // the next screen as "Msg".
                                    if (jsonObject.getString("info").length() > 5) {
                                        SeekMsg.setText("");
                                        JSONObject jsonObject2 = new JSONObject(jsonObject.getString("info"));
                                        // A base_type of "5" opens the gift-order detail screen
                                        // and every other value opens OutBoundOrderDetails. Both
                                        // screens get the same two extras.
                                        if (jsonObject2.getString("base_type").equalsIgnoreCase("5")) {
                                            Intent intent = new Intent();
                                            intent.setClass(OutboundOrder.this, GitfsOrderDetails.class);
                                            intent.putExtra("base_type", jsonObject2.getString("base_type"));
                                            intent.putExtra("Msg", result);
                                            startActivity(intent);
                                        }else {
                                            Intent intent = new Intent();
                                            intent.setClass(OutboundOrder.this, OutBoundOrderDetails.class);
                                            intent.putExtra("base_type", jsonObject2.getString("base_type"));
                                            intent.putExtra("Msg", result);
                                            startActivity(intent);
                                        }
                                    }else {
                                        RegExp.ShowDialog(OutboundOrder.this,"未搜索到该订单，请重新输入订单号");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }else {
                        RegExp.ShowDialog(OutboundOrder.this,"订单号为12位纯数字!");
                    }
                }else {
                    RegExp.ShowDialog(OutboundOrder.this,"请输入订单号");
                }
            }
        });
    }

    /**
     * Builds one InfoEntity per status code "0" to "3", in the same order as the tab titles, and
     * hands the list to the pager adapter. That matching order is what makes tab i show the page
     * for code i.
     */
    private void initFragments() {
        adapter = new OutOrderPagerAdapter(getSupportFragmentManager());
        InfoEntity infoEntity1 = new InfoEntity("0");
        InfoEntity infoEntity2 = new InfoEntity("1");
        InfoEntity infoEntity3 = new InfoEntity("2");
        InfoEntity infoEntity4 = new InfoEntity("3");
        infoEntities.add(infoEntity1);
        infoEntities.add(infoEntity2);
        infoEntities.add(infoEntity3);
        infoEntities.add(infoEntity4);
        adapter.init(infoEntities);
        CheckMsg.setAdapter(adapter);
        CheckMsg.setOffscreenPageLimit(0);
    }

    /**
     * Finds the pager, tab strip, search button and search box. The back button found here is
     * replaced in onCreate.
     */
    private void InitView() {
        CheckMsg = (ViewPager) findViewById(R.id.CheckMsg);
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        OutBoundOrderBack = (Button) findViewById(R.id.IncomOrderBack);
        SeekBtn = (AutoRelativeLayout) findViewById(R.id.SeekBtn);
        SeekMsg = (EditText) findViewById(R.id.SeekMsg);
    }

    /**
     * Builds the tab strip from mDataList. Each title fades from gray to black when selected,
     * clicking a title moves the pager to that index, and a 40dp red line marks the current tab.
     * ViewPagerHelper.bind then forwards the pager's scrolling and selection to the strip so the
     * two stay in step.
     */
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
                SimplePagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setText(mDataList.get(index));
                colorTransitionPagerTitleView.setNormalColor(Color.GRAY);
                colorTransitionPagerTitleView.setSelectedColor(Color.BLACK);
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CheckMsg.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;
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

    /**
     * Parses a response whose info field is a JSON array string into one map per element, with
     * every value stored as a string. Each element must hold every key read here. A missing key
     * throws JSONException, which is caught outside the loop, so the list keeps only the elements
     * parsed before the failure. For example, if the third of five elements lacks gits, two maps
     * are returned. If info is missing or is not an array, the list comes back empty.
     */
    public static List<HashMap<String, String>> getList(String result) {
        List<HashMap<String, String>> list = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(result);
            String info = json.getString("info");
            Log.e("Frist", info);
            JSONArray jsonArray = new JSONArray(info);
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each element is reparsed from its text form before its fields are read.
                JSONObject json2 = new JSONObject(jsonArray.get(i).toString());
                HashMap<String, String> map = new HashMap<>();
                // 订单id
                map.put("order_id", json2.getString("order_id"));
                // 订单类别
                map.put("base_type", json2.getString("base_type"));
                // 订单详细序列
                map.put("attributes_desc", json2.getString("attributes_desc"));
                // 订单号
                map.put("order_code", json2.getString("order_code"));
                // 快递
                map.put("postage_express_name", json2.getString("postage_express_name"));
                // 快递金额
                map.put("postage_money", json2.getString("postage_money"));
                // 快递余币抵扣
                map.put("postage_icon", json2.getString("postage_icon"));
                // 返利余币抵扣金额
                map.put("pay_rebate_icon", json2.getString("pay_rebate_icon"));
                // 充值余币抵扣金额
                map.put("pay_recharge_icon", json2.getString("pay_recharge_icon"));
                // 收货人姓名
                map.put("consignee_name", json2.getString("consignee_name"));
                // 收货人电话
                map.put("consignee_phone", json2.getString("consignee_phone"));
                // 收货人地址
                map.put("take_address", json2.getString("take_address"));
                // 状态
                map.put("status", json2.getString("status"));
                // 添加时间
                map.put("add_time", json2.getString("add_time"));
                // 时间
                map.put("deal_check_time", json2.getString("deal_check_time"));
                // 审核信息
                map.put("deal_check_info", json2.getString("deal_check_info"));
                // 用户信息
                map.put("user_info", json2.getString("user_info"));

                map.put("postage_type_id", json2.getString("postage_type_id"));
                map.put("activity_numbers", json2.getString("activity_numbers"));
                map.put("user_good_id", json2.getString("user_good_id"));

                map.put("good_id", json2.getString("good_id"));

                map.put("good_name", json2.getString("good_name"));

                map.put("out_numbers", json2.getString("out_numbers"));

                map.put("out_unit", json2.getString("out_unit"));

                map.put("specification_desc", json2.getString("specification_desc"));

                map.put("list_img", json2.getString("list_img"));

                map.put("git_add_time", json2.getString("git_add_time"));

                map.put("gits", json2.getString("gits"));

                map.put("express_numbers", json2.getString("express_numbers"));

                map.put("postage_out_type", json2.getString("postage_out_type"));

                System.out.println("gitsgits" + json2.getString("gits"));

                // The server field client_refer is stored under the key code_refer, so code
                // reading these maps must use code_refer.
                map.put("code_refer", json2.getString("client_refer"));

                list.add(map);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Reads the same fields as getList, but parses info as a single object and returns one map. If
     * a key is missing, the JSONException is caught and the map holds only the keys put before
     * that point. If info itself is missing or is not an object, the map is empty.
     */
    public static HashMap<String, String> getMap(String result) {
        HashMap<String, String> map = new HashMap<>();
        try {
            JSONObject json = new JSONObject(result);
            String info = json.getString("info");
            JSONObject json2 = new JSONObject(info);

            // 订单id
            map.put("order_id", json2.getString("order_id"));
            // 订单类别
            map.put("base_type", json2.getString("base_type"));
            // 订单号
            map.put("order_code", json2.getString("order_code"));
            // 订单详细序列
            map.put("attributes_desc", json2.getString("attributes_desc"));
            // 快递
            map.put("postage_express_name", json2.getString("postage_express_name"));
            // 快递金额
            map.put("postage_money", json2.getString("postage_money"));
            // 快递余币抵扣
            map.put("postage_icon", json2.getString("postage_icon"));
            // 返利余币抵扣金额
            map.put("pay_rebate_icon", json2.getString("pay_rebate_icon"));
            // 充值余币抵扣金额
            map.put("pay_recharge_icon", json2.getString("pay_recharge_icon"));
            // 收货人姓名
            map.put("consignee_name", json2.getString("consignee_name"));
            // 收货人电话
            map.put("consignee_phone", json2.getString("consignee_phone"));
            // 收货人地址
            map.put("take_address", json2.getString("take_address"));
            // 状态
            map.put("status", json2.getString("status"));
            // 添加时间
            map.put("add_time", json2.getString("add_time"));
            // 时间
            map.put("deal_check_time", json2.getString("deal_check_time"));
            // 审核信息
            map.put("deal_check_info", json2.getString("deal_check_info"));
            // 用户信息
            map.put("user_info", json2.getString("user_info"));

            map.put("postage_type_id", json2.getString("postage_type_id"));
            map.put("activity_numbers", json2.getString("activity_numbers"));
            map.put("user_good_id", json2.getString("user_good_id"));

            map.put("good_id", json2.getString("good_id"));
            map.put("good_name", json2.getString("good_name"));
            map.put("out_numbers", json2.getString("out_numbers"));
            map.put("out_unit", json2.getString("out_unit"));
            map.put("specification_desc", json2.getString("specification_desc"));
            map.put("list_img", json2.getString("list_img"));
            map.put("git_add_time", json2.getString("git_add_time"));
            map.put("gits", json2.getString("gits"));

            map.put("express_numbers", json2.getString("express_numbers"));
            map.put("postage_out_type", json2.getString("postage_out_type"));


            System.out.println("gitsgits" + json2.getString("gits"));
            map.put("user_info", json2.getString("user_info"));

            map.put("code_refer", json2.getString("client_refer"));


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Confirm click of the dialog opened in Cancel. It posts the Order_id stored by that Cancel
     * call. On any response, whatever it contains, it asks the pager adapter to refresh; the
     * response body is never read.
     */
    @Override
    public void Right(View view) {
        String URL = MyApplication.PORT + "/appinlet/OrderIn/cancel_order";
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", MyApplication.getUID());
        map.put("loginId", MyApplication.getLgingId());
        map.put("order_id", Order_id);
        Xutils.getInstance().post(this, URL, map, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Stores the order id before showing the dialog, so Right cancels the order that was clicked
     * when its confirm button is pressed later.
     */
    @Override
    public void Cancel(View v, String order_id) {
        Order_id = order_id;
        HashMap<String, Object> map = new HashMap<>();
        map.put("title", "取消订单");
        map.put("msg", "您确定取消吗");
        map.put("right", "确定");
        map.put("left", "取消");
        new DialogUtils(this, map).showTwoDialog();
    }

    /**
     * First step of paying. It keeps the order id and total in fields, then opens ChooseMoneyType
     * with request code 0; onActivityResult carries the flow on from there.
     */
    @Override
    public void Pay(View view, String s, String Total_icons, String icons) {
        Order_id = s;
        this.Total_icons = Total_icons;

        Intent intent = new Intent();
        intent.setClass(this, ChooseMoneyType.class);
        intent.putExtra("Total_icons", Total_icons);
        startActivityForResult(intent, 0);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the activity directly and returns false, so the event is not
        // reported as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only whether data is present decides what happens next; resultCode is not read. A
        // returning screen that supplies no Intent stops the payment flow at that step.
        if (data != null) {
            switch (requestCode) {
                case 0:
                    // Request 0 keeps the chosen payment type. It then opens the password screen
                    // with the stored total and the "OutBound" tag under request code 2, which
                    // this method handles next.
                    pay_icon_type = data.getStringExtra("pay_icon_type");

                    Intent intent = new Intent();
                    intent.setClass(this, PutPasswordActivity.class);

                    intent.putExtra("Total_icons", Total_icons);
                    intent.putExtra("Prot", "OutBound");

                    startActivityForResult(intent, 2);


                    break;
                case 2:
                    // Request 2 decodes the returned password with DES3 before Pay sends it. If
                    // decoding throws, the exception is only logged and no pay request is made.
                    String Data = data.getStringExtra("password");
                    try {
                        Password = DES3.decode(Data);
                        Pay();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }


    /**
     * Sends the pay request built from the fields filled in by the Pay click and both activity
     * results. It also sends the procuct value from the "config" preferences as version. Only a
     * status of 1 leads on: ConfirmActivity is started with four strings, the last being this
     * activity's class name, and this activity finishes. Any other status has no visible effect.
     */
    private void Pay() {
        SharedPreferencesUtil SPU = new SharedPreferencesUtil(this, "config");
        String procuct = SPU.getString("procuct");

        String URL = MyApplication.PORT + "/appinlet/OrderIn/pay_order_common";
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", MyApplication.getUID());
        map.put("loginId", MyApplication.getLgingId());
        map.put("order_id", Order_id);
        map.put("pay_passwd", Password);
        map.put("total_icons", Total_icons);
        map.put("pay_icon_type", pay_icon_type);
        map.put("version", procuct);

        Xutils.getInstance().post(this, URL, map, true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int staus = Integer.valueOf(jsonObject.getString("status"));
                    if (staus == 1) {
                        Intent intent = new Intent();
                        List<String> list = new ArrayList<>();
                        list.add("支付成功");
                        list.add("您已完成支付");
                        list.add("我知道了");
                        list.add("com.renvelio.View.activity.StockRemoval.Orders.OutboundOrder");
                        intent.putStringArrayListExtra("MSG", (ArrayList<String>) list);
                        intent.setClass(OutboundOrder.this, ConfirmActivity.class);
                        startActivity(intent);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
