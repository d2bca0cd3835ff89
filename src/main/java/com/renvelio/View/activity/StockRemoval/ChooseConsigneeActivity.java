/*
 * Loads the user's saved consignee addresses from address_consignee_list into AddressDomain
 * entries and lists them through OneselfAdressAdapter. A placeholder layout appears when there are
 * none. Tapping a row packs that address into a seven-string list and returns it as the result, so
 * callers read each field by its position. Only the reply callback fills the list, and the item
 * listener indexes into it by row position.
 */
package com.renvelio.View.activity.StockRemoval;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.renvelio.Controller.MyApplication;
import com.renvelio.Model.BaseActivity;
import com.renvelio.Model.Utils.Xutils;
import com.renvelio.Model.adapter.OneselfAdressAdapter;
import com.renvelio.Model.entity.AddressDomain;
import com.renvelio.R;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Picks the consignee of an order out among the user's addresses. Returns "address" =
 * [0 uid, 1 address id, 2 phone, 3 address text, 4 province code, 5 city code, 6 name shown].
 */
public class ChooseConsigneeActivity extends BaseActivity {
    private ListView ConsigneeListView;
    private AutoLinearLayout NullLayout;
    /**
     * The adapter's data. A tapped row's position is used directly as an index here.
     */
    private List<AddressDomain> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_consignee);
        ConsigneeListView = (ListView) findViewById(R.id.ConsigneeListView);
        NullLayout = (AutoLinearLayout) findViewById(R.id.NullLayout);
        Button ConsigneeBack = (Button) findViewById(R.id.ConsigneeBack);
        ConsigneeBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Registered before the data loads. No rows exist to tap until the callback installs the
        // adapter.
        ConsigneeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                AddressDomain add = list.get(i);
                ArrayList<String> address = new ArrayList<>();
                // The uid is turned into a string because the list holds only strings. The order
                // of these adds fixes the indices callers use; for example, index 3 is province,
                // city, area and detail joined without separators.
                address.add(String.valueOf(MyApplication.getUID()));
                address.add(add.getId());
                address.add(add.getTake_phone());
                address.add(add.getProvince_name() + add.getCity_name() + add.getArea_name() + add.getAddr_detail());
                address.add(add.getProvince_code());
                address.add(add.getCity_code());
                address.add(add.getTake_name());
                Intent data = new Intent();
                data.putStringArrayListExtra("address", address);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        // Runs after the listeners are set. The reply appends to list and then installs the
        // adapter.
        getAddress();
    }

    private void getAddress() {
        String url = MyApplication.PORT + "/appinlet/address_consignee_list";
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", MyApplication.getUID());
        params.put("loginId", MyApplication.getLgingId());
        Xutils.getInstance().post(this, url, params, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    // The addresses arrive as a JSON array in string form under "info". A missing
                    // key in any entry jumps to the catch. Entries already added stay in list, but
                    // no adapter is set and the placeholder keeps its layout visibility.
                    JSONArray info = new JSONArray(new JSONObject(result).getString("info"));
                    for (int i = 0; i < info.length(); i++) {
                        JSONObject object = info.getJSONObject(i);
                        // The constructor arguments follow the order of these keys, including the
                        // "default" flag.
                        list.add(new AddressDomain(object.getString("id"), object.getString("take_name"),
                                object.getString("take_phone"), object.getString("province_code"),
                                object.getString("province_name"), object.getString("city_code"),
                                object.getString("city_name"), object.getString("area_code"),
                                object.getString("area_name"), object.getString("addr_detail"),
                                object.getString("default")));
                    }
                    ConsigneeListView.setAdapter(new OneselfAdressAdapter(ChooseConsigneeActivity.this, list));
                    // The placeholder shows only when the reply held zero addresses.
                    NullLayout.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
