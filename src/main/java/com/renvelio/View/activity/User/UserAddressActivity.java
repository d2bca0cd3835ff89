/*
 * Lists the user's delivery addresses and lets them pick a default. getAddress requests the list,
 * and showList turns the array into AddressDomain rows and chooses between the list and the empty
 * layouts. PositionComplete, the AddressAdapter.PositionListener callback, posts the chosen id as
 * default and reloads through getAddress on status 1. Both add buttons open the add screen and
 * close this one.
 */
package com.renvelio.View.activity.User;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.renvelio.Controller.MyApplication;
import com.renvelio.Model.BaseActivity;
import com.renvelio.Model.Utils.ToastUtils;
import com.renvelio.Model.Utils.Xutils;
import com.renvelio.Model.adapter.AddressAdapter;
import com.renvelio.Model.entity.AddressDomain;
import com.renvelio.R;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserAddressActivity extends BaseActivity implements AddressAdapter.PositionListener {

    private ListView AddressListView;
    private AutoLinearLayout HasAddressLayout, AddressAddLayout;


    /**
     * Replaced with a new list on each load, so the adapter built in showList always holds the
     * latest response.
     */
    private List<AddressDomain> AddressList;
    private Button AddressAdd, UserAddressBack,Add_Btn;
    private AddressAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_address);
        InitView();
        getAddress();

        Add_Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(UserAddressActivity.this, UserAddressAddActivity.class);
                startActivity(intent);
                // Finishing here ends this instance, so the list is fetched again only when the
                // screen is started anew and onCreate calls getAddress.
                finish();
            }
        });

        AddressAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(UserAddressActivity.this, UserAddressAddActivity.class);
                startActivity(intent);
                finish();
            }
        });

        UserAddressBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();

            }
        });

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            finish();
            return false;
        } else
            return super.onKeyDown(keyCode, event);
    }

    private void getAddress() {

        AddressList = new ArrayList<>();

        String url = MyApplication.PORT + "/appinlet/address_consignee_list";
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("uid", MyApplication.getUID());
        paramsMap.put("loginId", MyApplication.getLgingId());


        Xutils.getInstance().post(this, url, paramsMap, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {


                try {


                    JSONObject jsonObject = new JSONObject(result);
                    // "info" is read as text and parsed again as an array; an empty array shows
                    // the add layout and hides the list, while any JSON error leaves the layouts
                    // as they were.
                    String info = jsonObject.getString("info");
                    JSONArray infolist = new JSONArray(info);


                    if (infolist.length() > 0) {
                        showList(infolist);
                    } else {

                        HasAddressLayout.setVisibility(View.GONE);
                        AddressAddLayout.setVisibility(View.VISIBLE);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void PositionComplete(String ID) {

        String url = MyApplication.PORT + "/appinlet/edit_address_consignee";
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("uid", MyApplication.getUID());
        paramsMap.put("loginId", MyApplication.getLgingId());
        paramsMap.put("id", ID);
        // "default" is always sent as "1": this call only marks the chosen address as default and
        // never unsets one.
        paramsMap.put("default", "1");

        Xutils.getInstance().post(this, url, paramsMap, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {

                try {
                    JSONObject json = new JSONObject(result);
                    switch (json.getInt("status")) {
                        // Status 1 reloads the whole list, so the shown default flags come from
                        // the server rather than local edits; status 2 shows the server's "msg",
                        // and other codes are ignored.
                        case 1:
                            getAddress();
                            break;
                        case 2:
                            ToastUtils.ToastMessage(UserAddressActivity.this, json.getString("msg"));
                            break;
                        default:
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }


    private void showList(JSONArray data) {

        // Each response fills its own list, so overlapping reloads do not add rows to one another.
        AddressList = new ArrayList<>();


        for (int i = 0; i < data.length(); i++) {

            try {
                // Each element is turned back into text and parsed again; an element missing any
                // key throws here, is logged and skipped, and the remaining elements still load.
                JSONObject jsonObject = new JSONObject(data.get(i).toString());

                AddressDomain addressDomain = new AddressDomain(
                        jsonObject.getString("id"),
                        jsonObject.getString("take_name"),
                        jsonObject.getString("take_phone"),
                        jsonObject.getString("province_code"),
                        jsonObject.getString("province_name"),
                        jsonObject.getString("city_code"),
                        jsonObject.getString("city_name"),
                        jsonObject.getString("area_code"),
                        jsonObject.getString("area_name"),
                        jsonObject.getString("addr_detail"),
                        jsonObject.getString("default"));

                AddressList.add(addressDomain);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Counts of 1 to 4 show Add_Btn, while 5 or more hide it, so five addresses leave only the
        // list. A count of 0 reaches the else branch only when every element failed to parse,
        // which shows an empty list rather than the add layout.
        if (AddressList.size() > 0 && AddressList.size() <5) {

            Add_Btn.setVisibility(View.VISIBLE);
            AddressAddLayout.setVisibility(View.GONE);
            HasAddressLayout.setVisibility(View.VISIBLE);
            // Both branches build a new adapter over the current list, so a reload after
            // PositionComplete replaces the old rows.
            adapter = new AddressAdapter(this, AddressList);
            AddressListView.setAdapter(adapter);

        } else {

            Add_Btn.setVisibility(View.GONE);
            AddressAddLayout.setVisibility(View.GONE);
            HasAddressLayout.setVisibility(View.VISIBLE);
            adapter = new AddressAdapter(this, AddressList);
            AddressListView.setAdapter(adapter);
        }
    }


    private void InitView() {

        AddressListView = (ListView) findViewById(R.id.AddressListView);
        HasAddressLayout = (AutoLinearLayout) findViewById(R.id.HasAddressLayout);
        AddressAddLayout = (AutoLinearLayout) findViewById(R.id.AddressAddLayout);
        AddressAdd = (Button) findViewById(R.id.AddressAdd);
        UserAddressBack = (Button) findViewById(R.id.UserAddressBack);
        Add_Btn = (Button) findViewById(R.id.Add_Btn);

    }
}
