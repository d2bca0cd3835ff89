/*
 * Opens a screen that only sets activity_recharge_history_detail as its content, without reading
 * or binding any data.
 */
package com.renvelio.View.activity.Account.Recharge;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.renvelio.Model.BaseActivity;
import com.renvelio.R;

public class RechargeHistoryDetailActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_history_detail);
    }
}
