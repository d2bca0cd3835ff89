/*
 * Shows the user's stock list page by page in a pull-to-refresh list and opens a history screen
 * for a tapped row. getMsg posts uid, loginId and the current page, appends each returned row to
 * DetailMsg, and binds or refreshes an adapter that reads that same list. Pull-down clears
 * DetailMsg, drops the adapter and refetches page 1; pull-up fetches the next page while over is
 * false. The page and over fields are shared between the refresh listener and the response
 * callback, which resets them when a short page arrives.
 */
package com.renvelio.View.activity.StockRemoval.Store;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.renvelio.R;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreDeatilActivity extends BaseActivity {

    /**
     * Rows are maps with the keys id, name, snumbers and out_unit.
     */
    private List<HashMap<String, String>> DetailMsg = new ArrayList<>();

    private PullToRefreshListView Store_Detail_List;
    private Button StoreDetailBack;
    private StoreDetailAdapter adapter;

    private AutoLinearLayout NullLayout;

    /**
     * The handler is created with the activity on the main thread, so the delayed fetches and the
     * end-of-data reset run on the UI thread.
     */
    Handler handler = new Handler();

    /**
     * page is the next page to request and starts at 1; over turns true once a page of 14 or fewer
     * rows arrives.
     */
    private int page = 1;
    private boolean over = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_deatil);

        Store_Detail_List = findViewById(R.id.Store_Detail_List);
        StoreDetailBack = findViewById(R.id.StoreDetailBack);
        NullLayout = findViewById(R.id.NullLayout);

        getMsg();

        init();

        Store_Detail_List.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // getItemAtPosition returns the row map held by the adapter, and its id is
                // forwarded to StoreHistoryActivity.
                HashMap<String, String> map = (HashMap<String, String>) adapterView.getItemAtPosition(i);
                Intent intent = new Intent();
                intent.setClass(StoreDeatilActivity.this, StoreHistoryActivity.class);
                intent.putExtra("id", map.get("id"));
                startActivity(intent);
            }
        });

        StoreDetailBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        Store_Detail_List.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Mode BOTH re-enables pull-up, which the end-of-data branch switches off.
                Store_Detail_List.setMode(PullToRefreshBase.Mode.BOTH);
                DetailMsg.clear();
                if (adapter != null) {
                    // Notifying before the adapter is dropped empties the visible list during the
                    // 300 ms wait, and the null makes the next response build a fresh adapter over
                    // DetailMsg.
                    adapter.notifyDataSetChanged();
                }
                adapter = null;
                page = 1;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getMsg();
                    }
                }, 300);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: page 1 returned 15 rows, so over is false and page becomes 2. If page 2
                // returns 8 rows, over turns true, and the next pull-up only ends the refresh,
                // limits the list to pull-down and shows a toast saying all data is loaded.
                if (!over) {
                    page++;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getMsg();
                        }
                    }, 300);
                } else {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Store_Detail_List.onRefreshComplete();
                            Store_Detail_List.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            ToastUtils.showLongToast(StoreDeatilActivity.this,"数据加载完毕");
                        }
                    }, 300);
                }
            }
        });
    }

    /**
     * 获取商品明细
     */
    private void getMsg() {
        // The response must carry an info string holding a JSON array. Rows are appended, never
        // replaced, so the caller clears DetailMsg when starting over.
        String Url = MyApplication.PORT + "/appinlet/UserStore/storeDetail";
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", MyApplication.getUID());
        map.put("loginId", MyApplication.getLgingId());
        map.put("page", page);
        Xutils.getInstance().post(StoreDeatilActivity.this, Url, map, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                JSONObject object = null;
                try {
                    object = new JSONObject(result);
                    String str = object.getString("info");
                    JSONArray array = new JSONArray(str);
                    // More than 14 rows is taken as a full page with possibly more to come.
                    // Fourteen or fewer marks the end and resets page to 1 so the next fetch
                    // starts from the top.
                    if (array.length() > 14) {
                        over = false;
                    } else {
                        over = true;
                        page = 1;
                    }
                    if (array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            // getString throws if a key is missing. That abandons the rest of the
                            // page; the catch below still shows rows added so far and closes the header.
                            JSONObject object1 = new JSONObject(array.get(i).toString());
                            HashMap<String, String> map = new HashMap<>();
                            map.put("id", object1.getString("id"));
                            map.put("name", object1.getString("product_name"));
                            map.put("snumbers", object1.getString("snumbers"));
                            map.put("out_unit", object1.getString("out_unit"));
                            DetailMsg.add(map);
                        }
                        // The adapter is created only on the first non-empty response after start
                        // or a pull-down; later pages only notify it.
                        if (adapter == null) {
                            adapter = new StoreDetailAdapter(DetailMsg);
                            Store_Detail_List.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        // Only a response with rows reaches this point, so it hides NullLayout; an
                        // empty response leaves its visibility as it was.
                        if (DetailMsg.size() > 0) {
                            NullLayout.setVisibility(View.GONE);
                        } else {
                            NullLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    // onRefreshComplete runs both here and in the catch, so the header or footer
                    // stops spinning even when parsing fails.
                    Store_Detail_List.onRefreshComplete();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // This also covers a response that is not JSON or lacks info; then no rows
                    // were added and the current list is rebound unchanged.
                    if (adapter == null) {
                        adapter = new StoreDetailAdapter(DetailMsg);
                        Store_Detail_List.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    Store_Detail_List.onRefreshComplete();
                }
            }
        });
    }


    class StoreDetailAdapter extends BaseAdapter {
        private List<HashMap<String, String>> list;
        private LayoutInflater inflater;

        /**
         * The adapter keeps the list reference itself, so rows later added to DetailMsg appear
         * after a notify without rebuilding the adapter.
         */
        public StoreDetailAdapter(List list) {
            this.list = list;
            inflater = LayoutInflater.from(StoreDeatilActivity.this);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position also serves as the item id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            // A recycled view reuses the ViewHolder stored in its tag, so findViewById runs only
            // when a row view is first inflated.
            if (view == null) {
                view = inflater.inflate(R.layout.item_store_deatil, null);
                holder = new ViewHolder();
                holder.Left = view.findViewById(R.id.Left);
                holder.Right = view.findViewById(R.id.Right);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            HashMap<String, String> map = list.get(i);
            holder.Left.setText(map.get("name"));
            // Example: snumbers 20 and out_unit pcs render as 库存：20pcs.
            holder.Right.setText("库存：" + map.get("snumbers") + map.get("out_unit"));
            return view;
        }

        class ViewHolder {
            private TextView Left;
            private TextView Right;
        }
    }

    /**
     * 初始化PullToRefresh下拉刷新
     */
    private void init() {
        // 设置下拉刷新文本
        ILoadingLayout startLabels = Store_Detail_List
                .getLoadingLayoutProxy(true, false);
        // getLoadingLayoutProxy(true, false) returns only the header layout, so these labels leave
        // the footer alone; the (false, true) proxy below sets the footer's labels.
        startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在载入...");// 刷新时
        startLabels.setReleaseLabel("放开刷新...");// 下拉达到一定距离时，显示的提示
        // 设置上拉刷新文本
        ILoadingLayout endLabels = Store_Detail_List.getLoadingLayoutProxy(
                false, true);
        endLabels.setPullLabel("上拉加载...");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在加载...");// 加载时
        endLabels.setReleaseLabel("放开加载...");// 上拉达到一定距离时，显示的提示
    }
}
