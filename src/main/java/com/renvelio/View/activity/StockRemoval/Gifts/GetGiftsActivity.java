/*
 * Lets the user claim one gift by submitting an outbound order to the server. It lists the gift
 * records passed in the "orders" extra and takes the first record as the gift to send. The user
 * picks a consignee and then an express option on two sub-screens, and onActivityResult stores the
 * replies in Ordermap, Ecpress_id and isGAT. onClick checks those values before StockRemoval posts
 * the order. A new consignee clears the express choice, so the express option must be picked after
 * the consignee. Both back paths open MyGiftActivity again.
 */
package com.renvelio.View.activity.StockRemoval.Gifts;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renvelio.Controller.HasMap;
import com.renvelio.Controller.MyApplication;
import com.renvelio.Model.BaseActivity;
import com.renvelio.Model.Utils.ToastUtils;
import com.renvelio.Model.Utils.Xutils;
import com.renvelio.Model.adapter.MyGiftAdapter;
import com.renvelio.R;
import com.renvelio.View.activity.ConfirmActivity;
import com.renvelio.View.activity.StockRemoval.ChooseConsigneeActivity;
import com.renvelio.View.activity.StockRemoval.ChooseExpressActivity;
import com.renvelio.View.activity.StockRemoval.MyGiftActivity;
import com.renvelio.View.view.DialogUtils;
import com.renvelio.View.view.RegExp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GetGiftsActivity extends BaseActivity implements View.OnClickListener{
    private TextView ChooseConsignee,SalePhone,ConsigneeAddress,ChooseExpress,Num,Tips;
    private ListView GetGiftsListView;
    private EditText Remark;
    private Button SubmitOrder,SalOrderBack;
    private List<HashMap <String,Object>>list;
    /**
     * Filled only from the consignee result under the keys address_id, phone, address,
     * Province_code, City_code and uid. Submitting needs address_id, and opening the express list
     * needs both region codes.
     */
    private HashMap<String,Object> Ordermap=new HashMap<>();
    /**
     * Ecpress_id and isGAT come from the express result and are reset to null whenever a consignee
     * is chosen. Charge is derived from isGAT in StockRemoval.
     */
    private String Ecpress_id,Charge,isGAT;
    /**
     * Becomes the first record of the passed list. Its "id" is sent to the express screen, and its
     * "id" and "activity_numbers" go into the order, so only this record is submitted.
     */
    private HashMap<String,Object> listmap=new HashMap<>();
    private int num;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_gifts);
        InitView();
        Bundle bundle = this.getIntent().getExtras();
        //获得接收的map的值
        if(bundle != null){
            // The list must be read before the adapter below is built, because the adapter and
            // listmap both use it.
            list =  ((HasMap) bundle.get("orders")).getMaps();
            listmap=list.get(0);
        }
        MyGiftAdapter adapter = new MyGiftAdapter(this,list,"1");
        GetGiftsListView.setAdapter(adapter);
        List<String>gitList=(List<String>)listmap.get("git");
        ChooseConsignee.setOnClickListener(this);
        ChooseExpress.setOnClickListener(this);
        SubmitOrder.setOnClickListener(this);
        // Opens MyGiftActivity again and finishes, the same as onKeyDown does for the hardware
        // back key.
        SalOrderBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(GetGiftsActivity.this, MyGiftActivity.class);
                startActivity(intent);
                finish();
            }
        });
        Remark.setImeOptions(EditorInfo.IME_ACTION_SEND);
        // Returning true on ENTER key-down consumes the key, so it never reaches the remark field.
        // Other keys and key-up events pass through.
        Remark.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if (KeyEvent.KEYCODE_ENTER == i && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                }
                return false;
            }
        });
    }

    private void InitView() {
        ChooseConsignee=(TextView) findViewById(R.id.ChooseConsignee);
        SalePhone=(TextView)findViewById(R.id.SalePhone);
        ConsigneeAddress=(TextView)findViewById(R.id.ConsigneeAddress);
        ChooseExpress=(TextView)findViewById(R.id.ChooseExpress);
        Num=(TextView)findViewById(R.id.Num);
        GetGiftsListView=(ListView)findViewById(R.id.GetGiftsListView);
        Remark=(EditText)findViewById(R.id.Remark);
        SubmitOrder=(Button)findViewById(R.id.SubmitOrder);
        SalOrderBack=(Button) findViewById(R.id.SalOrderBack);
        Tips=(TextView)findViewById(R.id.Tips);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Request code 0 sends the reply to the consignee branch of onActivityResult. Type "5"
            // is the same value sent as base_type when the order is created.
            case R.id.ChooseConsignee:
                Intent intent=new Intent();
                intent.setClass(GetGiftsActivity.this, ChooseConsigneeActivity.class);
                intent.putExtra("Base_Type","5");
                startActivityForResult(intent,0);
                break;
            case R.id.ChooseExpress:
                // The province and city codes exist only after a consignee result, so without them
                // a dialog asks for a consignee instead of opening the express list.
                if(this.Ordermap.get("Province_code")!=null&&this.Ordermap.get("City_code")!=null) {
                    Intent intent3 = new Intent();
                    intent3.setClass(GetGiftsActivity.this, ChooseExpressActivity.class);
                    // The list is positional: gift id, province code, city code, then type "5".
                    // The express screen receives it under "ExpressList".
                    List<String > list=new ArrayList<>();
                    list.add(listmap.get("id").toString());
                    list.add( this.Ordermap.get("Province_code").toString());
                    list.add(this.Ordermap.get("City_code").toString());
                    list.add("5");
                    intent3.putStringArrayListExtra("ExpressList",(ArrayList<String>)list);
                    startActivityForResult(intent3, 1);
                }else{
                    HashMap<String,Object> hashMap=new HashMap<>();
                    hashMap.put("msg","请选择收货人");
                    hashMap.put("titleimg",getResources().getDrawable(R.drawable.th));
                    DialogUtils dialogUtils=new DialogUtils(GetGiftsActivity.this, hashMap);
                    dialogUtils.showBlankDialog();
                }

                break;
            case R.id.SubmitOrder:

                // The checks run in order: consignee chosen, express chosen, then the remark
                // passes RegExp.isEnjoy. The order is posted only when all three pass, and each
                // failure shows its own message.
                if(Ordermap.get("address_id")!=null){
                    if(Ecpress_id!=null) {
                        if(RegExp.isEnjoy(Remark.getText().toString())) {
                            StockRemoval();
                        }else{
                            ToastUtils.ToastMessage(GetGiftsActivity.this,"备注内容不能输入表情！");
                        }
                    }else{
                        RegExp.ShowDialog(GetGiftsActivity.this,"请选择快递方式！");
                    }
                }else{
                    RegExp.ShowDialog(GetGiftsActivity.this,"请选择收货人！");
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 0:
                if(data!=null) {
                    // The address list is read by position: 0 uid, 1 address id, 2 phone, 3
                    // address, 4 province code, 5 city code, and 6 the label shown on the
                    // consignee row.
                    List<String> list=data.getStringArrayListExtra("address");
                    SalePhone.setText("手机号："+list.get(2));
                    ConsigneeAddress.setText("收货地址："+list.get(3));
                    ChooseConsignee.setText(list.get(6)+">");
                    Ordermap.put("address_id",list.get(1));
                    Ordermap.put("phone",list.get(2));
                    Ordermap.put("address",list.get(3));
                    Ordermap.put("Province_code",list.get(4));
                    Ordermap.put("City_code",list.get(5));
                    Ordermap.put("uid",list.get(0));
                    // A new consignee can change the region, so the Tips banner is hidden and any
                    // earlier express choice is cleared. This forces a fresh express pick before
                    // submitting.
                    Tips.setVisibility(View.GONE);
                    ChooseExpress.setText("请选择快递方式 >");
                    Ecpress_id=null;
                    isGAT=null;
                }
                break;
            case 1:
                if(data!=null) {
                    Ecpress_id =data.getStringExtra("Ecpress_id");
                    ChooseExpress.setText(data.getStringExtra("name")+" >");
                    isGAT=data.getStringExtra("isGAT");
                    // isGAT "0" hides the Tips banner, and any other value, such as "1", shows it.
                    if(isGAT.equalsIgnoreCase("0")){
                        Tips.setVisibility(View.GONE);
                    }else{
                        Tips.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
    }
    private void StockRemoval(){
        // isGAT "0" gives Charge "0.00", and any other value gives "-1". The same string is sent
        // as both postage_money and postage_icon.
        if(isGAT.equalsIgnoreCase("0")){
            Charge="0.00";
        }else{
            Charge="-1";
        }
        String url = MyApplication.PORT + "/appinlet/OrderOut/create";
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", MyApplication.getUID());
        map.put("loginId", MyApplication.getLgingId());
        map.put("base_type",5);
        map.put("user_good_id",listmap.get("id"));
        map.put("out_numbers",listmap.get("activity_numbers"));
        map.put("postage_type_id",Ecpress_id);
        map.put("postage_money",Charge);//快递费:运费-1为GAT
        map.put("postage_icon",Charge);
        map.put("consignee_id",Ordermap.get("address_id"));
        map.put("consignee_uid",Ordermap.get("uid"));
        map.put("pay_passwd","");
        map.put("user_info",Remark.getText().toString());
        // The server's reply is handled in onResponse.
        Xutils.getInstance().post(this,url, map,false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object=new JSONObject(response);
                    // Only status 1 leads anywhere. Other statuses and unparsable replies leave
                    // this screen open and show a message.
                    if(object.getInt("status")==1){
                        // On success, ConfirmActivity receives a positional MSG list: title,
                        // message, button text, and MyGiftActivity's class name as the fourth
                        // entry. This screen then finishes.
                        Intent intent=new Intent();
                        List<String>list=new ArrayList<>();
                        list.add("确认订单");
                        list.add("成功提交订单，请耐心等待审核");
                        list.add("我知道了");
                        list.add("com.renvelio.View.activity.StockRemoval.MyGiftActivity");
                        intent.putStringArrayListExtra("MSG",(ArrayList<String>)list);
                        intent.setClass(GetGiftsActivity.this, ConfirmActivity.class);
                        startActivity(intent);
                        finish();
                    }else{
                        ToastUtils.ToastMessage(GetGiftsActivity.this,"提交订单失败，请重试！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.ToastMessage(GetGiftsActivity.this,"提交订单失败，请重试！");
                }
            }

        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to a fresh MyGiftActivity and finishes this screen. Every other key is left to
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.setClass(GetGiftsActivity.this, MyGiftActivity.class);
            startActivity(intent);
            finish();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
