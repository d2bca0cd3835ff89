/*
 * Shows where the user's grade-upgrade application stands, and sends them on to recharge, product
 * purchase or order details depending on what the server reports. onCreate binds the views and
 * then picks one of two requests: the details request when an "id" extra is present, otherwise the
 * grade check. Both responses pass their "data" string to show, which restyles the two buttons,
 * the step images and the texts according to admin_check and status. The click handlers that show
 * installs call IsRecharge or getmsg, which post again and open another activity when the reply
 * allows it. Every request goes through Xutils with the session's uid and loginId.
 */
package com.renvelio.View.activity.Upgrade;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvelio.Controller.MyApplication;
import com.renvelio.Model.BaseActivity;
import com.renvelio.Model.Utils.Xutils;
import com.renvelio.R;
import com.renvelio.View.activity.Account.Recharge.ChooseRechargeType;
import com.renvelio.View.activity.Account.Recharge.RechargeHistory.RechargeHistory;
import com.renvelio.View.activity.Product.IncomOrder.IncomingOrdersDetailsActivity;
import com.renvelio.View.activity.Product.wx.NewProductActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplicationJuMiAcitvity extends BaseActivity {
    private Button UpgradeRecharge;
    private Button GoShopping;
    private Button AppJuMiBack;
    private ImageView pic1;
    private ImageView pic2;
    private TextView ResultMsg;
    private TextView UpgradeTitleText;
    /**
     * Holds the "id" extra from the launching intent. A null value selects the grade-check path,
     * and the value is passed to getmsg when the order-details button is tapped.
     */
    private String Id;
    private TextView CenterText;
    private TextView Time;
    private TextView SucceedTime;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_application_jumi);
        // Must run before any request is sent, because the response callbacks write straight into
        // the fields bound here.
        InitView();
        Id = getIntent().getStringExtra("id");
        // A present id switches the screen to details mode, which also changes the title text
        // before any response arrives.
        if (Id != null){
            UpgradeTitleText.setText("申请进度");
            checkdetails();
        }else {
            checkupgrade();
        }

        AppJuMiBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Posts the grade check with page 1 and prepare_grade 5 and hands the response's "data" field
     * to show as a string. show must therefore be able to parse that string as a JSON object;
     * parse errors are only printed, and the screen keeps its layout defaults.
     */
    private void checkupgrade() {
        String path = MyApplication.PORT+"/appinlet/UserGradeLink/user_grade_check";
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("uid",MyApplication.getUID());
        hashMap.put("loginId",MyApplication.getLgingId());
        hashMap.put("page",1);
        hashMap.put("prepare_grade",5);
        Xutils.getInstance().post(this, path, hashMap, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String data = jsonObject.getString("data");
                    show(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void InitView() {
        UpgradeRecharge = (Button) findViewById(R.id.UpgradeRecharge);
        GoShopping = (Button) findViewById(R.id.GoShopping);
        pic1 = (ImageView) findViewById(R.id.pic1);
        pic2 = (ImageView) findViewById(R.id.pic2);
        ResultMsg = (TextView) findViewById(R.id.ResultMsg);
        AppJuMiBack = (Button) findViewById(R.id.AppJuMiBack);
        UpgradeTitleText= (TextView) findViewById(R.id.UpgradeTitleText);
        CenterText = (TextView) findViewById(R.id.CenterText);
        Time = (TextView) findViewById(R.id.Time);
        SucceedTime = (TextView) findViewById(R.id.SucceedTime);
    }

    /**
     * Posts to the upgrade_details endpoint with the session credentials and a literal id of "-1".
     * Like checkupgrade, it forwards the "data" string to show, so both paths share one rendering
     * routine.
     */
    private void checkdetails() {
        String path = MyApplication.PORT+"/appinlet/UserGradeLink/upgrade_details";
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("uid",MyApplication.getUID());
        hashMap.put("loginId",MyApplication.getLgingId());
        hashMap.put("id","-1");
        Xutils.getInstance().post(this, path, hashMap, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String data = jsonObject.getString("data");
                    show(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Parses data as an object and converts the admin_check and status strings to ints. An
     * admin_check of 0 keeps the layout but makes the recharge button call IsRecharge. A value of
     * 1 moves the screen to the purchase stage. Any other value changes nothing. Both keys must be
     * present, or getString throws a JSONException that is printed, leaving the screen untouched.
     */
    private void show(String data){
        try {
            JSONObject jsonObject = new JSONObject(data);
            String admin_check = jsonObject.getString("admin_check");
            String status = jsonObject.getString("status");
            switch (Integer.valueOf(admin_check)){
                case 0:
                    UpgradeRecharge.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            IsRecharge();
                        }
                    });
                    break;
                case 1:
                    UpgradeRecharge.setText("充值历史");
                    CenterText.setText("请购买产品");
                    UpgradeRecharge.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setClass(ApplicationJuMiAcitvity.this, RechargeHistory.class);
                            intent.putExtra("Type","Recharge");
                            startActivity(intent);
                        }
                    });
                    // These lines set the default look of the purchase stage; the nested status
                    // switch below may then overwrite the images, texts and the GoShopping
                    // listener.
                    pic1.setBackgroundDrawable(getResources().getDrawable(R.drawable.s3));
                    GoShopping.setTextColor(getResources().getColor(R.color.red));
                    GoShopping.setBackgroundDrawable(getResources().getDrawable(R.drawable.frame_btn_bg_red));
                    GoShopping.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setClass(ApplicationJuMiAcitvity.this, NewProductActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    });
                    // A status of 1 means the upgrade is complete and turns GoShopping into an
                    // order-details button. A status of 2 reapplies the shopping behaviour. Any
                    // other status keeps the defaults set just above.
                    switch (Integer.valueOf(status)){
                        case 1:
                            GoShopping.setBackgroundDrawable(getResources().getDrawable(R.drawable.frame_btn_bg_red));
                            GoShopping.setText("订单详情");
                            // This replaces the shopping listener installed earlier. It forwards
                            // Id, which is null when the screen was opened without an "id" extra.
                            GoShopping.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getmsg(Id);
                                }
                            });
                            pic1.setBackgroundDrawable(getResources().getDrawable(R.drawable.s2));
                            pic2.setBackgroundDrawable(getResources().getDrawable(R.drawable.s5));
                            CenterText.setText("升级成功");
                            // admin_check_time is in Unix seconds. For example, "86400" becomes
                            // 86400000 ms, one day after the epoch, formatted in the device's
                            // default time zone. The same string fills both time fields.
                            String Time1 = getDateStringByTimeSTamp(Long.valueOf(jsonObject.getString("admin_check_time")), "yyyy年MM月dd日 HH:mm:ss");
                            Time.setText(Time1);
                            SucceedTime.setText(Time1);
                            ResultMsg.setText(jsonObject.getString("instruction"));
                            break;
                        case 2:
                            GoShopping.setBackgroundDrawable(getResources().getDrawable(R.drawable.frame_btn_bg_red));
                            GoShopping.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent();
                                    intent.setClass(ApplicationJuMiAcitvity.this, NewProductActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            });
                            break;
                    }

                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the id to get_order_details. It reads "rs" from the reply, which holds a JSON object
     * encoded as a string, and opens the incoming-order details screen with that object's
     * order_code as the "id" extra.
     */
    private void getmsg(String id) {
        String path = MyApplication.PORT+"/appinlet/UserGradeLink/get_order_details";
        HashMap<String,Object> hashMap = new HashMap<>();
        hashMap.put("uid",MyApplication.getUID());
        hashMap.put("loginId",MyApplication.getLgingId());
        hashMap.put("id",id);
        Xutils.getInstance().post(this, path, hashMap, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonobject = new JSONObject(result);
                    String rs = jsonobject.getString("rs");
                    // "rs" arrives as a string, so it has to be parsed a second time before
                    // order_code can be read.
                    jsonobject = new JSONObject(rs);
                    Intent intent = new Intent();
                    intent.setClass(ApplicationJuMiAcitvity.this, IncomingOrdersDetailsActivity.class);
                    intent.putExtra("id", jsonobject.getString("order_code"));
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Asks the recharge_wall endpoint whether recharging is allowed. Only a status of 1 opens
     * ChooseRechargeType; any other value gives no visible response.
     */
    private void IsRecharge() {
        String path = MyApplication.PORT+"/appinlet/UserRecharge/recharge_wall";
        HashMap<String,Object> hashMap = new HashMap<>();
        hashMap.put("uid",MyApplication.getUID());
        hashMap.put("loginId",MyApplication.getLgingId());
        Xutils.getInstance().post(this, path, hashMap, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.getInt("status");
                    if (status==1){
                        Intent intent = new Intent();
                        intent.setClass(ApplicationJuMiAcitvity.this, ChooseRechargeType.class);
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Turns Unix seconds into a formatted string. The value is multiplied by 1000 because Date
     * expects milliseconds, so 1 becomes 1000 ms, one second after the epoch. A null t throws a
     * NullPointerException when it is unboxed. A new SimpleDateFormat is built on every call.
     */
    public static String getDateStringByTimeSTamp(Long t, String formatStr) {
        long time = t;
        time = time*1000;
        Date d = new Date(time);
        SimpleDateFormat sf = new SimpleDateFormat(formatStr);
        return sf.format(d);
    }
}
