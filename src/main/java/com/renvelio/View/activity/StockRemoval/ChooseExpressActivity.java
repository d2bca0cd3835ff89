/*
 * Lists the couriers that Postage/expressList returns for an order out, by name. The request is
 * built from the four-string ExpressList extra, read by position. Each courier is kept as a map of
 * id, name and is_gat, with only the name shown in the row. Tapping a row returns all three values
 * as the result. The placeholder layout appears when the server returns no couriers.
 */
package com.renvelio.View.activity.StockRemoval;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;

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

/**
 * Picks the courier of an order out. Receives "ExpressList" = [product or gift id, province code,
 * city code, base type]; returns "Ecpress_id", "name" and "isGAT" ("0" unless the province is
 * Hong Kong, Macao or Taiwan, whose postage is deducted at review).
 */
public class ChooseExpressActivity extends BaseActivity {
    private ListView ExpressListView;
    private AutoLinearLayout NullLayout;
    /**
     * Rows for the SimpleAdapter. Only "name" is displayed; id and is_gat are carried for the
     * result.
     */
    private List<HashMap<String, String>> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_express);
        ExpressListView = (ListView) findViewById(R.id.ExpressListView);
        NullLayout = (AutoLinearLayout) findViewById(R.id.NullLayout);
        Button ExpressBack = (Button) findViewById(R.id.ExpressBack);
        ExpressBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ExpressListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent data = new Intent();
                // Callers must read the courier id under this exact key.
                data.putExtra("Ecpress_id", list.get(i).get("id"));
                data.putExtra("name", list.get(i).get("name"));
                data.putExtra("isGAT", list.get(i).get("is_gat"));
                setResult(RESULT_OK, data);
                finish();
            }
        });
        // The extra must be present and hold at least four strings, because getExpress reads
        // indices 0 to 3.
        getExpress(getIntent().getStringArrayListExtra("ExpressList"));
    }

    private void getExpress(List<String> express) {
        String url = MyApplication.PORT + "/appinlet/Postage/expressList";
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", MyApplication.getUID());
        params.put("loginId", MyApplication.getLgingId());
        // Positions map straight to server parameters, so the caller's order must stay: product or
        // gift id, province code, city code, base type.
        params.put("product_id", express.get(0));
        params.put("province_id", express.get(1));
        params.put("city_id", express.get(2));
        params.put("base_type", express.get(3));
        Xutils.getInstance().post(this, url, params, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    // Same shape as the consignee list: an array string under "info". A parse
                    // failure leaves no adapter set and the placeholder untouched.
                    JSONArray info = new JSONArray(new JSONObject(result).getString("info"));
                    for (int i = 0; i < info.length(); i++) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("id", info.getJSONObject(i).getString("id"));
                        map.put("name", info.getJSONObject(i).getString("name"));
                        map.put("is_gat", info.getJSONObject(i).getString("is_gat"));
                        list.add(map);
                    }
                    // The SimpleAdapter maps each row's "name" into text1 of the stock one-line
                    // layout.
                    ExpressListView.setAdapter(new SimpleAdapter(ChooseExpressActivity.this, list,
                            android.R.layout.simple_list_item_1, new String[]{"name"}, new int[]{android.R.id.text1}));
                    NullLayout.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
