/*
 * Manages the user's saved bank cards and the pay-password gate in front of adding a new one. Each
 * onResume reloads the card list from the account endpoint and shows either the list or the NoCard
 * empty state. Adding a card first asks the server whether a pay password exists. If it does,
 * PutPasswordActivity collects it under request 0, and the server verifies it before
 * AddBankActivity opens. If not, a dialog is shown, and the One callback opens
 * SetPayPassworkActivity under request 1, whose result repeats the check.
 */
package com.renvelio.View.activity.Account;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.renvelio.Controller.DES3;
import com.renvelio.Controller.HasMap;
import com.renvelio.Controller.MyApplication;
import com.renvelio.Model.BaseActivity;
import com.renvelio.Model.Utils.UserUtils;
import com.renvelio.Model.Utils.Xutils;
import com.renvelio.Model.adapter.BankAdapter;
import com.renvelio.R;
import com.renvelio.View.activity.PutPasswordActivity;
import com.renvelio.View.activity.User.SetPayPassworkActivity;
import com.renvelio.View.view.DialogUtils;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity serves as the click listener for its three buttons and as the
 * DialogUtils.OneOnclick callback.
 */
public class MyBankActivity extends BaseActivity implements View.OnClickListener, DialogUtils.OneOnclick {
    private TextView AddBankCard;
    private ListView BankListView;
    private AutoLinearLayout NoCard;
    private List<HashMap<String, String>> BankList = new ArrayList<>();
    private Button BankBack, AddBankNext;
    private JSONArray arrays;
    private BankAdapter bankAdapter;
    private TextView BankTitleText;
    private DialogUtils dialogUtils;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mybank);
        AddBankCard = (TextView) findViewById(R.id.AddBankCard);
        BankListView = (ListView) findViewById(R.id.BankListView);
        NoCard = (AutoLinearLayout) findViewById(R.id.NoCard);
        BankBack = (Button) findViewById(R.id.BankBack);
        AddBankNext = (Button) findViewById(R.id.AddBankNext);
        AddBankNext.setOnClickListener(this);
        AddBankCard.setOnClickListener(this);
        BankBack.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // AddBankCard is shown only when cards exist. It skips the existence check in HasPwd
            // and goes straight to password entry under request 0, while AddBankNext runs the
            // check first.
            case R.id.AddBankCard:
                Intent intent1 = new Intent();
                intent1.setClass(this, PutPasswordActivity.class);
                intent1.putExtra("Prot", "Bank");
                startActivityForResult(intent1, 0);
                break;
            case R.id.BankBack:
                finish();
                break;
            case R.id.AddBankNext:
                HasPwd();
                break;
        }

    }

    /**
     * Converts the server's card array into string maps for BankAdapter. An element that fails to
     * parse or lacks any of the eight keys is skipped before list.add, and the rest are kept in
     * order.
     */
    private List<HashMap<String, String>> getBankList(JSONArray result) {
        List<HashMap<String, String>> list = new ArrayList<>();
        for (int i = 0; i < result.length(); i++) {
            HashMap<String, String> map = new HashMap<>();
            try {
                String s = result.get(i).toString();
                JSONObject jsonObject = new JSONObject(s);
                map.put("id", jsonObject.getString("id"));
                map.put("bank_type", jsonObject.getString("bank_type"));
                map.put("bank_name", jsonObject.getString("bank_name").toString());
                map.put("bank_code", jsonObject.getString("bank_code"));
                map.put("pca_name", jsonObject.getString("pca_name").toString());
                map.put("bank_addr", jsonObject.getString("bank_addr").toString());
                map.put("bank_phone", jsonObject.getString("bank_phone"));
                map.put("owner_name", jsonObject.getString("owner_name").toString());
                list.add(map);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Fetches info.bank_lists for the current uid and loginId. Because onResume calls it, the list
     * is rebuilt each time the screen returns to the foreground. If the JSON fails to parse, the
     * views keep their previous visibility.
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
                    String info = new JSONObject(result).getString("info");
                    String bank_lists = new JSONObject(info).getString("bank_lists");
                    arrays = new JSONArray(bank_lists);
                    BankList = getBankList(arrays);
                    if (BankList.size() > 0) {
                        NoCard.setVisibility(View.GONE);
                        BankListView.setVisibility(View.VISIBLE);
                        // BankList is reassigned to the freshly parsed list and a new adapter is
                        // built on each load, so no earlier rows carry over.
                        bankAdapter = new BankAdapter(MyBankActivity.this, BankList);
                        BankListView.setAdapter(bankAdapter);
                        AddBankCard.setVisibility(View.VISIBLE);
                        BankListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // The tapped card is wrapped in a one-element list inside HasMap
                                // and passed as the serializable "KEY" extra.
                                List<HashMap<String, String>> list = new ArrayList<>();
                                list.add((HashMap<String,String>)parent.getItemAtPosition(position));
                                Intent intent = new Intent();
                                intent.setClass(MyBankActivity.this,MyBankDetailActivity.class);
                                HasMap hasMap = new HasMap();
                                hasMap.setMap(list);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("KEY", hasMap);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        });
                    } else {
                        NoCard.setVisibility(View.VISIBLE);
                        BankListView.setVisibility(View.GONE);
                        AddBankCard.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no data Intent does nothing here, for either request code.
        if (data != null) {
            switch (requestCode) {
                // Request 0: the "password" extra from PutPasswordActivity is passed through
                // DES3.decode and sent as pay_passwd for the server to check.
                case 0:
                    String password = data.getStringExtra("password");
                    try {
                        String url = MyApplication.PORT + "/appinlet/usercheckpay_pwd";
                        HashMap<String, Object> map = new HashMap<>();
                        try {
                            map.put("pay_passwd", DES3.decode(password));
                            map.put("uid", MyApplication.getUID());
                            map.put("loginId", MyApplication.getLgingId());
                            Xutils.getInstance().post(this, url, map, false, new Xutils.XCallBack() {
                                @Override
                                public void onResponse(String result) {
                                    try {
                                        String status = new JSONObject(result).getString("status");
                                        switch (Integer.valueOf(status)) {
                                            // Status 1 means the password matched: AddBankActivity
                                            // opens and this screen finishes. Status 2 shows a
                                            // wrong-password dialog, and any other status does
                                            // nothing.
                                            case 1:
                                                Intent intent = new Intent();
                                                intent.setClass(MyBankActivity.this, AddBankActivity.class);
                                                startActivity(intent);
                                                finish();
                                                break;
                                            case 2:
                                                HashMap<String,Object> map = new HashMap<>();
                                                map.put("titleimg",getResources().getDrawable(R.drawable.th));
                                                map.put("msg","密码不正确");
                                                new DialogUtils(MyBankActivity.this,map).showBlankDialog();
                                                break;
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                    break;
                // Request 1 comes back from SetPayPassworkActivity and re-runs the existence
                // check, so a newly set password leads on to password entry.
                case 1:
                    HasPwd();
                    break;
            }
        }
    }

    /**
     * Asks the server whether the user already has a pay password. Status 1 opens
     * PutPasswordActivity for request 0, and status 2 shows a one-button dialog naming the setup
     * screen. Other statuses are ignored.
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
                    String status = new JSONObject(result).getString("status");
                    UserUtils.GetUser(MyBankActivity.this, "grade_id");
                    switch (Integer.valueOf(status)) {
                        case 1:
                            Intent intent = new Intent();
                            intent.setClass(MyBankActivity.this, PutPasswordActivity.class);
                            intent.putExtra("Prot", "Bank");
                            startActivityForResult(intent, 0);
                            break;
                        case 2:
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("title", "您还未设置支付密码");
                            map.put("msg", "请前往设置支付密码");
                            map.put("right", "前往设置");
                            new DialogUtils(MyBankActivity.this, map).showOneDialog();
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        GetBankList();
    }

    @Override
    public void One(View view) {
        Intent intent = new Intent();
        intent.setClass(this, SetPayPassworkActivity.class);
        startActivityForResult(intent, 1);
    }
}
