/*
 * Shows the details of one outbound order passed in as the "Msg" intent extra. onCreate binds the
 * views through InitView, and getDetails turns the extra into the Ordermap field, which ShowMsg
 * reads to fill every view. ShowMsg also adds one row per express number, and tapping a row shows
 * a loading dialog and calls traces. traces posts to the traces endpoint and, when tracking
 * entries come back, opens LogistiaclActivity with them. The dialog field links the click handler
 * to the network callback that dismisses it, and InitView must run before ShowMsg because ShowMsg
 * writes into the bound views.
 */
package com.renvelio.View.activity.StockRemoval.Orders;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvelio.Controller.MyApplication;
import com.renvelio.Model.BaseActivity;
import com.renvelio.Model.SerMap;
import com.renvelio.Model.Utils.ToastUtils;
import com.renvelio.Model.Utils.Xutils;
import com.renvelio.R;
import com.renvelio.View.activity.Logistical.LogistiaclActivity;
import com.renvelio.View.view.DialogUtils;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;
import com.lixue.aibei.autolayoutlib.AutoRelativeLayout;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class OutBoundOrderDetails extends BaseActivity implements Serializable {
    private TextView Status, Name, Phone, Address, ProductName,
            ProductPrice, LeftMsg, RightMsg, Postage, PostageMoney, JMoney, ProductStyle,
            OrderNum, StartTime, EndTime, Reasons, JmPostage, user_info;
    private ImageView ProductImg;
    private AutoLinearLayout Reason,logistics,return_info,user_infos;
    private AutoRelativeLayout JMoneyLayout, JmPostageLayout;
    private List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
    /**
     * Loading dialog created anew on each tracking-row click and dismissed on every path of the
     * traces response handler.
     */
    private Dialog dialog;
    private Button outOrderDeatilBack;
    private AutoLinearLayout PostageNumLayout;
    private TextView return_remark;
    /**
     * Starts empty and is replaced by getDetails. ShowMsg calls methods on the values for
     * code_refer, user_info, deal_check_info, status, postage_out_type, add_time, deal_check_time
     * and express_numbers, so the map must hold those keys.
     */
    private HashMap<String, String> Ordermap = new HashMap<String, String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is inflated and bound before the order is read, so ShowMsg always writes into
        // views that already exist. Without a "Msg" extra, the screen keeps the layout's default
        // texts.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outbound_detail_order);
        InitView();
        Intent intent = getIntent();
        if (intent.getStringExtra("Msg") != null) {
            getDetails(intent.getStringExtra("Msg"));
        }

    }

    private void InitView() {
        return_remark=(TextView)findViewById(R.id.return_remark);
        return_info=(AutoLinearLayout)findViewById(R.id.return_info);
        logistics=(AutoLinearLayout)findViewById(R.id.logistics);
        Status = (TextView) findViewById(R.id.Status);
        Name = (TextView) findViewById(R.id.Name);
        Phone = (TextView) findViewById(R.id.Phone);
        Address = (TextView) findViewById(R.id.Address);
        ProductImg = (ImageView) findViewById(R.id.ProductImg);
        ProductName = (TextView) findViewById(R.id.ProductName);
        ProductStyle = (TextView) findViewById(R.id.ProductStyle);
        ProductPrice = (TextView) findViewById(R.id.ProductPrice);
        LeftMsg = (TextView) findViewById(R.id.LeftMsg);
        RightMsg = (TextView) findViewById(R.id.RightMsg);
        Postage = (TextView) findViewById(R.id.Postage);
        PostageMoney = (TextView) findViewById(R.id.PostageMoney);
        JmPostage = (TextView) findViewById(R.id.JmPostage);
        JMoney = (TextView) findViewById(R.id.JMoney);
        Reasons = (TextView) findViewById(R.id.Reasons);
        user_infos=(AutoLinearLayout)findViewById(R.id.user_infos);
        user_info=(TextView)findViewById(R.id.user_info);
        OrderNum = (TextView) findViewById(R.id.OrderNum);
        StartTime = (TextView) findViewById(R.id.StartTime);
        EndTime = (TextView) findViewById(R.id.EndTime);
        JMoneyLayout = (AutoRelativeLayout) findViewById(R.id.JMoneyLayout);
        JmPostageLayout = (AutoRelativeLayout) findViewById(R.id.JmPostageLayout);
        Reason = (AutoLinearLayout) findViewById(R.id.Reason);
        outOrderDeatilBack = (Button) findViewById(R.id.outOrderDeatilBack);
        PostageNumLayout=(AutoLinearLayout)findViewById(R.id.PostageNumLayout);
    }

    /**
     * Converts a Unix time in seconds to milliseconds before formatting it in the device's default
     * time zone. For example, 60 becomes 60000 ms. Because new Date takes milliseconds, dropping
     * the multiplication would show times close to the epoch.
     */
    public static String getDateStringByTimeSTamp(final Long timeStamp, final String pattern) {
        final Date date = new Date(timeStamp * 1000L);
        return new SimpleDateFormat(pattern).format(date);
    }

    /**
     * Fills every view from Ordermap and builds the tracking rows. It appends those rows to
     * PostageNumLayout, so it is meant to run once per screen.
     */
    private void ShowMsg() {
        //status,0-未处理，1-已审核，2-未通过，3-已发货,4已退单
        JmPostageLayout.setVisibility(View.GONE);
        JMoneyLayout.setVisibility(View.GONE);
        // Default postage text, which each status case below sets again or replaces.
        PostageMoney.setText("￥" + Ordermap.get("postage_money"));
        outOrderDeatilBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Values that are empty after trimming show "无" (none) instead of a blank field. The same
        // rule is repeated for user_info and deal_check_info.
        if (!Ordermap.get("code_refer").trim().equalsIgnoreCase("")) {
            Reasons.setText(Ordermap.get("code_refer"));
        }else {
            Reasons.setText("无");
        }

        if (!Ordermap.get("user_info").trim().equalsIgnoreCase("")) {
            user_info.setText(Ordermap.get("user_info"));
        }else {
            user_info.setText("无");
        }

        if (!Ordermap.get("deal_check_info").trim().equalsIgnoreCase("")) {
            return_remark.setText(Ordermap.get("deal_check_info"));
        }else {
            return_remark.setText("无");
        }

        // Integer.valueOf throws NumberFormatException when status is not numeric. Only statuses 0
        // and 2 look at postage_out_type, where "2" shows "未扣除" (not deducted) and hides both coin
        // rows. Statuses 1, 3 and 4 always show the amount and both rows.
        switch (Integer.valueOf(Ordermap.get("status"))) {
            case 0:
                Status.setText("未处理");
                if (Ordermap.get("postage_out_type").equalsIgnoreCase("2")){
                    PostageMoney.setText("未扣除");
                    JMoneyLayout.setVisibility(View.GONE);
                    JmPostageLayout.setVisibility(View.GONE);
                }else{
                    JMoneyLayout.setVisibility(View.VISIBLE);
                    JmPostageLayout.setVisibility(View.VISIBLE);
                    PostageMoney.setText("￥" + Ordermap.get("postage_money"));
                }
                break;
            case 1:
                Status.setText("已审核");
                PostageMoney.setText("￥" + Ordermap.get("postage_money"));
                JMoneyLayout.setVisibility(View.VISIBLE);
                JmPostageLayout.setVisibility(View.VISIBLE);
                break;
            case 2:
                Status.setText("未通过");
                if (Ordermap.get("postage_out_type").equalsIgnoreCase("2")){
                    PostageMoney.setText("未扣除");
                    JMoneyLayout.setVisibility(View.GONE);
                    JmPostageLayout.setVisibility(View.GONE);
                }else{
                    JMoneyLayout.setVisibility(View.VISIBLE);
                    JmPostageLayout.setVisibility(View.VISIBLE);
                    PostageMoney.setText("￥" + Ordermap.get("postage_money"));
                }
                break;
            case 3:
                Status.setText("已发货");
                PostageMoney.setText("￥" + Ordermap.get("postage_money"));
                JMoneyLayout.setVisibility(View.VISIBLE);
                JmPostageLayout.setVisibility(View.VISIBLE);
                break;
            case 4:
                Status.setText("已退单");
                PostageMoney.setText("￥" + Ordermap.get("postage_money"));
                JMoneyLayout.setVisibility(View.VISIBLE);
                JmPostageLayout.setVisibility(View.VISIBLE);
                break;
        }
        Name.setText(Ordermap.get("consignee_name"));
        Phone.setText("手机号：" + Ordermap.get("consignee_phone"));
        Address.setText("收货地址：" + Ordermap.get("take_address"));
        // The product image is loaded and bound by the xUtils image module rather than on this
        // thread.
        x.image().bind(ProductImg, Ordermap.get("list_img"));
        ProductName.setText(Ordermap.get("good_name"));
        // Only a missing key gets the default style text. An empty string is shown as it is.
        if (Ordermap.get("attributes_desc")!=null) {
            ProductStyle.setText(Ordermap.get("attributes_desc"));
        }else {
            ProductStyle.setText("属性："+"常规");
        }
        ProductPrice.setText("规格：" + Ordermap.get("specification_desc"));
        LeftMsg.setText("单位：" + Ordermap.get("out_unit"));
        // The count and unit are joined with no space. For example, out_numbers "5" and out_unit
        // "kg" give "共计：5kg".
        RightMsg.setText("共计：" + Ordermap.get("out_numbers") + Ordermap.get("out_unit"));
        Postage.setText(Ordermap.get("postage_express_name"));
        JmPostage.setText("折合聚米币" + Ordermap.get("postage_icon") + " 枚");
        JMoney.setText("（支付充值聚米币" + Ordermap.get("pay_recharge_icon") + "枚，奖金聚米币" + Ordermap.get("pay_rebate_icon") + "枚）");
        OrderNum.setText(Ordermap.get("order_code"));
        // add_time is in seconds, the unit getDateStringByTimeSTamp expects.
        String StartTimes = getDateStringByTimeSTamp(Long.valueOf(Ordermap.get("add_time").toString()), "yyyy年MM月dd日 HH:mm:ss");
        StartTime.setText(StartTimes);


        // A check time of "0" hides the whole return/check block, so EndTime is only set when a
        // real timestamp exists.
        if(Ordermap.get("deal_check_time").toString().equalsIgnoreCase("0")){
            return_info.setVisibility(View.GONE);
        }else {
            return_info.setVisibility(View.VISIBLE);
            String EndTimes = getDateStringByTimeSTamp(Long.valueOf(Ordermap.get("deal_check_time").toString()), "yyyy年MM月dd日 HH:mm:ss");
            EndTime.setText(EndTimes);
        }
        // express_numbers holds a JSON array in string form. An empty string skips this block, so
        // logistics keeps the layout's visibility, while "[]" hides it explicitly.
        if (!Ordermap.get("express_numbers").equalsIgnoreCase("")){
            try {
                final JSONArray array=new JSONArray(Ordermap.get("express_numbers"));
                if(array.length()==0){
                    logistics.setVisibility(View.GONE);
                }else{
                    logistics.setVisibility(View.VISIBLE);
                    for (int i=0;i<array.length();i++){
                        // Each row is inflated without a parent and then attached to
                        // PostageNumLayout at the end of the loop body.
                        View view= LayoutInflater.from(this).inflate(R.layout.item_postage_num,null);
                        TextView postage_num=(TextView)view.findViewById(R.id.postage_num);
                        TextView Num=(TextView)view.findViewById(R.id.Num);
                        final AutoRelativeLayout see_logistical=(AutoRelativeLayout)view.findViewById(R.id.see_logistical);
                        // One number gets the unnumbered label. With several, labels count from 1,
                        // so three numbers read "快递单号1:", "快递单号2:" and "快递单号3:".
                        if(array.length()>0){
                            if(array.length()==1){
                                Num.setText("快递单号："+"");
                            }else{
                                Num.setText("快递单号"+(i+1)+":");
                            }
                            postage_num.setText(array.get(i).toString());
                        }
                        // Copies the loop index into a final local so that each row's listener
                        // queries its own express number.
                        final int index=i;
                        see_logistical.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    // The dialog field is replaced on every click. traces()
                                    // dismisses it once the response has been handled.
                                    dialog=DialogUtils.createLoadingDialog(OutBoundOrderDetails.this,"数据加载中...");
                                    dialog.show();
                                    // array.get can throw JSONException, which is caught here, and
                                    // then traces is not called.
                                    traces(String.valueOf(array.get(index)),Ordermap.get("postage_express_name"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        PostageNumLayout.addView(view);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }




    }


    /**
     * When OutboundOrder.getMap returns null, the previous Ordermap is kept and ShowMsg still runs
     * on it.
     */
    private void getDetails(String Msg) {
        HashMap<String, String> msg = OutboundOrder.getMap(Msg);
        if (msg != null) {
            Ordermap = msg;
        }
        ShowMsg();
    }


    /**
     * Posts the user's uid and loginId, the courier name, the express number and the activity's
     * "base_type" extra. It expects the dialog field to be showing already, since every response
     * path dismisses it.
     */
    public void traces(final String express_number, final String postage_express_name) {
        final List<HashMap<String, String>> mapList = new ArrayList<HashMap<String, String>>();//物流跟踪
        String url = MyApplication.PORT + "/appinlet/traces";
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("uid", String.valueOf(MyApplication.getUID()));
        map.put("loginId", MyApplication.getLgingId());
        map.put("postage_express_name", postage_express_name);
        map.put("express_number", express_number);
        map.put("base_type",getIntent().getStringExtra("base_type"));
        Log.e("map", "" + map);
        Xutils.getInstance().post(OutBoundOrderDetails.this, url, map, true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    String status = object.getString("status");
                    Log.e("status", result);
                    // Only status "1" carries tracking data. Status "0" and an empty data array
                    // both give the "no information yet" toast, and any other status gives the
                    // failure toast.
                    switch (status) {
                        case "1":
                            JSONArray TracesArray = new JSONArray(object.getString("data"));
                            if (TracesArray.length() == 0) {//未查询到结果
                                dialog.dismiss();
                                ToastUtils.showLongToast(OutBoundOrderDetails.this, "未查询到物流信息，请耐心等待！");
                            } else {
                                for (int i = 0; i < TracesArray.length(); i++) {
                                    HashMap<String, String> tracemap = new HashMap<String, String>();
                                    // Each entry must have both time and desc. A missing key
                                    // throws JSONException, which goes to the catch below: the
                                    // dialog is dismissed and the failure toast is shown.
                                    tracemap.put("time", TracesArray.getJSONObject(i).getString("time"));
                                    tracemap.put("desc", TracesArray.getJSONObject(i).getString("desc"));
                                    mapList.add(tracemap);
                                }
                                Intent intent2 = new Intent();
                                intent2.setClass(OutBoundOrderDetails.this, LogistiaclActivity.class);
                                // The list of time/desc maps is wrapped in SerMap so it can travel
                                // in the Bundle as a Serializable under "KEY". The courier name
                                // and express number are added as plain extras.
                                SerMap serializableMap = new SerMap();
                                serializableMap.setMap(mapList);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("KEY", serializableMap);
                                intent2.putExtras(bundle);
                                intent2.putExtra("postage_express_name", postage_express_name);
                                intent2.putExtra("express_number", express_number);
                                startActivity(intent2);
                                // The dialog is dismissed only after the tracking screen has been
                                // started.
                                dialog.dismiss();
                            }
                            break;
                        case "0":
                            dialog.dismiss();
                            ToastUtils.showLongToast(OutBoundOrderDetails.this, "未查询到物流信息，请耐心等待！");
                            break;
                        default:
                            dialog.dismiss();
                            ToastUtils.showLongToast(OutBoundOrderDetails.this, "物流信息查询失败，请稍后重试！");
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed response body dismisses the dialog as well, so the loading
                    // indicator is not left on screen.
                    dialog.dismiss();
                    ToastUtils.showLongToast(OutBoundOrderDetails.this, "物流信息查询失败，请稍后重试！");
                }

            }
        });
    }
}
