/*
 * Menu screen with two entries: apply history, shown only for grade 5 users, and my meetings,
 * which first asks the server whether the user has any meetings. getMyMeeting posts the user's ids
 * and grade and reads the nested info JSON. It then either opens the meetings screen with that
 * JSON or shows a toast.
 */
package com.renvelio.View.activity.MeetingActivities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.renvelio.Controller.MyApplication;
import com.renvelio.Model.BaseActivity;
import com.renvelio.Model.Utils.ToastUtils;
import com.renvelio.Model.Utils.UserUtils;
import com.renvelio.Model.Utils.Xutils;
import com.renvelio.R;
import com.renvelio.View.activity.MeetingActivities.AdActivitys.ApplyHistory;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyAdActivity extends BaseActivity {
    private Button MyApplyHistory, MyAdActivitys, ConsigneeBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myad_activity);
        MyApplyHistory = (Button) findViewById(R.id.MyApplyHistory);
        MyAdActivitys = (Button) findViewById(R.id.MyAdActivity);
        ConsigneeBack = (Button) findViewById(R.id.ConsigneeBack);
        // The grade is read once and reused for both the visibility check and the meeting request.
        final String Grade = UserUtils.GetUser(this, "grade_id");
        if (!Grade.equalsIgnoreCase("5")) {
            MyApplyHistory.setVisibility(View.GONE);
        }
        MyApplyHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(MyAdActivity.this, ApplyHistory.class);
                intent.putExtra("User", "User");
                startActivity(intent);
            }
        });
        MyAdActivitys.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getMyMeeting(Grade);
            }
        });

        ConsigneeBack.setOnClickListener(new View.OnClickListener() {
            @Override
                    public void onClick(View view) {
                finish();
            }
        });
    }

    //获取我的会议
    private void getMyMeeting(String grade) {
        String URL = MyApplication.PORT + "/appinlet/Meeting/my_home";
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", MyApplication.getUID());
        params.put("loginId", MyApplication.getLgingId());
        params.put("grade", grade);
        Xutils.getInstance().post(this, URL, params, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    // The reply wraps a JSON string under "info", which itself holds the undone
                    // and done meeting arrays as strings, so each level is parsed separately.
                    JSONObject object = new JSONObject(result);
                    final String info = object.getString("info");
                    JSONObject jsonObject = new JSONObject(info);
                    JSONArray Undone = new JSONArray(jsonObject.getString("undoneMeetings"));
                    JSONArray Done = new JSONArray(jsonObject.getString("doneMeetings"));
                    // The raw info string is forwarded unchanged; when both arrays are empty, only
                    // the toast appears.
                    if (Undone.length() > 0 || Done.length() > 0) {

                        Intent intent = new Intent();
                        intent.setClass(MyAdActivity.this, MeetingActivities.class);
                        intent.putExtra("info", info);
                        startActivity(intent);
                    } else {
                        ToastUtils.ToastMessage(MyAdActivity.this, "您还没有相关信息！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }
}
