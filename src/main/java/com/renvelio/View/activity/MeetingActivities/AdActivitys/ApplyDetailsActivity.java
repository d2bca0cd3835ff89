/*
 * Detail screen for one Applyhistory record that arrives as the Serializable "history" extra,
 * which ApplyHistory's item click sends. onCreate binds every view in InitView, then fills them
 * from the record. Three second-based timestamps are formatted through getDateStringByTimeSTamp,
 * and the backup-phone row is hidden when that field is empty. Tapping the certificate link opens
 * ApplyCertificateActivity with the record's enroll id under "id".
 */
package com.renvelio.View.activity.MeetingActivities.AdActivitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renvelio.Model.BaseActivity;
import com.renvelio.Model.entity.Applyhistory;
import com.renvelio.R;
import com.lixue.aibei.autolayoutlib.AutoRelativeLayout;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ApplyDetailsActivity extends BaseActivity {

    private TextView Activity_code;
    private TextView Activity_Name;
    private TextView Activity_Time;
    private TextView Activity_Num;
    private TextView Source;
    private TextView Name;
    private TextView Certificate;
    private TextView Wechat;
    private TextView Phone;
    private TextView Back_Phone;
    private TextView Numbers;
    private TextView ShowCerrificate;
    private TextView Total_Prices;
    private TextView Total_icons;
    private TextView ApplyTime;

    private Button HistoryBack;

    private AutoRelativeLayout BackPhoneLayout;

    /**
     * Read once in onCreate and again by the certificate click listener, so it must be set before
     * that listener can fire.
     */
    private Applyhistory history;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applydetails);
        // All view fields are bound here, so this must come before any setText below.
        InitView();

        // The cast relies on the sender storing an Applyhistory under "history".
        history=(Applyhistory)getIntent().getSerializableExtra("history");
        Activity_code.setText("活动支付单号："+history.getMa_order_code());
        Activity_Name.setText(history.getActivity_name());

        // Long.valueOf parses the stored string; text that is not a number throws
        // NumberFormatException.
        String s=getDateStringByTimeSTamp(Long.valueOf(history.getApply_time()),"yyyy年MM月dd日 HH:mm:ss");
        ApplyTime.setText(s);

        String start_time=getDateStringByTimeSTamp(Long.valueOf(history.getActivity_start_time()),"yyyy年MM月dd日 HH:mm:ss");
        String end_time=getDateStringByTimeSTamp(Long.valueOf(history.getActivity_end_time()),"yyyy年MM月dd日 HH:mm:ss");


        // Start and end are joined into one line with " 至 " between them.
        Activity_Time.setText(start_time+" 至 " +end_time);
        Activity_Num.setText(history.getActivity_code());
        Source.setText(history.getSource());
        Name.setText(history.getLink_real_name());
        Certificate.setText(history.getLink_certificate());
        Wechat.setText(history.getLink_weixin());
        Phone.setText(history.getLink_phone());
        // An empty backup phone hides the whole row, not just the text view; otherwise only the
        // text is set.
        if (history.getLink_back_phone().equalsIgnoreCase("")){
            BackPhoneLayout.setVisibility(View.GONE);
        }else{
            Back_Phone.setText(history.getLink_back_phone());
        }

        // A numbers value of "2" shows as "2人", and total icons get the "枚" suffix the same way.
        Numbers.setText(history.getNumbers()+"人");
        Total_Prices.setText("￥"+history.getTotal_prices());
        Total_icons.setText(history.getTotal_icons()+"枚");

        ShowCerrificate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                // "id" is the extra that ApplyCertificateActivity reads as the enroll_id for its
                // request.
                intent.putExtra("id",history.getEnroll_id());
                intent.setClass(ApplyDetailsActivity.this,ApplyCertificateActivity.class);
                startActivity(intent);
            }
        });
        HistoryBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void InitView() {
        Activity_code=(TextView)findViewById(R.id.Activity_code);
        Activity_Name=(TextView)findViewById(R.id.Activity_Name);
        Activity_Time=(TextView)findViewById(R.id.Activity_Time);
        Activity_Num=(TextView)findViewById(R.id.Activity_Num);
        Source=(TextView)findViewById(R.id.Source);
        Name=(TextView)findViewById(R.id.Name);
        Certificate=(TextView)findViewById(R.id.Certificate);
        Wechat=(TextView)findViewById(R.id.Wechat);
        Phone=(TextView)findViewById(R.id.Phone);
        Back_Phone=(TextView)findViewById(R.id.Back_Phone);
        Numbers=(TextView)findViewById(R.id.Numbers);
        ShowCerrificate=(TextView)findViewById(R.id.ShowCerrificate);
        Total_Prices=(TextView)findViewById(R.id.Total_Prices);
        Total_icons=(TextView)findViewById(R.id.Total_icons);
        ApplyTime=(TextView)findViewById(R.id.ApplyTime);
        BackPhoneLayout=(AutoRelativeLayout)findViewById(R.id.BackPhoneLayout);
        HistoryBack=(Button)findViewById(R.id.HistoryBack);
    }

    /**
     * Turns a Unix time in seconds into text in the given pattern, using SimpleDateFormat's
     * default time zone and locale. A null time_stamp would fail when unboxed for the
     * multiplication.
     */
    public static String getDateStringByTimeSTamp(Long time_stamp, String
            format){
        // Seconds are multiplied up to milliseconds for Date, e.g. 86400 becomes 86,400,000 ms.
        Date date = new Date(time_stamp * 1000);//注意这里的单位是毫秒，而时间戳一般都是秒
        SimpleDateFormat formatter;
        // A new formatter is built for each call, so callers can pass any pattern.
        formatter = new SimpleDateFormat(format);
        String datestr = formatter.format(date);
        return datestr;
    }





}
