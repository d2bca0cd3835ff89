/*
 * Shows the review timeline of an upgrade application: when it was submitted, when it was checked,
 * and the outcome. onCreate reads the "grade" and "id" extras. Each one that is present starts its
 * own request, and each response passes the first element of its "data" array to showMsg. showMsg
 * always fills in the submission step, then adds the review time, images and result texts when
 * check_status is "1" or "2". Both the on-screen back button and the hardware back key close the
 * screen.
 */
package com.renvelio.View.activity.Upgrade;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvelio.Controller.MyApplication;
import com.renvelio.Model.BaseActivity;
import com.renvelio.Model.Utils.Xutils;
import com.renvelio.R;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApplicationStatusAcitvity extends BaseActivity {
    private Button AppStatusBack;
    private TextView wait;
    private TextView textView1;
    private TextView textView2;
    private ImageView pic1;
    private ImageView pic2;
    private AutoLinearLayout cause_of_failure;
    private TextView status;
    private TextView text1;
    private TextView text2;
    private TextView cause;
    /**
     * Holds the "grade" extra, which checkupgrade sends as prepare_grade.
     */
    private String Grade;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_application_status);
        InitView();
        Intent intent = getIntent();
        // The two extras are checked independently. If both are present, two requests run, and
        // whichever response arrives last decides what showMsg leaves on screen.
        if (intent.getStringExtra("grade") != null){
            Grade = intent.getStringExtra("grade");
            checkupgrade();
        }
        String id = intent.getStringExtra("id");
        if (intent.getStringExtra("id") != null){
            checkdetails(id);
        }
        AppStatusBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    /**
     * Same endpoint as the other upgrade screen's grade check, but with page 0 and the grade taken
     * from the intent. The reply's "data" is expected to be a JSON array encoded as a string.
     */
    private void checkupgrade() {
        String path = MyApplication.PORT + "/appinlet/UserGradeLink/user_grade_check";
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("uid", MyApplication.getUID());
        hashMap.put("loginId", MyApplication.getLgingId());
        hashMap.put("page", 0);
        hashMap.put("prepare_grade", Grade);
        Xutils.getInstance().post(this, path, hashMap, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String data = jsonObject.getString("data");
                    JSONArray jsonArray;
                    jsonArray = new JSONArray(data);
                    // Only the first record is shown. An empty array makes get(0) throw a
                    // JSONException, which is printed, so the screen keeps its layout defaults.
                    jsonObject = new JSONObject(jsonArray.get(0).toString());
                    showMsg(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void checkdetails(String id) {
        String path = MyApplication.PORT + "/appinlet/UserGradeLink/upgrade_details";
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("uid", MyApplication.getUID());
        hashMap.put("loginId", MyApplication.getLgingId());
        hashMap.put("id", id);
        Xutils.getInstance().post(this, path, hashMap, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String data = jsonObject.getString("data");
                    JSONArray jsonArray;
                    jsonArray = new JSONArray(data);
                    jsonObject = new JSONObject(jsonArray.get(0).toString());
                    showMsg(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * application_time and check_time are Unix seconds. Any check_status other than "1" or "2"
     * leaves the pending texts set in the first lines. check_type is parsed as an int: 1 selects
     * one reviewer wording, and every other value selects the wording that fills text1 as well.
     */
    private void showMsg(JSONObject object) {
        try {
            String Time = getDateStringByTimeSTamp(Long.valueOf(object.getString("application_time")), "yyyy年MM月dd日 HH:mm");
            textView1.setText(Time);
            pic1.setImageDrawable(getResources().getDrawable(R.drawable.s3));
            wait.setText("请等待联合创始人审核");
            if (object.getString("check_status").equals("1")) {
                Time = getDateStringByTimeSTamp(Long.valueOf(object.getString("check_time")), "yyyy年MM月dd日 HH:mm");
                textView2.setText(Time);
                wait.setText("升级成功");
                pic1.setImageDrawable(getResources().getDrawable(R.drawable.s2));
                pic2.setImageDrawable(getResources().getDrawable(R.drawable.s5));
                status.setText("恭喜您，升级成功!");
                status.setVisibility(View.VISIBLE);
                if (Integer.valueOf(object.getString("check_type")) == 1) {
                    text2.setText("联合创始人审核完成");
                } else {
                    text1.setText("联合创始人超时未审，后台审核中");
                    text2.setText("后台审核完成");
                }
            } else if (object.getString("check_status").equals("2")) {
                pic1.setImageDrawable(getResources().getDrawable(R.drawable.s2));
                pic2.setImageDrawable(getResources().getDrawable(R.drawable.s5));
                Time = getDateStringByTimeSTamp(Long.valueOf(object.getString("check_time")), "yyyy年MM月dd日 HH:mm");
                textView2.setText(Time);
                // An empty check_reason hides the whole reason panel instead of showing a blank
                // one.
                if (object.getString("check_reason").equalsIgnoreCase("")) {
                    cause_of_failure.setVisibility(View.GONE);
                } else {
                    cause_of_failure.setVisibility(View.VISIBLE);
                    cause.setText(object.getString("check_reason"));
                }
                status.setVisibility(View.VISIBLE);
                wait.setText("升级失败");
                if (Integer.valueOf(object.getString("check_type")) == 1) {
                    text2.setText("联合创始人审核完成");
                    status.setText("升级失败，联合创始人审核未通过!");
                } else {
                    text1.setText("联合创始人超时未审，后台审核中");
                    text2.setText("后台审核完成");
                    status.setText("升级失败，后台审核未通过!");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Multiplies seconds by 1000 for Date. For example, 60 becomes 60000 ms, shown as one minute
     * past the epoch in the device's zone.
     */
    public static String getDateStringByTimeSTamp(Long t, String formatStr) {
        long time = t;
        time = time * 1000;
        Date d = new Date(time);
        SimpleDateFormat sf = new SimpleDateFormat(formatStr);
        return sf.format(d);
    }
    private void InitView() {
        textView1 = (TextView) findViewById(R.id.textView1);
        textView2= (TextView) findViewById(R.id.textView2);
        pic1 = (ImageView) findViewById(R.id.pic1);
        pic2 = (ImageView) findViewById(R.id.pic2);
        cause_of_failure = (AutoLinearLayout) findViewById(R.id.cause_of_failure);
        cause = (TextView) findViewById(R.id.cause);
        status = (TextView) findViewById(R.id.status);
        wait = (TextView) findViewById(R.id.wait);
        text1 = (TextView) findViewById(R.id.text1);
        text2 = (TextView) findViewById(R.id.text2);
        AppStatusBack = (Button) findViewById(R.id.AppStatusBack);
    }
    /**
     * The back key finishes the activity directly and returns false. Every other key is handed to
     * the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //    监听到返回按钮点击事件
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
