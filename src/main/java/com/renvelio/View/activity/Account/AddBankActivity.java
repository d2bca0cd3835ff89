/*
 * Form for adding a payout bank card, or editing one when the launching intent carries extras.
 * onCreate loads the selectable banks, wires the clicks, and isChanged pre-fills the fields from
 * the passed card and sets isChange. The bank picker (ChooseComplete) and the address BottomDialog
 * write their choices into the shared `map` of request fields. On Next, add mode checks the form
 * with isNull and posts `map` plus the text fields to userbank_add. Edit mode rebuilds `map` from
 * fields that differ from Changemap and posts them to userbank_modify. A success reply opens
 * ConfirmActivity with a message list and closes this screen.
 */
package com.renvelio.View.activity.Account;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renvelio.Controller.HasMap;
import com.renvelio.Controller.MyApplication;
import com.renvelio.Controller.OnAddressSelectedListener;
import com.renvelio.Model.BaseActivity;
import com.renvelio.Model.Utils.UserUtils;
import com.renvelio.Model.Utils.Xutils;
import com.renvelio.Model.entity.Area;
import com.renvelio.Model.entity.City;
import com.renvelio.Model.entity.Province;
import com.renvelio.R;
import com.renvelio.View.activity.ConfirmActivity;
import com.renvelio.View.view.BottomDialog;
import com.renvelio.View.view.DialogUtils;
import com.renvelio.View.view.RegExp;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收款银行卡添加
 * **/
public class AddBankActivity extends BaseActivity
        implements View.OnClickListener, DialogUtils.ChooseListener, DialogUtils.RightOnclick {
    private TextView BankName;
    private Button BankNext;
    private TextView AddbankAddress;
    private EditText BankDetailedAddress;
    private EditText BankCardNum;
    private EditText Cardholder;
    private EditText BankPhone;
    private AutoLinearLayout CardholderLayout;
    private TextView BankTitleText;
    private Button AddBankBack;
    private String Province;
    private String City;
    private String Area;
    /**
     * Bank names in server order, used as the picker options; filled only when getBank's reply
     * arrives.
     */
    private String[] BankStr;
    /**
     * Maps a bank name to its bank_id, which is sent as bank_type.
     */
    private HashMap<String, String> BankMap = new HashMap<>();
    /**
     * Request fields gathered by the pickers and by Next. In add mode it keeps the picker values;
     * in edit mode Next clears it first.
     */
    private HashMap<String, Object> map = new HashMap<>();
    /**
     * True when editing an existing card; it decides where Back goes, which checks isNull runs and
     * which endpoint Next posts to.
     */
    private boolean isChange = false;
    private List<HashMap<String, String>> list = new ArrayList<>();
    /**
     * Original values of the card being edited; Next compares the fields against it, so it must
     * hold non-null values for the keys read there.
     */
    private HashMap<String, String> Changemap;
    private DialogUtils dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank);
        InitView();
        getBank();
        BankNext.setOnClickListener(this);
        BankName.setOnClickListener(this);
        AddbankAddress.setOnClickListener(this);
        AddBankBack.setOnClickListener(this);
        isChanged();
        // The key listener returns true for Enter key-down, which consumes the event so it never
        // reaches the field.
        BankDetailedAddress.setImeOptions(EditorInfo.IME_ACTION_SEND);
        BankDetailedAddress.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // 拦截回车键
                return (KeyEvent.KEYCODE_ENTER == keyCode) && (event.getAction() == KeyEvent.ACTION_DOWN);
            }
        });
    }

    private void InitView() {
        BankName = (TextView) findViewById(R.id.BankName);
        BankNext = (Button) findViewById(R.id.BankNext);
        AddbankAddress = (TextView) findViewById(R.id.AddbankAddress);
        BankDetailedAddress = (EditText) findViewById(R.id.BankDetailedAddress);
        BankCardNum = (EditText) findViewById(R.id.BankCardNum);
        Cardholder = (EditText) findViewById(R.id.Cardholder);
        BankPhone = (EditText) findViewById(R.id.BankPhone);
        CardholderLayout = (AutoLinearLayout) findViewById(R.id.CardholderLayout);
        BankTitleText = (TextView) findViewById(R.id.BankTitleText);
        AddBankBack = (Button) findViewById(R.id.AddBankBack);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.AddBankBack:
                Intent intent1 = new Intent();
                // Edit mode simply closes; add mode reopens MyBankActivity before closing.
                if (isChange) {
                    finish();
                } else {
                    intent1.setClass(this, MyBankActivity.class);
                    startActivity(intent1);
                    finish();
                }
                break;
            case R.id.AddbankAddress: {
                final BottomDialog dialog = new BottomDialog(AddBankActivity.this);
                dialog.setOnAddressSelectedListener(new OnAddressSelectedListener() {
                    @Override
                    public void onAddressSelected(Province province, City city, Area area) {
                        // The names are joined with no separator, e.g. province, city and area
                        // names run together, and that same string is stored as pca_name. The
                        // three ids go into `map` for the add request.
                        AddbankAddress.setText(province.province_name + city.City_name + area.Area_name);
                        Province = province.province_name;
                        City = city.City_name;
                        Area = area.Area_name;
                        map.put("province_code", province.Id);
                        map.put("city_code", city.Id);
                        map.put("area_code", area.Id);
                        map.put("pca_name", province.province_name + city.City_name + area.Area_name);
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            }
            case R.id.BankName: {
                // This local map shadows the field, so the dialog is stored through `this.dialog`.
                HashMap<String, Object> map = new HashMap<>();
                map.put("title", "选择开卡银行");
                // If getBank's reply has not arrived yet, BankStr is still null here.
                map.put("array", BankStr);
                this.dialog = new DialogUtils(this, map);
                this.dialog.showRadioDialog();
                break;
            }
            case R.id.BankNext:
                if (isChange) {
                    // Clearing drops picker values such as the area codes, so in edit mode only
                    // the fields compared below can be sent.
                    map.clear();
                    // The name, address and phone comparisons trim both sides; the card number and
                    // holder comparisons use the raw text.
                    if (!BankName.getText().toString().trim().equals(Changemap.get("bank_name").trim())) {
                        map.put("bank_name", BankName.getText().toString());
                        // bank_type is looked up by the trimmed name, so a name missing from
                        // BankMap yields a null value.
                        map.put("bank_type", BankMap.get(BankName.getText().toString().trim()));
                    }
                    if (!AddbankAddress.getText().toString().trim().equals(Changemap.get("pca_name").trim().toString())) {
                        map.put("pca_name", AddbankAddress.getText().toString());
                    }
                    if (!BankDetailedAddress.getText().toString().trim().equals(Changemap.get("bank_addr").trim().toString())
                            ) {
                        map.put("bank_addr", BankDetailedAddress.getText().toString());
                    }
                    if (!BankPhone.getText().toString().trim().equals(Changemap.get("bank_phone").trim())
                                ) {
                        map.put("bank_phone", BankPhone.getText().toString());
                    }
                    if (!BankCardNum.getText().toString().equals(Changemap.get("bank_code"))
                                ) {
                        map.put("bank_code", BankCardNum.getText().toString());
                    }
                    if (!Cardholder.getText().toString().equals(Changemap.get("owner_name"))
                                    ) {
                        map.put("bank_code", BankCardNum.getText().toString());
                    }
                    // Nothing differs, so a confirm dialog is shown, and the request below is
                    // skipped because `map` is empty.
                    if (map.size() == 0) {
                        //创建弹窗
                        HashMap<String, Object> hashMap = new HashMap<>();
                        hashMap.put("title", "修改银行卡");
                        hashMap.put("msg", "您没有修改任何信息，确认保存吗");
                        hashMap.put("right", "确定");
                        hashMap.put("left", "取消");
                        hashMap.put("classname", "com.jumi.View.activity.Account.MyBankActivity");
                        new DialogUtils(this, hashMap).showTwoDialog();
                    }
                    // In edit mode isNull skips the picker checks but still validates the text
                    // fields and the holder name.
                    if (map != null && map.size() > 0&&isNull()) {
                        String url3 = MyApplication.PORT + "/appinlet/userbank_modify";
                        HashMap<String, Object> params = new HashMap<>();
                        // The changed fields are copied, then the user ids and the id of the
                        // edited card are added.
                        for (String key : map.keySet()) {
                            params.put(key, map.get(key));
                        }
                        params.put("uid", MyApplication.getUID());
                        params.put("loginId", MyApplication.getLgingId());
                        params.put("id", Changemap.get("id"));
                        Xutils.getInstance().post(this, url3, params, false, new Xutils.XCallBack() {
                            @Override
                            public void onResponse(String result) {
                                try {
                                    JSONObject reply = new JSONObject(result);
                                    // A status other than 1 shows the server's msg and keeps the
                                    // form open; an unparseable reply also keeps it open, with no
                                    // dialog.
                                    if (reply.getInt("status") != 1) {
                                        RegExp.ShowDialog(AddBankActivity.this, reply.getString("msg"));
                                        return;
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    return;
                                }
                                // ConfirmActivity reads the list in order: title, message, button
                                // text and the class to open next.
                                Intent intent = new Intent();
                                List<String> list = new ArrayList<>();
                                list.add("修改成功");
                                list.add("您已成功修改银行卡信息");
                                list.add("我知道了");
                                list.add("com.renvelio.View.activity.Account.MyBankActivity");
                                intent.putStringArrayListExtra("MSG", (ArrayList<String>) list);
                                intent.setClass(AddBankActivity.this, ConfirmActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        });
                    }

                } else {
                    if(isNull()){
                        // In add mode, `map` already holds bank_name, bank_type and the area codes
                        // from the pickers; weixin and certificate come from UserUtils.
                        String weixin = UserUtils.GetUser(this, "wei_xin");
                        String url = MyApplication.PORT + "/appinlet/userbank_add";
                        map.put("uid", MyApplication.getUID());
                        map.put("loginId", MyApplication.getLgingId());
                        map.put("weixin", weixin);
                        map.put("bank_addr", BankDetailedAddress.getText().toString());
                        map.put("bank_phone", BankPhone.getText().toString());
                        map.put("owner_name", Cardholder.getText().toString());
                        map.put("bank_code", BankCardNum.getText().toString());
                        map.put("certificate", UserUtils.GetUser(this, "certificate"));
                        Xutils.getInstance().post(this, url, map, false, new Xutils.XCallBack() {
                            @Override
                            public void onResponse(String result) {
                                JSONObject responseObject = null;
                                try {
                                    responseObject = new JSONObject(result);
                                    int mStatus = responseObject.getInt("status");
                                    // Any status other than 1 leaves the form open with no
                                    // message.
                                    if (mStatus == 1) {
                                        Intent intent = new Intent();
                                        List<String> list = new ArrayList<>();
                                        list.add("添加成功");
                                        list.add("您已成功添加银行卡");
                                        list.add("我知道了");
                                        list.add("com.renvelio.View.activity.Account.MyBankActivity");
                                        intent.putStringArrayListExtra("MSG", (ArrayList<String>) list);
                                        intent.setClass(AddBankActivity.this, ConfirmActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
                break;
        }
    }
        @Override
        public boolean onKeyDown ( int keyCode, KeyEvent event){
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                Intent intent1 = new Intent();
                if (isChange) {
                    finish();
                } else {
                    intent1.setClass(AddBankActivity.this, MyBankActivity.class);
                    startActivity(intent1);
                    finish();
                }
                return false;
            }
            return super.onKeyDown(keyCode, event);
        }

        /**
         * 可开卡银行库
         */
        private void getBank () {
            String url = MyApplication.PORT + "/appinlet/Common_banklist";
            HashMap<String, Object> map = new HashMap<>();
            map.put("uid", MyApplication.getUID());
            map.put("loginId", MyApplication.getLgingId());
            Xutils.getInstance().post(this, url, map,
                    false, new Xutils.XCallBack() {
                        @Override
                        public void onResponse(String result) {
                            try {
                                JSONObject responseObject = new JSONObject(result);
                                String info = responseObject.getString("info");
                                JSONArray jsonArray = new JSONArray(info);
                                BankStr = new String[jsonArray.length()];
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject array = new JSONObject(jsonArray.get(i).toString());
                                    BankMap.put(array.getString("bank_name"),
                                            array.getString("bank_id"));
                                    BankStr[i] = array.getString("bank_name");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }

        @Override
        public void ChooseComplete(String name) {
            BankName.setText(name);
            map.put("bank_name", name);
            map.put("bank_type", BankMap.get(name));
        }


        /**
         * 是否修改银行卡
         */
        private void isChanged () {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                BankTitleText.setText("修改银行卡");
                HasMap map = (HasMap) bundle.get("KEY");
                list = map.getMap();
                Changemap = list.get(0);
                Cardholder.setText(Changemap.get("owner_name"));
                BankName.setText(Changemap.get("bank_name"));
                AddbankAddress.setText(Changemap.get("pca_name"));
                BankDetailedAddress.setText(Changemap.get("bank_addr"));
                BankCardNum.setText(Changemap.get("bank_code"));
                BankPhone.setText(Changemap.get("bank_phone"));
                isChange = true;
            } else {
                CardholderLayout.setVisibility(View.VISIBLE);
                isChange = false;
            }
        }

        /**
         * 检查是否为空&&
         * 正则验证
         */
        private boolean isNull () {
            if (!isChange) {
                if (map.get("bank_type") == null) {
                    RegExp.ShowDialog(this, "请选择开卡行");
                    return false;
                }
                if (map.get("area_code") == null) {
                    RegExp.ShowDialog(this, "请选择开卡行地址");
                    return false;
                }
            }
            if (BankDetailedAddress.getText().toString().trim().equalsIgnoreCase("")) {
                RegExp.ShowDialog(this, "请填写开户行地址(网点号)");
                return false;
            }
            String BankCardNums = BankCardNum.getText().toString().trim();
            if (BankCardNums.equalsIgnoreCase("")) {
                RegExp.ShowDialog(this, "请填写银行卡号");
                return false;
            }
            String BankCardholder = Cardholder.getText().toString().trim();
            if (BankCardholder.equalsIgnoreCase("")) {
                RegExp.ShowDialog(this, "真实姓名不能为空");
                return false;
            } else {
                // The stored real_name is compared case-insensitively and without trimming, and it
                // must be non-null for equalsIgnoreCase to run.
                String name = UserUtils.GetUser(this, "real_name");
                if (!name.equalsIgnoreCase(BankCardholder)){
                    RegExp.ShowDialog(this, "持卡人必须是注册时填入的真实姓名!");
                    return false;
                }
            }
            // A true result from isBankNum is treated as a bad card number, and the same applies
            // to isPhone below.
            if (RegExp.isBankNum(BankCardNums)) {
                RegExp.ShowDialog(this, "银行卡号格式不正确");
                return false;
            }
            String phone = BankPhone.getText().toString().trim();
            if (phone.equalsIgnoreCase("")) {
                RegExp.ShowDialog(this, "手机号不能为空");
                return false;
            }
            if (RegExp.isPhone(phone)) {
                RegExp.ShowDialog(this, "手机号格式不正确");
                return false;
            }
            return true;
        }

        @Override
        public void Right (View v){
            finish();
        }
    }
