/*
 * Verifies an SMS code before the pay password can be set. The registered phone is shown. Tapping
 * the right layout starts a 60-second countdown and requests a code with actionType pay_pwd. The
 * Next button checks the entered code locally, then posts it with codeName mpay_pwd to
 * Common_checkcode. A status of 1 opens SetPayPassworkActivity and closes this screen. The
 * countdown timer is shared by the tap handler and onDestroy, which cancels it.
 */
package com.renvelio.View.activity.User;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renvelio.Controller.MyApplication;
import com.renvelio.Model.BaseActivity;
import com.renvelio.Model.Utils.ToastUtils;
import com.renvelio.Model.Utils.UserUtils;
import com.renvelio.Model.Utils.Xutils;
import com.renvelio.R;
import com.renvelio.View.view.RegExp;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserChangePasswordActvity extends BaseActivity {
    private Button CPBack;
    private TextView ErrorText;
    private Button ChangePayPwdNext;
    private TextView OldPhoneText;
    private TextView GetPhoneVerificationCode;
    private AutoLinearLayout Rightlayout;
    private TextView CHangePhoneTime;
    private EditText PhoneVerificationCodeEdit;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        IninView();
        OldPhoneText.setText(UserUtils.GetUser(this,"register_phone"));
        // Each tap hides the get-code label, shows the countdown, starts the timer and sends a new
        // code request, without waiting for any earlier request.
        Rightlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GetPhoneVerificationCode.setVisibility(View.GONE);
                CHangePhoneTime.setVisibility(View.VISIBLE);
                timer.start();
                getCode();
            }
        });
        ChangePayPwdNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Check runs only when isNull returns true. isNull returns false only for empty
                // input.
                if (isNull())
                Check();
            }
        });
        CPBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });
    }

    private void IninView() {
        CPBack = (Button) findViewById(R.id.CPBack);
        ErrorText = (TextView) findViewById(R.id.ErrorText);
        OldPhoneText = (TextView) findViewById(R.id.OldPhoneText);
        Rightlayout = (AutoLinearLayout) findViewById(R.id.rightlayout);
        CHangePhoneTime = (TextView) findViewById(R.id.CHangePhoneTime);
        ChangePayPwdNext = (Button) findViewById(R.id.ChangePayPwdNext);
        GetPhoneVerificationCode= (TextView) findViewById(R.id.GetPhoneVerificationCode);
        PhoneVerificationCodeEdit= (EditText) findViewById(R.id.PhoneVerificationCodeEdit);
    }

    /**
     * Counts down 60,000 ms in 1,000 ms ticks. Each tick shows whole seconds left, so 59,400 ms
     * shows as 59.
     */
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            CHangePhoneTime.setText(String.valueOf(millisUntilFinished / 1000) + "秒");
        }

        @Override
        public void onFinish() {
            ErrorText.setVisibility(View.VISIBLE);
            ErrorText.setText("验证码超时，请重新获取验证码");
            CHangePhoneTime.setVisibility(View.GONE);
            GetPhoneVerificationCode.setVisibility(View.VISIBLE);
            GetPhoneVerificationCode.setText("重新获取");
            GetPhoneVerificationCode.setTextColor(getResources().getColor(R.color.red));
        }
    };
    /**
     * The code is trimmed before both checks. Empty input shows a toast and returns false. A true
     * result from RegExp.isAutoCode shows a format dialog.
     */
    private boolean isNull() {
        if (PhoneVerificationCodeEdit.getText().toString().trim().equalsIgnoreCase("")) {
            ToastUtils.showLongToast(this, "请输入验证码");
            return false;
        }
        if (RegExp.isAutoCode(PhoneVerificationCodeEdit.getText().toString().trim())){
            RegExp.ShowDialog(this,"验证码格式不正确");
        }

        return true;
    }

    private void getCode() {
        String httpurl = MyApplication.PORT + "/appinlet/usersend_code";
        Map<String, Object> Params;
        Params = new HashMap<>();
        Params.put("uid", MyApplication.getUID());
        Params.put("loginId", MyApplication.getLgingId());
        // The request uses actionType pay_pwd, while Check verifies with codeName mpay_pwd.
        Params.put("actionType", "pay_pwd");
        Xutils.getInstance().post(this, httpurl, Params, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getInt("status") == 1) {
                        ToastUtils.showLongToast(UserChangePasswordActvity.this, "验证码已发送");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void Check() {
        String httpurl = MyApplication.PORT + "/appinlet/Common_checkcode";
        Map<String, Object> Params;
        Params = new HashMap<>();
        Params.put("uid", MyApplication.getUID());
        Params.put("loginId", MyApplication.getLgingId());
        Params.put("codeName", "mpay_pwd");
        Params.put("code",PhoneVerificationCodeEdit.getText().toString().trim());
        // The phone sent is the one displayed, which onCreate filled from the stored
        // register_phone.
        Params.put("register_phone",OldPhoneText.getText());
        Xutils.getInstance().post(this, httpurl, Params, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getInt("status") == 1) {
                        Intent intent=new Intent();
                        intent.setClass(UserChangePasswordActvity.this,SetPayPassworkActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        // Any status other than 1 shows the server's msg, or the fallback text if
                        // the response has no msg field.
                        ToastUtils.showLongToast(UserChangePasswordActvity.this, object.optString("msg", "验证码不正确"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further onTick and onFinish calls from updating views after the
        // activity is gone.
        timer.cancel();
        super.onDestroy();
    }

}
