/*
 * Shows the referrer linked to a registration code and passes it to the next registration step.
 * onCreate cuts the code out of the intent extra "code", stores it in a Register and asks the
 * server about it through getMsg. The reply either fills the confirmation panel and the referrer
 * fields of that Register, or swaps in the error panel. The next button moves on to
 * RegisterSceondActivity only after a successful reply has filled the referrer id and name. The
 * back button and the hardware back key both close every tracked activity and restart
 * MainActivity.
 */
package com.renvelio.View.activity.Register;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renvelio.Controller.AtyContainer;
import com.renvelio.Controller.MyApplication;
import com.renvelio.Model.BaseActivity;
import com.renvelio.Model.Utils.ToastUtils;
import com.renvelio.Model.Utils.Xutils;
import com.renvelio.Model.entity.Register;
import com.renvelio.R;
import com.renvelio.View.activity.MainActivity;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterFristActivity extends BaseActivity {
    private Button RegisterFirstBack;
    private Button RegisterFirst;
    private Register register;
    private String certificate;
    private TextView CertificateCode, RealName, TopText;
    /**
     * Set from the same "grade" field as Can_grade, and only in the status 1 branch of getMsg.
     */
    private String Grade="";
    private AutoLinearLayout NullLayout,ConfirmMsgLayout;
    private TextView NullText;
    private String Can_grade;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_1);
        InitView();
        register = new Register();
        String code =getIntent().getStringExtra("code");
        // A missing or empty code, or one without "daili" before its last three characters, shows
        // a toast and finishes the screen. The listeners below are
        // still attached because finish() does not return early.
        if (code!=null&&!code.equalsIgnoreCase("")&&code.indexOf("daili")>=0&&code.indexOf("daili")<=code.length()-3) {
            // Keeps the text from "daili" up to, but not including, the last three characters: for
            // "xxdaili42abc" the start is 2 and the end is 12 - 3 = 9, giving "daili42".
            String code_ = code.substring(code.indexOf("daili"),code.length()-3);
            // The reply is handled in getMsg's callback, which writes the referrer fields into
            // this same register object.
            getMsg(code_);
            register.setCode(code_);
        }else {
            ToastUtils.ToastMessage(this,"验证码获取失败，请重新获取！");
            finish();
        }
        RegisterFirstBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(RegisterFristActivity.this, MainActivity.class);
                AtyContainer.getInstance().finishAllActivity();//关闭所有的Activity
                startActivity(intent);
                RegisterFristActivity.this.finish();

            }
        });
        RegisterFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pressing this before a successful server reply leads to the error panel in
                // OnePage instead of the next step.
                OnePage(register);

            }
        });


    }

    private void InitView() {
        RegisterFirstBack = (Button) findViewById(R.id.RegisterFirstBack);
        NullLayout=findViewById(R.id.NullLayout);
        ConfirmMsgLayout=findViewById(R.id.ConfirmMsgLayout);
        TopText=findViewById(R.id.TopText);
        RealName = (TextView) findViewById(R.id.RealName);
        CertificateCode = (TextView) findViewById(R.id.CertificateCode);
        RegisterFirst = (Button) findViewById(R.id.RegisterFirst);
        NullText=findViewById(R.id.NullText);


    }

    private void OnePage(Register register) {
        // Both referrer fields are set only when getMsg gets status 1, so this check means a
        // lookup succeeded.
        if (register.getRefer_uid()!=null&&register.getRefer_name()!=null){
            Intent intent = new Intent();
            intent.setClass(this, RegisterSceondActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("register", register);
            // Can_grade and Grade hold the same server value, but they travel under the keys
            // "Grade" and "grade", so both keys must stay as they are for the next screen.
            intent.putExtra("Grade",Can_grade);
            intent.putExtra("grade",Grade);
            intent.putExtras(bundle);
            startActivity(intent);
        }else {
            NullLayout.setVisibility(View.VISIBLE);
            ConfirmMsgLayout.setVisibility(View.GONE);
            NullText.setText("获取信息失败，请重新复制验证码进行注册");
            TopText.setText("确认上家信息");
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super.onKeyDown is skipped for the back key, so the redirect to MainActivity replaces
        // the default back behaviour.
        if (keyCode==KeyEvent.KEYCODE_BACK){
            Intent intent = new Intent();
            intent.setClass(this, MainActivity.class);
            AtyContainer.getInstance().finishAllActivity();//关闭所有的Activity
            startActivity(intent);
            RegisterFristActivity.this.finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
    private void getMsg(String code) {
        String SCANCERTIFICATCODE = MyApplication.PORT + "/appinlet/get_codeV3";
        HashMap<String, Object> params = new HashMap<>();
        // The server gets the cut-down code from onCreate, not the whole extra.
        params.put("uid_code_model",code);
        Xutils.getInstance().post(this, SCANCERTIFICATCODE, params,true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    int status = jsonObject.getInt("status");
                    Log.e("json",jsonObject+"");
                    // A status other than 0 or 1 leaves both panels as they are.
                    switch (status) {
                        case 0:
                            // Status 0 swaps the confirmation panel for the error panel and shows
                            // the server's own message.
                            NullLayout.setVisibility(View.VISIBLE);
                            ConfirmMsgLayout.setVisibility(View.GONE);
                            NullText.setText(jsonObject.getString("msg"));
                            Log.e("msg",NullText.getText().toString());
                            TopText.setText("确认上家信息");
                            break;
                        case 1:
                            // "info" holds a JSON string rather than a nested object, so it is
                            // parsed a second time.
                            String str=jsonObject.getString("info");
                            JSONObject object=new JSONObject(str);
                            Can_grade=object.getString("grade");
                            CertificateCode.setText(object.getString("certificate"));
                            RealName.setText(object.getString("real_name"));
                            register.setRefer_uid(object.getString("id"));//推荐人id
                            register.setRefer_name(object.getString("real_name"));//推荐人真实姓名
                            Grade=object.getString("grade");//推荐人等级

                            break;

                    }
                } catch (JSONException e) {
                    // A malformed reply is only logged, the screen is left unchanged, and the next
                    // button will then show the error panel.
                    e.printStackTrace();
                }}
        });
    }
}
