/*
 * Lists a user's recharge or withdrawal history in a pull-to-refresh list, chosen by the "Type"
 * string extra. "Recharge" and "Withdraw" each load page 1 at once and install their own refresh
 * listener; any other value loads nothing. Both modes share the page counter, the over flag, the
 * single adapter field and the empty-state handling in showRows. A pull-down clears the rows and
 * restarts from page 1, and a pull-up asks for the next page until a short page marks the end.
 * Tapping a row opens the matching detail screen with that row's id.
 */
package com.renvelio.View.activity.Account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renvelio.Controller.MyApplication;
import com.renvelio.Model.BaseActivity;
import com.renvelio.Model.Utils.ToastUtils;
import com.renvelio.Model.Utils.Xutils;
import com.renvelio.Model.adapter.RechargeAaapter.RechargeHistoryAdapter;
import com.renvelio.R;
import com.renvelio.View.activity.Account.Recharge.RechargeDetailActivity;
import com.renvelio.View.activity.Account.Withdraw.WithdrawHistroyDetailActivity;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryActivity extends BaseActivity {
    private TextView TitleName;
    private PullToRefreshListView RechargeHistoryListView;
    private String Type ;
    private Button HistoryBack;
    private AutoLinearLayout NullLayout;
    /**
     * Row maps built from the server's JSON, one list per mode. The adapter keeps a reference to
     * the list it was created with, so rows are added to and cleared from that same list rather
     * than replacing it.
     */
    private List<HashMap<String, String>> Withdrawlist = new ArrayList<>();;
    private List<HashMap<String, String>> Rechargelist = new ArrayList<>();;
    private RechargeHistoryAdapter adapter;
    /**
     * 1-based page number sent with each list request. A pull-down sets it back to 1, and a
     * pull-up raises it by one.
     */
    private int page = 1;
    Handler handler = new Handler();
    /**
     * Set after each response: false when the page held 10 or more rows, true when it held 9 or
     * fewer, which pull-up treats as the last page.
     */
    private boolean over = false;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_history);
        TitleName = (TextView) findViewById(R.id.TitleName);
        Type = getIntent().getStringExtra("Type");
        RechargeHistoryListView = (PullToRefreshListView) findViewById(R.id.RechargeHistoryListview);
        HistoryBack = (Button) findViewById(R.id.HistoryBack);
        NullLayout = (AutoLinearLayout)findViewById(R.id.NullLayout);
        init();
        // Type is checked for null before the comparison, so a launch without the extra loads no
        // rows and keeps the layout's title.
        if (Type != null && Type.equals("Recharge")) {
            TitleName.setText("充值历史");
            getRechargeList();
            RechargeHistoryListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

                        @Override
                        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                            // A last-page pull-up switched the mode to pull-from-start only;
                            // restoring BOTH lets the user page up again after a refresh.
                            RechargeHistoryListView.setMode(PullToRefreshBase.Mode.BOTH);
                            Rechargelist.clear();
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            // Dropping the adapter makes the next successful response create a
                            // fresh one and set it on the list view, instead of notifying the old
                            // one.
                            adapter = null;
                            page = 1;
                            // handler was created during field initialisation on the UI thread, so
                            // the reload runs on the main thread 300 ms later.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    getRechargeList();
                                }
                            }, 300);
                        }

                        @Override
                        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                            // Example: page 1 returns 10 rows, so over is false and this pull-up
                            // requests page 2. If page 2 returns 4 rows, over becomes true and
                            // page resets to 1, so the next pull-up takes the else branch.
                            if (!over) {
                                page++;
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        getRechargeList();
                                    }
                                }, 300);
                            } else {
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // With no request to make, the spinner is ended here by
                                        // hand and pull-up is disabled by switching to
                                        // pull-from-start mode. A later pull-down restores both
                                        // directions.
                                        RechargeHistoryListView.onRefreshComplete();
                                        RechargeHistoryListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                        ToastUtils.showLongToast(HistoryActivity.this,"数据加载完毕");
                                    }
                                }, 300);
                            }
                        }


            });
        }else if (Type !=null && Type.equals("Withdraw")){
            TitleName.setText("提现历史");
            // Replaces the list before the first load, so the adapter created in getWithdrawList
            // binds to this new instance.
            Withdrawlist = new ArrayList<>();
            getWithdrawList();
            RechargeHistoryListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

                        @Override
                        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                            RechargeHistoryListView.setMode(PullToRefreshBase.Mode.BOTH);
                            Withdrawlist.clear();
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            adapter = null;
                            page = 1;
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    getWithdrawList();
                                }
                            }, 300);
                        }

                        @Override
                        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                            if (!over) {
                                page++;
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        getWithdrawList();
                                    }
                                }, 300);
                            } else {
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        RechargeHistoryListView.onRefreshComplete();
                                        RechargeHistoryListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                        ToastUtils.showLongToast(HistoryActivity.this,"数据加载完毕");
                                    }
                                }, 300);
                            }
                        }

            });
        }
        // Each row is a HashMap built in getWithdrawList or getRechargeList. Its "id" is forwarded
        // under the "id" extra, and any Type other than "Withdraw" opens the recharge detail
        // screen.
        RechargeHistoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HashMap<String, String> item = (HashMap<String, String>) parent.getItemAtPosition(position);
                Intent intent = new Intent();
                if (Type.equals("Withdraw")){
                    intent.setClass(HistoryActivity.this,WithdrawHistroyDetailActivity.class);
                    }else {
                    intent.setClass(HistoryActivity.this,RechargeDetailActivity.class);
                }

                intent.putExtra("id", item.get("id"));
                startActivity(intent);
            }
        });

        HistoryBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Posts uid, loginId and the current page to the withdrawal list endpoint. Each returned
     * record is appended to Withdrawlist as a string map, and the result arrives through
     * Xutils.XCallBack.onResponse before showRows updates visibility.
     */
    private void getWithdrawList(){
        HashMap<String, Object> stringObjectHashMap = new HashMap<>();
        String url = MyApplication.PORT + "/appinlet/getList";
        stringObjectHashMap.put("uid", MyApplication.getUID());
        stringObjectHashMap.put("loginId",MyApplication.getLgingId());
        stringObjectHashMap.put("page",page);
        Xutils.getInstance().post(this, url, stringObjectHashMap, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    String data = new JSONObject(result).getString("data");
                    JSONArray jsonArray = new JSONArray(data);
                    // Ten rows count as a full page, so more than 9 means another page may exist.
                    // A shorter page marks the end and resets page to 1.
                    if(jsonArray.length()>9) {
                        over = false;
                    }else { over = true; page=1; }
                    if (jsonArray.length()>0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // getString throws JSONException when a key is missing, which ends the
                            // loop. Rows already added stay in the list, and the catch below still
                            // calls showRows.
                            JSONObject obj = new JSONObject(jsonArray.get(i).toString());
                            HashMap<String, String> map = new HashMap<>();
                            map.put("Type","Withdraw");
                            map.put("id", obj.getString("id"));
                            map.put("money", obj.getString("money"));
                            map.put("check_status", obj.getString("check_status"));
                            map.put("apply_time", obj.getString("apply_time"));
                            map.put("check_time", obj.getString("check_time"));
                            map.put("bank_code", obj.getString("bank_code"));
                            map.put("check_remark", obj.getString("check_remark"));
                            Withdrawlist.add(map);
                            // The adapter is created over Withdrawlist itself when the first row
                            // arrives, so rows added later in this loop or by later pages appear
                            // through notifyDataSetChanged.
                            if (adapter == null) {
                                adapter = new RechargeHistoryAdapter(HistoryActivity.this, Withdrawlist);
                                RechargeHistoryListView.setAdapter(adapter);
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                    // An empty list after a response swaps the list for the empty-state layout, and
                    // the pull-down or pull-up spinner ends.
                    showRows(Withdrawlist);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // On a parse failure the page counter steps back, so the next pull-up asks for
                    // the same page again. Page 1 is never lowered.
                    if (page > 1) page--;
                    showRows(Withdrawlist);
                }
            }
        });


    }
    /**
     * Same request and parse shape as getWithdrawList, but against the recharge list endpoint. It
     * stores total_money instead of money and leaves out bank_code and check_remark. Here the
     * adapter is created or notified once after the loop, and a parse failure leaves page
     * unchanged.
     */
    private void getRechargeList(){
        HashMap<String, Object> stringObjectHashMap = new HashMap<>();
        String url = MyApplication.PORT + "/appinlet/recharge_list";
        stringObjectHashMap.put("uid", MyApplication.getUID());
        stringObjectHashMap.put("loginId",MyApplication.getLgingId());
        stringObjectHashMap.put("page",page);
        Xutils.getInstance().post(this, url, stringObjectHashMap, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    String data = new JSONObject(result).getString("data");
                    JSONArray jsonArray = new JSONArray(data);
                    // Same paging rule as the withdrawal list: 10 or more rows keep pull-up
                    // active, and fewer end it and reset page to 1.
                    if (jsonArray.length()>9){
                        over = false;
                    }else { over = true;page=1;}
                    if (jsonArray.length()>0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = new JSONObject(jsonArray.get(i).toString());
                            HashMap<String, String> map = new HashMap<>();
                            map.put("Type","Recharge");
                            map.put("id", obj.getString("id"));
                            map.put("total_money", obj.getString("total_money"));
                            map.put("check_status", obj.getString("check_status"));
                            map.put("apply_time", obj.getString("apply_time"));
                            map.put("check_time", obj.getString("check_time"));
                            Rechargelist.add(map);
                        }
                        if (adapter == null) {
                            adapter = new RechargeHistoryAdapter(HistoryActivity.this, Rechargelist);
                            RechargeHistoryListView.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    }
                    showRows(Rechargelist);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The spinner must end even on malformed JSON, so showRows also runs in the
                    // catch.
                    showRows(Rechargelist);
                }
            }
        });
    }
    /** Shows the rows, or the empty-state layout when there are none, and ends the spinner. */
    private void showRows(List<?> rows) {
        // The check uses the list passed in, so the empty-state layout reflects the rows gathered
        // across all loaded pages, not just the latest response.
        if (rows.size()>0){
            RechargeHistoryListView.setVisibility(View.VISIBLE);
            NullLayout.setVisibility(View.GONE);
        }else {
            RechargeHistoryListView.setVisibility(View.GONE);
            NullLayout.setVisibility(View.VISIBLE);
        }
        // Called after every response in both modes; without it the pull-to-refresh header would
        // stay in its refreshing state.
        RechargeHistoryListView.onRefreshComplete();
    }
    /*
     * 初始化上拉、下拉的时候提示信息
     */
    private void init() {
        //刷新时
        ILoadingLayout startLabels = RechargeHistoryListView.getLoadingLayoutProxy(true, false);
        // The proxy from getLoadingLayoutProxy(true, false) changes only the header labels used on
        // pull-down. The second proxy, (false, true), changes only the footer labels used on
        // pull-up.
        startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在载入...");// 刷新时
        startLabels.setReleaseLabel("放开刷新...");// 下来达到一定距离时，显示的提示

        //加载时
        ILoadingLayout endLabels = RechargeHistoryListView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载...");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在加载...");// 加载时
        endLabels.setReleaseLabel("放开加载...");// 上拉达到一定距离时，显示的提示
    }

}
