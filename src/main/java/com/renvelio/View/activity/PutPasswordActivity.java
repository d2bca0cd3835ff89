/*
 * Collects a payment password and, depending on the "Prot" extra, either returns it DES3-encoded
 * to the calling screen or submits it in an order payment request. When a "Total_icons" amount is
 * supplied, it is shown with two decimals, and the order id and coin type that Pay() sends later
 * are read as well; without it, the screen only asks for identity verification. The modes "Sale",
 * "Bank", "Withdraw" and "AdActivity" hand the encoded password back through setResult. Any other
 * mode calls Pay(), whose server status leads to the orders list, a success screen, or one of two
 * dialogs. The back key also depends on the mode.
 */
package com.renvelio.View.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.renvelio.Controller.DES3;
import com.renvelio.Controller.MyApplication;
import com.renvelio.Model.BaseActivity;
import com.renvelio.Model.Utils.SharedPreferencesUtil;
import com.renvelio.Model.Utils.ToastUtils;
import com.renvelio.Model.Utils.UserUtils;
import com.renvelio.Model.Utils.Xutils;
import com.renvelio.R;
import com.renvelio.View.activity.Account.MyBankActivity;
import com.renvelio.View.activity.Account.Withdraw.WithdrawActivity;
import com.renvelio.View.activity.Product.ConfirmOrdersActivity;
import com.renvelio.View.activity.Product.IncomOrder.IncomingOrdersActivity;
import com.renvelio.View.activity.StockRemoval.Store.SaleOrderActivity;
import com.renvelio.View.view.PayPwdEditText;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PutPasswordActivity extends BaseActivity {

    private PayPwdEditText payPwdEditText;

    private TextView Total, AmountText;

    /**
     * A null value selects the verification-only text; otherwise the value is parsed as a double
     * for display and sent unchanged as total_icons.
     */
    private String Total_icons;

    /**
     * Order_id and pay_icon_type are read only when a Total_icons amount is passed in; otherwise
     * they stay null.
     */
    private String Order_id;

    private String pay_icon_type;

    /**
     * Must be supplied, because it is dereferenced with equalsIgnoreCase in onCreate, on password
     * entry, in Pay's callback and in onKeyDown, with no null check.
     */
    private String Prot;

    /**
     * Kept in raw form for Pay(), which sends it as pay_passwd; the modes that return the password
     * to a caller encode it instead.
     */
    private String LastPwd;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        Total_icons = intent.getStringExtra("Total_icons");
        Prot = intent.getStringExtra("Prot");
        setContentView(R.layout.activity_inputpassword);
        payPwdEditText = (PayPwdEditText) findViewById(R.id.InputPasswordEdit);
        AmountText = (TextView) findViewById(R.id.AmountText);
        Total = (TextView) findViewById(R.id.Total);
        if (Total_icons != null) {
            Order_id = intent.getStringExtra("Order_id");
            pay_icon_type = intent.getStringExtra("pay_icon_type");
            // The pattern always prints two decimals and drops a zero integer part, so "12.5"
            // shows as "12.50" and "0.5" as ".50".
            DecimalFormat decimalFormat = new DecimalFormat("#############.00");
            Total.setText(decimalFormat.format(Double.valueOf(Total_icons)) + "枚聚米币");

            if(Prot.equalsIgnoreCase("AdActivity")) {
                AmountText.setText("报名费折合充值聚米币总计");
            }

        }
        else{
            Total.setText("");
            AmountText.setText("请输入密码验证以验证身份");
        }

        payPwdEditText.initStyle(R.drawable.edit_num_bg, 6, 1, R.color.word9, R.color.word9, 20);
        // If DES3.encode throws in any returning mode, only the stack trace is printed, and the
        // screen stays open with no result set.
        payPwdEditText.setOnTextFinishListener(new PayPwdEditText.OnTextFinishListener() {
            @Override
            public void onFinish(String str) {
                LastPwd = str;
                // "Sale" answers with result code 2, while "Bank", "Withdraw" and "AdActivity"
                // answer with 0.
                if(Prot.equalsIgnoreCase("Sale")){
                    Intent intent = new Intent();
                    intent.setClass(PutPasswordActivity.this, SaleOrderActivity.class);
                    try {
                        intent.putExtra("password", DES3.encode(str));
                        setResult(2, intent);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else if(Prot.equalsIgnoreCase("Bank")){
                    Intent intent = new Intent();
                    intent.setClass(PutPasswordActivity.this, MyBankActivity.class);
                    try {
                        intent.putExtra("password", DES3.encode(str));
                        setResult(0, intent);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else if(Prot.equalsIgnoreCase("Withdraw")){
                    Intent intent = new Intent();
                    intent.setClass(PutPasswordActivity.this, WithdrawActivity.class);
                    try {
                        intent.putExtra("password", DES3.encode(str));
                        setResult(0, intent);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else if(Prot.equalsIgnoreCase("AdActivity")){
                    Intent intent = new Intent();
                    intent.setClass(PutPasswordActivity.this, WithdrawActivity.class);
                    try {
                        intent.putExtra("password", DES3.encode(str));
                        setResult(0, intent);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else{
                    // Every other mode, including "Confirm" and "Order", submits the payment.
                    Pay();
                }
            }
        });

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Enter is consumed here: the soft keyboard is hidden when the input method is active, and
        // returning true stops the key from reaching the views.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);    //隐藏软键盘
            if (inputMethodManager.isActive()) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Posts the session ids, order id, raw password, amount, coin type and the stored "procuct"
     * marker (seeded by StartActivity) to the common order-payment endpoint. The reply's status
     * then chooses what happens next.
     */
    private void Pay() {
        SharedPreferencesUtil shared = new SharedPreferencesUtil(PutPasswordActivity.this, "config");
        final String versionCode = shared.getString("procuct");

        String Urlport = MyApplication.PORT + "/appinlet/OrderIn/pay_order_common";
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("uid", MyApplication.getUID());
        params.put("loginId", MyApplication.getLgingId());
        params.put("order_id", Order_id);
        params.put("pay_passwd", LastPwd);
        params.put("total_icons", Total_icons);
        params.put("pay_icon_type", pay_icon_type);
        params.put("version", versionCode);
        Xutils.getInstance().post(PutPasswordActivity.this, Urlport, params, true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Status 0 opens the incoming-orders list in "Confirm" mode, shows the
                    // server's msg as a toast in "Order" mode, and otherwise keeps the screen
                    // open. Any status other than 0 to 3 is ignored, and a reply that is not valid
                    // JSON is only printed.
                    switch (jsonObject.getInt("status")) {
                        case 0:
                            if (Prot.equalsIgnoreCase("Confirm")) {
                                Intent intent = new Intent();
                                intent.setClass(PutPasswordActivity.this, IncomingOrdersActivity.class);
                                startActivity(intent);
                                finish();
                            }
                            if(Prot.equalsIgnoreCase("Order")) {
                                ToastUtils.ToastMessage(PutPasswordActivity.this,  jsonObject.getString("msg"));
                            }
                            break;
                        case 1:
                            // The fourth entry names the incoming-orders screen as a fully
                            // qualified class name string rather than a Class.
                            Intent intent = new Intent();
                            List<String> list = new ArrayList<>();
                            list.add("支付成功");
                            list.add("您已完成支付");
                            list.add("我知道了");
                            list.add("com.renvelio.View.activity.Product.IncomOrder.IncomingOrdersActivity");
                            intent.putStringArrayListExtra("MSG",(ArrayList<String>)list);
                            intent.setClass(PutPasswordActivity.this, ConfirmActivity.class);
                            startActivity(intent);
                            finish();
                            break;
                        case 2:
                            // "info" holds a JSON string that is parsed a second time; its cm_rate
                            // goes to the dialog, which stores it once confirmed.
                            String info = jsonObject.getString("info");
                            JSONObject object = new JSONObject(info);
                            showDialog(object.getString("cm_rate"));
                            break;
                        case 3:
                            showDialog2();
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // In "Confirm" mode the caller receives result code 2 before the screen closes; other
        // modes close with no result. Returning false without super avoids the default back
        // handling, since the screen is already finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(Prot.equalsIgnoreCase("Confirm")){
                Intent intent = new Intent();
                intent.setClass(PutPasswordActivity.this, ConfirmOrdersActivity.class);
                setResult(2, intent);
                finish();
            }
            else {
                finish();
            }
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reuses the two-button layout with the left button hidden. Its minimum size is half the
     * screen width and a fifth of its height; for example, a 1080×1920 display gives at least
     * 540×384. Confirming saves coin as the user's "coin_money", dismisses the dialog and closes
     * the screen.
     */
    private void showDialog(final String coin) {
        final Dialog dialog = new Dialog(this, R.style.Tips);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_twobtn, null);
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        view.setMinimumWidth((int) (width * 0.5));
        int height = wm.getDefaultDisplay().getHeight();
        view.setMinimumHeight((int) (height * 0.2));
        dialog.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_frame_layout));
        dialog.setContentView(view);
        dialog.show();
        Button Btn1 = (Button) view.findViewById(R.id.RightButton);
        Button Btn2 = (Button) view.findViewById(R.id.LeftButton);
        TextView Msg = (TextView) view.findViewById(R.id.Msg);
        TextView Title = (TextView) view.findViewById(R.id.Title);
        Msg.setText("人民币与聚米币的兑换比率发生改变，请重新购买！");
        Btn1.setText("确定");
        Title.setText("提示");
        Btn2.setVisibility(View.GONE);

        Btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserUtils.ChangeUser(PutPasswordActivity.this, "coin_money", coin);
                dialog.dismiss();
                finish();
            }
        });
    }

    /**
     * Uses the same sizing as showDialog with the one-button layout. Its button opens the
     * incoming-orders list with "version" set to "change" and then closes this screen.
     */
    private void showDialog2() {
        final Dialog dialog = new Dialog(this, R.style.Tips);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_onebtn, null);
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        view.setMinimumWidth((int) (width * 0.5));
        int height = wm.getDefaultDisplay().getHeight();
        view.setMinimumHeight((int) (height * 0.2));
        dialog.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_frame_layout));
        dialog.setContentView(view);
        dialog.show();
        Button Btn = (Button) view.findViewById(R.id.RightButton);
        TextView Msg = (TextView) view.findViewById(R.id.Msg);
        Msg.setText("由于该订单包含的产品属性发生改变，当前支付操作失败！");
        Btn.setText("知道了");

        Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(PutPasswordActivity.this, IncomingOrdersActivity.class);
                intent.putExtra("version", "change");
                startActivity(intent);
                finish();
            }
        });
    }
}
