/*
 * Collects the recharge amount for the channel chosen in ChooseRechargeType. A TextWatcher trims
 * input to two decimals as the user types. On submit, the amount is checked against the stored
 * recharge_sconfine limit and a minimum of 1. A valid amount is passed with the unchanged "Type"
 * extra to ConfirmMoneyActivity.
 */
package com.renvelio.View.activity.Account.Recharge;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.renvelio.Model.BaseActivity;
import com.renvelio.Model.Utils.UserUtils;
import com.renvelio.R;
import com.renvelio.View.view.RegExp;

public class RechargeActivity extends BaseActivity {
    private EditText RechargeMoney;
    private Button RechargeCommit;
    private Button RechargeBack;
    private String Type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        InitView();
        // Type is not read here, only forwarded to ConfirmMoneyActivity, where it selects the
        // payment channel.
        Type = getIntent().getStringExtra("Type");
        RechargeBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               finish();
            }
        });
        RechargeMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 小数点后最多保留两位
                String temp = s.toString();
                // Returns when there is no dot or the dot is the first character, so only text
                // like "12.3" with digits before the point is trimmed.
                int posDot = temp.indexOf(".");
                if (posDot <= 0) {
                    return;
                }
                // For "12.345", posDot is 2 and 6 - 2 - 1 = 3 > 2, so delete(5, 6) drops the "5",
                // leaving "12.34"; changing the Editable fires this watcher again, which then
                // finds two decimals and stops.
                if (temp.length() - posDot - 1 > 2) {
                    s.delete(posDot + 3, posDot + 4);
                }
            }
        });
        RechargeCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The trimmed amount text; an empty string shows the "cannot be empty" dialog in
                // the final else.
                String grade_id = RechargeMoney.getText().toString().trim();
                if (!grade_id.equalsIgnoreCase("")) {
                    // The per-recharge upper limit comes from the user data saved through
                    // UserUtils and is also quoted back in the limit dialog.
                    String recharge_limit = UserUtils.GetUser(RechargeActivity.this,"recharge_sconfine");
                    Double limit = new Double(recharge_limit);
                    Double money;
                    try {
                        money = new Double(grade_id);
                    } catch (NumberFormatException e) {
                        RegExp.ShowDialog(RechargeActivity.this,"打款总金额不得少于1元人民币");
                        return;
                    }
                    // Both bounds are inclusive: 1.00 and an amount exactly equal to the limit are
                    // accepted.
                    if (money.compareTo(new Double("1.00"))>=0) {
                        if (money.compareTo(limit)<=0) {
                            Intent intent = new Intent();
                            intent.setClass(RechargeActivity.this, ConfirmMoneyActivity.class);
                            // Double.toString gives forms like "50.0", which ConfirmMoneyActivity
                            // parses back with Double.valueOf.
                            intent.putExtra("Money", money.toString());
                            intent.putExtra("Type",Type);
                            startActivity(intent);
                        }else {
                            RegExp.ShowDialog(RechargeActivity.this,"每次充值限额为"+recharge_limit+"元");
                        }
                    }else { RegExp.ShowDialog(RechargeActivity.this,"打款总金额不得少于1元人民币");
                    }
                }else { RegExp.ShowDialog(RechargeActivity.this,"打款总金额不能为空");
                }
            }
        });
    }



    private void InitView() {
        RechargeMoney = (EditText) findViewById(R.id.RechargeMoney);
        RechargeCommit = (Button) findViewById(R.id.RechargeCommit);
        RechargeBack = (Button) findViewById(R.id.RechargeBack);
    }

}
