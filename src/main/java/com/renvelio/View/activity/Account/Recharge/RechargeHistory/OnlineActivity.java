/*
 * Lists the user's online recharge records page by page with pull-to-refresh, and opens a detail
 * screen for a tapped row. getRechargeList posts uid, loginId and page to recharge_list_oline and
 * appends the parsed rows to Rechargelist, which OnlineAdapter reads directly; it then switches
 * between the list and the empty History_Layout. Pull-down clears the list and restarts at page 1,
 * and pull-up fetches the next page until a response of fewer than ten rows sets over. The detail
 * screen gets the row's fields as intent extras instead of fetching them.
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
import com.renvelio.R;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The refresh listener and the network callback share page, over and Rechargelist. OnlineAdapter
 * keeps a reference to Rechargelist itself, so clearing or appending here changes what it draws
 * once it is notified.
 */
public class OnlineActivity extends Fragment {
    private View inflate;
    private PullToRefreshListView listview;
    private OnlineAdapter adapter;
    private int page = 1;
    Handler handler = new Handler();
    private boolean over = false;
    private List<HashMap<String, String>> Rechargelist = new ArrayList<>();
    private AutoLinearLayout History_Layout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        inflate = inflater.inflate(R.layout.activity_online_rechargehistory, null);
        listview = (PullToRefreshListView) inflate.findViewById(R.id.listView_online);
        History_Layout = (AutoLinearLayout) inflate.findViewById(R.id.History_Layout);


        getRechargeList();
        init();

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is the HashMap that OnlineAdapter holds for this entry, so only the six
                // keys filled in getRechargeList exist.
                HashMap<String,String> map = (HashMap<String,String>)parent.getItemAtPosition(position);

                // All six fields travel as string extras that OnlinedetailActivity reads back by
                // the same keys. apply_time must stay a numeric seconds string, because the detail
                // screen parses it.
                Intent intent = new Intent();
                intent.setClass(getActivity(), OnlinedetailActivity.class);
                intent.putExtra("recharge_way_name",map.get("recharge_way_name"));
                intent.putExtra("name",map.get("name"));
                intent.putExtra("total_money",map.get("total_money"));
                intent.putExtra("status",map.get("status"));
                intent.putExtra("apply_time",map.get("apply_time"));
                intent.putExtra("recharge_code",map.get("recharge_code"));
                startActivity(intent);
            }
        });

        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Re-enables pull-up, which the end-of-data branch below turns off.
                listview.setMode(PullToRefreshBase.Mode.BOTH);
                // Clearing the shared list and notifying empties the screen at once. Setting
                // adapter to null makes the next response build a fresh OnlineAdapter and call
                // setAdapter.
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
                // Example: a first page of 12 rows keeps over false, so this pull fetches page 2.
                // If page 2 holds 3 rows, over turns true, and the next pull-up only shows the
                // toast and switches to PULL_FROM_START.
                if(over==false){
                    page++;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getRechargeList();
                        }
                    }, 300);
                }else{
                    // Even with nothing to load, onRefreshComplete is still needed to close the
                    // footer that the pull opened.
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
   * 获取在线充值
   * */
    private void getRechargeList() {
        final HashMap<String, Object> map = new HashMap<>();
        String url = MyApplication.PORT + "/appinlet/recharge_list_oline";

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

                    // Ten rows is the threshold: 10 or more leave over false, and 0 to 9 end
                    // paging and reset page to 1.
                    if (array.length() > 9) {
                        over = false;
                    } else {
                        over = true;
                        page = 1;
                    }

                    // An empty array skips the adapter work, so the visibility below depends only
                    // on rows already gathered.
                    if (array.length() > 0) {

                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = new JSONObject(array.get(i).toString());
                            HashMap<String, String> mapList = new HashMap<String, String>();
                            // A missing field throws JSONException. Rows added before it stay in
                            // the list, and the catch block notifies the adapter and closes the
                            // indicator.
                            mapList.put("recharge_code", obj.getString("recharge_code"));
                            mapList.put("total_money", obj.getString("total_money"));
                            mapList.put("recharge_way_name", obj.getString("recharge_way_name"));
                            mapList.put("name", obj.getString("name"));
                            mapList.put("apply_time", obj.getString("apply_time"));
                            mapList.put("status", obj.getString("status"));

                            Rechargelist.add(mapList);
                        }

                        // The first non-empty response after creation or after a pull-down builds
                        // the adapter. Later pages only notify, because the adapter reads
                        // Rechargelist directly.
                        if (adapter == null) {
                            adapter = new OnlineAdapter(getActivity(), Rechargelist);
                            listview.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }

                    }

                    // History_Layout takes the list's place whenever Rechargelist is empty, for
                    // example when the first page returns zero rows.
                    if (Rechargelist.size() > 0) {
                        listview.setVisibility(View.VISIBLE);
                        History_Layout.setVisibility(View.GONE);
                    } else {
                        listview.setVisibility(View.GONE);
                        History_Layout.setVisibility(View.VISIBLE);
                    }
                    // Closes the pull indicator after both the first load and each page.
                    listview.onRefreshComplete();
                } catch (JSONException e) {
                    // On a parse error, rows appended before the failure are still shown. An
                    // existing adapter is notified, or a new one is built only if rows exist, and
                    // visibility is then set the same way as on success.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    } else if (Rechargelist.size() > 0) {
                        adapter = new OnlineAdapter(getActivity(), Rechargelist);
                        listview.setAdapter(adapter);
                    }
                    listview.setVisibility(Rechargelist.size() > 0 ? View.VISIBLE : View.GONE);
                    History_Layout.setVisibility(Rechargelist.size() > 0 ? View.GONE : View.VISIBLE);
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
        // The boolean pair selects the top layout used on pull-down (true, false) or the bottom
        // layout used on pull-up (false, true).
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
