/*
 * Shows the coin choice as a full-width window pinned to the bottom of the screen, with the coin
 * total from the "Total_icons" extra. The checkbox listener keeps pay_icon_type at "1". Next
 * returns that type to the caller in the result Intent and closes the window. The back key closes
 * it with no result data, and the caller then does nothing.
 */
package com.renvelio.View.activity.Product;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.renvelio.Model.BaseActivity;
import com.renvelio.R;
import com.renvelio.View.activity.Product.IncomOrder.IncomingOrdersActivity;
import com.renvelio.View.view.RegExp;

import java.text.DecimalFormat;

public class ChooseMoneyType extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    private CheckBox JMcoin;
    private TextView AmountMoney;
    private Button Next;
    /**
     * Starts as "1", so Next returns a type even if the box is never touched.
     */
    private String pay_icon_type = "1";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Zero decor padding, match-parent width and bottom gravity make the window span the
        // screen width along the bottom edge.
        Window win = this.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        win.setAttributes(lp);
        setContentView(R.layout.activity_choose_money_type);
        InitView();
        Intent intent = getIntent();
        String Total = intent.getStringExtra("Total_icons");
        // There is no zero before the decimal point, so 150.0 shows as "150.00" but 0.5 shows as
        // ".50".
        DecimalFormat df = new DecimalFormat("#############.00");
        AmountMoney.setText(df.format(Double.valueOf(Total)) + "枚聚米币");
        JMcoin.setOnCheckedChangeListener(this);

        Next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pay_icon_type.equalsIgnoreCase("")){
                    RegExp.ShowDialog(ChooseMoneyType.this,"请选择支付币类型");
                }else {
                    Intent intent = new Intent();
                    intent.setClass(ChooseMoneyType.this, IncomingOrdersActivity.class);
                    intent.putExtra("pay_icon_type", pay_icon_type);
                    // The caller checks only that data is non-null, not the result code, so result
                    // code 0 still delivers the chosen type.
                    setResult(0, intent);
                    finish();
                }
            }
        });
    }

    private void InitView() {
        JMcoin = (CheckBox) findViewById(R.id.JMcoin);

        AmountMoney = (TextView) findViewById(R.id.Amount);
        Next = (Button) findViewById(R.id.Next);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.JMcoin:
                // Forces the box back to checked. Unchecking it calls this listener again with
                // isChecked true, so the type stays "1".
                JMcoin.setChecked(true);
                JMcoin.setBackgroundDrawable(getResources().getDrawable(R.drawable.co_ri_copy));
                pay_icon_type = "1";
                break;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
