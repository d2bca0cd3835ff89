/*
 * Shows the attendees of one enrollment and how many there are. onCreate binds the views, then
 * getCertificate posts the enrollment id from the "id" extra (the key ApplyDetailsActivity sets)
 * to enroll_history_agency. Its callback turns each element of the returned "info" array into a
 * subordinate and appends it to the list, writes the total, and attaches an
 * ApplyCertificateAdapter over that list.
 */
package com.renvelio.View.activity.MeetingActivities.AdActivitys;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.renvelio.Controller.MyApplication;
import com.renvelio.Model.BaseActivity;
import com.renvelio.Model.Utils.Xutils;
import com.renvelio.Model.adapter.ApplyCertificateAdapter;
import com.renvelio.Model.entity.subordinate;
import com.renvelio.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApplyCertificateActivity extends BaseActivity {

    private  TextView Activity_code;

    private TextView Numbers;

    private ListView MeetingList;

    private Button CertificateBack;
    /**
     * Filled only in getCertificate's callback and handed to the adapter afterwards.
     */
    private  List<subordinate> list=new ArrayList<subordinate>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_certiflcate);
        // Must run before getCertificate and the setText calls, because both write to the views
        // bound here.
        InitView();

        getCertificate(getIntent().getStringExtra("id"));
        Activity_code.setText("报名经销商：");

        CertificateBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void InitView() {
        Activity_code=(TextView)findViewById(R.id.Activity_code);
        Numbers=(TextView)findViewById(R.id.Numbers);
        MeetingList=(ListView)findViewById(R.id.MeetingList);
        CertificateBack=(Button)findViewById(R.id.CertificateBack);
    }

    /**
     * s is the enrollment id, sent as enroll_id together with the uid and loginId from
     * MyApplication.
     */
    private void getCertificate(String s){
        String url = MyApplication.PORT + "/appinlet/Meeting/enroll_history_agency";
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("uid", MyApplication.getUID());
        map.put("loginId", MyApplication.getLgingId());
        map.put("enroll_id",s);
        Xutils.getInstance().post(this, url, map, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jo = new JSONObject(result);
                    // "info" is read as a string and parsed a second time as a JSONArray.
                    String info=jo.getString("info");

                    JSONArray array = new JSONArray(info);
                    for (int a = 0; a < array.length(); a++) {
                        JSONObject j=new JSONObject(array.get(a).toString());
                        // Each key is read with getString, so a missing key throws and jumps to
                        // the catch block, which skips the total and the adapter setup.
                        subordinate mypartner=new subordinate(j.getString("attend_real_name"),j.getString("attend_certificate"),j.getString("attend_sex"),
                                j.getString("attend_phone"),j.getString("attend_weixin"),
                                j.getString("attend_grade"));
                        list.add(mypartner);
                    }

                    // With three parsed entries the label reads "总计：3人".
                    Numbers.setText("总计："+list.size()+"人");

                    // The adapter is created after parsing, so it starts with the full list.
                    ApplyCertificateAdapter adapter=new ApplyCertificateAdapter(ApplyCertificateActivity.this,list);
                    MeetingList.setAdapter(adapter);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        });
    }
}
