/*
 * Confirms a recharge amount and starts payment through Alipay or WeChat. onCreate reads the
 * "Money" and "Type" extras, shows the amount and its coin equivalent, and registers the WeChat
 * API. Tapping confirm calls getMsg, which posts the order to the recharge_oline endpoint. On
 * status 1, the returned data goes to payV2 for type 1 or into a WeChat PayReq for type 2. The
 * Alipay result returns through mHandler on the main thread, which opens ConfirmActivity with a
 * success or failure message.
 */
package com.renvelio.View.activity.Account.Recharge;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.renvelio.Controller.AtyContainer;
import com.renvelio.Controller.MyApplication;
import com.renvelio.Model.BaseActivity;
import com.renvelio.Model.PayResult;
import com.renvelio.Model.Utils.ToastUtils;
import com.renvelio.Model.Utils.UserUtils;
import com.renvelio.Model.Utils.Xutils;
import com.renvelio.R;
import com.renvelio.View.activity.ConfirmActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmMoneyActivity extends BaseActivity {
    private Button ConfirmRechargeBack, ConfirmRecharge;
    private TextView RechargeMoney, JumiMoney;
    private String Money, Type;
    /**
     * The same id is used to register the API in onCreate and as req.appId, so both must hold the
     * same value.
     */
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private IWXAPI api;
    /**
     * The what-code that marks an Alipay result message; it is the only case handleMessage acts
     * on.
     */
    private static final int SDK_PAY_FLAG = 1;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the Map returned by PayTask.payV2 in payV2's runnable.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    Log.e("resultStatus",resultStatus);
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // ConfirmActivity reads the "MSG" list by position: title, message, button
                        // text, then the class name of the screen to go to afterwards.
                        Intent intent = new Intent();
                        List<String> list = new ArrayList<>();
                        list.add("充值成功");
                        list.add("您已成功充值!");
                        list.add("我知道了");
                        list.add("com.renvelio.View.activity.Account.AccountActivity");
                        intent.putStringArrayListExtra("MSG", (ArrayList<String>) list);
                        intent.setClass(ConfirmMoneyActivity.this, ConfirmActivity.class);
                        startActivity(intent);
                        // Finishing here keeps Back from returning to a confirm screen whose order
                        // has already been paid.
                        finish();
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        Intent intent = new Intent();
                        List<String> list = new ArrayList<>();
                        list.add("充值失败");
                        list.add("本次充值失败!");
                        list.add("我知道了");
                        list.add("com.renvelio.View.activity.Account.AccountActivity");
                        intent.putStringArrayListExtra("MSG", (ArrayList<String>) list);
                        intent.setClass(ConfirmMoneyActivity.this, ConfirmActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_money);
        // Money arrives as Double.toString output from RechargeActivity, for example "50.0", so
        // Double.valueOf below can parse it.
        Money = getIntent().getStringExtra("Money");
        InitView();
        Type = getIntent().getStringExtra("Type");
        // registerApp must happen before the api.sendReq call in getMsg's WeChat branch.
        api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp(APP_ID);
        // Always prints two decimals, and nothing before the point for amounts below 1: 50.0 gives
        // "50.00", while 0.5 gives ".50".
        DecimalFormat df = new DecimalFormat("#############.00");
        RechargeMoney.setText("￥" + df.format(Double.valueOf(Money)));
        // The 100 and the /100 cancel out, so the result is coin_money times the amount; for
        // example, coin_money "10" and Money "50.0" give 1000.0 / 100 * 50 = 500, shown as
        // "500.00".
        double jumi_coin = 100.0 * (Integer.valueOf(UserUtils.GetUser(this, "coin_money")).intValue());
        double change_money = Double.valueOf(Money);
        double jumimoney = (jumi_coin / 100) * change_money;
        JumiMoney.setText("折合聚米币：" + df.format(jumimoney) + "枚");
        ConfirmRechargeBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ConfirmRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled so that a second tap cannot create a second order while the request is
                // pending. It is re-enabled only when the order reply cannot be read.
                ConfirmRecharge.setEnabled(false);
                Log.e("1122", "1122");
                getMsg(Type, Money);
            }
        });

    }

    /**
     * PayTask.payV2 blocks until the user finishes in the Alipay flow, so it runs on a new thread;
     * its result map is posted to mHandler under SDK_PAY_FLAG.
     */
    public void payV2(final String info) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(ConfirmMoneyActivity.this);
                // The true flag lets the Alipay SDK show its own loading indicator.
                Map<String, String> result = alipay.payV2(info, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Sends the order with the user's stored real_name and grade_id plus the amount and channel
     * type; the Type parameter shadows the field but holds the same value passed from the confirm
     * button.
     */
    private void getMsg(final String Type, String money) {
        String real_name = UserUtils.GetUser(this, "real_name");
        String grade = UserUtils.GetUser(this, "grade_id");
        String url = MyApplication.PORT + "/appinlet/recharge_oline";
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", MyApplication.getUID());
        params.put("loginId", MyApplication.getLgingId());
        params.put("real_name", real_name);
        params.put("grade", grade);
        params.put("total_money", money);
        params.put("type", Type);
        Xutils.getInstance().post(ConfirmMoneyActivity.this, url, params, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    Log.e("json",""+json);
                    // Status 1 carries the payment data; status 2 means the order was refused,
                    // with a reason in "msg"; any other status does nothing here.
                    switch (json.getInt("status")){
                        case 1:
                            final String data = json.getString("data");
                            // Type 1 expects data to be the Alipay order string; type 2 expects a
                            // JSON object with the WeChat prepay fields; any other type starts no
                            // payment here.
                            switch (Integer.valueOf(Type)) {
                                case 1:
                                    payV2(data);
                                    break;
                                case 2:
                                    Runnable runnable = new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                JSONObject json = new JSONObject(data);
                                                Log.e("jsondata",""+json);
                                                PayReq req = new PayReq();
                                                req.appId = APP_ID;
                                                req.partnerId = json.getString("mch_id");
                                                req.prepayId = json.getString("prepay_id");
                                                // The package value is a constant, not taken from
                                                // the server reply; the other fields come from the
                                                // keys read from data.
                                                req.packageValue = "Sign=WXPay";
                                                req.nonceStr = json.getString("nonce_str");
                                                req.timeStamp = json.getString("timestamp");
                                                req.sign = json.getString("sign");
                                                api.sendReq(req);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    };
                                    // The WeChat request is built and sent off the callback
                                    // thread, on its own new thread.
                                    Thread wx_thread = new Thread(runnable);
                                    wx_thread.start();
                                    break;
                            }
                            break;
                        // After showing the server's reason, it finishes the open recharge screens
                        // through AtyContainer and returns the user to ChooseRechargeType to pick
                        // again.
                        case 2:
                            ToastUtils.ToastMessage(ConfirmMoneyActivity.this,json.getString("msg"));
                            AtyContainer.getInstance().finishRechargeActivity("1");
                            Intent intent = new Intent(ConfirmMoneyActivity.this,ChooseRechargeType.class);
                            startActivity(intent);
                            finish();
                            break;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.ToastMessage(ConfirmMoneyActivity.this, "请求失败，请重试");
                    ConfirmRecharge.setEnabled(true);
                }
            }
        });
    }

    private void InitView() {
        ConfirmRechargeBack = (Button) findViewById(R.id.ConfirmRechargeBack);
        ConfirmRecharge = (Button) findViewById(R.id.ConfirmRecharge);
        RechargeMoney = (TextView) findViewById(R.id.RechargeMoney);
        JumiMoney = (TextView) findViewById(R.id.JumiMoney);
    }
}
