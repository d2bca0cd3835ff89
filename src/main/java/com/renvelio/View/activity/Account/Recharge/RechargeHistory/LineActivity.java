/*
 * Shows a paged, pull-to-refresh list of the user's offline recharge records. onCreateView
 * inflates the layout, starts the first request and wires the listeners. getRechargeList posts
 * uid, loginId and page, appends each returned row to Rechargelist, and then creates or notifies
 * the adapter. Pull-down clears everything and reloads from page 1, while pull-up asks for the
 * next page until a short page sets over. Tapping a row opens RechargeDetailActivity with that
 * row's id.
 */
package com.renvelio.View.activity.Account.Recharge.RechargeHistory;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renvelio.Controller.MyApplication;
import com.renvelio.Model.Utils.ToastUtils;
import com.renvelio.Model.Utils.Xutils;
import com.renvelio.Model.adapter.RechargeAaapter.RechargeHistoryAdapter;
import com.renvelio.R;
import com.renvelio.View.activity.Account.Recharge.RechargeDetailActivity;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The listeners and the response callback share the fragment's state: page is the 1-based page
 * sent with each request, over marks that the last response held fewer than ten rows, and
 * Rechargelist gathers rows across pages until a pull-down clears it.
 */
public class LineActivity extends Fragment {
    private View inflate;
    private PullToRefreshListView listview;
    private RechargeHistoryAdapter adapter;
    private int page = 1;
    /**
     * A no-argument Handler binds to the Looper of the thread that constructs the fragment, and it
     * is used here only to delay requests by 300 ms.
     */
    Handler handler = new Handler();
    private boolean over = false;
    private List<HashMap<String, String>> Rechargelist = new ArrayList<>();
    private AutoLinearLayout History_Layout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null root, the layout root's own layout_ attributes are not resolved against the
        // container.
        inflate = inflater.inflate(R.layout.activity_online_rechargehistory, null);
        listview = (PullToRefreshListView) inflate.findViewById(R.id.listView_online);
        History_Layout = (AutoLinearLayout) inflate.findViewById(R.id.History_Layout);

        getRechargeList();
        init();

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HashMap<String,String> map = (HashMap<String,String>)parent.getItemAtPosition(position);
                Intent intent = new Intent();
                intent.setClass(getActivity(), RechargeDetailActivity.class);
                intent.putExtra("id",map.get("id"));
                startActivity(intent);
            }
        });

        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The end-of-data branch below switches to PULL_FROM_START, so a pull-down
                // restores both directions.
                listview.setMode(PullToRefreshBase.Mode.BOTH);
                // Clearing and notifying before dropping the adapter lets the ListView see an
                // empty list. With adapter set to null, the next response builds a new adapter and
                // calls setAdapter instead of notifying.
                Rechargelist.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                adapter = null;
                page = 1;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getRechargeList();
                    }
                }, 300);
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: page 1 returns 10 rows, so over stays false and this pull asks for page
                // 2. If page 2 returns 4 rows, over becomes true, and the next pull-up only closes
                // the indicator, shows the toast and turns pull-up off.
                if(over==false){
                    page++;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getRechargeList();
                        }
                    }, 300);
                }else{
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listview.onRefreshComplete();
                            listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

                            ToastUtils.showLongToast(getActivity(), "数据加载完毕");
                        }
                    }, 300);
                }
            }
        });

        return inflate;
    }

    /*
    * 获取线下充值获取
    * */
    private void getRechargeList() {
        final HashMap<String, Object> map = new HashMap<>();
        String url = MyApplication.PORT + "/appinlet/recharge_list";

        map.put("uid", MyApplication.getUID());
        map.put("loginId", MyApplication.getLgingId());
        map.put("page", page);

        Xutils.getInstance().post(getActivity(), url, map, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {

                try {
                    JSONObject json = new JSONObject(result);
                    Log.e("json", "" + json);

                    String data = json.getString("data");
                    JSONArray array = new JSONArray(data);

                    // Ten or more rows means another page may follow; any shorter page ends
                    // paging.
                    if (array.length() > 9) {
                        over = false;
                    } else {
                        over = true;
                        page = 1;
                    }

                    // An empty page leaves the adapter untouched, but the visibility check and
                    // onRefreshComplete below still run.
                    if (array.length() > 0) {

                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = new JSONObject(array.get(i).toString());
                            HashMap<String, String> mapList = new HashMap<String, String>();
                            // Every row is tagged with Type set to Recharge alongside the five
                            // server fields.
                            mapList.put("Type","Recharge");
                            // A missing field throws JSONException. Rows added before it stay in
                            // Rechargelist, and the catch below notifies the adapter and closes
                            // the pull indicator.
                            mapList.put("id", obj.getString("id"));
                            mapList.put("total_money", obj.getString("total_money"));
                            mapList.put("check_status", obj.getString("check_status"));
                            mapList.put("apply_time", obj.getString("apply_time"));
                            mapList.put("check_time", obj.getString("check_time"));

                            Rechargelist.add(mapList);
                        }

                        Log.e("Rechargelist",""+Rechargelist);

                        // The adapter is created once per load sequence, and later pages are
                        // reported through notifyDataSetChanged after being appended to
                        // Rechargelist.
                        if (adapter == null) {
                            adapter = new RechargeHistoryAdapter(getActivity(), Rechargelist);
                            listview.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }

                    }

                    // With no gathered rows, the list is hidden and History_Layout is shown in its
                    // place, which is the only visible change after a pull-down that returns
                    // nothing.
                    if (Rechargelist.size() > 0) {
                        listview.setVisibility(View.VISIBLE);
                        History_Layout.setVisibility(View.GONE);
                    } else {
                        listview.setVisibility(View.GONE);
                        History_Layout.setVisibility(View.VISIBLE);
                    }
                    // Ends the loading state that the pull gesture started; without it the header
                    // or footer stays spinning.
                    listview.onRefreshComplete();
                } catch (JSONException e) {
                    // On a parse failure, the adapter is still created or notified so that rows
                    // appended before the failure appear, while the list and History_Layout keep
                    // their previous visibility.
                    if (adapter == null) {
                        adapter = new RechargeHistoryAdapter(getActivity(), Rechargelist);
                        listview.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    listview.onRefreshComplete();
                    e.printStackTrace();
                }

            }
        });

    }
    /*
    * 上拉和下拉加载
    * */
    private void init() {
        // getLoadingLayoutProxy(true, false) addresses only the top layout shown on pull-down, and
        // (false, true) only the bottom layout shown on pull-up.
        ILoadingLayout startLabels = listview.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在载入...");// 刷新时
        startLabels.setReleaseLabel("放开刷新...");// 下来达到一定距离时，显示的提示

        ILoadingLayout endLabels = listview.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载...");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在加载...");// 刷新时
        endLabels.setReleaseLabel("放开加载...");// 上拉达到一定距离时，显示的提示
    }
}
