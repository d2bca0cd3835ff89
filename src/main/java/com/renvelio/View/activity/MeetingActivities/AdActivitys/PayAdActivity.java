/*
 * Shows the total cost of enrolling a list of subordinate agents in a meeting and places the paid
 * order. The Pay button asks the server whether the user has a payment password; if so it opens
 * PutPasswordActivity, otherwise a dialog leads to SetPayPassworkActivity. Their results come back
 * through onActivityResult: a password result posts the order with the user's stored contact
 * fields and one JSON entry per subordinate, and a finished password setup restarts the password
 * check. The order response either opens ApplySucceed, or reports a changed exchange rate or
 * rejected agents and closes the screen.
 */
package com.renvelio.View.activity.MeetingActivities.AdActivitys;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.renvelio.Controller.DES3;
import com.renvelio.Controller.MyApplication;
import com.renvelio.Model.BaseActivity;
import com.renvelio.Model.Utils.ToastUtils;
import com.renvelio.Model.Utils.UserUtils;
import com.renvelio.Model.Utils.Xutils;
import com.renvelio.Model.entity.ApplyActivitys;
import com.renvelio.Model.entity.subordinate;
import com.renvelio.R;
import com.renvelio.View.activity.PutPasswordActivity;
import com.renvelio.View.activity.User.SetPayPassworkActivity;
import com.renvelio.View.view.DialogUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements DialogUtils.OneOnclick so that the single button of the no-password dialog calls One.
 */
public class PayAdActivity extends BaseActivity implements DialogUtils.OneOnclick {
    private Button Pay, Back;
    private TextView ApplyMoney, Amount,Name;
    private ApplyActivitys apply;
 /**
  * Subordinates chosen for enrollment, from the "Sub" extra; its size is the head count that
  * multiplies every price.
  */
 private List<subordinate> list;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_ad);
        InitView();
        // Both extras must be present, because the price display below dereferences apply and list
        // directly.
        list= (ArrayList<subordinate>) getIntent().getSerializableExtra("Sub");
        apply= (ApplyActivitys) getIntent().getSerializableExtra("Apply");
        Name.setText(apply.getActivity_Name());
        // The pattern always prints two decimals and drops a zero integer part: a price of "120"
        // for 3 agents shows ￥360.00, while 0.5 would show .50.
        DecimalFormat df = new DecimalFormat("#############.00");
        ApplyMoney.setText("￥"+df.format(Double.valueOf(apply.getOneperson_Price())*list.size()));
        Amount.setText("总计："+list.size()+"人");
        Pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HasPwd();
            }
        });
        Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A resultCode of 0 is also Activity.RESULT_CANCELED, which an activity closed without a
        // result returns; the null-data check keeps such a return from placing an order.
        if (data != null) {
            switch (resultCode) {
                // Password entered: build and post the order.
                case 0:
                    try {
                        final String BsName = UserUtils.GetUser(this, "real_name");
                        final String certificate = UserUtils.GetUser(this, "certificate");
                        final String Swechat = UserUtils.GetUser(this, "wei_xin");
                        final String registe_rphone = UserUtils.GetUser(this, "register_phone");
                        String coin_money = UserUtils.GetUser(this, "coin_money");

                        DecimalFormat df = new DecimalFormat("#############.00");
                          // pay1 is the cash total and pay2 the coin total at the stored
                          // coin_money rate: price 120, 3 agents and rate 10 give 360.00 and
                          // 3600.00. A non-integer rate throws NumberFormatException, caught
                          // below, so no order is posted.
                          String pay1 = df.format(Double.valueOf(apply.getOneperson_Price())*list.size());
                          String pay2 = df.format(Double.valueOf(apply.getOneperson_Price())*list.size()*Integer.valueOf(coin_money));
                        // The password comes back encoded in the "password" extra and is decoded
                        // with DES3 before being sent as payPwd.
                        final String paypwd = DES3.decode(data.getStringExtra("password"));

                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("linkUid", MyApplication.getUID());
                        map.put("loginId", MyApplication.getLgingId());
                        map.put("meetingId", apply.getId());
                        map.put("linkRealName", BsName);
                        map.put("linkCertificate", certificate);
                        map.put("linkWeixin", Swechat);
                        map.put("linkPhone", registe_rphone);
                        map.put("linkBackPhone",apply.getPhone() );
                        map.put("totalPrices", pay1);
                        map.put("totalIcons",pay2);
                        map.put("payPwd", paypwd);
                        JSONArray BsonArray = new JSONArray();
                        // One object per subordinate, in selection order; sex is sent as "1" when
                        // the stored value is the male label and as "2" for anything else.
                        for (int i = 0; i < list.size(); i++) {
                            JSONObject sbu = new JSONObject();
                            sbu.put("agentUid", list.get(i).getUid());
                            sbu.put("agentRealName", list.get(i).getName());
                            sbu.put("agentCertificate", list.get(i).getAuthorization());
                            sbu.put("agentWeixin", list.get(i).getWechat());
                            sbu.put("agentPhone",list.get(i).getPhone());
                            sbu.put("agentSex",list.get(i).getSex().equalsIgnoreCase("男")?"1":"2");
                            sbu.put("agentGrade",list.get(i).getGrade());
                            BsonArray.put(sbu);
                        }
                        map.put("applyLists", BsonArray);
                        // The order post; its status field picks one of the branches below, and an
                        // unlisted status does nothing.
                        String url=MyApplication.PORT+"/appinlet/Meeting/pay_order";
                        Xutils.getInstance().post(PayAdActivity.this, url, map, false, new Xutils.XCallBack() {
                            @Override
                            public void onResponse(String result) {
                                try {
                                    JSONObject JO = new JSONObject(result);
                                    switch (Integer.valueOf(JO.getInt("status"))) {
                                        // Success: the apply and the head count go to
                                        // ApplySucceed, and this screen closes.
                                        case 1:
                                            Intent intent=new Intent();
                                            Bundle bundle=new Bundle();
                                            bundle.putSerializable("Apply",apply);
                                            bundle.putString("Num",String.valueOf(list.size()));
                                            intent.putExtras(bundle);
                                            intent.setClass(PayAdActivity.this,ApplySucceed.class);
                                            startActivity(intent);
                                            finish();
                                            break;
                                        // The server's rate differs from the stored one; the new
                                        // cm_rate is read from the JSON object in info and shown
                                        // in a dialog that saves it.
                                        case 2:
                                            //兑换汇率已修改
                                            String json_Obj = JO.getString("info");
                                            JSONObject objectCon = new JSONObject(json_Obj);
                                            String cm_rate = objectCon.getString("cm_rate");
                                            showDialog(cm_rate);
                                            break;
                                        // Branches 3 to 5 look names up in ApplyActivity.Sbulist
                                        // rather than in list and join them with commas. The
                                        // trailing comma is dropped ("A,B," becomes "A,B"), then
                                        // the message is toasted and the screen finishes so the
                                        // user can choose again.
                                        case 3:
                                            //授权已经被取消
                                            String cancel_uids = JO.getString("info");
                                            String Result="";
                                            for(int i=0;i<ApplyActivity.Sbulist.size();i++){
                                                // info is searched as plain text, so a uid matches
                                                // wherever it occurs inside that string.
                                                if(cancel_uids.indexOf(ApplyActivity.Sbulist.get(i).getUid())!=-1){
                                                    Result+= ApplyActivity.Sbulist.get(i).getName()+",";
                                                }
                                            }
                                            ToastUtils.ToastMessage(PayAdActivity.this,"提交的报名单中["+(Result.isEmpty()?Result:Result.substring(0,Result.length()-1))+"]"+"已被取消授权,请重新选择！");
                                            finish();
                                            break;
                                        case 4:
                                            //已经报过名(done_uids)
                                            String repeat_uids = JO.getString("info");
                                            // Here info is a JSON object whose done_uids holds an
                                            // array of uids; each is compared case-insensitively
                                            // with the known uids.
                                            JSONObject objectRe = new JSONObject(repeat_uids);
                                            String done_uids = objectRe.getString("done_uids");
                                             JSONArray array=new JSONArray(done_uids);
                                            String aa="";
                                            for(int i=0;i<ApplyActivity.Sbulist.size();i++){
                                                for(int j=0;j<array.length();j++){
                                                    if(array.get(j).toString().equalsIgnoreCase(ApplyActivity.Sbulist.get(i).getUid())){
                                                        aa+= ApplyActivity.Sbulist.get(i).getName()+",";
                                                    }
                                                }
                                            }
                                            ToastUtils.ToastMessage(PayAdActivity.this,"提交的报名单中["+(aa.isEmpty()?aa:aa.substring(0,aa.length()-1))+"]"+"已经报名,请重新选择！");
                                            finish();
                                            break;
                                        case 5:
                                            //已不是下级代理
                                            String cancel_uids_agent = JO.getString("info");
                                            String Result1="";
                                            for(int i=0;i<ApplyActivity.Sbulist.size();i++){
                                                if(cancel_uids_agent.indexOf(ApplyActivity.Sbulist.get(i).getUid())!=-1){
                                                    Result1+= ApplyActivity.Sbulist.get(i).getName()+",";
                                                }
                                            }
                                            ToastUtils.ToastMessage(PayAdActivity.this,"提交的报名单中["+(Result1.isEmpty()?Result1:Result1.substring(0,Result1.length()-1))+"]"+"已经不是您的下级代理,请重新选择！");
                                            finish();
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
                // Returned from setting a payment password: run the check again so the password
                // screen opens.
                case 1:
                    HasPwd();
                    break;
            }
        }
    }

    private void InitView() {
        Pay = (Button) findViewById(R.id.Pay);
        ApplyMoney = (TextView) findViewById(R.id.ApplyMoney);
        Amount = (TextView) findViewById(R.id.Amount);
        Name = (TextView) findViewById(R.id.Name);
        Back = (Button) findViewById(R.id.Back);
    }
    /**
     * One-button notice about the changed rate. Confirming writes coin_rate into the stored
     * coin_money, so the next attempt computes coin totals with it, and then closes the screen, so
     * the order must be started again.
     */
    private void showDialog(final String coin_rate) {
        final Dialog dialog = new Dialog(this, R.style.Tips);
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialoglayout = inflater.inflate(R.layout.dialog_twobtn, null);
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        dialoglayout.setMinimumWidth((int) (wm.getDefaultDisplay().getWidth() * 0.5));
        dialoglayout.setMinimumHeight((int) (wm.getDefaultDisplay().getHeight() * 0.2));
        dialog.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_frame_layout));
        dialog.setContentView(dialoglayout);
        dialog.show();
        Button RightButton = (Button) dialoglayout.findViewById(R.id.RightButton);
        Button LeftButton = (Button) dialoglayout.findViewById(R.id.LeftButton);
        TextView Msg = (TextView) dialoglayout.findViewById(R.id.Msg);
        TextView Title = (TextView) dialoglayout.findViewById(R.id.Title);
        Msg.setText("人民币与聚米币的兑换比率发生改变，请重新报名！");
        RightButton.setText("确定");
        Title.setText("提示");
        // Only the right button is used, so the left one is hidden.
        LeftButton.setVisibility(View.GONE);
        RightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserUtils.ChangeUser(PayAdActivity.this, "coin_money", coin_rate);
                dialog.dismiss();
                finish();
            }
        });
    }
    /**
     * Asks the server whether the user has a payment password. Status 1 opens the password screen
     * with the coin total and request code 0; status 2 shows a dialog whose button calls One.
     * Parse failures, including a non-numeric stored coin_money, are only printed.
     */
    private void HasPwd() {
        String url=MyApplication.PORT+"/appinletu/serhas_paypwd";
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("uid", MyApplication.getUID());
        params.put("loginId", MyApplication.getLgingId());
        Xutils.getInstance().post(this, url, params, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject JO = new JSONObject(result);
                    int status=Integer.valueOf(JO.getString("status"));
                    UserUtils.GetUser(PayAdActivity.this, "grade_id");
                    switch (status){
                        case 1:
                            DecimalFormat df = new DecimalFormat("#############.00");
                            int coin=Integer.valueOf(UserUtils.GetUser(PayAdActivity.this, "coin_money"));
                            Intent intent=new Intent();
                            intent.setClass(PayAdActivity.this,PutPasswordActivity.class);
                            // Total_icons is computed by the same formula and stored rate as pay2
                            // in onActivityResult.
                            intent.putExtra("Total_icons",df.format(Double.valueOf(apply.getOneperson_Price())*list.size()*coin));
                            intent.putExtra("Prot","AdActivity");
                            startActivityForResult(intent,0);
                            break;
                        case 2:
                            HashMap<String,Object> map=new HashMap<>();
                            map.put("title","您还未设置支付密码");
                            map.put("msg","请前往设置支付密码");
                            map.put("right","前往设置");
                            new DialogUtils(PayAdActivity.this,map).showOneDialog();
                            break;
                    }
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    @Override
    public void One(View v) {
        Intent intent=new Intent();
        intent.setClass(this,SetPayPassworkActivity.class);
        startActivityForResult(intent,1);
    }
}
