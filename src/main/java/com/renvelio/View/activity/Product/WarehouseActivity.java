/*
 * Shows the user's stock-in list, lets them change quantities, select, delete or clear entries,
 * and passes the selected entries to order confirmation. getShppingCar loads the list from the
 * server, and showMsg merges each entry with the local product database into CarList, which the
 * adapter, the totals and every button share. The header button switches between a normal mode and
 * an edit mode; leaving edit mode or going back sends all quantities to the server through putNum.
 * Adapter callbacks (checkGroup, doIncrease, doDecrease) change CarList and then call statistics
 * to redraw the price, the count and the list title.
 */
package com.renvelio.View.activity.Product;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.renvelio.Controller.HasMap;
import com.renvelio.Controller.MyApplication;
import com.renvelio.Model.BaseActivity;
import com.renvelio.Model.DatabaseHelper.DatabasesMethod;
import com.renvelio.Model.Utils.ToastUtils;
import com.renvelio.Model.Utils.UserUtils;
import com.renvelio.Model.Utils.Xutils;
import com.renvelio.Model.adapter.ShoppingCartAdapter;
import com.renvelio.Model.entity.Product;
import com.renvelio.Model.entity.ShoppingCar;
import com.renvelio.R;
import com.renvelio.View.activity.MainActivity;
import com.renvelio.View.view.RegExp;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 入库列表
 */
public class WarehouseActivity extends BaseActivity implements View.OnClickListener, ShoppingCartAdapter.CheckInterface, ShoppingCartAdapter.ModifyCountInterface {
    private ListView list_shopping_cart;
    private Button btnBack;//左按钮
    private TextView btnEdit;//右按钮
    private CheckBox ckAll;//全选按钮
    private TextView tvShowPrice;//合计金额
    private Button tvSettlement;//去结算按钮
    private ShoppingCartAdapter shoppingCartAdapter;
    /**
     * True while edit mode is on; the header button toggles it, and it also changes what a tap on
     * a list item does.
     */
    private boolean flag = false;
    /**
     * Sum of price times quantity over checked entries, rebuilt by statistics and compared against
     * the order minimum on settlement.
     */
    private double totalPrice = 0.00;//购买的商品总价
    /**
     * Number of checked entries, not the sum of their quantities.
     */
    private int totalCount = 0;//购买的商品总数量
    /**
     * Set while entering edit mode when any entry is off-shelf; it decides whether the
     * clear-off-shelf button is shown.
     */
    private boolean islose = false;
    /**
     * Shared list behind the adapter, the totals and the server requests; showMsg replaces it with
     * a new list on each load.
     */
    private List<ShoppingCar> CarList = new ArrayList<ShoppingCar>();
    private AutoLinearLayout TotalLayout;
    private AutoLinearLayout RedactLayout;
    private AutoLinearLayout orderInfo;
    private Button CelarSold;
    private Button Delete;
    private AutoLinearLayout isNull;
    private AutoLinearLayout notNull;
    private Button GoBuy;
    private TextView shoppingcat_num;
    /**
     * When true, a successful quantity save in putNum also closes the screen; only the back paths
     * set it.
     */
    private boolean isback;
    /**
     * Count of entries built from server data alone because the local lookup failed; the list
     * title and the app-wide count subtract it from the list size.
     */
    private int CarNum = 0;
    /**
     * Points to the live instance so other code can reach it; onDestroy clears it.
     */
    public static BaseActivity activitys;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy);
        activitys = this;
        InitView();
        // The request is posted before the listeners are attached, but the adapter only exists
        // once showMsg runs with a non-empty result.
        getShppingCar();
        btnEdit.setOnClickListener(this);
        ckAll.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        tvSettlement.setOnClickListener(this);
        CelarSold.setOnClickListener(this);
        Delete.setOnClickListener(this);
        GoBuy.setOnClickListener(this);
        list_shopping_cart.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In edit mode a tap opens nothing.
                if (flag) {
                    shoppingCartAdapter.isEnabled(position);
                } else {
                    // Guards against opening the detail page twice from quick repeated taps.
                    if (Xutils.getInstance().isNotFastClick()) {
                        ShoppingCar good = (ShoppingCar) parent.getItemAtPosition(position);
                        Intent intent = new Intent();
                        intent.setClass(WarehouseActivity.this, ProductDetailsActivity.class);
                        // The detail page receives the product id as a string and the entry's
                        // off-shelf flag.
                        intent.putExtra("Type", "1");
                        intent.putExtra("Id", String.valueOf(good.getId()));
                        intent.putExtra("Lose", good.getLose());
                        startActivity(intent);
                    }

                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_header_right:
                // The first press enters edit mode and the second leaves it, saving quantities on
                // the way out.
                flag = !flag;
                if (flag) {
                    int num = 0;
                    islose = false;
                    btnEdit.setText("完成");
                    shoppingCartAdapter.isShow(false);
                    TotalLayout.setVisibility(View.GONE);
                    RedactLayout.setVisibility(View.VISIBLE);
                    orderInfo.setVisibility(View.GONE);
                    // One pass counts checked entries and notes whether any entry is off-shelf.
                    for (int i = 0; i < CarList.size(); i++) {
                        ShoppingCar s = CarList.get(i);
                        boolean lose = s.getLose();
                        boolean isChoose = s.getChecked();
                        if (isChoose) {
                            num += 1;
                        }
                        if (lose) {
                            islose = true;
                        }
                    }
                    // Delete is drawn red and enabled when at least one entry is checked,
                    // otherwise drawn gray.
                    if (num > 0) {
                        Delete.setBackgroundDrawable(getResources().getDrawable(R.drawable.frame_btn_bg_red));
                        Delete.setTextColor(getResources().getColor(R.color.red));
                        Delete.setEnabled(true);
                    } else {
                        Delete.setBackgroundDrawable(getResources().getDrawable(R.drawable.frame_btn_bg_gray));
                        Delete.setTextColor(getResources().getColor(R.color.bar_grey));
                    }
                    if (islose) {
                        CelarSold.setVisibility(View.VISIBLE);
                    } else {
                        CelarSold.setVisibility(View.GONE);
                    }
                } else {
                    list_shopping_cart.setEnabled(true);
                    // isback false means a successful save here keeps the screen open.
                    isback = false;
                    btnEdit.setText("编辑");
                    shoppingCartAdapter.isShow(true);
                    TotalLayout.setVisibility(View.VISIBLE);
                    RedactLayout.setVisibility(View.GONE);
                    orderInfo.setVisibility(View.VISIBLE);
                    statistics();
                    // Every entry is sent with its stock_id and current count, checked or not, so
                    // quantity edits made on the list are stored on the server.
                    JSONArray jsonArray = new JSONArray();
                    for (int i = 0; i < CarList.size(); i++) {
                        JSONObject jsonObject2 = new JSONObject();
                        try {
                            jsonObject2.put("stock_id", CarList.get(i).getStock_id());
                            jsonObject2.put("numbers", CarList.get(i).getCount());
                            jsonArray.put(jsonObject2);
                        } catch (JSONException e) {
                            e.printStackTrace();

                        }
                    }
                    putNum(jsonArray);
                    // The app-wide count excludes entries counted in CarNum, e.g. 5 entries with 2
                    // of them off-shelf gives 3.
                    MyApplication.setCarNum(CarList.size() - CarNum);

                }
                break;
            // Same save as leaving edit mode, but isback true makes putNum finish the screen once
            // the server reports status "1"; an empty list closes at once with the count set to 0.
            case R.id.btn_back:
                if (CarList != null && CarList.size() > 0) {
                    JSONArray jsonArray = new JSONArray();
                    for (int i = 0; i < CarList.size(); i++) {
                        JSONObject jsonObject2 = new JSONObject();
                        try {
                            jsonObject2.put("stock_id", CarList.get(i).getStock_id());
                            jsonObject2.put("numbers", CarList.get(i).getCount());
                            jsonArray.put(jsonObject2);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    isback = true;
                    putNum(jsonArray);
                    MyApplication.setCarNum(CarList.size() - CarNum);
                } else {
                    MyApplication.setCarNum(0);
                    finish();
                }

                break;
            case R.id.CelarSold:
                ClearDialog();
                break;
            case R.id.Delete:
                // The confirmation dialog opens only if at least one entry is checked, and only
                // once thanks to the break.
                for (ShoppingCar c : CarList) {
                    if (c.getChecked()) {
                        deleteDialog();
                        break;
                    }
                }

                break;
            case R.id.GoBuy:
                ((Activity) MainActivity.Main).finish();
                Intent inetnt = new Intent();
                inetnt.setClass(WarehouseActivity.this, MainActivity.class);
                startActivity(inetnt);
                finish();
                break;
            case R.id.ck_all:
                // 可选（未下架）的商品数量
                int index = 0;
                if (CarList.size() != 0) {
                    // Select-all checks only entries that are not off-shelf, matching isAllCheck;
                    // clearing it unchecks every entry.
                    if (ckAll.isChecked()) {
                        for (int i = 0; i < CarList.size(); i++) {
                            if (!CarList.get(i).getLose()) {
                                CarList.get(i).setChecked(true);
                                index++;
                            }
                        }
                        if (index > 0) {
                            Delete.setBackgroundDrawable(getResources().getDrawable(R.drawable.frame_btn_bg_red));
                            Delete.setTextColor(getResources().getColor(R.color.red));
                            Delete.setEnabled(true);
                        } else {
                            Delete.setBackgroundDrawable(getResources().getDrawable(R.drawable.frame_btn_bg_gray));
                            Delete.setTextColor(getResources().getColor(R.color.bar_grey));
                        }
                        shoppingCartAdapter.notifyDataSetChanged();
                    } else {
                        for (int i = 0; i < CarList.size(); i++) {
                            CarList.get(i).setChecked(false);
                        }
                        Delete.setBackgroundDrawable(getResources().getDrawable(R.drawable.frame_btn_bg_gray));
                        Delete.setTextColor(getResources().getColor(R.color.bar_grey));
                    }
                    shoppingCartAdapter.notifyDataSetChanged();
                }
                // Totals are redrawn even when the list is empty, which also swaps in the empty
                // layout.
                statistics();
                break;
            case R.id.go_pay:
                // Limits and grade come from stored user values parsed as numbers; a value that is
                // not numeric throws here.
                int good_limit = Integer.valueOf(UserUtils.GetUser(this, "good_limit"));
                int unm = Integer.valueOf(UserUtils.GetUser(this, "grade_id"));
                Double update_jumi_limit = Double.valueOf(UserUtils.GetUser(this, "update_jumi_limit"));
                // Grade 5 skips both minimum checks and goes straight to Submit.
                if (unm != 5) {
                    // Counts checked entries only, e.g. good_limit 3 with 2 checked entries shows
                    // the dialog.
                    if (lementOnder().size() < good_limit) {
                        RegExp.ShowDialog(this, "首次下单产品种类不得低于" + good_limit + "种");
                    } else {
                        // The raw double total is compared, e.g. a total of 80.0 against a limit
                        // of 100.0 shows the minimum-amount dialog.
                        if (totalPrice < update_jumi_limit) {
                            RegExp.ShowDialog(this, "首次下单订单金额不得低于" + update_jumi_limit);
                        } else {
                            Submit();
                        }
                    }
                } else {
                    Submit();
                }
                break;
        }
    }

    /**
     * 统计购物车选中商品的金额，数量
     */
    public void statistics() {
        // Always two decimals with a leading zero, e.g. 0.5 becomes "0.50".
        DecimalFormat decimalFormat = new DecimalFormat("############0.00");
        totalCount = 0;
        totalPrice = 0.00;
        // Only checked entries count; e.g. checked entries priced 12.5 with count "2" and 3.0 with
        // count "1" give totalPrice 28.0 and totalCount 2, shown as "￥28.00" and "去结算(2)".
        for (int i = 0; i < CarList.size(); i++) {
            ShoppingCar good = CarList.get(i);
            if (good.getChecked()) {
                totalCount++;
                // Count is kept as a string, so it is parsed for each entry here.
                totalPrice += good.getPrice() * Integer.valueOf(good.getCount());
            }
        }
        // An empty list switches to the empty layout and hides the edit button, the same way an
        // empty load does.
        if (CarList.size() == 0) {
            notNull.setVisibility(View.GONE);
            isNull.setVisibility(View.VISIBLE);
            btnEdit.setVisibility(View.GONE);
        }

        // A zero or negative total shows the fixed "￥ 0.00" text instead of the formatted value.
        if (totalPrice > 0) {
            tvShowPrice.setText("￥" + decimalFormat.format(totalPrice));
        } else {
            tvShowPrice.setText("￥ 0.00");
        }
        tvSettlement.setText("去结算" + "(" + totalCount + ")");
        // The title counts entries minus those in CarNum, matching the number set in
        // MyApplication.
        shoppingcat_num.setText("入库列表(" + (CarList.size() - CarNum) + ")");
    }

    /**
     * 将选择的商品，生成一个订单集合
     */
    private List<HashMap<String, Object>> lementOnder() {
        // Each checked entry is wrapped in its own map under the key "Car"; Submit passes this
        // list on, and the settlement check uses its size.
        List<HashMap<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < CarList.size(); i++) {
            ShoppingCar good = CarList.get(i);
            if (good.getChecked()) {
                HashMap<String, Object> temp = new HashMap<>();
                temp.put("Car", good);
                list.add(temp);
            }
        }
        return list;
    }

    /**
     * 局部check按钮事件
     *
     * @param position
     * @param isChecked
     */
    @Override
    public void checkGroup(int position, boolean isChecked) {
        // The position comes from the adapter and indexes CarList directly, since the adapter is
        // given that same list.
        CarList.get(position).setChecked(isChecked);
        // isAllCheck skips off-shelf entries, so select-all turns checked once every selectable
        // entry is checked.
        if (isAllCheck()) {
            ckAll.setChecked(true);
        } else {
            ckAll.setChecked(false);
        }
        // The loop stops at the first checked entry, leaving Delete enabled and red; if none is
        // checked, the last pass leaves it disabled and gray.
        for (ShoppingCar shoppingCar : CarList) {
            if (shoppingCar.getChecked()) {
                Delete.setEnabled(true);
                Delete.setTextColor(getResources().getColor(R.color.red));
                Delete.setBackgroundDrawable(getResources().getDrawable(R.drawable.frame_btn_bg_red));
                break;
            } else {
                Delete.setEnabled(false);
                Delete.setTextColor(getResources().getColor(R.color.word9));
                Delete.setBackgroundDrawable(getResources().getDrawable(R.drawable.frame_btn_bg_gray));
            }
        }
        shoppingCartAdapter.notifyDataSetChanged();
        statistics();
    }

    /**
     * 增加操作
     *
     * @param position
     * @param showCountView
     * @param isChecked
     */
    @Override
    public void doIncrease(int position, View showCountView, boolean isChecked) {
        ShoppingCar good = CarList.get(position);
        int count = Integer.valueOf(good.getCount());
        int num = count + 1;
        // The new count may reach the entry's maximum but not go past it, e.g. count 4 with max 5
        // becomes 5, and a further press only shows the toast.
        if (num <= good.getMax()) {
            // Stored back as a string, since ShoppingCar holds the count as text.
            good.setCount(String.valueOf(num));
            ((TextView) showCountView).setText("" + num);
            shoppingCartAdapter.notifyDataSetChanged();
            statistics();
        } else {
            ToastUtils.showLongToast(WarehouseActivity.this, "最大购买数量为" + good.getMax());
        }
    }

    /**
     * 删减操作
     *
     * @param position
     * @param showCountView
     * @param isChecked
     */
    @Override
    public void doDecrease(int position, View showCountView, boolean isChecked) {
        ShoppingCar good = CarList.get(position);
        int count = Integer.valueOf(good.getCount());
        // The decrease stops once the count is at or below the entry's minimum.
        if (count <= good.getMin()) {
            ToastUtils.showLongToast(WarehouseActivity.this, "最小购买数量为" + good.getMin());
            return;
        }
        // E.g. count 3 with minimum 1 becomes 2; at count 1 the early return above shows the toast
        // instead.
        count -= 1;
        good.setCount(String.valueOf(count));
        ((TextView) showCountView).setText("" + count);
        shoppingCartAdapter.notifyDataSetChanged();
        statistics();
    }

    /**
     * 判断是否全部选中
     */
    private boolean isAllCheck() {
        // Off-shelf entries are ignored, so a list of only off-shelf entries, or an empty list,
        // counts as all checked.
        for (ShoppingCar good : CarList) {
            if (!good.getLose() && !good.getChecked()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Posts the quantity list built by the callers; on status "1" it closes the screen only when
     * isback is set, and any other status or unparsable reply shows a save-failed toast and keeps
     * the screen open.
     */
    private void putNum(JSONArray jsonArray) {
        final String URL = MyApplication.PORT + "/appinlet/StockIn/good_putnumbers";
        HashMap<String, Object> parms = new HashMap<>();
        parms.put("uid", MyApplication.getUID());
        parms.put("loginId", MyApplication.getLgingId());
        parms.put("lists", jsonArray);
        Xutils.getInstance().post(WarehouseActivity.this, URL, parms, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("status").equals("1")) {
                        if (isback) {
                            finish();
                        }
                    } else {
                        ToastUtils.showLongToast(WarehouseActivity.this, "保存失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showLongToast(WarehouseActivity.this, "保存失败");
                }
            }
        });
    }

    /**
     * Loads the list for the current user; the "info" field holds the entries as a JSON array
     * string, which is parsed a second time.
     */
    private void getShppingCar() {
        final String URL = MyApplication.PORT + "/appinlet/StockIn/good_lists";
        HashMap<String, Object> parms = new HashMap<>();
        parms.put("uid", MyApplication.getUID());
        parms.put("loginId", MyApplication.getLgingId());
        Xutils.getInstance().post(WarehouseActivity.this, URL, parms, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String info = jsonObject.getString("info");
                    JSONArray jsonArray = new JSONArray(info);
                    // Only a non-empty result reaches showMsg, so the adapter is created and the
                    // edit button shown only in that case.
                    if (jsonArray.length() > 0) {
                        notNull.setVisibility(View.VISIBLE);
                        isNull.setVisibility(View.GONE);
                        btnEdit.setVisibility(View.VISIBLE);
                        showMsg(jsonArray);
                    } else {
                        notNull.setVisibility(View.GONE);
                        isNull.setVisibility(View.VISIBLE);
                        btnEdit.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });
    }

    /**
     * Asks the server to delete the given stock ids; the reply is not read, and the callback only
     * refreshes the list and totals, since the entries were already removed from CarList.
     */
    private void deleteItem(JSONArray jsonArray) {
        final String URL = MyApplication.PORT + "/appinlet/StockIn/good_del";
        HashMap<String, Object> parms = new HashMap<>();
        parms.put("uid", String.valueOf(MyApplication.getUID()));
        parms.put("loginId", MyApplication.getLgingId());
        parms.put("stock_ids", jsonArray);
        Xutils.getInstance().post(WarehouseActivity.this, URL, parms, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                shoppingCartAdapter.notifyDataSetChanged();
                statistics();
            }
        });
    }

    private void Submit() {
        // Only checked entries are sent; with none checked a toast asks the user to choose instead
        // of opening the confirmation screen.
        List<HashMap<String, Object>> list = lementOnder();
        HasMap hasMap = new HasMap();
        hasMap.setMaps(list);
        Intent intent = new Intent();
        intent.setClass(WarehouseActivity.this, ConfirmOrdersActivity.class);
        if (list.size() > 0) {
            Bundle bundle = new Bundle();
            // The list goes inside a HasMap so it can travel in the bundle as one serializable
            // value.
            bundle.putSerializable("Order", hasMap);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            ToastUtils.showLongToast(this, "您未选择商品，请选择!");
        }
    }

    private void showMsg(JSONArray jsonArray) {
        // A new list replaces the old one, so the adapter built below is given this fresh list.
        CarList = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject json = new JSONObject(jsonArray.get(i).toString());
                // Types 1 and 2 are built the same way; any other good_type adds no entry, and a
                // good_type that is not numeric throws out of the loop.
                switch (Integer.valueOf(json.getString("good_type"))) {
                    case 1:
                        String good_id = json.getString("good_id");
                        // The local product record supplies image, name, price, unit and the max
                        // and min counts, while the server supplies ids, quantity, description and
                        // attributes.
                        Product.ProductsBean car = new DatabasesMethod(WarehouseActivity.this).QueryPrductCar(good_id);
                        if (car != null) {
                            ShoppingCar shoppingCar = new ShoppingCar(json.getInt("good_id"),
                                    json.getInt("stock_id"), false, false, car.getProduct_img(),
                                    car.getName(), json.getString("numbers"), Double.valueOf(car.getPrice()),
                                    Integer.valueOf(car.getMax_number()), Integer.valueOf(car.getMin_number())
                                    , json.getInt("good_type"), car.getOut_unit(),
                                    json.getString("good_desc"), json.getString("attributes"));
                            CarList.add(shoppingCar);
                        } else {
                            // Without a local record, name, image, price and unit come from the
                            // server entry, min and max are 0, the fourth flag is true, and the
                            // entry is counted in CarNum.
                            ShoppingCar shoppingCar = new ShoppingCar(json.getInt("good_id"),
                                    json.getInt("stock_id"), false, true, json.getString("list_img"),
                                    json.getString("good_name"), json.getString("numbers"),
                                    json.getDouble("price"), 0, 0, json.getInt("good_type"),
                                    json.getString("out_unit"), json.getString("good_desc"),
                                    json.getString("attributes"));
                            CarList.add(shoppingCar);
                            CarNum += 1;
                        }
                        break;
                    case 2:
                        String good_id2 = json.getString("good_id");
                        Product.ProductsBean car2 = new DatabasesMethod(WarehouseActivity.this).QueryPrductCar(good_id2);
                        if (car2 != null) {
                            ShoppingCar shoppingCar = new ShoppingCar(json.getInt("good_id"),
                                    json.getInt("stock_id"), false, false, car2.getProduct_img(),
                                    car2.getName(), json.getString("numbers"), Double.valueOf(car2.getPrice()),
                                    Integer.valueOf(car2.getMax_number()), Integer.valueOf(car2.getMin_number())
                                    , json.getInt("good_type"), car2.getOut_unit(), json.getString("good_desc"),
                                    json.getString("attributes"));
                            CarList.add(shoppingCar);
                        } else {
                            ShoppingCar shoppingCar = new ShoppingCar(json.getInt("good_id"),
                                    json.getInt("stock_id"), false, true, json.getString("list_img"),
                                    json.getString("good_name"), json.getString("numbers"),
                                    json.getDouble("price"), 0, 0, json.getInt("good_type"),
                                    json.getString("out_unit"), json.getString("good_desc"),
                                    json.getString("attributes"));
                            CarList.add(shoppingCar);
                            CarNum += 1;
                        }
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // A new adapter is built on each load and wired to this screen's check and count callbacks
        // before it receives the list.
        shoppingCartAdapter = new ShoppingCartAdapter(this);
        shoppingCartAdapter.setCheckInterface(this);//购物车中CheckBox选择事件
        shoppingCartAdapter.setModifyCountInterface(this);//购物车中增加与删减按钮的点击事件
        list_shopping_cart.setAdapter(shoppingCartAdapter);
        shoppingCartAdapter.setShoppingCartBeanList(CarList);
        shoppingcat_num.setText("入库列表(" + (CarList.size() - CarNum) + ")");

    }

    private void InitView() {
        btnBack = (Button) findViewById(R.id.btn_back);
        ckAll = (CheckBox) findViewById(R.id.ck_all);
        tvShowPrice = (TextView) findViewById(R.id.tv_show_price);
        btnEdit = (TextView) findViewById(R.id.bt_header_right);
        list_shopping_cart = (ListView) findViewById(R.id.list_shopping_cart);
        tvSettlement = (Button) findViewById(R.id.go_pay);
        TotalLayout = (AutoLinearLayout) findViewById(R.id.TotalLayout);
        RedactLayout = (AutoLinearLayout) findViewById(R.id.RedactLayout);
        orderInfo = (AutoLinearLayout) findViewById(R.id.orderInfo);
        CelarSold = (Button) findViewById(R.id.CelarSold);
        Delete = (Button) findViewById(R.id.Delete);
        isNull = (AutoLinearLayout) findViewById(R.id.IsNull);
        notNull = (AutoLinearLayout) findViewById(R.id.NotNull);
        GoBuy = (Button) findViewById(R.id.GoBuy);
        shoppingcat_num = (TextView) findViewById(R.id.shoppingcat_num);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Same save-and-close path as the back button: with entries, the screen closes only
            // after putNum's successful reply; with none, it closes at once.
            if (CarList != null && CarList.size() > 0) {
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < CarList.size(); i++) {
                    JSONObject jsonObject2 = new JSONObject();
                    try {
                        jsonObject2.put("stock_id", CarList.get(i).getStock_id());
                        jsonObject2.put("numbers", CarList.get(i).getCount());
                        jsonArray.put(jsonObject2);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                isback = true;
                putNum(jsonArray);
                MyApplication.setCarNum(CarList.size() - CarNum);
            } else {
                MyApplication.setCarNum(0);
                finish();
            }
            // Back is handled here without calling super, so the screen closes only through the
            // finish calls on this path.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void deleteDialog() {
        final Dialog dialog = new Dialog(WarehouseActivity.this, R.style.Tips);
        LayoutInflater inflater = LayoutInflater.from(WarehouseActivity.this);
        View contentView = inflater.inflate(R.layout.dialog_twobtn, null);
        //获取当前Activity所在的窗体
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        // The dialog is at least 70% of the screen width.
        contentView.setMinimumWidth((int) (display.getWidth() * 0.7));
        dialog.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_frame_layout));
        dialog.setContentView(contentView);
        dialog.show();
        Button bt_tidy = (Button) contentView.findViewById(R.id.RightButton);
        Button bt_cancel = (Button) contentView.findViewById(R.id.LeftButton);
        TextView Msg = (TextView) contentView.findViewById(R.id.Msg);
        TextView Title = (TextView) contentView.findViewById(R.id.Title);
        Title.setText("删除产品");
        Msg.setText("是否删除当前产品？");
        Msg.setTextSize(26);
        bt_tidy.setText("确定");
        bt_tidy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONArray jsonArray = new JSONArray();
                // Checked entries are removed from CarList before the server call; stepping i back
                // one keeps the next entry from being skipped, e.g. with A and B checked, removing
                // A at index 0 moves B to index 0, which is then checked again.
                for (int i = 0; i < CarList.size(); i++) {
                    ShoppingCar good = CarList.get(i);
                    if (good.getChecked()) {
                        jsonArray.put(CarList.get(i).getStock_id());
                        CarList.remove(CarList.get(i));
                        i -= 1;
                    }
                }
                // The success toast is shown without waiting for the server's reply.
                deleteItem(jsonArray);
                dialog.dismiss();
                ToastUtils.showLongToast(WarehouseActivity.this, "产品删除成功");
            }
        });
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void ClearDialog() {
        final Dialog dialog = new Dialog(WarehouseActivity.this, R.style.Tips);
        LayoutInflater inflater = LayoutInflater.from(WarehouseActivity.this);
        View contentView = inflater.inflate(R.layout.dialog_twobtn, null);
        //获取当前Activity所在的窗体
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        // This dialog is at least half the screen width and a fifth of its height.
        contentView.setMinimumWidth((int) (display.getWidth() * 0.5));
        contentView.setMinimumHeight((int) (display.getHeight() * 0.2));
        dialog.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_frame_layout));
        dialog.setContentView(contentView);
        dialog.show();
        Button bt_tidy = (Button) contentView.findViewById(R.id.RightButton);
        Button bt_cancel = (Button) contentView.findViewById(R.id.LeftButton);
        TextView Msg = (TextView) contentView.findViewById(R.id.Msg);
        Msg.setText("是否清除所有下架产品？");
        bt_tidy.setText("确定");
        bt_tidy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONArray jsonArray = new JSONArray();
                // Removes every off-shelf entry and collects its stock id, stepping i back after
                // each removal as in the delete dialog.
                for (int i = 0; i < CarList.size(); i++) {
                    ShoppingCar good = CarList.get(i);
                    if (good.getLose()) {
                        jsonArray.put(CarList.get(i).getStock_id());
                        CarList.remove(CarList.get(i));
                        i -= 1;
                    }
                }
                // With every off-shelf entry gone, the CarNum tally is reset to match.
                CarNum = 0;
                deleteItem(jsonArray);
                shoppingCartAdapter.notifyDataSetChanged();
                dialog.dismiss();
                ToastUtils.showLongToast(WarehouseActivity.this, "下架产品清除成功");
                CelarSold.setVisibility(View.GONE);
            }
        });
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // showMsg adds to CarNum for each off-shelf entry it builds, so the tally from the earlier
        // load is cleared here; select-all and the totals text are reset as well.
        getShppingCar();
        CarNum = 0;
        ckAll.setChecked(false);
        tvShowPrice.setText("￥0.00");
        tvSettlement.setText("去结算");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference only if it still points to this instance, so a newer
        // instance's reference is kept.
        if (activitys == this) {
            activitys = null;
        }
    }
}
