/*
 * Displays one account coin-change record passed in the launching Intent. onCreate binds the views
 * through InitView first, then unwraps the serializable "details" extra into an AccountDetails and
 * writes its type, reason, starting amount, signed change and add time into the text views. The
 * Back button only finishes the activity.
 */
package com.renvelio.View.activity.Account;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renvelio.Controller.HasMap;
import com.renvelio.Model.BaseActivity;
import com.renvelio.Model.entity.AccountDetails;
import com.renvelio.R;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DetailsItemActivity extends BaseActivity {
    private TextView TitleText,Explain,Type,Origin,Change,Time;
    private AutoLinearLayout WithdrawViews;
    private Button Back;
    private List<String> list = new ArrayList<>();
    private AccountDetails details;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_item);
        InitView();
        // If the "details" entry is absent, the cast yields null and every text view keeps its
        // layout text.
        HasMap map = (HasMap)getIntent().getExtras().get("details");
        if (map != null){
            details = map.getDetails();
            TitleText.setText(details.getType_name()+"详情");
            Explain.setText(details.getChange_reason());
            Type.setText(details.getType_name());
            Origin.setText(details.getOrigin_coin()+"枚");
            Change.setText(details.getSign()+details.getChange_coin()+"枚");
                // add_time is a decimal string of seconds, and Long.valueOf throws
                // NumberFormatException if it holds anything else.
                String dateStringByTimeSTamp = getDateStringByTimeSTamp(Long.valueOf(details.getAdd_time()), "yyyy年MM月dd日 HH:mm:ss");
                Time.setText(dateStringByTimeSTamp);
        }
        Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The timestamp is in seconds and is multiplied by 1000 because Date expects milliseconds:
     * 1500000000 becomes 1500000000000 ms. SimpleDateFormat uses the device's default time zone
     * and locale.
     */
    public static String getDateStringByTimeSTamp(Long TimeStamp, String format) {
        Date d = new Date(Long.valueOf(TimeStamp) * 1000);
        return new SimpleDateFormat(format).format(d);// 得到自定义格式的时间字符串
    }
    private void InitView(){
        TitleText = (TextView)findViewById(R.id.TitleText);
        Explain = (TextView)findViewById(R.id.Explain);
        Type = (TextView)findViewById(R.id.Type);
        Origin = (TextView)findViewById(R.id.Origin);
        Change = (TextView)findViewById(R.id.Change);
        Time = (TextView)findViewById(R.id.Time);
        Back = (Button)findViewById(R.id.Back);
    }

}
