/*
 * Collects a payment password in two rounds on one entry view. The Next button first stores the
 * entered value, clears the view and switches the screen to a confirmation step, then compares the
 * second entry with the stored one. The isIdentical flag records which round is active, and Pwd
 * makes both rounds wait for a finished entry. On a match the password either goes back to the
 * caller as a result, when the "amend" extra is present, or is posted to the server by setPWD,
 * which closes the screen on success.
 */
package com.renvelio.View.activity.User;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.renvelio.Controller.MyApplication;
import com.renvelio.Model.BaseActivity;
import com.renvelio.Model.Utils.ToastUtils;
import com.renvelio.Model.Utils.Xutils;
import com.renvelio.R;
import com.renvelio.View.activity.User.OldUser.OlderUpdatePhotoActivity;
import com.renvelio.View.view.PayPwdEditText;
import com.renvelio.View.view.RegExp;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

public class SetPayPassworkActivity extends BaseActivity {

    private Button SetPasswordNext,SPBank;
    private PayPwdEditText payPwdEditText;
    /**
     * False during the first entry and true once the first value is stored; it is never reset, so
     * after a mismatch the user retypes only the confirmation.
     */
    private boolean isIdentical = false;


    /**
     * Pwd starts empty so Next is rejected until the view reports a finished entry; FristPwd keeps
     * the first entry both for the comparison and for sending.
     */
    private String Pwd = "",FristPwd,LastPwd;

    private TextView TopText,ErrorTips;
    private String amend;//从哪里来的

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);


        setContentView(R.layout.activity_set_pay_password);

        // InitView must run before the listeners are attached below, since the view fields stay
        // null until it looks them up.
        InitView();

        // Only null versus non-null matters later: any value, even an empty one, makes a confirmed
        // password go back to the caller instead of being saved here.
        amend=getIntent().getStringExtra("amend");


        payPwdEditText.initStyle(R.drawable.edit_num_bg, 6, 1, R.color.word9, R.color.word9, 20);

        payPwdEditText.setOnTextFinishListener(new PayPwdEditText.OnTextFinishListener() {
            @Override
            public void onFinish(String str) {
                // Pwd is set when the view reports a finished entry and reset when the boxes are
                // cleared, so the Next button checks this value and not the live text.
                Pwd = str;
            }
        });

        payPwdEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ErrorTips.setText("");
            }
        });



        SetPasswordNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Length above 5 means at least six characters; a five-character entry opens the
                // dialog asking for the full six-digit password instead.
                if (Pwd.length() > 5) {
                    if (!isIdentical) {
                        isIdentical = true;
                        // Stores the view's own text rather than Pwd, then clears Pwd so the
                        // confirmation round also needs a finished entry.
                        FristPwd = payPwdEditText.getPwdText();
                        payPwdEditText.clearText();
                        Pwd = "";
                        TopText.setText("确认支付密码");
                        SetPasswordNext.setText("保存");
                        ErrorTips.setText("");
                    } else {
                        // The second entry is read straight from the view, and the comparison
                        // ignores letter case.
                        if (FristPwd.equalsIgnoreCase(payPwdEditText.getPwdText())) {
                            if(amend!=null) {
                                Intent intent = new Intent();
                                intent.setClass(SetPayPassworkActivity.this, OlderUpdatePhotoActivity.class);
                                intent.putExtra("password",FristPwd);
                                // A caller started for a result gets code 2 with the password
                                // under "password"; nothing is sent to the server in this path.
                                setResult(2, intent);
                                finish();
                            }
                            else {
                                setPWD();
                            }
                        } else {
                            // On a mismatch the screen stays in the confirmation round with the
                            // first entry kept, and shows that the two entries differ.
                            ErrorTips.setText("两次密码输入不一致！");
                            payPwdEditText.clearText();
                            Pwd = "";
                        }
                    }

                }
                else
                {
                    RegExp.ShowDialog(SetPayPassworkActivity.this,"请输入完整的6位数字密码");
                }

            }
        });

        SPBank.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }


    private void InitView() {

        SetPasswordNext = (Button) findViewById(R.id.SetPasswordNext);
        payPwdEditText = (PayPwdEditText) findViewById(R.id.SetPasswordEdit);
        TopText=(TextView)findViewById(R.id.TopText);
        ErrorTips=(TextView) findViewById(R.id.ErrorTips);
        SPBank=(Button)findViewById(R.id.SPBank);

    }

    private void setPWD() {


        String url = MyApplication.PORT+"/appinlet/userset_paypwd";
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("uid", MyApplication.getUID());
        paramsMap.put("loginId", MyApplication.getLgingId());
        // Sends the first entry, which the check in the Next handler has already matched against
        // the confirmation.
        paramsMap.put("pay_passwd",FristPwd);


        Xutils.getInstance().post(SetPayPassworkActivity.this, url, paramsMap, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                // Only a status of 1 shows success and closes the screen.
                try {
                    if (new JSONObject(result).getInt("status") == 1) {
                        ToastUtils.showLongToast(SetPayPassworkActivity.this, "支付密码修改成功！");
                        finish();
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached for any status other than 1 and after a JSON error; the screen stays
                // open with both entries kept, so Save can be pressed again.
                ToastUtils.showLongToast(SetPayPassworkActivity.this, "支付密码修改失败");
            }
        });
    }






    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes without setting a result, so a caller waiting for the password
        // receives none.
        if (keyCode == KeyEvent.KEYCODE_BACK ) {

            finish();
            return false;
        }
        else
            return super.onKeyDown(keyCode, event);
    }
}
