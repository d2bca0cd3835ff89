/*
 * Handles password recovery in two server round trips. Tapping Verify posts the phone number to
 * login_backcode, and Xcallback passes the reply to process. On status 1, process stores the
 * issued code and uid, hides Verify and starts a 60-second countdown. Tapping CommitFind runs
 * isNull, compares the two passwords, then posts phone, code, password, uid and login id to
 * login_againpasswd. On a parsable reply it stores the uid, the login flag and the info JSON, then
 * opens MainActivity on page "2". The back button and the back key return to LoginActivity.
 */
package com.renvelio.View.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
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

public class FindPasswordActivity extends BaseActivity {


    private EditText PhoneNoFind, VerificationCode,NewPassword,MakeSurePassword;
    private Button CommitFind, RegisterFirstBack;
    private TextView Verify, VerifyTime;
    /**
     * Field map is reused on every commit; each put overwrites the same five keys.
     */
    private HashMap<String, Object> map = new HashMap<String, Object>();
    /**
     * edView's order must match the toast labels in isNull, so that index i names the right field.
     */
    private EditText[] edView ;
    /**
     * Set only in process when the server reports status 1, and compared with the typed code in
     * isNull.
     */
    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password);
        InitView();
        Verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = PhoneNoFind.getText().toString().trim();
                // The request is sent only when RegExp.isPhone returns false; a true result shows
                // the invalid-phone dialog.
                if (!RegExp.isPhone(mobile)) {
                    String url = MyApplication.PORT + "/appinlet/login_backcode";
                    // This local map shadows the field, so the code request carries only
                    // register_phone.
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("register_phone", mobile);

                    Xutils.getInstance().post(FindPasswordActivity.this, url, map, false, new Xcallback());

                } else {
                    RegExp.ShowDialog(FindPasswordActivity.this, "手机号不能为空或手机号不正确");
                }

            }
        });

        CommitFind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isNull returns true only when every check passes.
                if(isNull())
                {
                    // Both passwords are compared after trimming, so "abc123 " and "abc123" count
                    // as equal.
                    if(NewPassword.getText().toString().trim().equals(MakeSurePassword.getText().toString().trim())) {
                        String url = MyApplication.PORT + "/appinlet/login_againpasswd";
                        map.put("uid", MyApplication.getUID());
                        map.put("loginId", MyApplication.getLgingId());
                        map.put("register_phone", PhoneNoFind.getText().toString().trim());
                        // The code is sent untrimmed, while isNull compared a trimmed copy against
                        // the issued code.
                        map.put("code", VerificationCode.getText().toString());

                        map.put("passwd", MakeSurePassword.getText().toString().trim());

                        Xutils.getInstance().post(FindPasswordActivity.this, url, map, false, new Xutils.XCallBack() {
                            @Override
                            public void onResponse(String result) {
                                try {
                                    // The reply must have an "info" string that is itself JSON
                                    // with a "uid" string; a JSONException at any of these steps
                                    // shows the failure toast.
                                    JSONObject jo = new JSONObject(result);
                                    String info = jo.getString("info");
                                    JSONObject job = new JSONObject(info);
                                    // uid is stored before the login flag and before the info is
                                    // saved, which are the steps that follow.
                                    MyApplication.setUID(Integer.valueOf(job.getString("uid")));
                                    MyApplication.setLOGIN(true);
                                    ChangeMsg(job);
                                    Intent intent = new Intent();
                                    intent.setClass(FindPasswordActivity.this, MainActivity.class);
                                    intent.putExtra("page","2");
                                    AtyContainer.getInstance().finishAllActivity();
                                    startActivity(intent);
                                    finish();

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    ToastUtils.showLongToast(FindPasswordActivity.this, "找回密码失败，请重试");
                                }

                            }
                        });
                    }
                    else
                    {
                        ToastUtils.showLongToast(FindPasswordActivity.this,"两次输入的密码不一致");
                    }
                }
            }
        });
        RegisterFirstBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(FindPasswordActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }



    /**
     * edView is built after all four EditTexts are bound, so none of its entries is null.
     */
    private void InitView() {
        PhoneNoFind = (EditText) findViewById(R.id.PhoneNoFind);
        VerificationCode = (EditText) findViewById(R.id.VerificationCode);
        NewPassword = (EditText)findViewById(R.id.NewPassword);
        MakeSurePassword = (EditText)findViewById(R.id.MakeSurePassword);
        CommitFind = (Button) findViewById(R.id.CommitFind);
        Verify = (TextView) findViewById(R.id.Verify);
        VerifyTime = (TextView) findViewById(R.id.VerifyTime);
        RegisterFirstBack = (Button) findViewById(R.id.RegisterFirstBack);
        edView = new EditText[]{PhoneNoFind,VerificationCode,NewPassword,MakeSurePassword};

    }

    /**
     * Saves the whole info object as one JSON string under key "info" in the "config" preferences
     * file.
     */
    private void ChangeMsg(JSONObject data)
    {
        SharedPreferencesUtil sp = new SharedPreferencesUtil(FindPasswordActivity.this,
                "config");
        sp.putString("info", data.toString());

    }

    /**
     * On status 1 it stores the code, swaps Verify for the countdown label, stores the returned
     * uid (which the commit later sends through getUID) and starts the timer. Any other status, or
     * a parse error, shows the retry toast.
     */
    private void process(String results)
    {
        try {
            JSONObject jsonob = new JSONObject(results);
            int status = jsonob.getInt("status");
            if (status == 1) {
                code = jsonob.getString("code");

                Verify.setVisibility(View.GONE);
                Verify.setEnabled(false);
                Verify.setTextColor(getResources().getColor(R.color.word6));
                VerifyTime.setVisibility(View.VISIBLE);
                MyApplication.setUID(jsonob.getInt("uid"));
                timer.start();

            } else {
                ToastUtils.showLongToast(FindPasswordActivity.this, "获取验证码失败，请重试");
            }

        } catch (JSONException e)
        {
            e.printStackTrace();
            ToastUtils.showLongToast(FindPasswordActivity.this, "获取验证码失败，请重试");

        }
    }

    /**
     * Checks run in order: empty fields, phone format, match with the issued code, code format,
     * then both password formats; the first failure shows a dialog and returns false.
     */
    private boolean isNull(){
        String[] toast = new String[]{"手机号", "验证码", "新密码", "确认密码"};
        for (int i = 0; i < edView.length; i++) {
            String checker = edView[i].getText().toString().trim();
            if (checker.equalsIgnoreCase("")) {
                RegExp.ShowDialog(this, toast[i] + "不能为空");
                return false;
            }
        }
        if (RegExp.isPhone(PhoneNoFind.getText().toString().trim())){
            RegExp.ShowDialog(this,"手机号格式不正确");
            return false;
        }
        String code1 = VerificationCode.getText().toString().trim();
        // code stays null until a verification code has been requested
        if(!code1.equalsIgnoreCase(code)){
            RegExp.ShowDialog(this,"验证码不正确");
            return  false;
        }
        // As with isPhone, a true result from these RegExp checks rejects the input.
        if(RegExp.isAutoCode(code1)){
            RegExp.ShowDialog(this,"验证码格式不正确");
            return  false;
        }
        if(RegExp.isPassword(NewPassword.getText().toString().trim())){
            RegExp.ShowDialog(this,"新密码格式不正确");
            return false;
        }
        if(RegExp.isPassword(MakeSurePassword.getText().toString().trim())){
            RegExp.ShowDialog(this,"确认密码格式不正确");
            return false;
        }

        return true;
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onTick and onFinish from touching the views after the activity is
        // destroyed.
        timer.cancel();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown (int keyCode, KeyEvent event)
    {
        // Key code 4 is KEYCODE_BACK. LoginActivity is started before AtyContainer's
        // finishAllActivity call and before this screen finishes.
        if (keyCode == 4)
        {
            Intent intent = new Intent();
            intent.setClass(FindPasswordActivity.this, LoginActivity.class);
            startActivity(intent);
            AtyContainer.getInstance().finishAllActivity();
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Routes the verification-code reply to process.
     */
    class Xcallback implements Xutils.XCallBack
    {
        @Override
        public void onResponse (String result)
        {
            process(result);

        }

    }

    /**
     * Counts down 60 seconds in one-second ticks; integer division shows 42,500 ms left as "42秒".
     */
    private CountDownTimer timer = new CountDownTimer(60 * 1000, 1 *
            1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            VerifyTime.setText(millisUntilFinished/1000+"秒");
        }
        @Override
        public void onFinish() {
            // When the countdown ends, Verify is restored, re-enabled and relabelled so the user
            // can request a new code.
            Verify.setVisibility(View.VISIBLE);
            VerifyTime.setVisibility(View.GONE);
            Verify.setText("重新获取");
            Verify.setTextColor(getResources().getColor(R.color.red));
            Verify.setEnabled(true);


        }
    };

}
