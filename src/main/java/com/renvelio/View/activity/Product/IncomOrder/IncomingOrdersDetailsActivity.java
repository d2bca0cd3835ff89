/*
 * Loads one incoming order by the order code passed in the "id" extra, shows its products, totals
 * and payment state, and lets the user pay for it or cancel it. onCreate posts the lookup; getMsg
 * turns the JSON reply into maps, and ShowMsg fills the views and sets the shared fields Order_id,
 * Amount and overdue, which the pay and cancel paths then read. Paying goes from ChooseMoneyType
 * (request 0) to HasPwd, then either to PutPasswordActivity or to a set-password dialog. That
 * dialog leads to SetPayPassworkActivity (request 1), which sends the user back to
 * ChooseMoneyType. Cancelling shows a confirm dialog whose Right callback posts the cancel and
 * opens ConfirmActivity.
 */
package com.renvelio.View.activity.Product.IncomOrder;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renvelio.Controller.MyApplication;
import com.renvelio.Model.BaseActivity;
import com.renvelio.Model.Utils.UserUtils;
import com.renvelio.Model.Utils.Xutils;
import com.renvelio.Model.adapter.ProductItemAdpter;
import com.renvelio.R;
import com.renvelio.View.activity.ConfirmActivity;
import com.renvelio.View.activity.Product.ChooseMoneyType;
import com.renvelio.View.activity.PutPasswordActivity;
import com.renvelio.View.activity.User.SetPayPassworkActivity;
import com.renvelio.View.view.DialogUtils;
import com.renvelio.View.view.RegExp;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;
import com.lixue.aibei.autolayoutlib.AutoRelativeLayout;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own dialog listener: Right answers the two-button cancel dialog and One answers
 * the one-button set-password dialog.
 */
public class IncomingOrdersDetailsActivity extends BaseActivity implements DialogUtils.RightOnclick, DialogUtils.OneOnclick {

    private TextView OrderCancel;
    private TextView OrderPay;
    private Button incomOrderDeatilBack;
    /**
     * Order code taken from the "id" extra and sent as orderCode in the lookup; it is separate
     * from Order_id, the server id used by cancel and pay.
     */
    private String Order_Id;
    private ListView OrderDetailsLV;
    private ProductItemAdpter adapter;
    private TextView Status;
    private TextView OrderNum;
    private TextView StartTime;
    private TextView PayTime;
    private TextView OrderCount;
    /**
     * total_prices kept as the server string; ShowMsg sets it, and each pay path multiplies it by
     * the stored coin_money rate.
     */
    private String Amount;
    private AutoRelativeLayout PayLayout, SuccessLayout;
    /**
     * Coin type returned by ChooseMoneyType under request 0 and forwarded to PutPasswordActivity.
     */
    private String pay_icon_type;
    /**
     * Server order id set in ShowMsg; it stays null until the details have loaded.
     */
    private String Order_id;
    /**
     * Set to true by ShowMsg when any product is marked overdue "1", and nothing here sets it back
     * to false; while true, the pay button shows a notice instead of paying.
     */
    private boolean overdue = false;
    private TextView JMcoin;
    private ScrollView ShowDetailsLayout;
    private AutoLinearLayout NullLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detais);
        // Must run before the listeners below, because the view fields are null until InitView
        // binds them.
        InitView();
        Intent intent = getIntent();
        Order_Id = intent.getStringExtra("id");
        // Without an "id" extra no lookup is sent, but the buttons below are still wired up.
        if (Order_Id != null) {
            String url = MyApplication.PORT + "/appinlet/OrderIn/lists";
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("uid", MyApplication.getUID());
            hashMap.put("loginId", MyApplication.getLgingId());
            hashMap.put("listType", "0");
            hashMap.put("page", "1");
            // Filters the list request to this single order code; the reply is handled by getMsg.
            hashMap.put("orderCode", Order_Id);
            Xutils.getInstance().post(IncomingOrdersDetailsActivity.this, url, hashMap, false, new Xutils.XCallBack() {
                @Override
                public void onResponse(String result) {
                    try {
                        JSONObject json = new JSONObject(result);
                        int status = json.getInt("status");
                        // Only status 1 is parsed; any other status or unparsable reply leaves the
                        // screen as inflated.
                        if (status == 1) {
                            getMsg(result);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

        }

        incomOrderDeatilBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        OrderCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, Object> dataList = new HashMap<>();
                dataList.put("title", "取消订单");
                dataList.put("msg", "您确定取消吗");
                dataList.put("right", "确定");
                dataList.put("left", "取消");
                // The activity itself is the DialogUtils listener, so confirming reaches Right,
                // which sends the cancel request.
                new DialogUtils(IncomingOrdersDetailsActivity.this, dataList).showTwoDialog();

            }
        });

        OrderPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An order holding an overdue product can't be paid; showDialog only explains why.
                if (overdue) {
                    showDialog();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(IncomingOrdersDetailsActivity.this, ChooseMoneyType.class);
                    // Converts the order total into coins with the user's stored coin_money rate,
                    // e.g. Amount "12.5" and coin_money 10 give 125.0, formatted as "125.00" and
                    // passed as Total_icons.
                    int coin_money = Integer.valueOf(UserUtils.GetUser(IncomingOrdersDetailsActivity.this, "coin_money"));
                    DecimalFormat df = new DecimalFormat("#############.00");
                    String format = df.format(Double.valueOf(Amount) * Integer.valueOf(coin_money));
                    intent.putExtra("Total_icons", format);
                    System.out.println("Amount" + Amount);
                    // Request code 0 routes the chosen coin type back to case 0 of
                    // onActivityResult.
                    startActivityForResult(intent, 0);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 comes back from SetPayPassworkActivity and request 0 from ChooseMoneyType.
        switch (requestCode) {
            case 1://支付密码设置后返回数据
                // A null data means the started screen closed without a result Intent, so the flow
                // stops there.
                if (data != null) {
                    Intent intent = new Intent();
                    intent.setClass(this, ChooseMoneyType.class);
                    int coin_money = Integer.valueOf(UserUtils.GetUser(this, "coin_money"));
                    DecimalFormat df = new DecimalFormat("#############.00");
                    // Same coin computation as the pay button, so once a password is set, payment
                    // resumes at the coin-type choice.
                    String format = df.format(Double.valueOf(Amount) * Integer.valueOf(coin_money));
                    intent.putExtra("Total_icons", format);
                    System.out.println("Amount" + Amount);
                    startActivityForResult(intent, 0);
                }
                break;
            case 0://返回数据
                if (data != null) {
                    pay_icon_type = data.getStringExtra("pay_icon_type");
                    // HasPwd decides the next screen, which depends on whether a payment password
                    // exists.
                    HasPwd();
                }
        }

    }


    /**
     * Reached from the one-button dialog shown by HasPwd when no payment password is set; request
     * 1 brings the user back into the payment flow.
     */
    @Override
    public void One(View view) {
        Intent intent = new Intent();
        intent.setClass(IncomingOrdersDetailsActivity.this, SetPayPassworkActivity.class);
        startActivityForResult(intent, 1);
    }

    @Override
    public void Right(View view) {//取消订单
        String url = MyApplication.PORT + "/appinlet/OrderIn/cancel_order";
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("uid", MyApplication.getUID());
        hashMap.put("loginId", MyApplication.getLgingId());
        // Order_id is only known after ShowMsg, so a cancel before the details load sends nothing.
        if (Order_id == null) {
            return;
        }
        hashMap.put("order_id", Order_id);
        Xutils.getInstance().post(this, url, hashMap, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                // The confirmation screen opens, and this one finishes, only when status is 1.
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.getInt("status") != 1) {
                        RegExp.ShowDialog(IncomingOrdersDetailsActivity.this, "取消订单失败，请稍后重试");
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                Intent intent = new Intent();
                List<String> mList = new ArrayList<>();
                mList.add("取消订单");
                mList.add("订单已取消");
                mList.add("我知道了");
                // The four strings passed to ConfirmActivity are, in order, title, message, button
                // text and the fully qualified name of IncomingOrdersActivity.
                mList.add("com.renvelio.View.activity.Product.IncomOrder.IncomingOrdersActivity");
                intent.putStringArrayListExtra("MSG", (ArrayList<String>) mList);
                intent.setClass(IncomingOrdersDetailsActivity.this, ConfirmActivity.class);
                startActivity(intent);
                // Closing this screen keeps the cancelled order's details off the back stack.
                finish();
            }
        });
    }

    /**
     * Binds every view field; it must run after setContentView, or each lookup returns null.
     */
    private void InitView() {
        OrderDetailsLV = (ListView) findViewById(R.id.OrderDetailsLV);
        Status = (TextView) findViewById(R.id.Status);
        OrderCount = (TextView) findViewById(R.id.OrderCount);
        PayLayout = (AutoRelativeLayout) findViewById(R.id.PayLayout);
        SuccessLayout = (AutoRelativeLayout) findViewById(R.id.SuccessLayout);
        OrderNum = (TextView) findViewById(R.id.OrderNum);
        StartTime = (TextView) findViewById(R.id.StartTime);
        PayTime = (TextView) findViewById(R.id.PayTime);
        OrderCancel = (TextView) findViewById(R.id.OrderCancel);
        OrderPay = (TextView) findViewById(R.id.OrderPay);
        incomOrderDeatilBack = (Button) findViewById(R.id.incomOrderDeatilBack);
        JMcoin = (TextView) findViewById(R.id.JMcoin);
        ShowDetailsLayout = (ScrollView) findViewById(R.id.ShowDetailsLayout);
        NullLayout = (AutoLinearLayout) findViewById(R.id.NullLayout);
    }

    private void ShowMsg(HashMap<String, Object> dataList) {
        // Overwritten on each call, so when getMsg passes several orders, the last one's id is
        // kept.
        Order_id = dataList.get("order_id").toString();
        List<HashMap<String, Object>> user_order_in_detail = (List<HashMap<String, Object>>) dataList.get("user_order_in_detail");
        //产品展示
        adapter = new ProductItemAdpter(IncomingOrdersDetailsActivity.this, (List) user_order_in_detail);
        OrderDetailsLV.setAdapter(adapter);
        // Gives the list the full height of its rows so that every product shows inside the
        // enclosing ScrollView.
        setListViewHeightBasedOnChildren(OrderDetailsLV);

        // Scans every product; one "1" is enough to mark the whole order overdue.
        for (int i = 0; i < user_order_in_detail.size(); i++) {
            String overdue = (String) user_order_in_detail.get(i).get("overdue");
            if (overdue.equalsIgnoreCase("1")) {
                this.overdue = true;
            }
        }
        // The trailing 0 before the point forces an integer digit, e.g. "12.5" becomes "12.50" and
        // "0.5" becomes "0.50".
        DecimalFormat df = new DecimalFormat("############0.00");

        OrderCount.setText("￥" + df.format(Double.valueOf(dataList.get("total_prices").toString())));
        int contrl = Integer.valueOf(dataList.get("pay_status").toString());
        Amount = dataList.get("total_prices").toString();
        // Only pay_status 0 (unpaid) and 1 (paid) change the layout; any other value leaves the
        // visibilities and Status text as they were.
        switch (contrl) {
            case 0:
                Status.setText("订单未支付");
                PayLayout.setVisibility(View.VISIBLE);
                SuccessLayout.setVisibility(View.GONE);
                PayTime.setVisibility(View.GONE);
                break;
            case 1:
                PayLayout.setVisibility(View.GONE);
                SuccessLayout.setVisibility(View.VISIBLE);
                PayTime.setVisibility(View.VISIBLE);
                Status.setText("交易成功");
                // pay_time is a Unix time in seconds, converted by getDateStringByTimeSTamp.
                String pay_time = getDateStringByTimeSTamp(Long.valueOf(dataList.get("pay_time").toString()), "yyyy年MM月dd日 HH:mm:ss");
                PayTime.setText("支付时间：" + pay_time);
                // Compared as the exact string "0.00"; when both amounts are non-zero, the
                // recharge text, set second, replaces the rebate text.
                if (!dataList.get("pay_rebate_icon").toString().equalsIgnoreCase("0.00")) {
                    JMcoin.setText("(支付奖金聚米币" + dataList.get("pay_rebate_icon").toString() + "枚)");
                }
                if (!dataList.get("pay_recharge_icon").toString().equalsIgnoreCase("0.00")) {
                    JMcoin.setText("(支付充值聚米币" + dataList.get("pay_recharge_icon").toString() + "枚)");
                }
                break;
        }
        OrderNum.setText("订单号：" + dataList.get("order_code").toString());
        String add_time = getDateStringByTimeSTamp(Long.valueOf(dataList.get("add_time").toString()), "yyyy年MM月dd日 HH:mm:ss");
        StartTime.setText("创建时间：" + add_time);
    }

    /**
     * Takes seconds and multiplies by 1000L for the millisecond Date constructor, then formats
     * with the given pattern in the device's default time zone; a new SimpleDateFormat is built
     * per call.
     */
    public static String getDateStringByTimeSTamp(Long TimeStamp, String regex) {
        Date data = new Date(TimeStamp * 1000L);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(regex);
        String date = simpleDateFormat.format(data);
        return date;
    }


    /**
     * 判断该用户支付密码是否设置
     */
    private void HasPwd() {
        // Called after a coin type is chosen; status 1 means a password is set, 2 means it isn't,
        // and any other status does nothing.
        String url = MyApplication.PORT + "/appinletu/serhas_paypwd";
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("uid", MyApplication.getUID());
        hashMap.put("loginId", MyApplication.getLgingId());
        Xutils.getInstance().post(this, url, hashMap, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    switch (Integer.valueOf(json.getString("status"))) {
                        case 1://密码已设置
                            Intent intent = new Intent();
                            intent.setClass(IncomingOrdersDetailsActivity.this, PutPasswordActivity.class);
                            int coin_money = Integer.valueOf(UserUtils.GetUser(IncomingOrdersDetailsActivity.this, "coin_money"));
                            // Unlike the pay button, this skips DecimalFormat and concatenates the
                            // raw double after a space, e.g. 12.5 × 10 gives " 125.0".
                            String format = " " + Double.valueOf(Amount) * Integer.valueOf(coin_money);
                            intent.putExtra("Total_icons", format);
                            // The "incom" tag, Order_id and pay_icon_type go to the password
                            // screen, which completes the payment for this order.
                            intent.putExtra("Prot", "incom");
                            intent.putExtra("Order_id", Order_id);
                            intent.putExtra("pay_icon_type", pay_icon_type);
                            startActivity(intent);
                            break;
                        case 2:
                            HashMap<String, Object> dataList = new HashMap<>();
                            dataList.put("title", "您还未设置支付密码");
                            dataList.put("msg", "请前往设置支付密码");
                            dataList.put("right", "前往设置");
                            // The activity is the one-button listener, so the button reaches One,
                            // which opens password setup.
                            new DialogUtils(IncomingOrdersDetailsActivity.this, dataList).showOneDialog();
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Measures every row and sets the list's height to their sum plus dividers; it must run after
     * setAdapter, or it returns without changing anything.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        if (listView == null) {
            return;
        }
        // 获取listview的adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            // Passing null as convertView builds a fresh view for each row, so each height is
            // measured independently.
            View listItem = listAdapter.getView(i, null, listView);
            // 计算子项View 的宽高
            listItem.measure(0, 0);
            // 统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();

        // Dividers sit only between rows, e.g. 3 rows of 100 px with a 2 px divider give 300 + 2 ×
        // 2 = 304; an empty adapter yields 0 because of Math.max.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));

        System.out.println("params.height" + params.height);
        // Reassigning the params makes the new height take effect on the next layout pass.
        listView.setLayoutParams(params);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen directly, and the superclass handler isn't called for it.
        if (keyCode == event.KEYCODE_BACK) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds a one-button notice explaining that the order holds delisted products and can't be
     * paid, sized to at least half the screen width and a fifth of its height.
     */
    private void showDialog() {
        final Dialog dialog = new Dialog(this, R.style.Tips);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_onebtn, null);
        // 获得window窗口的属性
        android.view.WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        android.view.Display display = windowManager.getDefaultDisplay();
        // 设置window的宽度为屏幕宽度一半
        view.setMinimumWidth((int) (display.getWidth() * 0.5));
        view.setMinimumHeight((int) (display.getHeight() * 0.2));
        // 设置window窗口的背景图片
        dialog.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_frame_layout));
        // 设置对话框显示的内容
        dialog.setContentView(view);
        // 显示一个对话框
        dialog.show();
        Button btn = (Button) view.findViewById(R.id.RightButton);
        TextView Msg = (TextView) view.findViewById(R.id.Msg);
        Msg.setText("当前订单中存在已下架产品，订单已失效!");
        btn.setText("确定");
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button only dismisses the notice; the order and the overdue flag stay
                // unchanged.
                dialog.dismiss();
            }
        });
    }


    /**
     * Parses the lookup reply: "info" holds a JSON array of orders, each with a nested array of
     * products, and every order is flattened into string maps for ShowMsg.
     */
    public void getMsg(String result) {
        try {
            JSONObject json = new JSONObject(result);
            String infoMsg = json.getString("info");
            // "info" is read as a string and parsed again as an array, so it works whether the
            // server sends an array or an escaped string.
            JSONArray js = new JSONArray(infoMsg);
            // An empty result hides the details and shows NullLayout instead.
            if (js.length() > 0) {
                ShowDetailsLayout.setVisibility(View.VISIBLE);
                NullLayout.setVisibility(View.GONE);
                for (int i = 0; i < js.length(); i++) {
                    JSONObject info = new JSONObject(js.get(i).toString());
                    HashMap<String, Object> dataList = new HashMap<>();
                    dataList.put("order_id", info.getString("order_id"));
                    dataList.put("order_code", info.getString("order_code"));
                    dataList.put("total_prices", info.getString("total_prices"));
                    dataList.put("total_icons", info.getString("total_icons"));
                    dataList.put("pay_rebate_icon", info.getString("pay_rebate_icon"));
                    dataList.put("pay_recharge_icon", info.getString("pay_recharge_icon"));
                    dataList.put("pay_status", info.getString("pay_status"));
                    dataList.put("add_time", info.getString("add_time"));
                    dataList.put("pay_time", info.getString("pay_time"));
                    // The product list is read the same way, as a string parsed into an array.
                    JSONArray user_order_in_detail = new JSONArray(info.getString("user_order_in_detail"));
                    List<HashMap<String, Object>> ProductList = new ArrayList<>();
                    for (int j = 0; j < user_order_in_detail.length(); j++) {
                        HashMap<String, Object> ProductInfo = new HashMap<>();
                        JSONObject Pinfo = new JSONObject(user_order_in_detail.get(j).toString());
                        ProductInfo.put("order_detail_id", Pinfo.getString("order_detail_id"));
                        ProductInfo.put("good_id", Pinfo.getString("good_id"));
                        ProductInfo.put("good_type", Pinfo.getString("good_type"));
                        ProductInfo.put("good_name", Pinfo.getString("good_name"));
                        ProductInfo.put("attributes_desc", Pinfo.getString("attributes_desc"));
                        ProductInfo.put("numbers", Pinfo.getString("numbers"));
                        ProductInfo.put("out_unit", Pinfo.getString("out_unit"));
                        ProductInfo.put("price", Pinfo.getString("price"));
                        ProductInfo.put("list_img", Pinfo.getString("list_img"));
                        ProductInfo.put("overdue", Pinfo.getString("overdue"));
                        ProductList.add(ProductInfo);
                    }
                    dataList.put("user_order_in_detail", ProductList);
                    // Each order is passed to ShowMsg on the same views, so with several orders
                    // only the last one stays on screen.
                    ShowMsg(dataList);
                }
            } else {
                ShowDetailsLayout.setVisibility(View.GONE);
                NullLayout.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            // A missing key throws here and stops the loop; any orders already shown stay on
            // screen.
            e.printStackTrace();
        }

    }

}
