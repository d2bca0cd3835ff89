/*
 * Collects the login account (a WeChat id) and a password for registration and passes them on. The
 * Register filled in by earlier steps arrives wrapped in a HasMap under the extra "KEY". The next
 * button runs the local checks in isNull, then asks the server whether the WeChat id is free. Only
 * a status 1 reply writes the id and password into that Register and opens RegisterFourthActivity,
 * with the Register wrapped again in the same way.
 */
package com.renvelio.View.activity.Register;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.renvelio.Controller.HasMap;
import com.renvelio.Controller.MyApplication;
import com.renvelio.Model.BaseActivity;
import com.renvelio.Model.Utils.Xutils;
import com.renvelio.Model.entity.Register;
import com.renvelio.R;
import com.renvelio.View.view.RegExp;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterThredActivity extends BaseActivity {
    private Button RegisterFourth;
    private Button RegisterThredBack;
    private Register register;
    private EditText Wechat, Password, PasswordAgain;
    /**
     * The order here must match the hint array in isNull, because both are walked by the same
     * index.
     */
    private EditText[] edView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_3);
        InitView();
        // The intent must carry a HasMap under "KEY"; otherwise this line throws and the screen
        // cannot open.
        register = ((HasMap) getIntent().getExtras().get("KEY")).getRegister();
        RegisterFourth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A server request is sent only when every local check passes.
                if (isNull()==true){
                    CheckWechat(Wechat.getText().toString().trim());
                }

            }
        });
        RegisterThredBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegisterThredActivity.this.finish();
            }
        });

    }

    private void InitView() {
        Wechat = (EditText) findViewById(R.id.Wechat);
        Password = (EditText) findViewById(R.id.passwordNo);
        PasswordAgain = (EditText) findViewById(R.id.passwordAgain);
        RegisterFourth = (Button) findViewById(R.id.RegisterFourth);
        RegisterThredBack = (Button) findViewById(R.id.RegisterThredBack);
        edView = new EditText[]{Wechat, Password, PasswordAgain};

    }

    /**
     * Returns true only when every check passes. Each failed check shows one dialog and stops, so
     * a press reports only the first problem. The checks run in this order: empty fields, the
     * WeChat id, each password, then whether the two passwords match.
     */
    private boolean isNull() {

        String[] hint = new String[]{"登陆账号", "密码", "确认密码"};
        for (int i = 0; i < edView.length; i++) {
            if ((edView[i].getText().toString().trim()).equalsIgnoreCase("")) {
                RegExp.ShowDialog(this, hint[i] + "不能为空");
                return false;
            }
        }

        // A true result from RegExp.isWechat, and from isPassword below, is what this method
        // treats as a rejection.
        if (RegExp.isWechat(Wechat.getText().toString().trim())) {
            RegExp.ShowDialog(this, "微信号格式不正确");
            return false;
        }
        String password = Password.getText().toString().trim();
        if (RegExp.isPassword(password)) {
            RegExp.ShowDialog(this, "密码格式为6到12位下划线、数字或者小写字母");
            return false;
        }
        String passwordAgain = PasswordAgain.getText().toString().trim();
        if (RegExp.isPassword(passwordAgain)) {
            RegExp.ShowDialog(this, "密码格式为6到12位下划线、数字或者小写字母");
            return false;
        }
        // The two passwords are compared after trimming, so they match even if they differ only in
        // surrounding spaces.
        if (!password.equals(passwordAgain)) {
            RegExp.ShowDialog(this, "两次密码输入不一致");
            return false;
        }

        return true;
    }

    private void ThreePage() {
        Intent intent = new Intent();
        intent.setClass(this, RegisterFourthActivity.class);
        // The next screen reads the Register back out of the same "KEY" wrapper this screen
        // received.
        HasMap hasMap = new HasMap();
        hasMap.setRegister(register);
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY", hasMap);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 微信唯一判断
     */

    private void CheckWechat(String WeiXin) {
        String COMMONONLY = MyApplication.PORT + "/appinlet/Common_only_weiorid";
        HashMap<String, Object> params = new HashMap<>();
        params.put("wei_xin", WeiXin);
        Xutils.getInstance().post(this, COMMONONLY, params,false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    int status = jsonObject.getInt("status");
                    switch (status) {
                        // Only status 1 moves on, and any other status gives the user no message.
                        // The stored values are the trimmed field text, matching what validation
                        // used.
                        case 1:
                            register.setWeixin(Wechat.getText().toString().trim());
                            register.setRpasswd(PasswordAgain.getText().toString().trim());
                            ThreePage();
                            break;
                    }
                } catch (JSONException e) {
                    // A malformed reply is only logged, and the user stays on this page with no
                    // message.
                    e.printStackTrace();
                }
            }
        });

    }
}
