package com.renvelio.View.activity.Notification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.renvelio.Model.BaseActivity;
import com.renvelio.R;
import com.renvelio.View.activity.Fragment.InfoEntity;
import com.lixue.aibei.autolayoutlib.AutoFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationActivity extends BaseActivity implements View.OnClickListener {
    private Button OutBoundOrderBack;
    private AutoFrameLayout Btn_account, Btn_Order_upgrade, Btn_Complain;
    private ViewPager CheckMsg;
    public Context con;
    private MagicIndicator magicIndicator;
    private List<InfoEntity> infoEntities = new ArrayList<>();
    private NotificationFragmentAdapter adapter;
    public ImageView account_red, Order_upgrade_red, Complain_red;
    private int account, order, system_message, complain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        con = this;
        InitView();
        initFragments();
        Intent intent = getIntent();
        if(intent.getStringExtra("account") != null ){
            account = Integer.valueOf(intent.getStringExtra("account"));
            order = Integer.valueOf(intent.getStringExtra("order"));
            system_message = Integer.valueOf(intent.getStringExtra("system_message"));
            Log.e("system_message",intent.getStringExtra("system_message"));
            system_message = Integer.valueOf(intent.getStringExtra("system_message"));
            complain = Integer.valueOf(intent.getStringExtra("complain"));
            if(account > 0){
                account_red.setVisibility(View.VISIBLE);
            }else {
                account_red.setVisibility(View.GONE);
            }
            if(order > 0){
                Order_upgrade_red.setVisibility(View.VISIBLE);
            }else {
                Order_upgrade_red.setVisibility(View.GONE);
            }
            if(complain > 0){
                Complain_red.setVisibility(View.VISIBLE);
            }else {
                Complain_red.setVisibility(View.GONE);
            }
        }
        OutBoundOrderBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }
    private void initFragments() {
        adapter = new NotificationFragmentAdapter(getSupportFragmentManager());
        infoEntities.add(new InfoEntity("3"));
        adapter.init(infoEntities);
        CheckMsg.setAdapter(adapter);
        CheckMsg.setOffscreenPageLimit(0);
    }
    private void InitView() {
        CheckMsg = findViewById(R.id.CheckMsg);
        Btn_Order_upgrade = findViewById(R.id.Btn_Order_upgrade);
        Btn_account = findViewById(R.id.Btn_account);
        Btn_Complain = findViewById(R.id.Btn_Complain);
        OutBoundOrderBack = findViewById(R.id.OutBoundOrderBack);
        account_red = findViewById(R.id.account_red);
        Order_upgrade_red = findViewById(R.id.Order_upgrade_red);
        Complain_red = findViewById(R.id.Complain_red);
        Btn_Order_upgrade.setOnClickListener(this);
        Btn_account.setOnClickListener(this);
        Btn_Complain.setOnClickListener(this);
    }
    public static List<HashMap<String, String>> getList(String jsonString){
        List<HashMap<String, String>> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            String datas = jsonObject.getString("data");
            JSONArray array = new JSONArray(datas);
            for (int i = 0; i < array.length(); i++) {
                HashMap<String, String> map = new HashMap<>();
                JSONObject itemObject = new JSONObject(array.get(i).toString());
                map.put("id", itemObject.getString("id"));
                map.put("uid", itemObject.getString("uid"));
                map.put("type", itemObject.getString("type"));
                map.put("link_id", itemObject.getString("link_id"));
                map.put("link_type", itemObject.getString("link_type"));
                map.put("messages", itemObject.getString("messages"));
                map.put("add_time", itemObject.getString("add_time"));
                map.put("title", itemObject.getString("title"));
                list.add(map);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
    public static List<HashMap<String, String>> getMsg(String jsonString){
        List<HashMap<String, String>> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            String datas = jsonObject.getString("data");
            JSONArray array = new JSONArray(datas);
            for (int i = 0; i < array.length(); i++) {
                HashMap<String, String> map = new HashMap<>();
                JSONObject itemObject = new JSONObject(array.get(i).toString());
                map.put("title", itemObject.getString("title"));
                map.put("url", itemObject.getString("url"));
                map.put("add_time", itemObject.getString("add_time"));
                list.add(map);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
    public static List<HashMap<String, String>> getMsg_complain(String jsonString){
        List<HashMap<String, String>> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            Log.e("msg",jsonString);
            String datas = jsonObject.getString("data");
            JSONArray array = new JSONArray(datas);
            for (int i = 0; i < array.length(); i++) {
                HashMap<String, String> map = new HashMap<>();
                JSONObject itemObject = new JSONObject(array.get(i).toString());
                map.put("title", itemObject.getString("title"));
                map.put("url", itemObject.getString("complain_content"));
                map.put("add_time", itemObject.getString("reply_time"));
                map.put("complain_type_name", itemObject.getString("complain_type_name"));
                map.put("reply_content", itemObject.getString("reply_content"));
                list.add(map);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.Btn_Order_upgrade:
                intent = new Intent(con, MessagelistActivity.class);
                intent.putExtra("title_name", "订单升级");
                intent.putExtra("shownumber", "1");
                Order_upgrade_red.setVisibility(View.GONE);
                startActivity(intent);
                break;
            case R.id.Btn_account:
                intent = new Intent(con, MessagelistActivity.class);
                intent.putExtra("title_name", "账户消息");
                intent.putExtra("shownumber", "2");
                account_red.setVisibility(View.GONE);
                startActivity(intent);
                break;
            case R.id.Btn_Complain:
                intent = new Intent(con, MessagelistActivity.class);
                intent.putExtra("title_name", "投诉消息");
                intent.putExtra("shownumber", "4");
                Complain_red.setVisibility(View.GONE);
                startActivity(intent);
               break;
        }

    }
}
