/*
 * Shows one online recharge record built from the extras that OnlineActivity's row click puts on
 * the intent, without making any request. onCreate sets the layout, looks up the views in
 * Initview, copies each extra into its TextView and makes the back button finish the activity.
 */
package com.renvelio.View.activity.Account.Recharge.RechargeHistory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renvelio.Model.BaseActivity;
import com.renvelio.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class OnlinedetailActivity extends BaseActivity {
    private Button Onlinedetail_back;
    private Context con;
    private TextView recharge_way_name;
    private TextView name;
    private TextView total_money;
    private TextView status;
    private TextView apply_time;
    private TextView recharge_code;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onlinedetail);

        con = this;

        // Initview must run after setContentView, because findViewById searches the current
        // layout, and before any setText, because the view fields are null until then.
        Initview();

        Intent intent = getIntent();

        String recharge_manner_name = intent.getStringExtra("recharge_way_name");
        recharge_way_name.setText(recharge_manner_name);

        String parent_corporate_name = intent.getStringExtra("name");
        name.setText(parent_corporate_name);

        // A missing total_money extra produces the text ￥null, since string concatenation prints
        // null.
        String rechargeMon = "￥"+intent.getStringExtra("total_money");
        total_money.setText(rechargeMon);

        String rechargeStatus= intent.getStringExtra("status");
        status.setText(rechargeStatus);

        // apply_time is required: Long.valueOf throws NumberFormatException for a null or
        // non-numeric extra, and that aborts onCreate.
        String dateTime = getDateStringByTimeSTamp(Long.valueOf(intent.getStringExtra("apply_time")),"yyyy年MM月dd日 HH:mm:ss");
        apply_time.setText(dateTime);

        String rechargeNo = intent.getStringExtra("recharge_code");
        recharge_code.setText(rechargeNo);
        Onlinedetail_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });
    }


    public void Initview(){

        Onlinedetail_back = (Button)findViewById(R.id.Onlinedetail_back);
        recharge_way_name = (TextView)findViewById(R.id.recharge_way_name);
        name = (TextView)findViewById(R.id.name);
        total_money = (TextView)findViewById(R.id.total_money);
        status = (TextView)findViewById(R.id.status);
        apply_time = (TextView)findViewById(R.id.apply_time);
        recharge_code = (TextView)findViewById(R.id.recharge_code);

    }
    /**
     * Performs the same conversion as OnlineAdapter, multiplying seconds by 1000 and formatting in
     * the default time zone; for example, 60 seconds becomes 60000 ms.
     */
    public static String getDateStringByTimeSTamp(Long nanoTimes, String pattern) {
        // 时间戳以秒计，转换为毫秒
        Date d = new Date(nanoTimes * 1000);
        // 声明日期转换模板
        SimpleDateFormat sf = new SimpleDateFormat(pattern);
        // 生成String类型的时间
        String dateString = sf.format(d);
        return dateString;
    }
}
