/*
 * Shows one gift order out, built from the "Msg" extra. OutboundOrder.getMap turns that extra into
 * a flat string map. ShowMsg fills the texts through the show helper, then builds the gift-lines
 * list and one inflated row per express number. Each row's button calls traces, which posts the
 * number, the courier name and the intent's base_type to the tracking endpoint. If steps come
 * back, it opens LogistiaclActivity with them wrapped in a SerMap. Without the "Msg" extra, only
 * the back button does anything.
 */
package com.renvelio.View.activity.StockRemoval.Gifts;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.renvelio.Controller.MyApplication;
import com.renvelio.Model.BaseActivity;
import com.renvelio.Model.SerMap;
import com.renvelio.Model.Utils.ToastUtils;
import com.renvelio.Model.Utils.Xutils;
import com.renvelio.Model.adapter.ComplimentaryAdapter;
import com.renvelio.Model.adapter.OutBoundAdapter;
import com.renvelio.R;
import com.renvelio.View.activity.Logistical.LogistiaclActivity;
import com.renvelio.View.activity.StockRemoval.Orders.OutboundOrder;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One gift order out (base_type 5), from the raw /OrderOut/detail reply in the "Msg" extra: the
 * gift and its lines, the consignee, the review, and tracking for each express number.
 */
public class GitfsOrderDetails extends BaseActivity {
    /**
     * Date pattern for every timestamp on this screen.
     */
    private static final String TIME = "yyyy年MM月dd日 HH:mm:ss";
    /**
     * Indexed by the numeric status: 0 未处理 (unhandled), 1 已审核 (reviewed), 2 未通过 (refused), 3 已发货
     * (shipped), 4 已退单 (returned).
     */
    private static final String[] STATUS = {"未处理", "已审核", "未通过", "已发货", "已退单"};
    /**
     * Filled once in onCreate. ShowMsg and the tracking click listeners read it later.
     */
    private HashMap<String, String> Ordermap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gifts_order_details);
        Button GiftsOrderBack = (Button) findViewById(R.id.GiftsOrderBack);
        GiftsOrderBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (getIntent().getStringExtra("Msg") != null) {
            Ordermap = OutboundOrder.getMap(getIntent().getStringExtra("Msg"));
            ShowMsg();
        }
    }

    private void ShowMsg() {
        // The order's status string converted to an int. It selects the status label and decides
        // how postage is shown.
        int status = Integer.valueOf(Ordermap.get("status"));
        // Status 3 shows 已发货; a code of 5 or more shows empty text.
        show(R.id.Status, status < STATUS.length ? STATUS[status] : "");
        show(R.id.Name, Ordermap.get("consignee_name"));
        show(R.id.Phone, "手机号：" + Ordermap.get("consignee_phone"));
        show(R.id.Address, "收货地址：" + Ordermap.get("take_address"));
        show(R.id.GiftName, Ordermap.get("good_name"));
        show(R.id.GiftDescribe, Ordermap.get("attributes_desc"));
        // Count and unit are joined with no space, so "3" and "次" give 参与次数：3次.
        show(R.id.Ci, "参与次数：" + Ordermap.get("out_numbers") + Ordermap.get("out_unit"));
        show(R.id.Postage, Ordermap.get("postage_express_name"));
        // Postage not deducted yet (Hong Kong, Macao or Taiwan) shows as such until the review.
        if ((status == 0 || status == 2) && Ordermap.get("postage_out_type").equalsIgnoreCase("2")) {
            show(R.id.PostageMoney, "未扣除");
        } else {
            show(R.id.PostageMoney, "￥" + Ordermap.get("postage_money"));
        }
        // A blank or whitespace-only remark shows 无 ("none"). Otherwise the untrimmed remark is
        // shown.
        show(R.id.user_info, Ordermap.get("user_info").trim().equals("") ? "无" : Ordermap.get("user_info"));
        show(R.id.OrderNum, Ordermap.get("order_code"));
        // The timestamps are numeric strings, converted with Long.valueOf before OutBoundAdapter
        // formats them.
        show(R.id.StartTime, OutBoundAdapter.getDateStringByTimeSTamp(Long.valueOf(Ordermap.get("add_time")), TIME));
        show(R.id.Time, "赠品生成时间：" + OutBoundAdapter.getDateStringByTimeSTamp(Long.valueOf(Ordermap.get("git_add_time")), TIME));
        // A deal_check_time of "0" means there is no review yet, and the review section keeps the
        // layout's visibility.
        if (!Ordermap.get("deal_check_time").equals("0")) {
            findViewById(R.id.return_info).setVisibility(View.VISIBLE);
            show(R.id.EndTime, OutBoundAdapter.getDateStringByTimeSTamp(Long.valueOf(Ordermap.get("deal_check_time")), TIME));
            show(R.id.return_remark, Ordermap.get("deal_check_info").trim().equals("") ? "无" : Ordermap.get("deal_check_info"));
        }
        try {
            List<HashMap<String, String>> gifts = new ArrayList<>();
            // The gift lines arrive as a JSON array in string form under "gits". A parse failure
            // skips everything after it, including the express rows.
            JSONArray gits = new JSONArray(Ordermap.get("gits"));
            for (int i = 0; i < gits.length(); i++) {
                HashMap<String, String> gift = new HashMap<>();
                for (String key : new String[]{"product_name", "attributes_desc", "out_numbers", "out_unit", "specification_desc"}) {
                    gift.put(key, gits.getJSONObject(i).getString(key));
                }
                gifts.add(gift);
            }
            ListView GitsListview = (ListView) findViewById(R.id.GitsListview);
            GitsListview.setAdapter(new ComplimentaryAdapter(this, gifts));
            // The lines list sits inside the page, so its height is set from its rows so that
            // every line shows at once.
            OutBoundAdapter.setListViewHeightBasedOnChildren(GitsListview);
            // An empty string means there are no express numbers yet, so no tracking rows are
            // added.
            if (!Ordermap.get("express_numbers").equals("")) {
                JSONArray numbers = new JSONArray(Ordermap.get("express_numbers"));
                AutoLinearLayout PostageNumLayout = (AutoLinearLayout) findViewById(R.id.PostageNumLayout);
                for (int i = 0; i < numbers.length(); i++) {
                    // Inflated without a parent, then added to PostageNumLayout explicitly below.
                    View view = LayoutInflater.from(this).inflate(R.layout.item_postage_num, null);
                    // Final so that each row's click listener keeps its own number.
                    final String number = numbers.getString(i);
                    ((TextView) view.findViewById(R.id.Num)).setText(numbers.length() == 1 ? "快递单号：" : "快递单号" + (i + 1) + ":");
                    ((TextView) view.findViewById(R.id.postage_num)).setText(number);
                    // A single number gets the label 快递单号：. With several, each gets its 1-based
                    // position, for example 快递单号2: for the second.
                    view.findViewById(R.id.see_logistical).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            traces(number, Ordermap.get("postage_express_name"));
                        }
                    });
                    PostageNumLayout.addView(view);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void show(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }

    /** Opens the tracking of one express number, or says there is none yet. */
    private void traces(final String express_number, final String postage_express_name) {
        String url = MyApplication.PORT + "/appinlet/traces";
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", MyApplication.getUID());
        map.put("loginId", MyApplication.getLgingId());
        map.put("postage_express_name", postage_express_name);
        map.put("express_number", express_number);
        // base_type comes from the launching intent, not from the Msg record.
        map.put("base_type", getIntent().getStringExtra("base_type"));
        Xutils.getInstance().post(this, url, map, true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    List<HashMap<String, String>> mapList = new ArrayList<>();
                    // Any status other than "1" leaves the list empty and ends in the toast below,
                    // the same as an empty trace.
                    if (object.getString("status").equals("1")) {
                        JSONArray traces = new JSONArray(object.getString("data"));
                        for (int i = 0; i < traces.length(); i++) {
                            HashMap<String, String> trace = new HashMap<>();
                            trace.put("time", traces.getJSONObject(i).getString("time"));
                            trace.put("desc", traces.getJSONObject(i).getString("desc"));
                            mapList.add(trace);
                        }
                    }
                    // With no steps, the user is told tracking is not available yet and no screen
                    // opens.
                    if (mapList.size() == 0) {
                        ToastUtils.showLongToast(GitfsOrderDetails.this, "未查询到物流信息，请耐心等待！");
                        return;
                    }
                    // The steps travel as a Serializable SerMap under "KEY". The courier name and
                    // number go as separate extras.
                    SerMap serializableMap = new SerMap();
                    serializableMap.setMap(mapList);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("KEY", serializableMap);
                    Intent intent = new Intent();
                    intent.setClass(GitfsOrderDetails.this, LogistiaclActivity.class);
                    intent.putExtras(bundle);
                    intent.putExtra("postage_express_name", postage_express_name);
                    intent.putExtra("express_number", express_number);
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
