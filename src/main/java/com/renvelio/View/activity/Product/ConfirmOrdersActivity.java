/*
 * Confirms an order built from the cart items in the "Order" extra. It shows the price total, the
 * same total in coins at the user's stored coin_money rate, and the account coin balance fetched
 * from the server. The submit button runs a chain of screens and requests that share Amount,
 * CarList and pay_icon_type. ChooseMoneyType (request 0) returns the pay type, then HasPwd asks
 * the server whether a pay password exists. Status 1 runs Submit, which posts the order and opens
 * PutPasswordActivity (request 2); its result opens IncomingOrdersActivity. Status 2 shows a
 * dialog whose button opens SetPayPassworkActivity (request 1), and on return HasPwd is run again.
 */
package com.renvelio.View.activity.Product;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.renvelio.Controller.HasMap;
import com.renvelio.Controller.MyApplication;
import com.renvelio.Model.BaseActivity;
import com.renvelio.Model.Utils.UserUtils;
import com.renvelio.Model.Utils.Xutils;
import com.renvelio.Model.adapter.ConfirmOrdersAdapter;
import com.renvelio.Model.entity.ShoppingCar;
import com.renvelio.R;
import com.renvelio.View.activity.Product.IncomOrder.IncomingOrdersActivity;
import com.renvelio.View.activity.PutPasswordActivity;
import com.renvelio.View.activity.User.SetPayPassworkActivity;
import com.renvelio.View.view.DialogUtils;
import com.renvelio.View.view.RegExp;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmOrdersActivity extends BaseActivity implements DialogUtils.OneOnclick {
    /**
     * Each map holds a ShoppingCar under the "Car" key. onCreate copies these into CarList.
     */
    private List<HashMap<String, Object>> list = new ArrayList<>();
    private List<ShoppingCar> CarList = new ArrayList<>();
    private ListView ConfirmList;
    private TextView ConfirmOrderAmount;
    private TextView JAmount;
    private TextView ConfirmTips;
    private TextView AllJAmount;
    private Button SubmitOrder;
    /**
     * Sum of price times count over CarList, fixed in onCreate. The button check, the coin
     * conversion and the posted total_prices all read it.
     */
    private Double Amount = 0.0;
    private Button ConfirmBack;
    private ConfirmOrdersAdapter adapter;
    /**
     * Account balances from GetBankList, cut to int by intValue, so 12.9 becomes 12. They stay 0
     * until that response arrives.
     */
    private int Total;
    private int Rebate;
    private int Recharge;
    /**
     * True when any cart item has a type above 1. The submit check then refuses the order for
     * users below grade 5.
     */
    private boolean HasTwo = false;
    private String pay_icon_type;
    private String Total_icons;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order);
        InitView();
        // Runs asynchronously and touches only the balance fields and AllJAmount, so it does not
        // depend on the cart parsing below.
        GetBankList();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // When there are no extras, CarList stays empty and Amount stays 0.0.
            list = ((HasMap) extras.get("Order")).getMaps();
            for (int i = 0; i < list.size(); i++) {
                HashMap<String, Object> info = list.get(i);
                CarList.add((ShoppingCar) info.get("Car"));
            }
        }
        adapter = new ConfirmOrdersAdapter(this, CarList);
        ConfirmList.setAdapter(adapter);
        for (ShoppingCar car : CarList) {
            // The count is parsed as an int, so a price of 25.5 with count "2" adds 51.0.
            Amount = Amount + car.getPrice() * Integer.valueOf(car.getCount());
            if (car.getType() > 1) {
                HasTwo = true;
            }
        }
        // The trailing 0 keeps a leading zero, so 0.5 shows as "0.50" and 51 as "51.00".
        DecimalFormat df = new DecimalFormat("############0.00");
        ConfirmOrderAmount.setText(" ￥" + df.format(Amount));
        // The rate is stored as a string and parsed as an integer. With coin "10" and Amount 51.0,
        // JAmount shows " 510.00枚".
        final String coin = UserUtils.GetUser(this, "coin_money");
        JAmount.setText(" " + df.format(Amount * Integer.valueOf(coin)) + "枚");
        Total_icons=" "+df.format(Amount * Integer.valueOf(coin));
        ConfirmTips.setText("（" + coin + "枚聚米币等于1元人民币）");
        // These limits are read once here and captured by the click listener, so changes made
        // later in the session are not seen.
        final int limit = Integer.valueOf(UserUtils.GetUser(this, "good_limit"));
        final int Grade = Integer.valueOf(UserUtils.GetUser(this, "grade_id"));
        final Double Money=Double.valueOf(UserUtils.GetUser(this,"update_jumi_limit"));

        SubmitOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Grade 5 skips all checks. Otherwise the item-variety count, the minimum amount
                // and the item-type rule are tested in that order, and the first one that fails
                // shows its dialog.
                if (Grade != 5) {
                    if (CarList.size() < limit) {
                        RegExp.ShowDialog(ConfirmOrdersActivity.this, "首次下单产品种类不得低于" + limit + "种");
                    } else if (Amount < Money) {
                        RegExp.ShowDialog(ConfirmOrdersActivity.this, "首次下单订单金额不得低于" + String.valueOf(Money));
                    } else if (HasTwo) {
                        RegExp.ShowDialog(ConfirmOrdersActivity.this, "订单不能包含促销品");
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(ConfirmOrdersActivity.this, ChooseMoneyType.class);
                        // Passes the unformatted product, for example "510.0". ChooseMoneyType
                        // formats it for display.
                        intent.putExtra("Total_icons", Amount * Integer.valueOf(coin)+"");
                        startActivityForResult(intent, 0);
                    }
                } else {
                    Intent intent = new Intent();
                    intent.setClass(ConfirmOrdersActivity.this, ChooseMoneyType.class);
                    intent.putExtra("Total_icons", Amount * Integer.valueOf(coin)+"");
                    startActivityForResult(intent, 0);
                }
            }
        });
        ConfirmBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Runs only after HasPwd gets status 1. Each cart item becomes a JSON object whose values are
     * all strings, and these are posted with the user ids and the Double total.
     */
    private void Submit() {
        List<HashMap<String, Object>> Order = new ArrayList<>();
        String url = MyApplication.PORT + "/appinlet/OrderIn/create";
        for (ShoppingCar car : CarList) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("good_type", car.getType());
            map.put("good_id", car.getId());
            map.put("attributes", car.getAttributes());
            map.put("attributes_desc", car.getSpecification());
            map.put("numbers", car.getCount());
            map.put("price", car.getPrice());
            map.put("stock_in_id", car.getStock_id());
            Order.add(map);
        }
        JSONArray array = new JSONArray();
        for (int i = 0; i < Order.size(); i++) {
            HashMap<String, Object> map = Order.get(i);
            JSONObject object = new JSONObject();
            for (String key : map.keySet()) {
                try {
                    // Every value is stringified, so price 25.5 is sent as "25.5" and good_type as
                    // its decimal text.
                    object.put(key, map.get(key).toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            array.put(object);
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", MyApplication.getUID());
        map.put("loginId", MyApplication.getLgingId());
        map.put("lists", array);
        map.put("total_prices", Amount);
        Xutils.getInstance().post(this, url, map, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    String info = object.getString("info");
                    // info must parse as a JSON object before status is read. Otherwise the
                    // JSONException skips both the next screen and the warehouse close below.
                    JSONObject infoObject = new JSONObject(info);
                    int status = object.getInt("status");
                    if (status == 1) {
                        String coin = UserUtils.GetUser(ConfirmOrdersActivity.this, "coin_money");
                        Intent intent = new Intent();
                        intent.setClass(ConfirmOrdersActivity.this, PutPasswordActivity.class);
                        // The rate is re-read from storage when the response arrives, so the coin
                        // figure matches the stored value at that moment.
                        intent.putExtra("Total_icons",Amount * Integer.valueOf(coin)+"");
                        intent.putExtra("Prot", "Confirm");
                        intent.putExtra("Order_id",infoObject.getString("order_id"));
                        intent.putExtra("pay_icon_type", pay_icon_type);
                        // Request code 2 makes onActivityResult open the incoming orders list when
                        // this screen returns data.
                        startActivityForResult(intent, 2);
                    }
                    // The warehouse screen, while it exists, is closed whatever the status
                    if (WarehouseActivity.activitys != null) WarehouseActivity.activitys.finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void InitView() {
        ConfirmList = (ListView) findViewById(R.id.ConfirmList);
        ConfirmOrderAmount = (TextView) findViewById(R.id.ConfirmOrderAmount);
        JAmount = (TextView) findViewById(R.id.JAmount);
        ConfirmTips = (TextView) findViewById(R.id.ConfirmTips);
        AllJAmount = (TextView) findViewById(R.id.AllJAmount);
        SubmitOrder = (Button) findViewById(R.id.SubmitOrder);
        ConfirmBack = (Button) findViewById(R.id.ConfirmBack);
    }

    /**
     * The balance sits two levels deep: the info string holds an account string, and that holds
     * the three amounts. Only the total is shown.
     */
    private void GetBankList() {
        String url = MyApplication.PORT + "/appinlet/user/account/index";
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", MyApplication.getUID());
        map.put("loginId", MyApplication.getLgingId());
        Xutils.getInstance().post(this, url, map, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    String info = object.getString("info");
                    JSONObject infoObject = new JSONObject(info);
                    String account = infoObject.getString("account");
                    JSONObject accountObject = new JSONObject(account);
                    Rebate = new Double(accountObject.getDouble("rebate_account")).intValue();
                    Recharge = new Double(accountObject.getDouble("recharge_account")).intValue();
                    Total = new Double(accountObject.getDouble("total_account")).intValue();
                    AllJAmount.setText(Total + "枚");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Dispatches on the request code alone and ignores resultCode. A null data, such as after a
     * back-key exit from a child screen, leaves the flow where it stopped.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            switch (requestCode) {
                case 0:
                    // Stores the type chosen in ChooseMoneyType for Submit's later
                    // PutPasswordActivity extra, then checks the pay password.
                    pay_icon_type = data.getStringExtra("pay_icon_type");
                    HasPwd();
                    break;
                case 1:
                    // Back from setting a pay password, so the server is asked again before
                    // submitting.
                    HasPwd();
                    break;
                case 2:
                    // The order was handled in PutPasswordActivity, so this screen is replaced by
                    // the incoming orders list.
                    Intent intent = new Intent();
                    intent.setClass(ConfirmOrdersActivity.this, IncomingOrdersActivity.class);
                    startActivity(intent);
                    finish();
                    break;
            }
        }
    }

    /**
     * The back key closes the screen directly and reports the key as not handled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void One(View view) {
        Intent intent = new Intent();
        intent.setClass(ConfirmOrdersActivity.this, SetPayPassworkActivity.class);
        startActivityForResult(intent, 1);
    }

    /**
     * The status arrives as a string and is parsed to an int. 1 means a password exists and the
     * order is submitted, 2 shows the setup prompt, and any other value does nothing.
     */
    private void HasPwd() {
        String url = MyApplication.PORT + "/appinletu/serhas_paypwd";
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", MyApplication.getUID());
        map.put("loginId", MyApplication.getLgingId());
        Xutils.getInstance().post(this, url, map, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    int status = Integer.valueOf(object.getString("status"));
                    UserUtils.GetUser(ConfirmOrdersActivity.this, "grade_id");
                    switch (status) {
                        case 1:
                            Submit();
                            break;
                        case 2:
                            HashMap<String, Object> map = new HashMap<String, Object>();
                            map.put("title", "您还未设置支付密码");
                            map.put("msg", "请前往设置支付密码");
                            map.put("right", "前往设置");
                            DialogUtils dialog = new DialogUtils(ConfirmOrdersActivity.this, map);
                            dialog.showOneDialog();
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
