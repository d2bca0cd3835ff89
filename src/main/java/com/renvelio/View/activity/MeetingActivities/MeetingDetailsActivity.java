/*
 * Shows one meeting passed under "details": its name, start-to-end time, code and contact data,
 * followed by either its order list or a single attendee's data. When link orders are present,
 * each order becomes an inflated row whose check link opens the certificate screen with that order
 * code. Otherwise the singles JSON fills the attendee fields. getDateStringByTimeSTamp turns the
 * second-based times into readable text.
 */
package com.renvelio.View.activity.MeetingActivities;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renvelio.Model.BaseActivity;
import com.renvelio.Model.entity.Meeting;
import com.renvelio.R;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;
import com.lixue.aibei.autolayoutlib.AutoRelativeLayout;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MeetingDetailsActivity extends BaseActivity {
    private AutoLinearLayout MeetMsgLayout;
    //报名信息
    private TextView Activity_Name, Activity_Time, Activity_Num, Name, Certificate, Wechat, Phone, Back_Phone;
    private AutoRelativeLayout backLayout;
    //非经理
    private AutoLinearLayout FjmLayout;
    private TextView MyName, MyCertificate, MyWechat, MyPhone, MyIdCard, MyType;
    //返回
    private Button MeetingDeatilsBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_details);
        InitView();
        Meeting meeting = (Meeting) getIntent().getSerializableExtra("details");
        Activity_Name.setText(meeting.getActivity_name());//会议名称
        // Start and end are second timestamps held as strings; Long.valueOf parses them before
        // formatting.
        String start = getDateStringByTimeSTamp(Long.valueOf(meeting.getActivity_start_time()),
                "yyyy年MM月dd日 HH:mm:ss");
        String end = getDateStringByTimeSTamp(Long.valueOf(meeting.getActivity_end_time()),
                "yyyy年MM月dd日 HH:mm:ss");
        Activity_Time.setText(start + " 至 " + end);
        Activity_Num.setText(meeting.getActivity_code());//会议编号
        Name.setText(meeting.getLink_real_name());//真实姓名
        Certificate.setText(meeting.getLink_certificate());//证号
        Wechat.setText(meeting.getLink_weixin());//微信
        Phone.setText(meeting.getLink_phone());//手机
        // A backup phone of five characters or fewer is treated as empty, and its whole row is
        // hidden.
        if (meeting.getLink_bak_phone().length() > 5) {
            Back_Phone.setText(meeting.getLink_bak_phone());//电话
        } else {
            backLayout.setVisibility(View.GONE);
        }
        // When orders are present, the order list is shown and the attendee block hidden; the else
        // branch does the reverse.
        if (meeting.getLink_orders() != null) {
            MeetMsgLayout.setVisibility(View.VISIBLE);
            FjmLayout.setVisibility(View.GONE);
            JSONArray orders = null;
            try {
                orders = new JSONArray(meeting.getLink_orders());
                for (int i = 0; i < orders.length(); i++) {
                    String order = orders.get(i).toString();
                    JSONObject object = new JSONObject(order);
                    final View mView = LayoutInflater.from(this).inflate(R.layout.item_meeting_details, null);
                    TextView CheckOut = mView.findViewById(R.id.Check);
                    final TextView Code = mView.findViewById(R.id.Activity_code);
                    TextView Numbers = mView.findViewById(R.id.Numbers);
                    Numbers.setText(object.getString("should_numbers") + "人");
                    // A single order is labelled 单号：code, while several are numbered from 1, so
                    // the second reads 单号2：code.
                    if (orders.length() == 1) {
                        Code.setText("单号：" + object.getString("ma_order_code"));
                    } else {
                        Code.setText("单号" + (i + 1) + "：" + object.getString("ma_order_code"));
                    }
                    CheckOut.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!Code.getText().toString().equalsIgnoreCase("")) {
                                // Takes everything after the full-width colon, which both label
                                // forms contain; for example, 单号2：AB12 yields AB12.
                                String check = Code.getText().toString().substring(Code.getText().toString().indexOf("：") + 1, Code.getText().toString().length());
                                Intent intent = new Intent();
                                intent.setClass(MeetingDetailsActivity.this, MeetingCertificateActivity.class);
                                intent.putExtra("code", check);
                                startActivity(intent);
                            }

                        }
                    });
                    // Rows are appended in array order; if a later entry fails to parse, the rows
                    // added before it stay.
                    MeetMsgLayout.addView(mView);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            MeetMsgLayout.setVisibility(View.GONE);
            FjmLayout.setVisibility(View.VISIBLE);
            JSONObject single = null;
            try {
                // A missing key makes getString throw JSONException, which leaves the remaining
                // attendee fields unset.
                single = new JSONObject(meeting.getSingles());
                MyName.setText(single.getString("attend_real_name"));//非经理姓名
                MyCertificate.setText(single.getString("attend_certificate"));//证号
                MyWechat.setText(single.getString("attend_weixin"));//微信号
                MyPhone.setText(single.getString("attend_phone"));//手机号
                MyIdCard.setText(single.getString("attend_idcard"));//身份证号
                MyType.setText(single.getString("attend_status"));//与会状态
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        MeetingDeatilsBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Multiplies by 1000 because the stored value is in seconds while Date takes milliseconds; for
     * example, 60 becomes 60000 ms, one minute after the epoch. The pattern is applied in the
     * device's default time zone and locale.
     */
    public static String getDateStringByTimeSTamp(Long timestamp, String pattern) {
        Date date = new Date(timestamp * 1000);
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(date);
    }

    private void InitView() {
        //会议订单信息
        MeetMsgLayout = (AutoLinearLayout) findViewById(R.id.MeetMsgLayout);
        //报名信息
        Activity_Name = (TextView) findViewById(R.id.Activity_Name);
        Activity_Time = (TextView) findViewById(R.id.Activity_Time);
        Activity_Num = (TextView) findViewById(R.id.Activity_Num);
        Name = (TextView) findViewById(R.id.Name);
        Certificate = (TextView) findViewById(R.id.Certificate);
        Wechat = (TextView) findViewById(R.id.Wechat);
        Phone = (TextView) findViewById(R.id.Phone);
        Back_Phone = (TextView) findViewById(R.id.Back_Phone);
        backLayout = (AutoRelativeLayout) findViewById(R.id.backLayout);
        //非经理
        FjmLayout = (AutoLinearLayout) findViewById(R.id.FjmLayout);
        MyName = (TextView) findViewById(R.id.MyName);
        MyCertificate = (TextView) findViewById(R.id.MyCertificate);
        MyWechat = (TextView) findViewById(R.id.MyWechat);
        MyPhone = (TextView) findViewById(R.id.MyPhone);
        MyIdCard = (TextView) findViewById(R.id.MyIdCard);
        MyType = (TextView) findViewById(R.id.MyType);
        //返回
        MeetingDeatilsBack = (Button) findViewById(R.id.MeetingDeatilsBack);
    }
}
