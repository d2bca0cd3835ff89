/*
 * Shows the user's account balances and bank-card count, as loaded from the server, and sends taps
 * on to the recharge, withdraw, rebate, postage and history screens. GetBankList posts uid and
 * loginId, then writes the returned amounts into the three labels and into the withdraw and
 * BankSize fields. onClick later reads BankSize, the rebate label and the stored grade_id to
 * decide whether to open a screen or show a dialog. Loading runs on every onResume and again on
 * each pull-to-refresh, so the shown values come from the last successful response.
 */
package com.renvelio.View.activity.Account;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renvelio.Controller.MyApplication;
import com.renvelio.Model.BaseActivity;
import com.renvelio.Model.Utils.UserUtils;
import com.renvelio.Model.Utils.Xutils;
import com.renvelio.R;
import com.renvelio.View.activity.Account.Postage.ReceivePostageHistory.ReceivePostageHistoryActivity;
import com.renvelio.View.activity.Account.Postage.ScanInputPostageActivity;
import com.renvelio.View.activity.Account.Rebate.RebateActivity;
import com.renvelio.View.activity.Account.Recharge.ChooseRechargeType;
import com.renvelio.View.activity.Account.Recharge.RechargeHistory.RechargeHistory;
import com.renvelio.View.activity.Account.Withdraw.WithdrawActivity;
import com.renvelio.View.view.RegExp;
import com.lixue.aibei.autolayoutlib.AutoRelativeLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountActivity extends BaseActivity implements View.OnClickListener {
    private AutoRelativeLayout MyBankCard, RechargeHistoryLayout, WithdrawHistoryLyout, RebateHistory, ReceivePostage, ReceivePostageHistory;
    private Button Recharge, recharge_details, Withdraw, rebate_details;
    private TextView TotalAccount, RehcargeAccount, RebateAccount;
    private Button AccountBack;
    /**
     * Number of entries in bank_lists from the last successful load. It stays 0 until a response
     * arrives, so before then the withdraw actions show the bind-card dialog.
     */
    private int BankSize;
    private SmartRefreshLayout refresh;
    /**
     * Rebate balance text from the last load, passed to WithdrawActivity under the "withdraw"
     * extra. It is null until a response arrives.
     */
    private String withdraw;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        InitView();
        // Only pull-down refresh is enabled on this layout.
        refresh.setEnableLoadMore(false);
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                // Each pull creates a fresh one-shot Timer. After 1000 ms it reloads, ends the
                // refresh animation and then cancels itself, so its thread does not stay alive
                // after the single run.
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        GetBankList();
                        refresh.finishRefresh();
                        refreshlayout.finishRefresh(1000);
                        timer.cancel();
                    }
                }, 1000);
            }
        });
    }

    /**
     * Binds every view from activity_account and makes this activity the click listener for each
     * clickable one. It must run before onCreate configures refresh, because that code reads the
     * refresh field set here.
     */
    private void InitView() {
        MyBankCard = (AutoRelativeLayout) findViewById(R.id.MyBankCard);
        Recharge = (Button) findViewById(R.id.Recharge);
        recharge_details = (Button) findViewById(R.id.recharge_details);
        Withdraw = (Button) findViewById(R.id.Withdraw);
        rebate_details = (Button) findViewById(R.id.rebate_details);
        RechargeHistoryLayout = (AutoRelativeLayout) findViewById(R.id.RechargeHistoryLayout);
        WithdrawHistoryLyout = (AutoRelativeLayout) findViewById(R.id.WithdrawHistoryLyout);
        TotalAccount = (TextView) findViewById(R.id.TotalAccount);
        RehcargeAccount = (TextView) findViewById(R.id.RehcargeAccount);
        RebateAccount = (TextView) findViewById(R.id.RebateAccount);
        RebateHistory = (AutoRelativeLayout) findViewById(R.id.RebateHistory);
        AccountBack = (Button) findViewById(R.id.AccountBack);
        refresh = (SmartRefreshLayout) findViewById(R.id.refresh);
        ReceivePostage = (AutoRelativeLayout) findViewById(R.id.ReceivePostage);
        ReceivePostageHistory = (AutoRelativeLayout) findViewById(R.id.ReceivePostageHistory);
        AccountBack.setOnClickListener(this);
        MyBankCard.setOnClickListener(this);
        Recharge.setOnClickListener(this);
        recharge_details.setOnClickListener(this);
        Withdraw.setOnClickListener(this);
        rebate_details.setOnClickListener(this);
        RechargeHistoryLayout.setOnClickListener(this);
        WithdrawHistoryLyout.setOnClickListener(this);
        RebateHistory.setOnClickListener(this);
        ReceivePostage.setOnClickListener(this);
        ReceivePostageHistory.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each case either opens a screen or shows a dialog. Several cases share one gate: the
        // stored grade_id must parse to exactly 5, any other number shows a dialog, and
        // non-numeric text makes Integer.valueOf throw.
        switch (v.getId()) {
            case R.id.AccountBack:
                finish();
                break;
            case R.id.MyBankCard:
                if (Integer.valueOf(UserUtils.GetUser(AccountActivity.this, "grade_id")) != 5) {
                    RegExp.ShowDialog(AccountActivity.this, "当前等级不能使用该功能!");
                } else {
                    Intent intent = new Intent();
                    intent.setClass(AccountActivity.this, MyBankActivity.class);
                    startActivity(intent);
                }

                break;
            case R.id.Recharge:
                Intent intent1 = new Intent();
                intent1.setClass(AccountActivity.this, ChooseRechargeType.class);
                startActivity(intent1);

                break;
            case R.id.RechargeHistoryLayout:
                Intent intent2 = new Intent();
                intent2.setClass(AccountActivity.this, RechargeHistory.class);
                // The Type extra selects the target's mode: "Recharge" here, "Withdraw" for
                // HistoryActivity, and "rebate" or "recharge" for AccountDetialsActivity.
                intent2.putExtra("Type", "Recharge");
                startActivity(intent2);
                break;
            case R.id.Withdraw:
                if (Integer.valueOf(UserUtils.GetUser(AccountActivity.this, "grade_id")) != 5) {
                    RegExp.ShowDialog(AccountActivity.this, "当前等级不能使用该功能!");
                } else {
                    // The checks run in this order: grade 5, then at least one bound card, then a
                    // positive rebate balance. For example, with grade 5, BankSize 2 and the label
                    // "0.00", the no-amount dialog is shown; with the label "12.5",
                    // WithdrawActivity opens.
                    if (BankSize > 0) {
                        // The balance is read back from the label text, so the label must hold a
                        // number; Double.valueOf throws on any other text.
                        if (Double.valueOf(RebateAccount.getText().toString()) > 0) {
                            Intent intent3 = new Intent();
                            intent3.setClass(AccountActivity.this, WithdrawActivity.class);
                            intent3.putExtra("withdraw", withdraw);
                            startActivity(intent3);
                        } else {
                            RegExp.ShowDialog(AccountActivity.this, "当前无可提现金额");
                        }
                    } else {
                        RegExp.ShowDialog(AccountActivity.this, "请先绑定银行卡");
                    }
                }
                break;
            case R.id.WithdrawHistoryLyout:
                if (Integer.valueOf(UserUtils.GetUser(AccountActivity.this, "grade_id")) != 5) {
                    RegExp.ShowDialog(AccountActivity.this, "当前等级不能使用该功能!");
                } else {
                    // Withdraw history is gated on grade and on a bound card, but not on the
                    // balance.
                    if (BankSize > 0) {
                        Intent intent4 = new Intent();
                        intent4.setClass(AccountActivity.this, HistoryActivity.class);
                        intent4.putExtra("Type", "Withdraw");
                        startActivity(intent4);
                    } else {
                        RegExp.ShowDialog(AccountActivity.this, "请先绑定银行卡");
                    }
                }
                break;
            case R.id.RebateHistory:
                if (Integer.valueOf(UserUtils.GetUser(AccountActivity.this, "grade_id")) != 5) {
                    RegExp.ShowDialog(AccountActivity.this, "当前等级不能使用该功能!");
                } else {
                    Intent intent5 = new Intent();
                    intent5.setClass(AccountActivity.this, RebateActivity.class);
                    startActivity(intent5);
                }
                break;
            // The postage entries have no grade or card check.
            case R.id.ReceivePostage:
                Intent intent6 = new Intent();
                intent6.setClass(AccountActivity.this, ScanInputPostageActivity.class);
                startActivity(intent6);
                break;
            case R.id.ReceivePostageHistory:
                Intent intent7 = new Intent();
                intent7.setClass(AccountActivity.this, ReceivePostageHistoryActivity.class);
                startActivity(intent7);
                break;
            case R.id.rebate_details:
                if (Integer.valueOf(UserUtils.GetUser(AccountActivity.this, "grade_id")) != 5) {
                    RegExp.ShowDialog(AccountActivity.this, "当前等级不能使用该功能!");
                } else {
                    Intent intent8 = new Intent();
                    intent8.setClass(AccountActivity.this, AccountDetialsActivity.class);
                    intent8.putExtra("Type", "rebate");
                    startActivity(intent8);
                }

                break;
            case R.id.recharge_details:
                Intent intent9 = new Intent();
                intent9.setClass(AccountActivity.this, AccountDetialsActivity.class);
                intent9.putExtra("Type", "recharge");
                startActivity(intent9);

                break;
        }
    }

    /**
     * Fills the three balance labels, withdraw and BankSize from info.account and info.bank_lists.
     * If parsing fails, none of the values are changed and the user is told that loading failed.
     */
    private void GetBankList() {
        HashMap<String, Object> params = new HashMap<>();
        String url = MyApplication.PORT + "/appinlet/user/account/index";
        params.put("uid", MyApplication.getUID());
        params.put("loginId", MyApplication.getLgingId());
        Xutils.getInstance().post(AccountActivity.this, url, params, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    // Each level is read with getString and parsed again. A missing key or a wrong
                    // type throws JSONException, which goes to the catch below.
                    String info = object.getString("info");
                    JSONObject object1 = new JSONObject(info);
                    String account = object1.getString("account");
                    JSONObject account1 = new JSONObject(account);
                    String total = account1.getString("total_account");
                    String recharge = account1.getString("recharge_account");
                    String rebate = account1.getString("rebate_account");
                    JSONArray bank = new JSONArray(object1.getString("bank_lists"));
                    TotalAccount.setText(total);
                    RehcargeAccount.setText(recharge);
                    RebateAccount.setText(rebate);
                    // withdraw mirrors the shown rebate value, which is the amount the Withdraw
                    // button checks and forwards.
                    withdraw = rebate;
                    // Only the card count is kept; the card entries themselves are not used here.
                    BankSize = bank.length();
                } catch (JSONException e) {
                    e.printStackTrace();
                    RegExp.ShowDialog(AccountActivity.this, "数据加载失败");
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up changes made on screens opened from here, such as a
        // newly bound card or a finished withdrawal.
        GetBankList();
    }
}
