/*
 * Shows the summary after a successful sign-up: activity name, code, head count, and the total
 * cost in money and in coins. The ApplyActivitys object and the count arrive as the "Apply" and
 * "Num" extras, and the coin rate is read through UserUtils under "coin_money". The back key is
 * blocked, so the way out is the Sure button, which opens ApplyHistory and finishes this screen.
 */
package com.renvelio.View.activity.MeetingActivities.AdActivitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renvelio.Model.BaseActivity;
import com.renvelio.Model.Utils.UserUtils;
import com.renvelio.Model.entity.ApplyActivitys;
import com.renvelio.R;

import java.text.DecimalFormat;

public class ApplySucceed extends BaseActivity {

    private Button Sure;
    private TextView Name;
    private TextView Amount;
    private TextView JMAmount;
    private ApplyActivitys apply;
    private TextView Num;
    private TextView Code;
    private String Nums;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applu_succeed);
        apply= (ApplyActivitys) getIntent().getSerializableExtra("Apply");
        Nums=getIntent().getStringExtra("Num");
        InitView();

        Name.setText(apply.getActivity_Name());
        String coin_money= UserUtils.GetUser(this,"coin_money");
        // Formats with two fixed decimals and no required integer digit: 37.5 prints as "37.50"
        // and 0.5 prints as ".50".
        DecimalFormat df = new DecimalFormat("#############.00");
        // The total is price times count: a price of "12.5" and a count of "3" give 37.50. The
        // coin figure multiplies that by coin_money, so a rate of "10" gives 375.00. Count and
        // rate must parse as integers.
        String a=df.format(Double.valueOf(apply.getOneperson_Price())*Integer.valueOf(Nums));
        String b=df.format(Double.valueOf(apply.getOneperson_Price())*Integer.valueOf(Nums)*Integer.valueOf(coin_money));
        Amount.setText("￥"+a);
        JMAmount.setText(b+"枚");
        Num.setText(Nums+"人");
        Code.setText(apply.getActivity_Code());
        Sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.setClass(ApplySucceed.this,ApplyHistory.class);
                startActivity(intent);
                finish();
            }
        });

    }

    /*
    加载组件
     */
    private void InitView() {
        Sure=findViewById(R.id.Sure);
        Name=findViewById(R.id.Name);
        Amount=findViewById(R.id.Amount);
        JMAmount=findViewById(R.id.JMAmount);
        Num=findViewById(R.id.Num);
        Code=findViewById(R.id.Code);
    }

    /**
     * 屏蔽返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For back, super is never called, so the default back handling does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        } else {
            // 否则继续此Activity的事务
            return super.onKeyDown(keyCode, event);
        }
    }
}
