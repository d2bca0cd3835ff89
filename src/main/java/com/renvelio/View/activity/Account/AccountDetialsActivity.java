/*
 * Shows a paged, pull-to-refresh list of account log rows, either the recharge log or the bonus
 * log, chosen by the "Type" intent extra. onCreate wires the listeners and starts a refresh after
 * 300 ms. Pull-down resets the page, list and adapter and fetches page 1, while pull-up fetches
 * the next page unless `over` is set. Both fetch methods post to the server and pass the reply to
 * showMsg, which appends rows to the shared List, creates or notifies the adapter, switches the
 * empty layout and ends the refresh animation. Tapping a row opens DetailsItemActivity with that
 * row wrapped in a HasMap.
 */
package com.renvelio.View.activity.Account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renvelio.Controller.HasMap;
import com.renvelio.Controller.MyApplication;
import com.renvelio.Model.BaseActivity;
import com.renvelio.Model.Utils.ToastUtils;
import com.renvelio.Model.Utils.Xutils;
import com.renvelio.Model.adapter.RechargeAaapter.RechargeDetailAdapter;
import com.renvelio.Model.entity.AccountDetails;
import com.renvelio.R;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账户明细
 * **/
public class AccountDetialsActivity extends BaseActivity  {
    private  TextView TitleName;
    private Button AccountBack;
    private PullToRefreshListView ListView;
    private AutoLinearLayout NullLayout;
    private RechargeDetailAdapter adapter;
    /**
     * Backing list shared with the adapter; showMsg appends each page to it, and only a pull-down
     * clears it.
     */
    private List<AccountDetails> List =  new ArrayList<>();
    /**
     * Page number sent to the server; pull-up raises it by one, and it goes back to 1 on pull-down
     * or when a short page arrives.
     */
    private int page=1;
    private static final int DELAY_TIME = 300;
    private static final String ARG_INFO_ENTITY = "arg_info_entity";
    /**
     * Set by showMsg from the size of the last page; while true, a pull-up sends no request.
     */
    private boolean over = false;
    private Handler handler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acount_details);
        InitView();
        init();
        // Runs 300 ms after onCreate, so the refresh listener registered below is already in place
        // when the refresh state starts.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ListView.setRefreshing(true);
            }
        }, DELAY_TIME);
        Intent intent=getIntent();
        // Type must be present: the listeners call equalsIgnoreCase on it, and any value other
        // than "recharge" selects the bonus log.
        final String type=intent.getStringExtra("Type");
        ListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<android.widget.ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<android.widget.ListView> refreshView) {
                // Brings back pull-up, which the end-of-data branch below switches off with
                // PULL_FROM_START.
                ListView.setMode(PullToRefreshBase.Mode.BOTH);
                List.clear();
                // The adapter is notified of the emptied list before it is dropped, so no stale
                // rows remain; a null adapter makes showMsg attach a new one.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                adapter=null;
                page=1;
                if (type.equalsIgnoreCase("recharge")) {
                    getRechargeDetail(page);
                    TitleName.setText("充值账户明细");
                } else {
                    getWithdrawDetail(page);
                    TitleName.setText("奖金账户明细");
                }

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<android.widget.ListView> refreshView) {
                if (!over) {
                    page = page + 1;
                    if (type.equalsIgnoreCase("recharge")) {
                        getRechargeDetail(page);
                        TitleName.setText("充值账户明细");
                    } else {
                        getWithdrawDetail(page);
                        TitleName.setText("奖金账户明细");
                    }
                }else{
                    // No further pages, so no request is sent; the runnable ends the footer
                    // animation, limits the list to pull-down and shows a toast.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ListView.onRefreshComplete();
                            ListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            ToastUtils.showLongToast(AccountDetialsActivity.this,"数据加载完毕");
                        }
                    }, DELAY_TIME);
                }
            }
        });
        ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(Xutils.getInstance().isNotFastClick()) {
                    // The row is read through the parent, so the position maps through whatever
                    // adapter the list view is actually using.
                    AccountDetails StoreBean = (AccountDetails) parent.getItemAtPosition(position);
                    Intent intent = new Intent();
                    intent.setClass(AccountDetialsActivity.this, DetailsItemActivity.class);
                    HasMap key = new HasMap();
                    key.setDetails(StoreBean);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("details", key);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        AccountBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void InitView() {
        TitleName= (TextView) findViewById(R.id.TitleName);
        AccountBack= (Button) findViewById(R.id.AccountBack);
        ListView = (PullToRefreshListView) findViewById(R.id.ListView);
        NullLayout= (AutoLinearLayout) findViewById(R.id.NullLayout);

    }

    /**充值明细
     * */
    private void getRechargeDetail(int page) {
        String url = MyApplication.PORT + "/appinlet/user/account/rechargelog";
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", MyApplication.getUID());
        map.put("loginId", MyApplication.getLgingId());
        // Page numbers start at 1; the shared parser treats the reply the same way for both logs.
        map.put("page", page);
        Xutils.getInstance().post(this, url, map, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                showMsg(result);
            }
        });
    }
    /**提现明细
     * */
    private void getWithdrawDetail(int page) {
        String url = MyApplication.PORT + "/appinlet/user/account/rebatelog";
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", MyApplication.getUID());
        map.put("loginId", MyApplication.getLgingId());
        map.put("page", page);
        Xutils.getInstance().post(this, url, map, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                showMsg(result);
            }
        });
    }
    /**
     * Back closes the screen, and returning false keeps the default key handling from running.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
           finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Both logs share this parser. "info" is parsed as a JSON array of rows. A row missing any of
     * the six fields throws, which ends the page; rows already read are still shown.
     */
    private void showMsg(String result) {
        JSONObject responseObject = null;
        try {
            responseObject = new JSONObject(result);
            String info = responseObject.getString("info");
            JSONArray array = new JSONArray(info);
            // A page with more than 9 rows, e.g. 10, means another page may exist; with 9 or
            // fewer, `over` becomes true and page resets to 1, so the next pull-down starts over.
            if (array.length() > 9) {
                over = false;
            } else {
                page=1;
                over = true;
            }
            // An empty page leaves the adapter as it is, and only the visibility check and refresh
            // completion below run.
            if (array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = new JSONObject(array.get(i).toString());
                    HashMap<String, String> map = new HashMap<>();
                    AccountDetails bean = new AccountDetails(item.getString("origin_coin"),
                            item.getString("change_coin"),
                            item.getString("change_reason"),
                            item.getString("add_time"),
                            item.getString("type_name"),
                            item.getString("sign")
                            );
                    List.add(bean);
                }
                if (adapter == null) {
                    adapter = new RechargeDetailAdapter(this, List);
                    ListView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
            // Visibility follows the whole list, not this page: an empty page 2 after 10 rows on
            // page 1 still shows the list.
            if(List.size()>0){
                ListView.setVisibility(View.VISIBLE);
                NullLayout.setVisibility(View.GONE);
            }else{
                ListView.setVisibility(View.GONE);
                NullLayout.setVisibility(View.VISIBLE);
            }
            ListView.onRefreshComplete();
        } catch (JSONException e) {
            e.printStackTrace();
            // On a parse error the adapter is still attached or notified and the refresh ends, so
            // the spinner stops; the visibility of the list and the empty layout is left as it
            // was.
            if (adapter == null) {
                adapter = new RechargeDetailAdapter(this, List);
                ListView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            ListView.onRefreshComplete();
        }
    }
    private void init() {
        // Proxy (true, false) covers only the header shown on pull-down, and (false, true) covers
        // only the footer shown on pull-up.
        ILoadingLayout startLabels = ListView
                .getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在载入...");// 刷新时
        startLabels.setReleaseLabel("放开刷新...");// 下来达到一定距离时，显示的提示
        ILoadingLayout endLabels = ListView
                .getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载...");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在加载...");// 刷新时
        endLabels.setReleaseLabel("放开加载...");// 上拉达到一定距离时，显示的提示
    }
}
