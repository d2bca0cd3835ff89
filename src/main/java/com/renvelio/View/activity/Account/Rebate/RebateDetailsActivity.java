/*
 * Shows one rebate record passed from the rebate list. onCreate binds the views through InitView,
 * then reads the HasMap stored under "rebate" in the intent extras. It writes the record's name,
 * product, amount with unit, order code and two times into the text views. The times arrive as
 * second-based timestamps held in strings and are formatted by getDateStringByTimeSTamp.
 */
package com.renvelio.View.activity.Account.Rebate;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renvelio.Controller.HasMap;
import com.renvelio.Model.BaseActivity;
import com.renvelio.Model.entity.Rebate;
import com.renvelio.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 返利明细订单详情
 */
public class RebateDetailsActivity extends BaseActivity {


    private Rebate rebate;
    private Button Back;
    /**
     * 返利名称
     */
    private TextView Name;
    /**
     * 返利数量
     */
    private TextView Num;
    /**
     * 商品名称
     */
    private TextView ProductName;
    /**
     * 订单编号
     */
    private TextView OrderCode;
    /**
     * 付款时间
     */
    private TextView PayTime;
    /**
     * 返利发放时间
     */
    private TextView RebateTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rebate_detail);

        // Views must be bound before the record's fields are written into them.
        InitView();

        HasMap hasMap = (HasMap) getIntent().getExtras().get("rebate");
        if (hasMap != null){
            // Each field goes straight into its view; the amount joins numbers and out_unit with
            // no space, and both time fields are parsed as whole seconds with Long.valueOf, which
            // throws NumberFormatException for non-numeric text.
            rebate = hasMap.getRebate();
            //返利名称
            Name.setText(rebate.getRebate_name());
            //商品名称
            ProductName.setText(rebate.getProduct_name() );
            //返利数量
            Num.setText(rebate.getNumbers()+rebate.getOut_unit());
            //订单编号
            OrderCode.setText(rebate.getOrder_code());
            //付款时间
            String PayTimes = getDateStringByTimeSTamp(Long.valueOf(rebate.getOrder_pay_time()),"yyyy年MM月dd日 HH:mm:ss");
            PayTime .setText(PayTimes);
            //返利时间
            String RebateTimes = getDateStringByTimeSTamp(Long.valueOf(rebate.getCreate_rebate_time()),"yyyy年MM月dd日 HH:mm:ss");
            RebateTime .setText(RebateTimes);
        }


        Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RebateDetailsActivity.this.finish();
            }
        });
    }

    /**
     * 初始化页面组件
     */
    private void InitView() {
        Name = (TextView) findViewById(R.id.Name);
        Num = (TextView) findViewById(R.id.Num);
        ProductName = (TextView) findViewById(R.id.ProductName);
        OrderCode = (TextView) findViewById(R.id.OrderCode);
        PayTime = (TextView) findViewById(R.id.PayTime);
        RebateTime = (TextView) findViewById(R.id.RebateTime);
        Back = (Button) findViewById(R.id.Back);
    }

    /**
     * 格式化时间戳
     * @param time 时间戳（秒）
     * @param format 输出格式 例如：yyyy-MM-dd HH:mm:ss
     * */
    public static String getDateStringByTimeSTamp(Long time,String format) {
        // Seconds are converted to milliseconds for Date; time is a Long, so the product is
        // computed as a long, e.g. 1500000000 becomes 1500000000000.
        Date d=new Date(time*1000);
        // The pattern is applied in the device's default locale and time zone, so the same
        // timestamp can show a different clock time on another device.
        SimpleDateFormat sf=new SimpleDateFormat(format);
        return sf.format(d);
    }
}
