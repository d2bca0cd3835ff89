/*
 * Shows the change history of one stock item as a paged pull-to-refresh list. onCreate reads the
 * id extra and sends the first request at once. Pull-down clears list and restarts at page 1, and
 * pull-up asks for the next page until a short reply sets over. Each reply turns every item of the
 * info array into a map of ten string fields and appends it to list, the backing list shared with
 * the adapter. It then toggles the empty placeholder.
 */
package com.renvelio.View.activity.StockRemoval.Store;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renvelio.Controller.MyApplication;
import com.renvelio.Model.BaseActivity;
import com.renvelio.Model.Utils.ToastUtils;
import com.renvelio.Model.Utils.Xutils;
import com.renvelio.Model.adapter.StoreHistoryAdapter;
import com.renvelio.R;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreHistoryActivity extends BaseActivity {
    private PullToRefreshListView lisView;
    private Button StoreHistoryBack;
    private StoreHistoryAdapter adapter;
    /**
     * Rows are only appended after a reply or cleared on pull-down; each change is followed by
     * notifying the adapter when one exists.
     */
    private List<HashMap<String,String>> list = new ArrayList<>();
    private String id;
    private String base_type;
    Handler handler = new Handler();
    /**
     * page is the next page to request, starting at 1. over is true when the last reply was short,
     * and pull-up then fetches nothing.
     */
    private int page = 1;
    private boolean over = false;
    private AutoLinearLayout NullLayout;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_history);
        // The views are looked up before the first request so that the reply callback can reach
        // lisView and NullLayout.
        InitView();
        Intent intent  = getIntent();
        id = intent.getStringExtra("id");
        base_type = intent.getStringExtra("base_type");


        getMsg(id);
        StoreHistoryBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    finish();
            }
        });
        lisView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
            init();
            lisView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                    // A finished load may have switched pull-up off; BOTH brings it back before
                    // reloading.
                    lisView.setMode(PullToRefreshBase.Mode.BOTH);
                    // Clearing and then notifying empties the screen at once; nulling adapter lets
                    // the next non-empty reply attach a new one.
                    list.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    adapter = null;
                    page =1;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getMsg(id);
                        }
                    }, 300);

                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                    // When over is true nothing is fetched: after 300 ms the spinner stops,
                    // pull-up is switched off and a long toast is shown.
                    if (!over) {
                        page++;
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getMsg(id);
                            }
                        }, 300);
                    } else {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                lisView.onRefreshComplete();
                                lisView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                ToastUtils.showLongToast(StoreHistoryActivity.this, "数据加载完毕");
                            }
                        }, 300);
                    }
                }
            });
    }
    private void InitView(){
        lisView = (PullToRefreshListView) findViewById(R.id.StoreLisView);
        StoreHistoryBack = (Button) findViewById(R.id.StoreHistoryBack);
        NullLayout = (AutoLinearLayout) findViewById(R.id.NullLayout);
    }
    /**
     * Posts uid, loginId, the current page and the item id. The id parameter hides the field, but
     * every call here passes the field's value.
     */
    private void getMsg(String id){
        String url = MyApplication.PORT + "/appinlet/UserStore/history";
        HashMap<String ,Object> params = new HashMap<>();
        params.put("uid",MyApplication.getUID());
        params.put("loginId",MyApplication.getLgingId());
        params.put("page",this.page);
        params.put("id",id);
        Xutils.getInstance().post(this, url, params, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    Log.e("jsoninfo",""+json);
                    String info = json.getString("info");
                    JSONArray jsonArray = new JSONArray(info);
                    // More than 9 items counts as a full page. With 10 items over stays false, so
                    // the next pull-up asks for page 2 after page 1. With 3 items over becomes
                    // true and page goes back to 1.
                    if (jsonArray.length()>9){
                        over = false;
                    }else{
                        over = true;
                        page =1;
                    }
                    // An empty page leaves the adapter as it was. The placeholder shows when no
                    // row is left, as after a refresh that brings none.
                    if(jsonArray.length()>0){
                        // Each item is parsed again from its string form. getString throws on a
                        // missing key; the rows added before it stay in list, but for that reply
                        // the adapter is neither created nor notified.
                        for (int i = 0; i <jsonArray.length() ; i++) {
                            JSONObject jsonObject = new JSONObject(jsonArray.get(i).toString());
                            HashMap<String,String> map = new HashMap<>();
                            map.put("sign",jsonObject.getString("sign"));
                            map.put("attributes_desc",jsonObject.getString("attributes_desc"));
                            map.put("change_unit",jsonObject.getString("change_unit"));
                            map.put("change_numbers",jsonObject.getString("change_numbers"));
                            map.put("origin_numbers",jsonObject.getString("origin_numbers"));
                            map.put("product_name",jsonObject.getString("product_name"));
                            map.put("add_time",jsonObject.getString("add_time"));
                            map.put("change_type",jsonObject.getString("change_type"));
                            map.put("change_reason",jsonObject.getString("change_reason"));
                            map.put("base_type",jsonObject.getString("base_type"));
                            list.add(map);

                        }
                        // The adapter is built only on the first non-empty reply after start or
                        // pull-down; later replies append to the same list and only notify.
                        if (adapter==null){
                            adapter = new StoreHistoryAdapter(StoreHistoryActivity.this,list);
                            lisView.setAdapter(adapter);
                        }else{
                            adapter.notifyDataSetChanged();
                        }
                    }

                    if(list.size()>0){
                        NullLayout.setVisibility(View.GONE);
                    }else{
                        NullLayout.setVisibility(View.VISIBLE);
                    }

                    lisView.onRefreshComplete();
                } catch (JSONException e) {
                    e.printStackTrace();
                    lisView.onRefreshComplete();
                }

            }
        });

    }
    /**
     * The (true, false) proxy sets only the header labels, and the (false, true) proxy sets only
     * the footer labels.
     */
    private void init() {
        //设置刷新时显示的文字
        final ILoadingLayout startLabels = lisView
                .getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在载入...");// 刷新时
        startLabels.setReleaseLabel("放开刷新...");// 下拉达到一定距离时，显示的提示
        final ILoadingLayout endLabels = lisView
                .getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载...");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在加载...");// 加载时
        endLabels.setReleaseLabel("放开加载...");// 上拉达到一定距离时，显示的提示
    }
}
