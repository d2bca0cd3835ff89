/*
 * Ends registration by showing a summary of the collected Register entity and posting every field
 * to register_add. The entity arrives wrapped in a HasMap under the "KEY" extra. The server's
 * "status" decides what happens next: 1 opens a non-cancelable dialog whose only button clears the
 * tracked activities and starts LoginActivity. Any other status shows the server's "msg", and a
 * reply that cannot be parsed shows a generic retry dialog.
 */
package com.renvelio.View.activity.Register;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renvelio.Controller.AtyContainer;
import com.renvelio.Controller.HasMap;
import com.renvelio.Controller.MyApplication;
import com.renvelio.Model.BaseActivity;
import com.renvelio.Model.Utils.Xutils;
import com.renvelio.Model.entity.Register;
import com.renvelio.R;
import com.renvelio.View.activity.LoginActivity;
import com.renvelio.View.view.RegExp;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * The last step of registration: shows what was filled in and submits it. Once the server has
 * added the agent, the agent logs in with the WeChat id and password.
 */
public class RegisterFourthActivity extends BaseActivity {

    /**
     * Read once in onCreate and shared with submit. Every posted value comes from it, so the
     * earlier steps must have filled it.
     */
    private Register register;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_4);
        // Requires the extras bundle to hold a HasMap under "KEY".
        register = ((HasMap) getIntent().getExtras().get("KEY")).getRegister();
        TextView RegisterSummary = (TextView) findViewById(R.id.RegisterSummary);
        // The delivery address joins province, city, area and detail with no separators. They are
        // still posted as separate fields below.
        RegisterSummary.setText("推荐人：" + register.getRefer_name()
                + "\n姓名：" + register.getUser_name()
                + "\n手机号：" + register.getRegister_phone()
                + "\n微信号：" + register.getWeixin()
                + "\n收货地址：" + register.getDprovince_name() + register.getDcity_name()
                + register.getDarea_name() + register.getDaddress_detail());
        Button RegisterFourthBack = (Button) findViewById(R.id.RegisterFourthBack);
        RegisterFourthBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Button RegisterSubmit = (Button) findViewById(R.id.RegisterSubmit);
        RegisterSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        String url = MyApplication.PORT + "/appinlet/register_add";
        HashMap<String, Object> params = new HashMap<>();
        // The keys are the server's field names. Most match their getter, but getCode is sent
        // under uid_code_model.
        params.put("refer_uid", register.getRefer_uid());
        params.put("refer_name", register.getRefer_name());
        params.put("user_name", register.getUser_name());
        params.put("grade", register.getGrade());
        params.put("id_card", register.getId_card());
        params.put("sex", register.getSex());
        params.put("birth", register.getBirth());
        params.put("register_phone", register.getRegister_phone());
        params.put("code_number", register.getCode_number());
        params.put("qq", register.getQq());
        params.put("email", register.getEmail());
        params.put("raddress_detail", register.getRaddress_detail());
        params.put("longitude", register.getLongitude());
        params.put("latitude", register.getLatitude());
        params.put("dprovince_name", register.getDprovince_name());
        params.put("dprovince_code", register.getDprovince_code());
        params.put("dcity_name", register.getDcity_name());
        params.put("dcity_code", register.getDcity_code());
        params.put("darea_name", register.getDarea_name());
        params.put("darea_code", register.getDarea_code());
        params.put("daddress_detail", register.getDaddress_detail());
        params.put("weixin", register.getWeixin());
        params.put("rpasswd", register.getRpasswd());
        params.put("uid_code_model", register.getCode());
        Xutils.getInstance().post(this, url, params, true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getInt accepts status as a number or a numeric string. A reply without
                    // status throws into the catch and shows the retry dialog.
                    if (jsonObject.getInt("status") == 1) {
                        // Non-cancelable, so the login button is the only way out of the dialog.
                        new AlertDialog.Builder(RegisterFourthActivity.this)
                                .setMessage("注册成功，请用微信号和密码登录")
                                .setCancelable(false)
                                .setPositiveButton("登录", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(RegisterFourthActivity.this, LoginActivity.class);
                                        // All tracked activities are finished before login starts,
                                        // so pressing back from the login screen cannot return
                                        // into the registration steps.
                                        AtyContainer.getInstance().finishAllActivity();
                                        startActivity(intent);
                                    }
                                })
                                .show();
                    } else {
                        RegExp.ShowDialog(RegisterFourthActivity.this, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Also reached when the reply is not JSON at all.
                    RegExp.ShowDialog(RegisterFourthActivity.this, "注册失败，请重试");
                }
            }
        });
    }
}
