/*
 * Shows the product found by a QR scan and lets the user confirm it with an anti-counterfeit code.
 * The "Url" extra is either the server's JSON reply, whose "data" object supplies the name,
 * specification, image and web_id, or the literal string "null". The "null" string switches to the
 * not-found layout, which has a button back to the main screen. Web_Id, captured while parsing, is
 * posted as the "url" parameter with the typed code to the check endpoint, and the status in that
 * reply picks the dialog shown.
 */
package com.renvelio.View.activity.Query;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvelio.Controller.MyApplication;
import com.renvelio.Model.BaseActivity;
import com.renvelio.Model.Utils.ToastUtils;
import com.renvelio.Model.Utils.Xutils;
import com.renvelio.R;
import com.renvelio.View.activity.MainActivity;
import com.renvelio.View.view.RegExp;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class ScanQrcodeResultActivity extends BaseActivity {
    private TextView ResultMsg;
    private TextView Name;
    private TextView Specification;
    private Button ScanQuery;
    private ImageView iv_show_pic;
    private EditText SecurityCode;
    /**
     * The web_id of the scanned product; it stays null if parsing fails before it is read, and is
     * then sent that way when a code is checked.
     */
    private String Web_Id;
    private AutoLinearLayout IsTrue;
    private AutoLinearLayout IsFalse;
    private Button CheckProduct;
    private Button ScanQueryBack;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_qrcode_result);
        // Compared against the text "null", not a null reference; ScannerActivity passes that
        // string when the server reports status 2.
        String url = getIntent().getStringExtra("Url");
        InitView();
        if(!url.equalsIgnoreCase("null")){
            try {
                JSONObject jsonObject = new JSONObject(url);
                // Visibility switches as soon as the outer object parses, before "data" is read.
                IsTrue.setVisibility(View.VISIBLE);
                IsFalse.setVisibility(View.GONE);
                String data = jsonObject.getString("data");
                // "data" arrives as a JSON string and is parsed again.
                JSONObject jsonObject1 = new JSONObject(data);
                ResultMsg.setText("请输入防伪验证码");
                Name.setText(jsonObject1.getString("name"));
                Specification.setText("规格:"+jsonObject1.getString("pro_specification"));
                // xUtils loads the product_img URL into the view asynchronously.
                x.image().bind(iv_show_pic,jsonObject1.getString("product_img"));
                Web_Id = jsonObject1.getString("web_id");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            IsTrue.setVisibility(View.GONE);
            IsFalse.setVisibility(View.VISIBLE);
            CheckProduct.setVisibility(View.VISIBLE);
        }
        ScanQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String trim = SecurityCode.getText().toString().trim();
                // An empty code never reaches the server; a toast asks for one instead.
                if(!trim.equalsIgnoreCase("")){
                    String url = MyApplication.PORT+"/appinlet/LeadingOut/check";
                    HashMap<String,Object> hashMap = new HashMap<>();
                    hashMap.put("url",Web_Id);
                    hashMap.put("code",trim);
                    Xutils.getInstance().post(ScanQrcodeResultActivity.this, url, hashMap, false, new Xutils.XCallBack() {
                        @Override
                        public void onResponse(String result) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                int status = jsonObject.getInt("status");
                                // 1 shows a fixed confirmation that the product is genuine, and 2
                                // shows the server's own msg. Any other status shows nothing.
                                switch (status){
                                    case 1:
                                        RegExp.ShowDialog(ScanQrcodeResultActivity.this,"该二维码及防伪密码验证通过，该产品是正品");
                                        break;
                                    case 2:
                                        String msg = jsonObject.getString("msg");
                                        RegExp.ShowDialog(ScanQrcodeResultActivity.this,msg);
                                        break;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }else{
                    ToastUtils.ToastMessage(ScanQrcodeResultActivity.this,"请输入防伪验证码");
                }
            }
        });
        CheckProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MainActivity.Main is a static reference cast to Activity. That instance is
                // finished before a new MainActivity starts, and this screen closes as well.
                Activity activity = (Activity) MainActivity.Main;
                activity.finish();
                Intent intent = new Intent();
                intent.setClass(ScanQrcodeResultActivity.this,MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        ScanQueryBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    private void InitView(){
        ResultMsg = findViewById(R.id.ResultMsg);
        Name = findViewById(R.id.Name);
        Specification = findViewById(R.id.Specification);
        ScanQuery = findViewById(R.id.ScanQuery);
        SecurityCode = findViewById(R.id.SecurityCode);
        iv_show_pic = findViewById(R.id.iv_show_pic);
        IsTrue = findViewById(R.id.IsTrue);
        IsFalse = findViewById(R.id.IsFalse);
        CheckProduct = findViewById(R.id.CheckProduct);
        ScanQueryBack = findViewById(R.id.ScanQueryBack);
    }
}
