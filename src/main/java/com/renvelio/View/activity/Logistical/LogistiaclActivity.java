/*
 * Shows the tracking history of one shipment. onCreate takes a list of time/desc maps from a
 * SerMap under the "KEY" extra and either lists it in a NoScrollListview inside a ScrollView or
 * shows the empty layout, then fills the tracking number and courier name from other extras.
 * traces posts the same courier name and number to the traces endpoint, appends each returned
 * entry to that shared list and rebuilds the adapter. Both paths toggle the ScrollView and
 * NullLayout so that only one of them is visible.
 */
package com.renvelio.View.activity.Logistical;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renvelio.Controller.MyApplication;
import com.renvelio.Model.BaseActivity;
import com.renvelio.Model.SerMap;
import com.renvelio.Model.Utils.Xutils;
import com.renvelio.R;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogistiaclActivity extends BaseActivity implements View.OnClickListener {
    private Button logistical_back;
    private Logistical_adapter adapter;
    /**
     * Starts empty but is replaced in onCreate by the SerMap's list, which traces then adds to.
     */
    private List<HashMap<String, String>> list = new ArrayList<>();
    private HashMap<String, String> map;
    private Context con;
    private NoScrollListview logistiacl_listview;
    private TextView Courier_number;//运单号
    private TextView postage_express_name;//快递公司
    private Dialog dialog;
    private ScrollView scrollview;// 有物流信息的布局
    private AutoLinearLayout NullLayout;//无物流信息的布局
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistical);
        con = this;
        Initview();
        // Keeps the ScrollView at its top; the list is then made non-focusable so it cannot take
        // focus.
        scrollview.fullScroll(ScrollView.FOCUS_UP);
        logistiacl_listview.setFocusable(false);
        Bundle bundle = getIntent().getExtras();
        // The extras and the "KEY" entry must be present, since both are used without null checks;
        // the SerMap's map becomes the list shown.
        SerMap serializableMap = (SerMap) bundle.get("KEY");
        list = serializableMap.getMap();
        // An empty list shows NullLayout instead of the ScrollView; a non-empty one gets a fresh
        // adapter.
        if (list.size() != 0) {
            scrollview.setVisibility(View.VISIBLE);
            NullLayout.setVisibility(View.GONE);
            adapter = new Logistical_adapter(con, list);
            logistiacl_listview.setAdapter(adapter);
        } else {
            NullLayout.setVisibility(View.VISIBLE);
            scrollview.setVisibility(View.GONE);
        }
        Courier_number.setText("快递单号:" + getIntent().getStringExtra("express_number"));
        postage_express_name.setText(getIntent().getStringExtra("postage_express_name"));
    }

    /*ui控件初始化*/
    private void Initview() {
        scrollview = (ScrollView) findViewById(R.id.scrollview);
        NullLayout = (AutoLinearLayout) findViewById(R.id.NullLayout);
        postage_express_name = (TextView) findViewById(R.id.postage_express_name);
        logistical_back = (Button) findViewById(R.id.logistical_back);
        //列表初始化
        logistiacl_listview = (NoScrollListview) findViewById(R.id.logistical_listview);
        Courier_number = (TextView) findViewById(R.id.Courier_number);
        logistical_back.setOnClickListener(this);
    }

    /* 点击事件*/
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.logistical_back:
                finish();
                break;
        }
    }

    /*
	 * 网络请求
	 */
    public void traces() {
        String url = MyApplication.PORT + "/appinlet/traces";
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("uid", MyApplication.getUID());
        params.put("loginId", MyApplication.getLgingId());
        params.put("postage_express_name", getIntent().getStringExtra("postage_express_name"));
        params.put("express_number", getIntent().getStringExtra("express_number"));
        Xutils.getInstance().post(this, url, params, true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    Log.e("status", result);
                    // Status "1" with a non-empty data array shows the list, while an empty array
                    // or status "0" shows NullLayout. Any other status changes nothing.
                    switch (status) {
                        case "1":
                            JSONArray jsonArray = new JSONArray(jsonObject.getString("data"));
                            if (jsonArray.length() != 0) {
                                scrollview.setVisibility(View.VISIBLE);
                                NullLayout.setVisibility(View.GONE);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // A new map per entry keeps only time and desc, the two keys
                                    // Logistical_adapter reads.
                                    HashMap<String, String> map = new HashMap<String, String>();
                                    map.put("time", jsonArray.getJSONObject(i).getString("time"));
                                    map.put("desc", jsonArray.getJSONObject(i).getString("desc"));
                                    list.add(map);
                                }
                                // A new adapter is built over the whole list, so entries from the
                                // extra come first and the fetched ones follow.
                                adapter = new Logistical_adapter(con, list);
                                logistiacl_listview.setAdapter(adapter);
                            } else {
                                scrollview.setVisibility(View.GONE);
                                NullLayout.setVisibility(View.VISIBLE);
                            }
                            break;
                        case "0"://没有物流信息，无物流信息页面显示
                            NullLayout.setVisibility(View.VISIBLE);
                            scrollview.setVisibility(View.GONE);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
