/*
 * Drives a login screen that checks an account and password, posts them to the server's
 * register_login endpoint and reacts to the JSON reply. The login button runs isNull first, and
 * only if every check passes does it send the request through Xutils. A status of 1 stores the
 * returned uid and login flag in MyApplication and in the "config" preferences, then clears the
 * tracked activities and opens MainActivity on page "2". The back key and the find-password link
 * also leave this screen, choosing where to go from the login state.
 */
package com.renvelio.View.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.KeyEvent;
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
import com.renvelio.View.view.RegExp;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
    private EditText accountText;
    private EditText passwordText;
    /**
     * Receives the uid and login flag after a successful reply.
     */
    private MyApplication app = new MyApplication();
    private TextView FindPassword;
    private Button login;
    /**
     * Recreated on each write rather than kept from onCreate, so it is only set once a write
     * happens.
     */
    private SharedPreferencesUtil shared;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        accountText = (EditText) findViewById(R.id.accountText);
        passwordText = (EditText) findViewById(R.id.passwordText);
        // Both fields share one filter, so neither accepts a single typed space or newline.
        passwordText.setFilters(new InputFilter[]{filter});
        accountText.setFilters(new InputFilter[]{filter});
        FindPassword = (TextView) findViewById(R.id.FindPassword);
        FindPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(LoginActivity.this, FindPasswordActivity.class);
                startActivity(intent);
                finish();
            }
        });

        login = (Button) findViewById(R.id.login);
        login.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View v) {
                // isNull returns true only when every input check passes; on failure it has
                // already shown a dialog.
                if (isNull()) {
                    String url = MyApplication.PORT + "/appinlet/register_login";
                    String wechat = accountText.getText().toString();
                    String password = passwordText.getText().toString();
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("weixin", wechat);
                    hashMap.put("passwd", password);
                    hashMap.put("loginId", MyApplication.getLgingId());
                    Xutils.getInstance().post(LoginActivity.this, url, hashMap, false, new Xutils.XCallBack() {
                        @Override
                        public void onResponse(String result) {
                            try {
                                JSONObject job = new JSONObject(result);
                                // Only statuses 1 and 2 get a response; any other status does
                                // nothing and the user sees no message.
                                switch (job.getInt("status")) {
                                    case 1:
                                        String info = job.getString("info");
                                        // The "info" value is itself a JSON string, so it is
                                        // parsed a second time; its "uid" is read as text and
                                        // converted, e.g. "42" becomes 42.
                                        JSONObject jsonObject = new JSONObject(info);
                                        app.setUID(Integer.valueOf(jsonObject.getString("uid")));

                                        shared = new SharedPreferencesUtil(LoginActivity.this, "config");
                                        // The login flag is written both to preferences and to
                                        // MyApplication, which onKeyDown later reads through
                                        // isLOGIN.
                                        shared.putBoolean("login", true);
                                        app.setLOGIN(true);
                                        ChangeMsg(jsonObject);

                                        Intent intent = new Intent();
                                        intent.setClass(LoginActivity.this, MainActivity.class);
                                        intent.putExtra("page", "2");
                                        // Other activities tracked by AtyContainer are finished
                                        // before MainActivity starts, and finish removes this one
                                        // as well.
                                        AtyContainer.getInstance().finishAllActivity();
                                        startActivity(intent);
                                        finish();
                                        break;
                                    case 2:
                                        ToastUtils.ToastMessage(LoginActivity.this, job.getString("msg"));
                                        break;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtils.ToastMessage(LoginActivity.this, "登陆失败");
                            }
                        }
                    });
                }
            }
        });
    }

    // Rejects typed spaces and newlines.
    private InputFilter filter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Per the InputFilter contract, returning "" drops the inserted text and null keeps
            // it. The test compares the whole inserted text, so typing " " is blocked but pasting
            // "a b" is kept, since its source is not exactly one space.
            if (source.toString().equals(" ") || source.toString().contentEquals("\n"))
                return "";
            return null;
        }
    };

    /**
     * Checks run in order: account empty, account format, password empty, password format; the
     * first one that fails shows its dialog and returns false.
     */
    private boolean isNull() {
        String wechat = accountText.getText().toString().trim();
        // Trimming first means an account of only spaces counts as empty.
        if (wechat.equalsIgnoreCase("")) {
            RegExp.ShowDialog(this, "登陆账号不能为空");
            return false;
        }
        // A true result from RegExp.isWechat is treated as a bad format and stops the login.
        if (RegExp.isWechat(wechat)) {
            RegExp.ShowDialog(this, "登陆账号格式不正确");
            return false;
        }
        String password = passwordText.getText().toString().trim();
        if (password.equalsIgnoreCase("")) {
            RegExp.ShowDialog(this, "登陆密码不能为空");
            return false;
        }
        if (RegExp.isPassword(password)) {
            RegExp.ShowDialog(this, "登陆密码格式不正确");
            return false;
        }
        return true;
    }

    /**
     * Saves the whole info object under the key "info", overwriting any earlier value.
     */
    private void ChangeMsg(JSONObject jsonObject) {
        shared = new SharedPreferencesUtil(this, "config");
        shared.putString("info", jsonObject.toString());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.setClass(this, MainActivity.class);
            // A logged-in user goes back to page "2", anyone else to page "0".
            if (MyApplication.isLOGIN()) {
                intent.putExtra("page", "2");
            } else {
                intent.putExtra("page", "0");
            }
            AtyContainer.getInstance().finishAllActivity();
            startActivity(intent);
            finish();
            // The back press is fully handled here, so the default back behaviour never runs.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
