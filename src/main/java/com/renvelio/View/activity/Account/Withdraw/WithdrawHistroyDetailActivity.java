/*
 * Shows one withdrawal record. The record id comes from the "id" intent extra and is posted with
 * the user's uid and loginId to the detail endpoint. The JSON "data" object fills the amount, a
 * masked card number and the application time. The check_status field decides whether the review
 * time and remark rows are shown. Timestamps arrive in seconds and are formatted in the device's
 * default time zone.
 */
package com.renvelio.View.activity.Account.Withdraw;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renvelio.Controller.MyApplication;
import com.renvelio.Model.BaseActivity;
import com.renvelio.Model.Utils.Xutils;
import com.renvelio.R;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;
import com.lixue.aibei.autolayoutlib.AutoRelativeLayout;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawHistroyDetailActivity extends BaseActivity {
    private Button Back;
    private TextView Type;
    private TextView Money;
    private TextView BankCard;
    private TextView Time;
    private TextView CheckTime;
    private TextView Explain;
    private AutoRelativeLayout CheckLayout;
    private AutoLinearLayout ExplainLayout;
    /**
     * Record id from the launching intent, sent as the id parameter of the detail request.
     */
    private String id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_detail);
        InitView();
        id = getIntent().getStringExtra("id");
        getDetail(id);
        Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    //获取数据
    private void getDetail(String id) {
        String Url = MyApplication.PORT + "/appinlet/getDetail";
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("uid", MyApplication.getUID());
        map.put("loginId", MyApplication.getLgingId());
        // The views are filled inside the asynchronous callback, so they show their layout
        // defaults until the response arrives. If a JSONException is thrown, fields set before it
        // keep their values and the rest stay at their defaults.
        Xutils.getInstance().post(this, Url, map, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    String str = obj.getString("data");
                    JSONObject object = new JSONObject(str);
                    // The type label is fixed and does not depend on the response.
                    Type.setText("奖金提现");
                    Money.setText("￥" + object.getString("money"));
                    // Shows six asterisks followed by the last four characters of bank_code. For
                    // example, "6222000012345678" is shown as "******5678".
                    BankCard.setText("******" + object.getString("bank_code").substring(object.getString("bank_code").length() - 4, object.getString("bank_code").length()));
                    String time = getDateStringByTimeSTamp(Long.valueOf(object.getString("apply_time")), "yyyy年MM月dd日 HH:mm:ss");
                    Time.setText(time);
                    // Status 0 hides both review rows. Statuses 1 and 2 are handled the same way:
                    // they show the review time and show the remark row only if check_remark is
                    // non-empty. Any other value leaves the layout's default visibility.
                    switch (object.getInt("check_status")) {
                        case 0:
                            ExplainLayout.setVisibility(View.GONE);
                            CheckLayout.setVisibility(View.GONE);
                            break;
                        case 1:
                            ExplainLayout.setVisibility(View.VISIBLE);
                            CheckLayout.setVisibility(View.VISIBLE);
                            String times = getDateStringByTimeSTamp(Long.valueOf(object.getString("check_time")), "yyyy年MM月dd日 HH:mm:ss");
                            CheckTime.setText(times);
                            if (!object.getString("check_remark").equalsIgnoreCase("")) {
                                Explain.setText(object.getString("check_remark"));
                            } else {
                                // Hides only the remark row, which was just made visible; the
                                // review time row stays shown.
                                ExplainLayout.setVisibility(View.GONE);
                            }
                            break;
                        case 2:
                            ExplainLayout.setVisibility(View.VISIBLE);
                            CheckLayout.setVisibility(View.VISIBLE);
                            String times1 = getDateStringByTimeSTamp(Long.valueOf(object.getString("check_time")), "yyyy年MM月dd日 HH:mm:ss");
                            CheckTime.setText(times1);
                            if (!object.getString("check_remark").equalsIgnoreCase("")) {
                                Explain.setText(object.getString("check_remark"));
                            } else {
                                ExplainLayout.setVisibility(View.GONE);
                            }
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    private void InitView() {
        Back = (Button) findViewById(R.id.Back);
        Type = (TextView) findViewById(R.id.Type);
        Money = (TextView) findViewById(R.id.Money);
        BankCard = (TextView) findViewById(R.id.BankCard);
        Time = (TextView) findViewById(R.id.Time);
        CheckTime = (TextView) findViewById(R.id.CheckTime);
        Explain = (TextView) findViewById(R.id.Explain);
        ExplainLayout = (AutoLinearLayout) findViewById(R.id.ExplainLayout);
        CheckLayout = (AutoRelativeLayout) findViewById(R.id.CheckLayout);
    }

    //转换时间戳
    public static String getDateStringByTimeSTamp(Long timeSTamp, String formatStr) {
        // The argument is in seconds and Date expects milliseconds. For example, 1500000000
        // becomes 1500000000000 ms before formatting.
        Date date = new Date(timeSTamp * 1000);
        // A new formatter is built on each call, using the default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat(formatStr);
        return sdf.format(date);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {// 捕捉返回键
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The back key closes the screen directly and reports the event as not consumed;
                // every other key goes to the default handling.
                finish();
                return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
