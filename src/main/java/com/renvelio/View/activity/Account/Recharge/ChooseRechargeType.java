/*
 * Shows the recharge channels that the server allows for the current user and routes the chosen
 * one onward. getMsg posts the uid and loginId to the recharge_pay endpoint. For each numeric code
 * in the reply's data array it inflates one image button, uses the code as the view id and picks
 * an icon from it. Codes 1 to 3 open RechargeActivity with the code as the "Type" extra. Code 4
 * first asks the server through IsRecharge and opens RechargeTActivity only if the server agrees.
 */
package com.renvelio.View.activity.Account.Recharge;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.renvelio.Controller.MyApplication;
import com.renvelio.Model.BaseActivity;
import com.renvelio.Model.Utils.Xutils;
import com.renvelio.R;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseRechargeType extends BaseActivity implements View.OnClickListener {
    private Button Ali_pay,Wechat_btn,Union_pay,Jumi_pay,ChooseBack;
    private AutoLinearLayout RechargeLayout;
    List<String> lists = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_recharge_type);
        InitView();
        getMsg();
    }

    private void InitView() {
        ChooseBack = (Button) findViewById(R.id.ChooseBack);
        // The back button uses the activity itself as its listener, so it is handled by onClick
        // below, while the dynamic channel buttons get their own listeners.
        ChooseBack.setOnClickListener(ChooseRechargeType.this);
        RechargeLayout = (AutoLinearLayout) findViewById(R.id.RechargeLayout);

    }
    /**
     * Runs once from onCreate, after InitView, because the callback adds buttons to
     * RechargeLayout, which InitView looks up.
     */
    private void getMsg() {
        String url = MyApplication.PORT + "/appinlet/recharge_pay";
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", MyApplication.getUID());
        params.put("loginId", MyApplication.getLgingId());
        Xutils.getInstance().post(ChooseRechargeType.this, url, params, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // The data field is read as a string and parsed again as an array, so the
                    // server may send the array either embedded or as a JSON-encoded string.
                    JSONArray jsonArray = new JSONArray(json.getString("data"));
                    for (int i = 0; i < jsonArray.length(); i++){
                        lists.add(jsonArray.get(i).toString());
                        View view = LayoutInflater.from(ChooseRechargeType.this).inflate(R.layout.recharge_btn, null);
                        // The channel code doubles as the view id, so the click listener can tell
                        // the channels apart by getId alone; for example, code 2 gives a view with
                        // id 2.
                        view.setId(Integer.valueOf(jsonArray.get(i).toString()));
                        ImageView image = (ImageView) view.findViewById(R.id.Recharge_btn);
                        // Codes 1 to 4 map to the four channel icons; any other code still adds a
                        // button, but with no icon set, and its click does nothing.
                        switch (Integer.valueOf(jsonArray.get(i).toString())){
                            case 1:
                                image.setBackground(getResources().getDrawable(R.drawable.aply_pay));
                                break;
                            case 2:
                                image.setBackground(getResources().getDrawable(R.drawable.wechat_pay));
                                break;
                            case 3:
                                image.setBackground(getResources().getDrawable(R.drawable.union_pay));
                                break;
                            case 4:
                                image.setBackground(getResources().getDrawable(R.drawable.jumi_pay));
                                break;
                        }
                        // Buttons are appended in the order the server lists the codes.
                        RechargeLayout.addView(view);
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Codes 1 to 3 differ only in the "Type" string passed on, which
                                // RechargeActivity forwards unchanged to ConfirmMoneyActivity.
                                switch (view.getId()){
                                    case 1:
                                        Intent intent = new Intent();
                                        intent.putExtra("Type","1");
                                        intent.setClass(ChooseRechargeType.this,RechargeActivity.class);
                                        startActivity(intent);
                                        break;
                                    case 2:
                                        Intent intent1 = new Intent();
                                        intent1.putExtra("Type","2");
                                        intent1.setClass(ChooseRechargeType.this,RechargeActivity.class);
                                        startActivity(intent1);
                                        break;
                                    case 3:
                                        Intent intent2 = new Intent();
                                        intent2.putExtra("Type","3");
                                        intent2.setClass(ChooseRechargeType.this,RechargeActivity.class);
                                        startActivity(intent2);
                                        break;
                                    case 4:
                                        IsRecharge();
                                        break;
                                }
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, so no other id reaches here.
        if(v.getId() == R.id.ChooseBack){
            finish();
        }
    }
    /**
     * Checks with the recharge_wall endpoint before opening RechargeTActivity for code 4; the same
     * uid and loginId pair used by getMsg identifies the user.
     */
    private void IsRecharge(){
        String url = MyApplication.PORT + "/appinlet/UserRecharge/recharge_wall";
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", MyApplication.getUID());
        params.put("loginId", MyApplication.getLgingId());
        Xutils.getInstance().post(ChooseRechargeType.this, url, params, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // Any other status, or a reply that fails to parse, leaves the user on this
                    // screen with no message.
                    if (json.getInt("status")==1){
                        Intent intent = new Intent();
                        intent.setClass(ChooseRechargeType.this,RechargeTActivity.class);
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
