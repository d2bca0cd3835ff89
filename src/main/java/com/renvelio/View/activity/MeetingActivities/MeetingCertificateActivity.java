/*
 * Shows the attendees recorded for one meeting payment order, whose code arrives in the intent
 * extra code. onCreate displays the code and calls getList, which posts it as ma_order_code to
 * store_history_agency. The callback builds one subordinate per entry of the info array, shows the
 * total count, sorts by grade from highest to lowest and attaches MeetingCertificateAdapter.
 */
package com.renvelio.View.activity.MeetingActivities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.renvelio.Controller.MyApplication;
import com.renvelio.Model.BaseActivity;
import com.renvelio.Model.Utils.Xutils;
import com.renvelio.Model.adapter.MeetingCertificateAdapter;
import com.renvelio.Model.entity.subordinate;
import com.renvelio.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MeetingCertificateActivity extends BaseActivity {

    private ListView MeetingList;
    private TextView Activity_code;
    private MeetingCertificateAdapter adapter;
    /**
     * Filled only by the single getList call in onCreate, then sorted and handed to the adapter.
     */
    private List<subordinate> list = new ArrayList<subordinate>();
    private TextView Numbers;
    private Button CertificateBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_certiflcate);

        Intent intent = getIntent();
        final String code = intent.getStringExtra("code");

        MeetingList = findViewById(R.id.MeetingList);
        Activity_code = findViewById(R.id.Activity_code);
        Numbers = findViewById(R.id.Numbers);
        CertificateBack = findViewById(R.id.CertificateBack);

        getList(code);

        // Set right after the request is started; the reply arrives later in the callback.
        Activity_code.setText("活动支付订单号:" + code);

        CertificateBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void getList(String ma_order_code) {
        String url = MyApplication.PORT + "/appinlet/Meeting/store_history_agency";
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("uid", MyApplication.getUID());
        map.put("loginId", MyApplication.getLgingId());
        map.put("ma_order_code", ma_order_code);
        Xutils.getInstance().post(MeetingCertificateActivity.this, url, map, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                JSONObject object;
                try {
                    object = new JSONObject(result);
                    String info = object.getString("info");
                    JSONArray array = new JSONArray(info);
                    // The total is shown before the entries are parsed, so it reflects the reply
                    // even if a later entry fails.
                    Numbers.setText("总计：" + array.length() + "人");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject user = new JSONObject(array.get(i).toString());
                        // Each attendee's fields come from the attend_ keys; a missing key throws
                        // JSONException and stops the loop, and no adapter is then set.
                        subordinate info2 = new subordinate(user.getString("attend_real_name"),
                                user.getString("attend_certificate"),
                                user.getString("attend_sex"),
                                user.getString("attend_phone"),
                                user.getString("attend_weixin"),
                                user.getString("attend_grade"),
                                user.getString("attend_idcard"),
                                user.getString("attend_status"));
                        list.add(info2);
                    }
                    // Sorts by grade in descending order, parsing grades as integers. Grades 3, 5,
                    // 1 come out as 5, 3, 1, and equal grades keep the server order because
                    // Collections.sort is stable.
                    Collections.sort(list, new Comparator<subordinate>() {
                        @Override
                        public int compare(subordinate o1, subordinate o2) {
                            if (Integer.valueOf(o1.getGrade()) < Integer.valueOf(o2.getGrade())) {
                                return 1;
                            } else if (Integer.valueOf(o1.getGrade()).equals(Integer.valueOf(o2.getGrade()))) {
                                return 0;
                            } else {
                                return -1;
                            }
                        }
                    });
                    // The adapter is created only after sorting, so the rows appear in grade
                    // order; on a JSON error no adapter is set and the list stays empty.
                    adapter = new MeetingCertificateAdapter(MeetingCertificateActivity.this, list);
                    MeetingList.setAdapter(adapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
