/*
 * Searches the store by product name with one request per stock kind, sent one after another, and
 * lists only the kinds that returned rows. The search button starts a new groups list and calls
 * seek(0). Each response may add its group, then calls seek for the next index. After the last
 * index, seek sets the adapter and the empty view. The groups reference also tells a response
 * which search it belongs to, so answers to an earlier search are dropped.
 */
package com.renvelio.View.activity.StockRemoval.Store;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.renvelio.Controller.MyApplication;
import com.renvelio.Model.BaseActivity;
import com.renvelio.Model.Utils.Xutils;
import com.renvelio.Model.adapter.SeekStoreAdapter;
import com.renvelio.Model.entity.Warehouse;
import com.renvelio.R;
import com.renvelio.View.view.RegExp;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;
import com.lixue.aibei.autolayoutlib.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Searches the store's stock by product name, in each of the store's three kinds in turn; the
 * rows found are grouped under the kind's name, with the same buttons as on the store screen.
 */
public class StoreSeekActivity extends BaseActivity {
    private EditText SeekMsg;
    private ListView SeekListView;
    private AutoLinearLayout NullLayout;
    /** Group names by index, with the baseType of each in baseTypes: the store screen's tabs. */
    private String[] buttonName = {"活动免邮正装", "正装", "促销品"};
    /**
     * baseTypes[i] is sent for the group named buttonName[i], so both arrays must keep the same
     * length and order. seek stops at baseTypes.length.
     */
    private String[] baseTypes = {"3", "1", "2"};
    /**
     * One single-entry map per kind that found rows, keyed by the kind's name with its
     * List<Warehouse> as the value, in index order.
     */
    private List<HashMap<String, Object>> groups = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_seek);
        SeekMsg = (EditText) findViewById(R.id.SeekMsg);
        SeekListView = (ListView) findViewById(R.id.SeekListView);
        NullLayout = (AutoLinearLayout) findViewById(R.id.NullLayout);
        Button StoreSeekBack = (Button) findViewById(R.id.StoreSeekBack);
        StoreSeekBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        AutoRelativeLayout SeekBtn = (AutoRelativeLayout) findViewById(R.id.SeekBtn);
        SeekBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = SeekMsg.getText().toString().trim();
                // Input that is empty after trimming only shows the dialog and sends no request.
                if (name.equals("")) {
                    RegExp.ShowDialog(StoreSeekActivity.this, "请输入产品名称");
                } else {
                    // A new list rather than clear(): callbacks still pending from an earlier
                    // search hold the old list, fail the check against this field and stop, so
                    // they neither add to these results nor run their own chain.
                    groups = new ArrayList<>();
                    seek(0, name);
                }
            }
        });
    }

    /** Searches the kind at index, then the next; after the last, shows the groups found. */
    private void seek(final int index, final String name) {
        // The requests are chained rather than sent together, so groups keeps index order. For
        // example, if only kinds 0 and 2 find rows, the list gets two maps: 活动免邮正装, then 促销品.
        if (index == baseTypes.length) {
            SeekListView.setAdapter(new SeekStoreAdapter(this, groups));
            // The empty layout shows only when no kind returned rows.
            NullLayout.setVisibility(groups.size() > 0 ? View.GONE : View.VISIBLE);
            return;
        }
        String url = MyApplication.PORT + "/appinlet/UserStore/seek";
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", MyApplication.getUID());
        params.put("loginId", MyApplication.getLgingId());
        params.put("baseType", baseTypes[index]);
        params.put("product_name", name);
        // Captures this search's list, for the staleness check in the callback.
        final List<HashMap<String, Object>> current = groups;
        Xutils.getInstance().post(this, url, params, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                // A newer search has replaced groups, so this response and the rest of its chain
                // are discarded.
                if (current != groups) {
                    return;
                }
                // Parsed the same way as on the store screen, with the kind passed in. A null or
                // empty list adds no group, but the chain still moves on.
                List<Warehouse> list = StoreManagementActivtiy.getList(result, baseTypes[index]);
                if (list != null && list.size() > 0) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put(buttonName[index], list);
                    groups.add(map);
                }
                seek(index + 1, name);
            }
        });
    }
}
