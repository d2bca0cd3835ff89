/*
 * Runs a withdrawal request. The available amount arrives as the "withdraw" intent extra, and the
 * user's bank cards are loaded from the account endpoint so one can be picked in a radio dialog.
 * The chosen card id is kept in the shared map field. On commit, isNull validates the amount and
 * the card, then PutPasswordActivity is started with request code 0. Its result is decoded in
 * onActivityResult and handed to Commit, which posts the request; on status 1 it opens
 * ConfirmActivity and closes this screen.
 */
package com.renvelio.View.activity.Account.Withdraw;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renvelio.Controller.DES3;
import com.renvelio.Controller.MyApplication;
import com.renvelio.Model.BaseActivity;
import com.renvelio.Model.Utils.ToastUtils;
import com.renvelio.Model.Utils.Xutils;
import com.renvelio.R;
import com.renvelio.View.activity.Account.AddBankActivity;
import com.renvelio.View.activity.Account.HistoryActivity;
import com.renvelio.View.activity.ConfirmActivity;
import com.renvelio.View.activity.PutPasswordActivity;
import com.renvelio.View.view.DialogUtils;
import com.renvelio.View.view.RegExp;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawActivity extends BaseActivity implements DialogUtils.ChooseListener,DialogUtils.RightOnclick{
    /**
     * Display labels for the bank dialog, one per card, in server order; stays null until
     * GetBankList parses a response.
     */
    private String[] BankMsg;
    private Button WithdrawBack;
    private TextView ChooseBank;
    private Button WithdrawCommit;
    private DialogUtils dialog;
    private TextView WithdrawAll;
    private EditText WithdrawMoney;
    private TextView WithdrawHistory;
    /**
     * Available amount as a string. It is used as the input hint, as the value the "all" button
     * fills in, and as the upper bound in isNull.
     */
    private String withdraws;
    /**
     * Pay password after DES3 decoding, set in onActivityResult just before Commit sends it.
     */
    private String Password;
    /**
     * Maps each label in BankMsg to its card id. Two cards with the same bank name and the same
     * last four digits share one key, so the later id wins.
     */
    private HashMap<String,String> BankMap = new HashMap<>();
    /**
     * Request parameters shared across calls: ChooseComplete writes user_bank_id, isNull checks
     * it, and Commit adds the remaining fields and posts the whole map.
     */
    private HashMap<String,Object> map = new HashMap<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        withdraws = getIntent().getStringExtra("withdraw");
        InitView();
        // The request is asynchronous, so the bank picker is empty until the response has been
        // parsed.
        GetBankList();
        WithdrawMoney.setHint("可提现金额:"+withdraws);
        WithdrawAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WithdrawMoney.setText(withdraws);
            }
        });
        WithdrawCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isNull returns true only when the input is valid; the password screen is opened
                // only then, and its result continues the flow in onActivityResult.
                if (isNull()){
                    Intent intent = new Intent();
                    intent.setClass(WithdrawActivity.this,PutPasswordActivity.class);
                    intent.putExtra("Prot","Withdraw");
                    // Request code 0 is the one onActivityResult treats as the password result.
                    startActivityForResult(intent,0);
                }
            }
        });
        ChooseBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the bank list may not be loaded yet
                if (BankMsg != null && BankMsg.length>0){
                    HashMap<String,Object> map = new HashMap<>();
                    map.put("title","选择开卡银行");
                    map.put("array",BankMsg);
                    dialog = new DialogUtils(WithdrawActivity.this,map);
                    dialog.showRadioDialog();
                }
            }
        });
        WithdrawHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(WithdrawActivity.this, HistoryActivity.class);
                intent.putExtra("Type", "Withdraw");
                startActivity(intent);
            }
        });
        WithdrawBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void ChooseComplete(String str) {
        ChooseBank.setText(str);
        map.put("user_bank_id",BankMap.get(str));
    }

    private void GetBankList() {
        String Url = MyApplication.PORT + "/appinlet/user/account/index";
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", MyApplication.getUID());
        map.put("loginId", MyApplication.getLgingId());
        // Parses info.bank_lists. If a JSONException is thrown, it is printed and BankMsg keeps
        // whatever state it had reached.
        Xutils.getInstance().post(this, Url, map, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    String str = object.getString("info");
                    JSONObject object1 = new JSONObject(str);
                    String bank = object1.getString("bank_lists");
                    JSONArray array2 = new JSONArray(bank);
                    BankMsg = new String[array2.length()];
                    for (int i = 0; i < array2.length(); i++) {
                        JSONObject object2 = new JSONObject(array2.get(i).toString());
                        // Keeps the last four characters of bank_code. For example,
                        // "6222000012345678" gives "5678", and the label becomes bank_name,
                        // spaces, the tail marker and "5678".
                        String card = object2.getString("bank_code").substring(object2.getString("bank_code").length()-4,object2.getString("bank_code").length());
                        BankMsg[i] = object2.getString("bank_name") + "      尾号" + card;
                        // The label doubles as the lookup key, so ChooseComplete can recover the
                        // id from the text the dialog returns.
                        BankMap.put(BankMsg[i],object2.getString("id"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void InitView() {
        WithdrawBack = (Button) findViewById(R.id.WithdrawBack);
        ChooseBank = (TextView) findViewById(R.id.ChooseBank);
        WithdrawCommit = (Button) findViewById(R.id.WithdrawCommit);
        WithdrawAll = (TextView) findViewById(R.id.WithdrawAll);
        WithdrawMoney = (EditText) findViewById(R.id.WithdrawMoney);
        WithdrawHistory = (TextView) findViewById(R.id.WithdrawHistory);
    }

    private void Commit() {
        // The pattern prints two fixed decimals with no grouping. For example, input "1234.5" is
        // sent as "1234.50" and "100" as "100.00".
        DecimalFormat df = new DecimalFormat("############.00");
        String Url = MyApplication.PORT + "/appinlet/user_withdraw";
        map.put("uid", MyApplication.getUID());
        map.put("loginId", MyApplication.getLgingId());
        map.put("coin", df.format(Double.valueOf(WithdrawMoney.getText().toString())));
        map.put("pay_passwd", Password);
        Xutils.getInstance().post(this, Url, map, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    String status = object.getString("status");
                    // Only status 1 navigates. Statuses 2 to 7 just toast the server's msg, and
                    // any other value does nothing.
                    switch (Integer.valueOf(status)) {
                        case 1:
                            ToastUtils.showLongToast(WithdrawActivity.this, object.getString("msg"));
                            List<String> ListMsg = new ArrayList<String>();
                            ListMsg.add("提交成功");
                            ListMsg.add("成功提交申请，请等待后台审核");
                            ListMsg.add("我知道了");
                            // The fourth list entry is a fully qualified activity class name,
                            // passed to ConfirmActivity along with the three display strings.
                            ListMsg.add("com.renvelio.View.activity.Account.AccountActivity");
                            Intent intent = new Intent();
                            intent.putStringArrayListExtra("MSG", (ArrayList<String>) ListMsg);
                            intent.setClass(WithdrawActivity.this, ConfirmActivity.class);
                            startActivity(intent);
                            // This screen closes after a successful submission, so going back from
                            // the confirmation does not return to the filled-in form.
                            finish();
                            break;
                        case 2:
                            ToastUtils.showLongToast(WithdrawActivity.this, object.getString("msg"));
                            break;
                        case 3:
                            ToastUtils.showLongToast(WithdrawActivity.this, object.getString("msg"));
                            break;
                        case 4:
                            ToastUtils.showLongToast(WithdrawActivity.this, object.getString("msg"));
                            break;
                        case 5:
                            ToastUtils.showLongToast(WithdrawActivity.this, object.getString("msg"));
                            break;
                        case 6:
                            ToastUtils.showLongToast(WithdrawActivity.this, object.getString("msg"));
                            break;
                        case 7:
                            ToastUtils.showLongToast(WithdrawActivity.this, object.getString("msg"));
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void Right(View view) {
        Intent intent = new Intent();
        intent.setClass(this, AddBankActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 0 is the password screen started by the commit button; the returned
            // extra is DES3-decoded and then Commit runs straight away.
            case 0://密码
                try {
                    Password = DES3.decode(data.getStringExtra("password"));
                    Commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Checks, in order: non-empty amount, a chosen card, a parseable amount, amount not above the
     * available balance, and amount at least 100. It shows a dialog and returns false at the first
     * failure.
     */
    private boolean isNull() {
        String Moneys = WithdrawMoney.getText().toString().trim();
        if (Moneys.equalsIgnoreCase("")){
            RegExp.ShowDialog(this,"请输入提现金额");
            return false;
        }else if (map.get("user_bank_id")==null){
            RegExp.ShowDialog(this,"请选择要提现到的银行卡");
            return false;
        }
        DecimalFormat df = new DecimalFormat("#############.00");
        Double first  = new Double(withdraws);
        Double last;
        try {
            last = new Double(WithdrawMoney.getText().toString());
        } catch (NumberFormatException e) {
            RegExp.ShowDialog(this,"请输入提现金额");
            return false;
        }
        // Both sides are rounded to two decimals before comparing. For example, available "250.5"
        // and input "300" compare as 250.50 < 300.00, which gives -1 and a rejection; input
        // "250.504" rounds to 250.50 and passes this check.
        if (Double.valueOf(df.format(first)).compareTo(Double.valueOf(df.format(last)))==-1){
            RegExp.ShowDialog(this,"可提现金为"+withdraws);
            return false;
        }else if (Double.valueOf(Moneys)<100){
            RegExp.ShowDialog(this,"单次提现金额不得少于100元人民币。");
            return false;
        }
        return true;
    }
}
