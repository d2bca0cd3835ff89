/*
 * Searches express records by number: the search button posts the entered text to express_apply,
 * each reply is turned into Postage objects and shown in the pull-to-refresh list, and tapping a
 * record opens ReceivePostageDetailsActivity and closes this screen. Frist is the list the adapter
 * is built with, so each search refills it in place and then either creates the adapter or
 * notifies it. An empty result hides the list and shows NullLayout instead.
 */
package com.renvelio.View.activity.Account.Postage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renvelio.Controller.MyApplication;
import com.renvelio.Model.BaseActivity;
import com.renvelio.Model.Utils.Xutils;
import com.renvelio.Model.adapter.ReceivePostageAdapter;
import com.renvelio.Model.entity.Postage;
import com.renvelio.R;
import com.renvelio.View.activity.Account.Postage.ReceivePostageHistory.ReceivePostageDetailsActivity;
import com.renvelio.View.view.RegExp;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;
import com.lixue.aibei.autolayoutlib.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索快递记录界面
 */
public class SeekPostageActivity extends BaseActivity {
    private EditText SeekMsg;
    private PullToRefreshListView Listview;
    private ReceivePostageAdapter adapter;
    private AutoRelativeLayout SeekBtn;
    private AutoLinearLayout NullLayout;
    private Button SeekBack;
    /**
     * Records of the latest search; created once and refilled, never reassigned.
     */
    private List<Postage> Frist = new ArrayList<Postage>();
    private Handler handler = new Handler();
    private boolean over = false;
    /**
     * Msg holds the text of the last search started.
     */
    private String Status, Msg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seek_postage);
        SeekMsg = (EditText) findViewById(R.id.SeekMsg);
        Listview = (PullToRefreshListView) findViewById(R.id.SeekListView);
        SeekBtn = (AutoRelativeLayout) findViewById(R.id.SeekBtn);
        SeekBack = (Button) findViewById(R.id.SeekBack);
        NullLayout = (AutoLinearLayout) findViewById(R.id.NullLayout);

        SeekBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SeekPostageActivity.this.finish();
            }
        });

        Listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped item is taken from the adapter view and passed whole as a
                // Serializable extra, with its status also sent separately.
                Postage details = (Postage) parent.getItemAtPosition(position);
                Intent mintent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("details", details);
                mintent.putExtras(bundle);
                mintent.putExtra("status", details.getStatus());
                mintent.setClass(SeekPostageActivity.this, ReceivePostageDetailsActivity.class);
                startActivity(mintent);
                // The search screen closes, so going back from the details doesn't return to these
                // results.
                SeekPostageActivity.this.finish();
            }
        });

        //搜索单号
        SeekBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is not trimmed, so a field of only spaces still starts a search.
                Msg = SeekMsg.getText().toString();
                if (!Msg.equalsIgnoreCase("")) getList(Msg);
                else RegExp.ShowDialog(SeekPostageActivity.this, "请输入快递单号");
            }
        });
    }


    /**
     * 根据搜索单号获取相对应单据集合
     */
    private void getList(String msg) {
        // Always asks for page 1 with status "-1", and the same "-1" is handed to the adapter; the
        // reply replaces whatever was shown.
        String url = MyApplication.PORT + "/appinlet/express_apply";
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", MyApplication.getUID());
        map.put("loginId", MyApplication.getLgingId());
        map.put("status", "-1");
        map.put("express_number", msg);
        map.put("page", "1");
        Xutils.getInstance().post(SeekPostageActivity.this, url, map, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    int status = object.getInt("status");
                    // Any other status leaves the list and the empty view as they were.
                    if (status == 1) {
                        // Each search starts the list anew.
                        List<Postage> found = new ArrayList<Postage>();
                        JSONArray array = new JSONArray(object.getString("data"));
                        String itemStatus;
                        Postage postage;
                        if (array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                // Each element is reparsed from its string form; a missing key in
                                // any record throws and drops the whole reply.
                                JSONObject object2 = new JSONObject(array.get(i).toString());
                                itemStatus = object2.getString("status");
                                // Records with status "0" have no check time, can_upd or admin
                                // remarks, so they use the shorter Postage constructor; every
                                // other status reads all ten fields.
                                if (itemStatus.equalsIgnoreCase("0"))
                                    postage = new Postage(object2.getString("id"), object2.getString("express_numbers"), object2.getString("express_img"),
                                            object2.getString("addtime"), object2.getString("remarks"), object2.getString("postage_money"),
                                            object2.getString("status"));
                                else
                                    postage = new Postage(object2.getString("id"), object2.getString("express_numbers"), object2.getString("express_img"),
                                            object2.getString("addtime"), object2.getString("check_time"), object2.getString("remarks"),
                                            object2.getString("postage_money"), object2.getString("can_upd"), object2.getString("remarks_admin"),
                                            object2.getString("status"));
                                found.add(postage);
                            }
                        }
                        // Results are gathered in found first, so a JSONException partway through
                        // leaves the previous results in Frist untouched.
                        Frist.clear();
                        Frist.addAll(found);
                        // The adapter is created on the first reply and is only notified after that.
                        if (adapter == null) {
                            adapter = new ReceivePostageAdapter(SeekPostageActivity.this, Frist, "-1");
                            Listview.setAdapter(adapter);
                        } else adapter.notifyDataSetChanged();
                        // The empty view is shown when the search found no records.
                        if (Frist.size() > 0) {
                            Listview.setVisibility(View.VISIBLE);
                            NullLayout.setVisibility(View.GONE);
                        } else {
                            Listview.setVisibility(View.GONE);
                            NullLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    // Ends the pull-to-refresh indicator, whatever the status.
                    Listview.onRefreshComplete();
                } catch (JSONException e) {
                    // On a parse error only the stack trace is printed; the refresh indicator is
                    // not ended and nothing on screen changes.
                    e.printStackTrace();
                }
            }
        });
    }
}
