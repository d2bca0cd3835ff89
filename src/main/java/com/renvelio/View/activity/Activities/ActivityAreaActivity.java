/*
 * Loads the agent's promotion activities from the server once in onCreate and lists them with
 * ActivityAreaAdapter, showing NullLayout when there are none. Each activity's product rows are
 * split by type into gift and product beans of an Activitys record, while the activity's own JSON
 * text is kept alongside so that a tapped row can pass it on unchanged. The two lists grow
 * together, so a row's position picks both its record and its details.
 */
package com.renvelio.View.activity.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.lixue.aibei.autolayoutlib.AutoLinearLayout;
import com.renvelio.Controller.MyApplication;
import com.renvelio.Model.BaseActivity;
import com.renvelio.Model.Utils.Xutils;
import com.renvelio.Model.adapter.ActivityAreaAdapter;
import com.renvelio.Model.entity.Activitys;
import com.renvelio.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动专区: the promotion activities the agent takes part in. A row opens MyActivityDetails with
 * the activity as the server sent it ("details").
 */
public class ActivityAreaActivity extends BaseActivity {
    private Button ActivityAreaBack;
    private ListView ActivityAreaList;
    private AutoLinearLayout NullLayout;
    private List<Activitys> list = new ArrayList<>();
    /**
     * The JSON text of each activity, in the same order as list.
     */
    private List<String> details = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_area);
        InitView();
        getList();
        ActivityAreaBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ActivityAreaList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(ActivityAreaActivity.this, MyActivityDetails.class);
                // Valid because details and list are appended in the same loop, so the row
                // position indexes both.
                intent.putExtra("details", details.get(position));
                startActivity(intent);
            }
        });
    }

    private void InitView() {
        ActivityAreaBack = (Button) findViewById(R.id.ActivityAreaBack);
        ActivityAreaList = (ListView) findViewById(R.id.ActivityAreaList);
        NullLayout = (AutoLinearLayout) findViewById(R.id.NullLayout);
    }

    private void getList() {
        String url = MyApplication.PORT + "/appinlet/UserActivity/lists";
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", MyApplication.getUID());
        params.put("loginId", MyApplication.getLgingId());
        Xutils.getInstance().post(this, url, params, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getInt("status") == 1) {
                        // info is read as a string and parsed again, as are each activity and each
                        // product row below.
                        JSONArray array = new JSONArray(object.getString("info"));
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject activity = new JSONObject(array.get(i).toString());
                            // As in MyActivityDetails: product rows of type 1 are gifts, of type 2
                            // the products the activity applies to.
                            JSONArray product = new JSONArray(activity.getString("product"));
                            List<Activitys.GitsBean> gits = new ArrayList<>();
                            List<Activitys.ProductsBean> products = new ArrayList<>();
                            for (int a = 0; a < product.length(); a++) {
                                JSONObject row = new JSONObject(product.get(a).toString());
                                // Rows whose type is neither 1 nor 2 match no case and are
                                // dropped.
                                switch (row.getInt("activity_product_type")) {
                                    case 1:
                                        gits.add(new Activitys.GitsBean(row.getString("product_name"), row.getString("attributes_desc"), row.getString("specification_desc"), row.getString("out_unit"), row.getString("out_numbers")));
                                        break;
                                    case 2:
                                        products.add(new Activitys.ProductsBean(row.getString("product_name"), row.getString("attributes_desc"), row.getString("specification_desc"), row.getString("out_unit"), row.getString("out_numbers"), row.getString("activity_only_postage")));
                                        break;
                                }
                            }
                            // Each field is read with getString, so a missing key throws
                            // JSONException and ends the loop. Records added before that stay in
                            // list, but the adapter below is not set.
                            list.add(new Activitys(activity.getString("activity_id"), activity.getString("activity_type"),
                                    activity.getString("activity_name"), activity.getString("owner"), activity.getString("start_time"),
                                    activity.getString("end_time"), activity.getString("normal_postage"), activity.getString("currency"),
                                    activity.getString("product_type"), activity.getString("activity_price"), gits, products));
                            // Added right after the record, so both lists keep the same length.
                            details.add(activity.toString());
                        }
                    }
                    // Also set when status isn't 1, so a failed answer shows an empty list with
                    // NullLayout.
                    ActivityAreaList.setAdapter(new ActivityAreaAdapter(ActivityAreaActivity.this, list));
                    if (list.size() > 0) {
                        NullLayout.setVisibility(View.GONE);
                    } else {
                        NullLayout.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
