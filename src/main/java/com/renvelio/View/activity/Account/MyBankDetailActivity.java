/*
 * Shows one saved bank card and lets the user unbind or edit it after re-entering a payment
 * password. onCreate reads a list of card maps from the "KEY" extra, shows the first card's logo,
 * name and last four digits, and wires two controls that start PutPasswordActivity with request
 * code 0 after setting the shared page flag. onActivityResult posts the returned password to the
 * password-check endpoint. On status 1, page chooses between DelBank, which posts the card id to
 * the delete endpoint and finishes on success, and opening AddBankActivity with the same list.
 */
package com.renvelio.View.activity.Account;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvelio.Controller.DES3;
import com.renvelio.Controller.HasMap;
import com.renvelio.Controller.MyApplication;
import com.renvelio.Model.BaseActivity;
import com.renvelio.Model.Utils.ToastUtils;
import com.renvelio.Model.Utils.Xutils;
import com.renvelio.R;
import com.renvelio.View.activity.PutPasswordActivity;
import com.renvelio.View.view.DialogUtils;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyBankDetailActivity extends BaseActivity {

    private TextView MybankName;//银行名称
    private TextView MyBankNum;//银行账号
    private ImageView MyBankImg;//银行图片
    private TextView Relieve;//解除绑定
    private AutoLinearLayout Modification;//修改银行
    private Button BackDetailsBack;//返回的按钮
    /**
     * Card maps from the launching intent; only the first entry is shown, but the whole list is
     * passed on unchanged to AddBankActivity.
     */
    private List<HashMap<String, String>> list = new ArrayList<>();
    /**
     * Set by the click handlers before the password screen opens and read in the password-check
     * callback: 0 means unbind, any value above 0 means edit.
     */
    private int page = 0;
    /**
     * Indexed by bank_type - 1, so bank_type 1 to 5 picks one of these five images; for example
     * bank_type 4 gives index 3, center_icbc. Any other bank_type throws
     * ArrayIndexOutOfBoundsException in onCreate.
     */
    private int[] bitmap = {R.drawable.center_zgbank, R.drawable.center_nybank,
            R.drawable.center_jsbank, R.drawable.center_icbc, R.drawable.center_zsbank};//银行的图片
    /**
     * Parsed from the first card's "id" in onCreate and sent as "id" to the delete endpoint.
     */
    private int BankID;//银行的id

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mybankdetail);
        //初始化View
        InitView();
        //获取银行列表的数据
        list = ((HasMap) (getIntent().getExtras().get("KEY"))).getMap();
        //取出列表的第一条数据
        HashMap<String, String> item = list.get(0);
        //银行id
        BankID = Integer.valueOf(item.get("id"));
        //银行类型
        int bank_type = Integer.valueOf(item.get("bank_type"));
        //银行名称
        String bank_name = item.get("bank_name");
        //银行账号
        String bank_code = item.get("bank_code");
        Bitmap mBitmap = BitmapFactory.decodeResource(getResources(),
                bitmap[bank_type - 1]);
        MyBankImg.setImageBitmap(mBitmap);
        MybankName.setText(bank_name + "储蓄卡");
        // Keeps only the last four characters, so "6222021234567890" shows as "7890"; a code
        // shorter than four characters throws StringIndexOutOfBoundsException.
        MyBankNum.setText(bank_code.substring(bank_code.length() - 4, bank_code.length()));
        Relieve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(MyBankDetailActivity.this, PutPasswordActivity.class);
                intent.putExtra("Prot", "Bank");
                // Request code 0 sends the result to the password-check branch. page is assigned
                // right after this call, which still comes before the result can arrive.
                startActivityForResult(intent,0);
                page = 0;
            }
        });
        //修改银行卡信息
        Modification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(MyBankDetailActivity.this, PutPasswordActivity.class);
                intent.putExtra("Prot", "Bank");
                startActivityForResult(intent,0);
                // A value of 1 makes a successful password check open AddBankActivity instead of
                // deleting the card.
                page = 1;
            }
        });
        BackDetailsBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void InitView() {
        MybankName = (TextView) findViewById(R.id.MybankName);
        MyBankNum = (TextView) findViewById(R.id.MyBankNum);
        MyBankImg = (ImageView) findViewById(R.id.MyBankImg);
        Relieve = (TextView) findViewById(R.id.Relieve);
        Modification = (AutoLinearLayout) findViewById(R.id.Modification);
        BackDetailsBack = (Button) findViewById(R.id.BackDetailsBack);
    }

    /**
     * 解除银行卡的接口
     */
    private void DelBank() {
        String url = MyApplication.PORT + "/appinlet/userbank_del";
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", MyApplication.getUID());
        map.put("loginId", MyApplication.getLgingId());
        map.put("id", BankID);
        // The false flag and the callback are handed to Xutils as-is; only the body is parsed
        // here.
        Xutils.getInstance().post(MyBankDetailActivity.this, url, map, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                // The success toast and finish() follow only a status of 1 in the result body.
                try {
                    JSONObject obj = new JSONObject(result);
                    if (obj.getInt("status") == 1) {
                        ToastUtils.showLongToast(MyBankDetailActivity.this, "解除绑定成功");
                        finish();
                    } else {
                        ToastUtils.showLongToast(MyBankDetailActivity.this, "解除绑定失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showLongToast(MyBankDetailActivity.this, "解除绑定失败");
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, only whether a result intent came back, so closing the
        // password screen without data does nothing.
        if(data!=null){
            String password = data.getStringExtra("password");
            switch (requestCode){
                // Both the unbind and edit controls use this request code, so page alone separates
                // the two flows.
                case 0: {
                    final String pay_password = password;
                    String url = MyApplication.PORT + "/appinlet/usercheckpay_pwd";
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    try {
                        // The returned password is run through DES3.decode before it is sent as
                        // pay_passwd. An exception here or from the post is caught below and only
                        // printed, with no message to the user.
                        map.put("pay_passwd", DES3.decode(pay_password));
                        map.put("uid", MyApplication.getUID());
                        map.put("loginId", MyApplication.getLgingId());
                        Xutils.getInstance().post(MyBankDetailActivity.this, url, map, false, new Xutils.XCallBack() {
                            @Override
                            public void onResponse(String result) {
                                try {
                                    JSONObject obj = new JSONObject(result);
                                    int status = obj.getInt("status");
                                    switch (status) {
                                        case 1:
                                            // page is read when the response arrives, so it holds
                                            // whichever control was tapped last.
                                            if (page > 0) {
                                                Intent intent = new Intent();
                                                intent.setClass(MyBankDetailActivity.this, AddBankActivity.class);
                                                // Wraps the list in HasMap so it fits in the Bundle
                                                // as a Serializable under "KEY", the same key
                                                // onCreate reads.
                                                HasMap map = new HasMap();
                                                map.setMap(list);
                                                Bundle bundle = new Bundle();
                                                bundle.putSerializable("KEY", map);
                                                intent.putExtras(bundle);
                                                startActivity(intent);
                                            } else {
                                                //移除绑卡
                                                DelBank();
                                            }
                                            break;
                                        // Status 2 means a wrong password and shows a dialog. Any
                                        // other status, or a JSON parse failure, ends silently.
                                        case 2:
                                            //密码有错，请重新输入
                                            HashMap<String, Object> map = new HashMap<>();
                                            map.put("titleimg", getResources().getDrawable(R.drawable.th));
                                            map.put("msg", "密码不正确");
                                            new DialogUtils(MyBankDetailActivity.this, map).showBlankDialog();
                                            break;
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                // Request code 1 opens AddBankActivity with the card list straight away, without a
                // password check.
                case 1: {
                    Intent intent = new Intent();
                    intent.setClass(MyBankDetailActivity.this, AddBankActivity.class);
                    HasMap map = new HasMap();
                    map.setMap(list);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("KEY", map);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
                }
            }
        }
    }
}
