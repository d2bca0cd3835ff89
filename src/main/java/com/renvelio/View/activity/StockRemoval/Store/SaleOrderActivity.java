/*
 * Builds a stock-out order for one warehouse item and submits it to the server. onCreate reads the
 * item, shows its details and caps the quantity at stock minus units under review; the plus, minus
 * and typed-quantity controls keep ProductNum and RedCount in step. The consignee picker (request
 * 0) fills Ordermap with phone, address and region codes, and the express picker (request 1) needs
 * those codes. Each later quantity or express change asks getPostAge for a new quote, which sets
 * Charge, Jmb, Password and isPostage. Submission then goes straight to StockRemoval or through
 * the password screen (request 2).
 */
package com.renvelio.View.activity.StockRemoval.Store;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvelio.Controller.DES3;
import com.renvelio.Controller.HasMap;
import com.renvelio.Controller.MyApplication;
import com.renvelio.Model.BaseActivity;
import com.renvelio.Model.Utils.SharedPreferencesUtil;
import com.renvelio.Model.Utils.ToastUtils;
import com.renvelio.Model.Utils.UserUtils;
import com.renvelio.Model.Utils.Xutils;
import com.renvelio.Model.entity.Warehouse;
import com.renvelio.R;
import com.renvelio.View.activity.ConfirmActivity;
import com.renvelio.View.activity.PutPasswordActivity;
import com.renvelio.View.activity.StockRemoval.ChooseConsigneeActivity;
import com.renvelio.View.activity.StockRemoval.ChooseExpressActivity;
import com.renvelio.View.activity.UpdateProductMsgActivity;
import com.renvelio.View.activity.User.UserProtocolActivity;
import com.renvelio.View.view.DialogUtils;
import com.renvelio.View.view.RegExp;
import com.lixue.aibei.autolayoutlib.AutoRelativeLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class SaleOrderActivity extends BaseActivity implements View.OnClickListener,DialogUtils.RightOnclick {
    private TextView ChooseConsignee;
    private TextView SalePhone;
    private TextView ConsigneeAddress;
    private ImageView ProductImg;
    private TextView ProductName;
    private TextView ProductStyle;
    private ImageView ProductAdd;
    private TextView NewTips;
    private ImageView ProductMinus;
    private TextView ChooseExpress;
    private TextView Postage;
    private TextView PostageRule;
    private TextView Remark;
    private TextView ProductPrice;
    private TextView LeftMsg;
    private TextView CenterMsg;
    private TextView RightMsg;
    private TextView AllPostage;
    private TextView JAmount;
    private TextView RedCount;
    private TextView AllJAmount;
    private TextView ConfirmTips;
    private Button SubmitOrder;
    private Button SalOrderBack;
    private TextView ProductNum;
    private TextView gongji;
    /**
     * Item being shipped, taken from the "Warehouse" extra; the quantity listeners, the postage
     * request and getExpress all read it, so it must be set before any of them run.
     */
    private Warehouse ware;
    /**
     * Set only by the consignee result (list element 1). A null value blocks both the express
     * picker and submission.
     */
    private String Address_id;
    /**
     * Chosen express; null means none chosen yet. Quantity changes re-quote postage only when it
     * is set. A new consignee or a status 0 quote clears it.
     */
    private String Ecpress_id;
    /**
     * Postage amount sent as postage_money: "-1" when postage is charged at review, "0.00" when
     * free, otherwise the server's charge string.
     */
    private String Charge;
    /**
     * Charge multiplied by the stored coin_money rate, kept as a string and sent as postage_icon.
     * It uses the same "-1" and "0.00" markers as Charge.
     */
    private String Jmb;
    private String Uid;
    /**
     * Sent as pay_passwd. It is set to "" on the free and deferred postage routes and to the
     * DES3.decode result when postage must be paid.
     */
    private String Password;
    /**
     * Order fields shared between steps. The constructor code adds Product_id, Base_Type and
     * user_good_id, and the consignee result adds phone, address, Province_code and City_code.
     */
    private HashMap<String, String> Ordermap = new HashMap<>();
    private SharedPreferencesUtil shared;
    private int Product_id;
    /**
     * Upper bound for the quantity: stock minus units under review. The plus button treats 0 as no
     * bound at all.
     */
    private int max;
    /**
     * Set by a status 3 postage reply and cleared when a new consignee or express is chosen. While
     * true, plus and minus move the count in steps of 6 instead of 1.
     */
    private boolean isDB;
    /**
     * Flag returned by the express picker. Only the value "0" (compared case-insensitively) lets
     * getPostAge quote postage; any other value defers postage to review.
     */
    private String isGAT;
    /**
     * True when the current quote needs no payment, so submit calls StockRemoval directly. False
     * routes submit through the password screen first.
     */
    private boolean isPostage;
    private AutoRelativeLayout JmbLayout;
    private AutoRelativeLayout keyongLayout;

    /**
     * Binds views, starts the balance request and, when an item was passed in, fills the product
     * section and installs the plus and minus handlers. The typed-quantity dialog and the
     * remaining click handlers are installed even when the item is missing.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale_order);
        // Must come first, because every field used below is a view bound here.
        InitView();
        // Runs on its own; its callback only fills AllJAmount.
        getMoney();
        // The item arrives wrapped in a HasMap under the "Warehouse" extra. When it is null, ware
        // and max stay unset and the plus and minus buttons get no handlers.
        HasMap has = (HasMap)getIntent().getExtras().get("Warehouse");
        if (has != null) {
            ware = has.getWarehouse();
            shared = new SharedPreferencesUtil(this, "config");
            Product_id = ware.getProduct_id();
            x.image().bind(ProductImg, ware.getList_img());
            Ordermap.put("Product_id", String.valueOf(ware.getProduct_id()));
            Ordermap.put("Base_Type", ware.getBase_Type());
            Ordermap.put("user_good_id", String.valueOf(ware.getId()));
            try {
                JSONObject js = new JSONObject();
                for (String key : Ordermap.keySet()) {
                    js.put(key, Ordermap.get(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Saves the map's HashMap text form ("{key=value, ...}") under "order" in the "config"
            // preferences, not a JSON string.
            shared.putString("order", Ordermap.toString());
            ProductName.setText(ware.getName());
            ProductStyle.setText(ware.getAttributes_desc());
            ProductPrice.setText("规格：" + ware.getSpecification_desc());
            LeftMsg.setText("单位：" + ware.getOut_unit());
            CenterMsg.setText("库存：" + ware.getSnumbers() + ware.getOut_unit());
            RightMsg.setText("审核中：" + ware.getUncheck_numbers() + ware.getOut_unit());
            // Both values arrive as strings and must parse as integers. Example: 20 in stock with
            // 5 under review gives max 15.
            max = Integer.valueOf(ware.getSnumbers()) - Integer.valueOf(ware.getUncheck_numbers());
            // Increases the count by 6 in isDB mode and by 1 otherwise, then clamps it against
            // max.
            ProductAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int num;
                    if (isDB == true) {
                        if (ProductNum.getText().toString() == "0") {
                            num = Integer.parseInt(ProductNum.getText().toString()) + 6;
                        } else {
                            num = Integer.parseInt(ProductNum.getText().toString()) + 6;
                        }
                    } else {
                        num = Integer.parseInt(ProductNum.getText().toString()) + 1;
                    }
                    // With max 0 no cap is applied: a count of 3 becomes 4 and is shown even
                    // though nothing is available.
                    if (max == 0) {
                        ProductAdd.setEnabled(true);
                        ProductNum.setText(String.valueOf(num));
                        ProductMinus.setEnabled(true);
                        // The postage request sends the current count as amount, so every accepted
                        // change re-quotes postage when an express is chosen.
                        if (Ecpress_id != null) {
                            getExpress();
                        }
                    } else {
                        // The new count reaches or passes the cap. In isDB mode the shown count is
                        // left as it was and the toast reports num - 6, which is that unchanged
                        // count. Example: count 12 and max 15 give num 18, and the toast says 12.
                        if (num == max || num > max) {
                            if (isDB == true) {
                                ProductAdd.setEnabled(false);
                                ToastUtils.ToastMessage(SaleOrderActivity.this, "此产品选择德邦物流，最大出库量为 " + String.valueOf(num - 6) + " " + ware.getOut_unit());
                                if (Ecpress_id != null) {
                                    getExpress();
                                }
                            } else {
                                // Outside isDB mode the count is clamped to max and a dialog
                                // reports the limit. Example: count 15 and max 15 give num 16, so
                                // the count stays at 15.
                                ProductAdd.setEnabled(false);
                                ProductNum.setText(String.valueOf(max));
                                HashMap<String, Object> map = new HashMap<>();
                                map.put("titleimg", getResources().getDrawable(R.drawable.th));
                                map.put("msg", "最大出库量为 " + max + " " + ware.getOut_unit());
                                RedCount.setText(String.valueOf(max));
                                DialogUtils dia = new DialogUtils(SaleOrderActivity.this, map);
                                dia.showBlankDialog();
                                ProductMinus.setEnabled(true);
                                if (Ecpress_id != null) {
                                    getExpress();
                                    RedCount.setText(String.valueOf(max));
                                }
                            }
                        } else {
                            // Below the cap, the new count is shown in both ProductNum and
                            // RedCount and both buttons stay usable.
                            ProductAdd.setEnabled(true);
                            ProductNum.setText(String.valueOf(num));
                            RedCount.setText(String.valueOf(num));
                            ProductMinus.setEnabled(true);
                            if (Ecpress_id != null) {
                                getExpress();
                            }
                        }
                    }
                }
            });
            // Decreases the count by 6 in isDB mode and by 1 otherwise. Anything at or below zero
            // is handled as hitting the minimum.
            ProductMinus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int num;
                    if (isDB == true) {
                        num = Integer.parseInt(ProductNum.getText().toString()) - 6;
                        // In isDB mode the submit button is re-enabled when the reduced count is
                        // at least 6 and not a multiple of 6. Example: 15 - 6 = 9, and 9 % 6 = 3,
                        // so it is enabled.
                        if (num >= 6 && num % 6 > 0) {
                            SubmitOrder.setEnabled(true);
                            SubmitOrder.setTextColor(getResources().getColor(R.color.red));
                            SubmitOrder.setBackgroundDrawable(getResources().getDrawable(R.drawable.frame_btn_bg_red));
                        }
                    } else {
                        num = Integer.parseInt(ProductNum.getText().toString()) - 1;
                    }
                    // The step would reach zero or below, so minus is disabled and plus
                    // re-enabled.
                    if (num == 0 || num < 0) {
                        ProductMinus.setEnabled(false);
                        ProductAdd.setEnabled(true);
                        if (isDB == true) {
                            ToastUtils.ToastMessage(SaleOrderActivity.this, "此产品选择德邦物流，最小出库量为 6 " + ware.getOut_unit());
                            // The count resets to 6 only when more than 6 can be shipped;
                            // otherwise the displayed count is left unchanged.
                            if (max > 6) {
                                ProductNum.setText("6");
                                RedCount.setText("6");
                            }
                            if (Ecpress_id != null && isDB == false) {
                                getExpress();
                            }
                        } else {
                            // Outside isDB mode the minimum is 1. Example: count 1 gives num 0, so
                            // a dialog appears and the count is set back to 1.
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("titleimg", getResources().getDrawable(R.drawable.th));
                            map.put("msg", "最小出库量为 1 " + ware.getOut_unit());
                            DialogUtils dia = new DialogUtils(SaleOrderActivity.this, map);
                            dia.showBlankDialog();
                            ProductNum.setText("1");
                            RedCount.setText("1");
                            if (Ecpress_id != null && isDB == false) {
                                getExpress();
                            }
                        }
                    } else {
                        // A positive result is shown in both ProductNum and RedCount and re-quoted
                        // when an express is set.
                        ProductMinus.setEnabled(true);
                        ProductNum.setText(String.valueOf(num));
                        RedCount.setText(String.valueOf(num));
                        ProductAdd.setEnabled(true);
                        if (Ecpress_id != null) {
                            getExpress();
                        }
                    }
                }
            });
        }
        // Tapping the count opens a non-cancelable dialog for typing a quantity directly.
        ProductNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(SaleOrderActivity.this);
                View rlyt = LayoutInflater.from(SaleOrderActivity.this).inflate(R.layout.dialog_count_edit, null);
                builder.setView(rlyt);
                builder.setCancelable(false);
                final TextView TitleText = (TextView) rlyt.findViewById(R.id.TitleText);
                final Button RightButton = (Button) rlyt.findViewById(R.id.RightButton);
                final Button LeftButton = (Button) rlyt.findViewById(R.id.LeftButton);
                final EditText CountEdit = (EditText) rlyt.findViewById(R.id.CountEdit);
                final TextView Msg = (TextView) rlyt.findViewById(R.id.Msg);
                TitleText.setText("请输入您要出库的数量");
                // Shows the allowed range from 1 to the current max.
                Msg.setText("最小出库数量为1,最大出库数量为" + max + ";");
                final AlertDialog dia = builder.show();
                LeftButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dia.dismiss();
                    }
                });
                RightButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Blank input just closes the dialog. A value below 1 or above max keeps
                        // the dialog open and replaces the message; a value in range is applied
                        // like a button step.
                        if (!CountEdit.getText().toString().trim().equals("")) {
                            int num = Integer.valueOf(CountEdit.getText().toString());
                            if (num < 1) {
                                Msg.setText("最小出库数量为1");
                            } else {
                                if (num > max) {
                                    Msg.setText("最大出库数量为" + max);
                                } else {
                                    ProductNum.setText(String.valueOf(num));
                                    RedCount.setText(String.valueOf(num));
                                    ProductAdd.setEnabled(true);
                                    ProductMinus.setEnabled(true);
                                    if (Ecpress_id != null) {
                                        getExpress();
                                    }
                                    dia.dismiss();
                                }
                            }
                        }else{
                            dia.dismiss();
                        }
                    }
                });
            }
        });
        // The IME action is set to send, and the key listener below consumes Enter key-down
        // events. Returning true marks such an event as handled, so Enter never reaches the remark
        // field.
        Remark.setImeOptions(EditorInfo.IME_ACTION_SEND);
        Remark.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (KeyEvent.KEYCODE_ENTER==keyCode&&event.getAction()== KeyEvent.ACTION_DOWN){
                    return true;
                }else{
                    return false;
                }
            }
        });
        // These views share the activity's onClick(View) dispatcher.
        ChooseConsignee.setOnClickListener(this);
        PostageRule.setOnClickListener(this);
        ChooseExpress.setOnClickListener(this);
        SubmitOrder.setOnClickListener(this);
        SalOrderBack.setOnClickListener(this);
    }

    /**
     * Binds every view field used by this activity; ProductNum is bound to R.id.SaleNum.
     */
    private void InitView() {
        ChooseConsignee = (TextView) findViewById(R.id.ChooseConsignee);
        SalePhone = (TextView) findViewById(R.id.SalePhone);
        ConsigneeAddress = (TextView) findViewById(R.id.ConsigneeAddress);
        ProductImg = (ImageView) findViewById(R.id.ProductImg);
        ProductName = (TextView) findViewById(R.id.ProductName);
        ProductStyle = (TextView) findViewById(R.id.ProductStyle);
        ProductAdd = (ImageView) findViewById(R.id.ProductAdd);
        NewTips = (TextView) findViewById(R.id.NewTips);
        ProductMinus = (ImageView) findViewById(R.id.ProductMinus);
        ProductNum = (TextView) findViewById(R.id.SaleNum);
        ChooseExpress = (TextView) findViewById(R.id.ChooseExpress);
        Postage = (TextView) findViewById(R.id.Postage);
        PostageRule = (TextView) findViewById(R.id.PostageRule);
        Remark = (TextView) findViewById(R.id.Remark);
        ProductPrice = (TextView) findViewById(R.id.ProductPrice);
        LeftMsg = (TextView) findViewById(R.id.LeftMsg);
        CenterMsg = (TextView) findViewById(R.id.CenterMsg);
        RightMsg = (TextView) findViewById(R.id.RightMsg);
        AllPostage = (TextView) findViewById(R.id.AllPostage);
        JAmount = (TextView) findViewById(R.id.JAmount);
        RedCount = (TextView) findViewById(R.id.RedCount);
        AllJAmount = (TextView) findViewById(R.id.AllJAmount);
        ConfirmTips = (TextView) findViewById(R.id.ConfirmTips);
        SubmitOrder = (Button) findViewById(R.id.SubmitOrder);
        SalOrderBack = (Button) findViewById(R.id.SalOrderBack);
        gongji=(TextView)findViewById(R.id.gongji);
        JmbLayout=(AutoRelativeLayout) findViewById(R.id.JmbLayout);
        keyongLayout=(AutoRelativeLayout) findViewById(R.id.keyongLayout);
    }

    /**
     * Routes clicks by view id to the consignee picker, express picker, postage rules page,
     * submission or closing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Request code 0 returns the chosen address list handled in onActivityResult;
            // Base_Type is passed along to the picker.
            case R.id.ChooseConsignee://选择收货人
                Intent intent = new Intent();
                intent.setClass(this, ChooseConsigneeActivity.class);
                intent.putExtra("Base_Type", Ordermap.get("Base_Type"));
                startActivityForResult(intent, 0);
                break;
            case R.id.ChooseExpress:
                // The express picker needs the region codes that only the consignee result puts
                // into Ordermap, so it opens only after a consignee is chosen.
                if (Address_id != null) {
                    Intent intent1 = new Intent();
                    intent1.setClass(this, ChooseExpressActivity.class);
                    // Positional list: product id, province code, city code and base type, in that
                    // order.
                    List<String> list = new ArrayList<>();
                    list.add(Ordermap.get("Product_id"));
                    list.add(Ordermap.get("Province_code"));
                    list.add(Ordermap.get("City_code"));
                    list.add(Ordermap.get("Base_Type"));
                    intent1.putStringArrayListExtra("ExpressList", (ArrayList<String>) list);
                    startActivityForResult(intent1, 1);
                } else {
                    HashMap<String, Object> hash = new HashMap<>();
                    hash.put("msg", "请选择收货人");
                    hash.put("titleimg", getResources().getDrawable(R.drawable.th));
                    new DialogUtils(SaleOrderActivity.this, hash).showBlankDialog();
                }
                break;
            case R.id.PostageRule://邮费规则
                Intent intent2 = new Intent();
                intent2.setClass(this, UserProtocolActivity.class);
                intent2.putExtra("Type", "postage");
                startActivity(intent2);

                break;
            // Needs a consignee, then an express. A quote with isPostage true submits directly
            // after the remark check. A quote needing payment first opens the password screen with
            // Jmb as "Total_icons", and its result (request 2) submits.
            case R.id.SubmitOrder://提交订单

                if (Address_id != null) {
                    if (Ecpress_id != null && isPostage == true) {
                        // A true result from RegExp.isEnjoy on the remark lets the order go out;
                        // false only shows a toast and nothing is sent.
                        if (RegExp.isEnjoy(Remark.getText().toString())){
                            StockRemoval();
                        }else{
                            ToastUtils.ToastMessage(SaleOrderActivity.this,"备注内容不能输入表情！");
                        }
                    } else {
                        if (Ecpress_id != null && isPostage == false) {
                            Intent intent3 = new Intent();
                            intent3.setClass(this, PutPasswordActivity.class);
                            // Reorder-to-front brings an existing instance of the password screen
                            // forward instead of stacking a new one.
                            intent3.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            intent3.putExtra("Total_icons", Jmb);
                            intent3.putExtra("Prot", "Sale");
                            startActivityForResult(intent3, 2);
                        } else {
                            HashMap<String, Object> hash = new HashMap<>();
                            hash.put("msg", "请选择快递方式");
                            hash.put("titleimg", getResources().getDrawable(R.drawable.th));
                            new DialogUtils(SaleOrderActivity.this, hash).showBlankDialog();
                        }
                    }
                } else {
                    HashMap<String, Object> hash = new HashMap<>();
                    hash.put("msg", "请选择收货人");
                    hash.put("titleimg", getResources().getDrawable(R.drawable.th));
                    new DialogUtils(SaleOrderActivity.this, hash).showBlankDialog();
                }
                break;
            case R.id.SalOrderBack:
                finish();
                break;
        }

    }

    /**
     * Results without data are ignored whatever the result code. Request 0 is the consignee, 1 the
     * express and 2 the payment password.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            switch (requestCode) {
                case 0:
                    if (data != null) {
                        // Positional address list: 0 becomes Uid, 1 Address_id, 2 the phone, 3 the
                        // address, 4 and 5 the province and city codes, and 6 the picker label.
                        List<String> list = data.getStringArrayListExtra("address");
                        SalePhone.setText("手机号：" + list.get(2));
                        ConsigneeAddress.setText("收货地址：" + list.get(3));
                        Address_id = list.get(1);
                        ChooseConsignee.setText(list.get(6) + "  >");
                        Uid = list.get(0);
                        ((HashMap) Ordermap).put("phone", list.get(2));
                        ((HashMap) Ordermap).put("address", list.get(3));
                        ((HashMap) Ordermap).put("Province_code", list.get(4));
                        ((HashMap) Ordermap).put("City_code", list.get(5));
                        // The previous express and its quote depend on the old region, so they are
                        // cleared, the postage texts are zeroed and isDB is reset.
                        Ecpress_id = null;
                        ChooseExpress.setText("请选择快递方式  >");
                        NewTips.setText("");
                        Postage.setText("￥0.00");
                        AllPostage.setText("￥0.00");
                        JAmount.setText("0 枚");
                        isDB = false;
                        ProductAdd.setEnabled(true);
                        ProductMinus.setEnabled(true);
                    }
                    break;
                case 1:
                    if (data != null) {
                        // The express is accepted only when the displayed count is above zero;
                        // otherwise a dialog asks for a quantity and nothing is stored.
                        int num = Integer.valueOf(ProductNum.getText().toString());
                        ProductAdd.setEnabled(true);
                        ProductMinus.setEnabled(true);
                        if (num > 0) {
                            Ecpress_id = data.getStringExtra("Ecpress_id");
                            ChooseExpress.setText(data.getStringExtra("name") + " >");
                            // isGAT must be stored before getExpress, because getPostAge branches
                            // on it first.
                            isGAT = data.getStringExtra("isGAT");
                            // Cleared so the new quote starts in 1-step mode; a status 3 reply
                            // sets it again.
                            isDB = false;
                            getExpress();
                        } else {
                            HashMap<String, Object> hash = new HashMap<>();
                            hash.put("msg", "请添加产品数量");
                            hash.put("titleimg", getResources().getDrawable(R.drawable.th));
                            new DialogUtils(SaleOrderActivity.this, hash).showBlankDialog();
                        }
                    }
                    break;
                case 2:
                    if (data != null) {
                        // The returned password is passed through DES3.decode into Password. If
                        // that throws, the trace is printed and Password keeps its earlier value.
                        // The same remark check as direct submission follows.
                        String str = data.getStringExtra("password");
                        try {
                            Password = DES3.decode(str);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (RegExp.isEnjoy(Remark.getText().toString())){
                            StockRemoval();
                        }else{
                            ToastUtils.ToastMessage(SaleOrderActivity.this,"备注内容不能输入表情！");
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Base_Type 2 is sent as "2", and any other integer is sent as "1" (for example "3" becomes
     * "1").
     */
    private void getExpress() {//按仓库类型获取邮费
            if (Integer.valueOf(ware.getBase_Type()) == 2) {
                getPostAge("2");
            } else {
                getPostAge("1");
            }
    }

    /**
     * Three routes set the postage state. isGAT other than "0" defers postage to review. A product
     * whose IsPostage is not "0" is free. Otherwise the server is asked, and its status and charge
     * choose the display and whether payment is needed.
     */
    private void getPostAge(String base_type) {//获取邮费
        System.out.println("isGAT" + isGAT);
        if (isGAT.equalsIgnoreCase("0")){
            if (ware.getIsPostage().equalsIgnoreCase("0")) {//判断是否包邮 0不包邮  1包邮
                String URL = MyApplication.PORT + "/appinlet/Postage/postage";
                HashMap<String, Object> map = new HashMap<>();
                map.put("uid", MyApplication.getUID());
                map.put("loginId", MyApplication.getLgingId());
                map.put("province_id", Ordermap.get("Province_code"));
                map.put("city_id", Ordermap.get("City_code"));
                map.put("product_id", Ordermap.get("Product_id"));
                map.put("express_id", Ecpress_id);
                map.put("base_type", base_type);
                // The amount comes from the displayed count, which is why quantity changes re-run
                // this request.
                map.put("amount", ProductNum.getText().toString());
                map.put("weight", ware.getWeight());
                Xutils.getInstance().post(this, URL, map, false, new Xutils.XCallBack() {
                    @Override
                    public void onResponse(String result) {
                        try {
                            JSONObject obj = new JSONObject(result);
                            int status = obj.getInt("status");
                            // Any status 1 reply re-enables submission, which a status 3 reply may
                            // have disabled earlier; charge then picks one of three displays.
                            if (status == 1) {
                                SubmitOrder.setEnabled(true);
                                SubmitOrder.setTextColor(getResources().getColor(R.color.red));
                                SubmitOrder.setBackgroundDrawable(getResources().getDrawable(R.drawable.frame_btn_bg_red));
                                // Charge "-1" hides the postage, coin and total views and needs no
                                // payment. "-1" is then sent as both postage_money and
                                // postage_icon.
                                if (obj.getString("charge").equalsIgnoreCase("-1")) {//新品
                                    NewTips.setVisibility(View.VISIBLE);//提示
                                    NewTips.setText("新品将在审核时扣除邮费，请谨慎选择快递方式。");
                                    PostageRule.setVisibility(View.GONE);//邮费规则
                                    gongji.setVisibility(View.GONE);//共计
                                    JmbLayout.setVisibility(View.GONE);
                                    keyongLayout.setVisibility(View.GONE);
                                    AllPostage.setVisibility(View.GONE);
                                    ConfirmTips.setVisibility(View.GONE);
                                    Postage.setVisibility(View.GONE);
                                    SubmitOrder.setText("提交订单");
                                    Password = "";
                                    isPostage = true;
                                    Charge = "-1";
                                    Jmb = "-1";
                                } else if (obj.getString("charge").equalsIgnoreCase("0")) {//包邮
                                    NewTips.setVisibility(View.GONE);//提示
                                    PostageRule.setVisibility(View.VISIBLE);//邮费规则
                                    gongji.setVisibility(View.VISIBLE);//共计
                                    JmbLayout.setVisibility(View.VISIBLE);
                                    keyongLayout.setVisibility(View.VISIBLE);
                                    AllPostage.setVisibility(View.VISIBLE);
                                    ConfirmTips.setVisibility(View.VISIBLE);
                                    Postage.setVisibility(View.VISIBLE);
                                    Postage.setText("无邮费");
                                    AllPostage.setText("无邮费");
                                    JAmount.setText("无邮费");
                                    SubmitOrder.setText("提交订单");
                                    Password = "";
                                    isPostage = true;
                                    Charge = "0.00";
                                    Jmb = "0.00";

                                } else {//普遍的产品
                                    NewTips.setVisibility(View.GONE);//提示
                                    PostageRule.setVisibility(View.VISIBLE);//邮费规则
                                    gongji.setVisibility(View.VISIBLE);//共计
                                    JmbLayout.setVisibility(View.VISIBLE);
                                    keyongLayout.setVisibility(View.VISIBLE);
                                    AllPostage.setVisibility(View.VISIBLE);
                                    ConfirmTips.setVisibility(View.VISIBLE);
                                    Postage.setVisibility(View.VISIBLE);
                                    SubmitOrder.setText("支付邮费");
                                    Charge = obj.getString("charge");
                                    // The pattern has no required integer digit, so values below 1
                                    // print without a leading zero. Example: 0.5 prints as ".50",
                                    // while 12.5 prints as "12.50".
                                    DecimalFormat df = new DecimalFormat("#############.00");
                                    Postage.setText("￥" + df.format(Double.valueOf(Charge)));
                                    AllPostage.setText("￥" + df.format(Double.valueOf(Charge)));
                                    String AllMoney = UserUtils.GetUser(SaleOrderActivity.this, "coin_money");
                                    // The coin amount is the charge times the integer rate stored
                                    // as coin_money. Example: charge "12.5" and rate "10" give
                                    // "125.0", shown as "125.00枚".
                                    Jmb = String.valueOf(Double.valueOf(Charge) * Integer.valueOf(AllMoney));
                                    JAmount.setText(df.format(Double.valueOf(Jmb)) + "枚");
                                    ConfirmTips.setText("（" + AllMoney + "枚聚米币等于1元人民币）");
                                    isPostage = false;
                                }
                            }
                            // Status 0 shows the server message and clears the express, so the
                            // user must choose one again. Charge and Jmb keep their previous
                            // values.
                            if (status == 0) {
                                RegExp.ShowDialog(SaleOrderActivity.this, obj.getString("msg"));
                                Ecpress_id=null;
                                ChooseExpress.setText("请选择快递方式  >");
                                System.out.println("请选择"+Ecpress_id);
                            }
                            if (status == 2) {
                                ToastUtils.ToastMessage(SaleOrderActivity.this, obj.getString("msg"));
                            }
                            // Status 3 switches to isDB mode. With at least 6 units available the
                            // count becomes 6 and postage is requested again. With fewer,
                            // submission is disabled and shown in gray.
                            if (status == 3) {
                                ToastUtils.ToastMessage(SaleOrderActivity.this, obj.getString("msg"));
                                isDB = true;
                                if (max > 5) {
                                    ProductNum.setText("6");
                                    RedCount.setText("6");
                                    if (Ecpress_id != null) {
                                        getExpress();
                                    }
                                } else {
                                    SubmitOrder.setEnabled(false);
                                    SubmitOrder.setTextColor(getResources().getColor(R.color.color_69));
                                    SubmitOrder.setBackgroundDrawable(getResources().getDrawable(R.drawable.frame_btn_bg_gray));

                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {//包邮
                NewTips.setVisibility(View.GONE);//提示
                PostageRule.setVisibility(View.VISIBLE);//邮费规则
                gongji.setVisibility(View.VISIBLE);//共计
                JmbLayout.setVisibility(View.VISIBLE);
                keyongLayout.setVisibility(View.VISIBLE);
                AllPostage.setVisibility(View.VISIBLE);
                ConfirmTips.setVisibility(View.VISIBLE);
                Postage.setVisibility(View.VISIBLE);
                Postage.setText("无邮费");
                AllPostage.setText("无邮费");
                JAmount.setText("无邮费");
                SubmitOrder.setText("提交订单");
                Password = "";
                isPostage = true;
                Charge = "0.00";
                Jmb = "0.00";
            }
        }else{
            NewTips.setVisibility(View.VISIBLE);//提示
            NewTips.setText("该地区将在审核时扣除邮费");
            PostageRule.setVisibility(View.GONE);//邮费规则
            gongji.setVisibility(View.GONE);//共计
            JmbLayout.setVisibility(View.GONE);
            keyongLayout.setVisibility(View.GONE);
            AllPostage.setVisibility(View.GONE);
            ConfirmTips.setVisibility(View.GONE);
            Postage.setVisibility(View.GONE);
            SubmitOrder.setText("提交订单");
            Password = "";
            isPostage = true;
            Charge = "-1";
            Jmb = "-1";
        }
    }

    /**
     * Reads the user's coin balance. The "info" field is a JSON string that is parsed a second
     * time to read total_coins. A parse error is only printed, so the balance text stays as laid
     * out.
     */
    private void getMoney() {//获取余额
        String URL = MyApplication.PORT + "/appinlet/user/account/get_coin";
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", MyApplication.getUID());
        map.put("loginId", MyApplication.getLgingId());
        Xutils.getInstance().post(this, URL, map, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    String info = obj.getString("info");
                    JSONObject object = new JSONObject(info);
                    AllJAmount.setText(object.getString("total_coins") + "枚");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Submit is disabled first, so repeat taps cannot send a second order while this request is
     * pending. It is re-enabled only on status 0 or 2; status 1 closes the screen.
     */
    private void StockRemoval() {//出库
        SubmitOrder.setEnabled(false);
        String URL = MyApplication.PORT + "/appinlet/OrderOut/create";
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", MyApplication.getUID());
        map.put("loginId", MyApplication.getLgingId());
        map.put("base_type", Ordermap.get("Base_Type"));
        map.put("user_good_id", Ordermap.get("user_good_id"));
        // The quantity comes from the displayed count, and the postage fields come from the last
        // quote: Charge, Jmb, and Password ("" on the free and deferred routes).
        map.put("out_numbers", ProductNum.getText().toString());
        map.put("postage_type_id", Ecpress_id);
        map.put("postage_money", Charge);
        map.put("postage_icon", Jmb);
        map.put("consignee_id", Address_id);
        map.put("consignee_uid", Uid);
        map.put("pay_passwd", Password);
        map.put("user_info", Remark.getText().toString());
            Xutils.getInstance().post(this, URL, map, true, new Xutils.XCallBack() {
                @Override
                public void onResponse(String result) {
                    // The store management screen, while it exists, is finished on every response,
                    // before the status is read.
                    try {
                        if (StoreManagementActivtiy.store != null) ((Activity) StoreManagementActivtiy.store).finish();
                        JSONObject obj = new JSONObject(result);
                        int std = obj.getInt("status");
                        switch (std) {
                            // Status 0 re-enables submit so the user can correct the order and
                            // retry.
                            case 0:
                                SubmitOrder.setEnabled(true);
                                String title = obj.getString("msg");
                                if (!title.equalsIgnoreCase("")) {//判断是否有提示
                                    ToastUtils.ToastMessage(SaleOrderActivity.this, title);
                                }
                                ToastUtils.ToastMessage(SaleOrderActivity.this, obj.getString("msg"));
                                break;
                            // Success opens ConfirmActivity with a four-string list: a title, a
                            // message, button text and a fully qualified class name. This screen
                            // then finishes.
                            case 1:
                                Intent intent = new Intent();
                                List<String> list = new ArrayList<String>();
                                list.add("确认订单");
                                list.add("成功提交订单，请耐心等待审核");
                                list.add("我知道了");
                                list.add("com.renvelio.View.activity.StockRemoval.Orders.OutboundOrder");
                                intent.putStringArrayListExtra("MSG", (ArrayList<String>) list);
                                intent.setClass(SaleOrderActivity.this, ConfirmActivity.class);
                                startActivity(intent);
                                finish();
                                break;
                            // Status 2 carries a new cm_rate inside the JSON-string "info". It is
                            // stored as coin_money before showDialog recomputes Jmb from it, so
                            // the next submission sends the updated coin amount.
                            case 2:
                                String info = obj.getString("info");
                                JSONObject object = new JSONObject(info);
                                SubmitOrder.setEnabled(true);
                                UserUtils.ChangeUser(SaleOrderActivity.this, "coin_money", object.getString("cm_rate"));
                                showDialog();
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
    }

    /**
     * The back key finishes the screen and returns false; other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * DialogUtils.RightOnclick callback: opens UpdateProductMsgActivity with "product" and "home"
     * both set to "0.01", then closes this screen.
     */
    @Override
    public void Right(View view) {
        Intent intent = new Intent();
        intent.setClass(this, UpdateProductMsgActivity.class);
        intent.putExtra("product", "0.01");
        intent.putExtra("home", "0.01");
        startActivity(intent);
        finish();
    }

    /**
     * 聚米币与人民币汇率改变重新计算聚米币
     */
    private void showDialog() {
        // The dialog is at least half the display width and a fifth of its height. Only the right
        // button stays visible.
        final Dialog dialog = new Dialog(SaleOrderActivity.this, R.style.Tips);
        final View view = LayoutInflater.from(SaleOrderActivity.this).inflate(R.layout.dialog_twobtn, null);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        view.setMinimumWidth((int) (wm.getDefaultDisplay().getWidth() * 0.5));
        view.setMinimumHeight((int) (wm.getDefaultDisplay().getHeight() * 0.2));
        dialog.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_frame_layout));
        dialog.setContentView(view);
        dialog.show();
        Button RightButton = (Button) view.findViewById(R.id.RightButton);
        Button LeftButton = (Button) view.findViewById(R.id.LeftButton);
        TextView Msg = (TextView) view.findViewById(R.id.Msg);
        TextView Title = (TextView) view.findViewById(R.id.Title);
        Msg.setText("人民币与聚米币的兑换比率发生改变，请重新购买！");
        RightButton.setText("确定");
        Title.setText("提示");
        LeftButton.setVisibility(View.GONE);
        // Confirming recomputes Jmb with the same formula as getPostAge, using the new stored rate
        // and the unchanged Charge. Example: charge "12.5" and new rate "8" give 100.0, shown as
        // "100.00枚".
        RightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                String AllMoney = UserUtils.GetUser(SaleOrderActivity.this, "coin_money");
                Jmb = String.valueOf(Double.valueOf(Charge) * Integer.valueOf(AllMoney));
                DecimalFormat df = new DecimalFormat("#############.00");
                JAmount.setText(df.format(Double.valueOf(Jmb)) + "枚");
            }
        });
    }
}
