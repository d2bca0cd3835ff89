/*
 * Account security menu whose three rows share this activity as their click listener, dispatched
 * by view id. The phone row only shows a dialog asking the user to contact customer service, while
 * the two password rows open the pay-password and login-password change screens. The back button
 * and the back key both finish the screen.
 */
package com.renvelio.View.activity.User;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.renvelio.Model.BaseActivity;
import com.renvelio.R;
import com.renvelio.View.view.DialogUtils;
import com.lixue.aibei.autolayoutlib.AutoRelativeLayout;

import java.util.HashMap;

public class UserAccountSecurityActivity extends BaseActivity implements View.OnClickListener {

    private Button accountBack;
    private AutoRelativeLayout ChangePhoneLayout, ModificationPayPasswordLayout, ModificationLoginPasswordLayout;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_security);

        InitView();

        ChangePhoneLayout.setOnClickListener(this);
        ModificationPayPasswordLayout.setOnClickListener(this);
        ModificationLoginPasswordLayout.setOnClickListener(this);

        accountBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();

            }
        });


    }

    private void InitView() {

        ChangePhoneLayout = (AutoRelativeLayout) findViewById(R.id.ChangePhone);
        ModificationPayPasswordLayout = (AutoRelativeLayout) findViewById(R.id.ModificationPayPassword);
        ModificationLoginPasswordLayout = (AutoRelativeLayout) findViewById(R.id.ModificationLoginPassword);
        accountBack = (Button) findViewById(R.id.accountBack);


    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            finish();
            return false;
        } else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ChangePhone:

                // The dialog gets its icon and message through a map under the keys "titleimg" and
                // "msg"; no screen is opened for a phone change.
                HashMap<String, Object> map = new HashMap<>();
                map.put("titleimg", getResources().getDrawable(R.drawable.th));
                map.put("msg", "请联系示例客服进行修改");

                new DialogUtils(this, map).showBlankDialog();
                break;

            case R.id.ModificationPayPassword:
                Intent intent1P1 = new Intent();
                intent1P1.setClass(this, UserChangePasswordActvity.class);
                startActivity(intent1P1);

                break;
            case R.id.ModificationLoginPassword:
                Intent intent1P2 = new Intent();
                intent1P2.setClass(this, UserChangeLoginPasswordActivity.class);
                startActivity(intent1P2);
                break;
            // Only the three rows are registered with this listener, since the back button has its
            // own, so no other id is expected here.
            default:
                break;
        }
    }
}
