/*
 * Handles a login password change. The user enters the old password, the new one and a
 * confirmation. After local checks pass, the old and new passwords are posted to
 * usermodifylogin_pwd. A success status clears the login state, in both MyApplication and the
 * "login" flag of the config preferences, closes every activity tracked by AtyContainer, and opens
 * LoginActivity so the user signs in again.
 */
package com.renvelio.View.activity.User;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renvelio.Controller.AtyContainer;
import com.renvelio.Controller.MyApplication;
import com.renvelio.Model.BaseActivity;
import com.renvelio.Model.Utils.SharedPreferencesUtil;
import com.renvelio.Model.Utils.ToastUtils;
import com.renvelio.Model.Utils.Xutils;
import com.renvelio.R;
import com.renvelio.View.activity.LoginActivity;
import com.renvelio.View.view.RegExp;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserChangeLoginPasswordActivity extends BaseActivity implements View.OnClickListener {
    private Button ChangePwdBack;
    private EditText OldEdit, NewEdit, Confirm;
    private TextView ErrorText;
    private Button Finish;
    /**
     * Closes the dialog on a message with what 1. The dialog field it uses is declared below.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                dialog.dismiss();
            }
        }
    };
    private AlertDialog dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_login_password);
        InitView();
        Finish.setOnClickListener(this);
        // Tapping any of the three fields hides the previous error, so a stale message disappears
        // once the user starts correcting input.
        OldEdit.setOnClickListener(this);
        NewEdit.setOnClickListener(this);
        Confirm.setOnClickListener(this);
        ChangePwdBack.setOnClickListener(this);
    }

    private void InitView() {
        OldEdit = (EditText) findViewById(R.id.OldPassword);
        NewEdit = (EditText) findViewById(R.id.NewPassword);
        Confirm = (EditText) findViewById(R.id.ConfirmPassword);
        ErrorText = (TextView) findViewById(R.id.ErrorText);
        Finish = (Button) findViewById(R.id.ChangePhoneNext);
        ChangePwdBack = (Button) findViewById(R.id.ChangePwdBack);
    }

    /**
     * The checks run in a fixed order: old equal to new, then new against the confirmation, then
     * the format of each field. The first failure shows its message and returns false, and only a
     * full pass lets changeloginpwe run. Here a true result from RegExp.isPassword counts as a
     * format error.
     */
    private boolean ComparePassword() {
        String Pwd = OldEdit.getText().toString();
        String New = NewEdit.getText().toString();
        String CPwd = Confirm.getText().toString();
        if (Pwd.equals(New)) {
            ErrorText.setVisibility(View.VISIBLE);
            ErrorText.setText("新密码与原密码不能一致");
            return false;
        }
        if (!New.equals(CPwd)) {
            ErrorText.setVisibility(View.VISIBLE);
            ErrorText.setText("新密码与确认密码不一致，请重新输入");
            return false;
        }
        if (RegExp.isPassword(Pwd)) {
            ErrorText.setVisibility(View.VISIBLE);
            ErrorText.setText("原密码格式为6到12位下划线、数字或者小写字母");
            return false;
        }
        if (RegExp.isPassword(New)) {
            ErrorText.setVisibility(View.VISIBLE);
            ErrorText.setText("新密码格式为6到12位下划线、数字或者小写字母");
            return false;
        }
        if (RegExp.isPassword(CPwd)) {
            ErrorText.setVisibility(View.VISIBLE);
            ErrorText.setText("确认新密码格式为6到12位下划线、数字或者小写字母");
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.NewPassword:
                ErrorText.setVisibility(View.GONE);
                break;
            case R.id.ConfirmPassword:
                ErrorText.setVisibility(View.GONE);
                break;
            case R.id.OldPassword:
                ErrorText.setVisibility(View.GONE);
                break;
            case R.id.ChangePwdBack:
                finish();
                break;
            // The Finish button's view id is ChangePhoneNext, so this case handles the submit.
            case R.id.ChangePhoneNext:
                if (ComparePassword()) {
                    changeloginpwe();
                }
                break;
        }
    }

    private void changeloginpwe() {
        // Sends the raw, untrimmed text of the old and new fields, along with uid and loginId.
        String httpurl = MyApplication.PORT + "/appinlet/usermodifylogin_pwd";
        Map<String, Object> Params;
        Params = new HashMap<>();
        Params.put("uid", MyApplication.getUID());
        Params.put("loginId", MyApplication.getLgingId());
        Params.put("old_pwd", OldEdit.getText().toString());
        Params.put("new_pwd", NewEdit.getText().toString());
        Xutils.getInstance().post(this, httpurl, Params, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Status is compared as a string, ignoring case. Any other status, or JSON
                    // that fails to parse, leaves the user on this screen with no message.
                    if (jsonObject.getString("status").equalsIgnoreCase("1")) {
                        Intent intent = new Intent();
                        intent.setClass(UserChangeLoginPasswordActivity.this, LoginActivity.class);
                        MyApplication.setLOGIN(false);
                        // All tracked activities are finished before LoginActivity starts. This
                        // activity then finishes itself as well, so back navigation cannot return
                        // to the signed-in screens.
                        AtyContainer.getInstance().finishAllActivity();
                        SharedPreferencesUtil sp = new SharedPreferencesUtil(UserChangeLoginPasswordActivity.this, "config");
                        sp.putBoolean("login", false);
                        startActivity(intent);
                        ToastUtils.showLongToast(UserChangeLoginPasswordActivity.this, "密码修改成功，请重新登录");
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


}
