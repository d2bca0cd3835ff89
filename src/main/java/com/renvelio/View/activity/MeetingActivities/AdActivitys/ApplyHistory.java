/*
 * Paged list of the user's enrollment history. onCreate binds the views, reads the "User" extra
 * and loads page 1 through getHistory. Pull-down clears the list and reloads from page 1; pull-up
 * requests the next page while over is false. getHistory posts uid, loginId and page, appends an
 * Applyhistory for each returned item, creates or refreshes the adapter, and switches between the
 * list and the empty layout. Tapping an item opens ApplyDetailsActivity. The back button and the
 * back key either finish this screen or, when no "User" extra came in, clear ApplyActivity.Sbulist
 * and hand the product details class name to AtyContainer.
 */
package com.renvelio.View.activity.MeetingActivities.AdActivitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renvelio.Controller.AtyContainer;
import com.renvelio.Controller.MyApplication;
import com.renvelio.Model.BaseActivity;
import com.renvelio.Model.Utils.ToastUtils;
import com.renvelio.Model.Utils.Xutils;
import com.renvelio.Model.adapter.ApplyHistoryAdapter;
import com.renvelio.Model.entity.Applyhistory;
import com.renvelio.R;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApplyHistory extends BaseActivity {
    private Button HistoryBank;
    private PullToRefreshListView HistoryListview;
    /**
     * Adapter data appended by each response; cleared only on pull-down.
     */
    private List<Applyhistory> list=new ArrayList<Applyhistory>();
    private ApplyHistoryAdapter adapter;

    private AutoLinearLayout NullLayout;

    /**
     * Only whether it is null matters: it chooses between the two back paths.
     */
    private String User;

    /**
     * Page number sent with the next request.
     */
    private int page=1;

    private Handler handler=new Handler();

    /**
     * True once a response returned fewer than 10 rows, which blocks further pull-up loads.
     */
    private boolean over=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_history);
        HistoryListview=(PullToRefreshListView)findViewById(R.id.Listview);
        HistoryBank=(Button)findViewById(R.id.HistoryBank);
        NullLayout=(AutoLinearLayout)findViewById(R.id.NullLayout);


        User=getIntent().getStringExtra("User");
       getHistory();

        HistoryListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read through parent, so it is the object the adapter holds at that
                // position.
                Applyhistory list=(Applyhistory)parent.getItemAtPosition(position);
                Intent intent=new Intent();
                Bundle bundle = new Bundle();
                // Sent under "history", the key ApplyDetailsActivity reads and casts.
                bundle.putSerializable("history",list);
                intent.putExtras(bundle);
                intent.setClass(ApplyHistory.this,ApplyDetailsActivity.class);
                startActivity(intent);
            }
        });

        HistoryBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Non-null User only closes this screen; otherwise the shared Sbulist is cleared
                // and AtyContainer.finishSomeActivity gets the ProductDetailsActivity class name.
                if (User!= null) {
                    finish();
                }else{
                    ApplyActivity.Sbulist.clear();
                    AtyContainer.getInstance().finishSomeActivity("com.renvelio.View.activity.Product.ProductDetailsActivity");
                }
            }
        });



        HistoryListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // BOTH restores pull-up after the end of data left only PULL_FROM_START.
                HistoryListview.setMode(PullToRefreshBase.Mode.BOTH);
                //每次刷新清空list（调用getHistory获取的list），adapter
                list.clear();
                if (adapter!=null){
                    adapter.notifyDataSetChanged();
                }
                // With the adapter null, the next getHistory creates a new adapter over the
                // emptied list.
                adapter=null;
                //重置页码
                page=1;

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getHistory();
                    }
                }, 300);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!over){
                    // The page is incremented before the request, so the second pull-up asks for
                    // page 3.
                    page += 1;//每次加载数据页面数+1
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getHistory();

                        }
                    }, 300);//控制数据加载的时间差
                }else{
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            HistoryListview.onRefreshComplete();// 数据加载完毕后调用这个方法。完成刷新动画关闭
                            // Only pull-down stays available once every page is loaded; pull-down
                            // switches back to BOTH.
                            HistoryListview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            ToastUtils.showLongToast(ApplyHistory.this,"数据加载完毕");

                        }
                    }, 300);
                }
            }
        });

    }

    /**
     * Requests page number page; results are appended, never replacing earlier rows.
     */
    private void getHistory(){
        String url = MyApplication.PORT + "/appinlet/Meeting/enroll_history";
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("uid", MyApplication.getUID());
        map.put("loginId", MyApplication.getLgingId());
        map.put("page",page);
        Xutils.getInstance().post(this, url, map, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jo = new JSONObject(result);
                    String info=jo.getString("info");
                    JSONArray array =new JSONArray(info);


                    //因为返回的是json数组，无法判断是否空数据，需要通过数组长度来判断。其实返回数组长度就是分页条件10条数据时执行
                    //判断加载完毕，因为是按照每一页10条数据做的分页。len=10
                    if (array.length()>9){
                        over=false;
                    }else{
                        // For example, page 3 returning 4 rows sets over and puts page back to 1.
                        over=true;
                        page=1;
                    }


                    for (int a = 0; a < array.length(); a++) {
                        JSONObject j=new JSONObject(array.get(a).toString());
                        // All seventeen fields are read with getString; a missing key throws,
                        // leaving rows added so far in the list.
                        Applyhistory history=new Applyhistory(j.getString("enroll_id"),j.getString("activity_code"),j.getString("activity_name")
                                ,j.getString("enroll_owner_type"),j.getString("ma_order_code"),j.getString("source"),j.getString("link_real_name"),
                                j.getString("link_certificate"),j.getString("link_weixin"),j.getString("link_phone"),j.getString("link_back_phone"),
                                j.getString("numbers"),j.getString("total_prices"),j.getString("total_icons"),
                                j.getString("apply_time"),j.getString("activity_start_time"),j.getString("activity_end_time"));

                        list.add(history);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                //判断完毕数据才能应用到适配器

                if (adapter==null){
                    // This runs after the try/catch, so the adapter is created or refreshed even
                    // when parsing failed.
                    adapter=new ApplyHistoryAdapter(ApplyHistory.this,list);
                    HistoryListview.setAdapter(adapter);
                }else{
                    adapter.notifyDataSetChanged();
                }
                // The empty layout shows whenever the list has no rows, including after a failed
                // first load.
                if (list.size()>0){
                    HistoryListview.setVisibility(View.VISIBLE);
                    NullLayout.setVisibility(View.GONE);
                }else{
                    HistoryListview.setVisibility(View.GONE);
                    NullLayout.setVisibility(View.VISIBLE);
                }
                // The refresh animation is ended on every response path.
                HistoryListview.onRefreshComplete();// 数据加载完毕后调用这个方法。完成刷新动画关闭

            }

        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key takes the same two paths as the back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (User!= null) {
                finish();
            }else{
                ApplyActivity.Sbulist.clear();
                AtyContainer.getInstance().finishSomeActivity("com.renvelio.View.activity.Product.ProductDetailsActivity");
            }
            // super.onKeyDown is not called for the back key, so only the path chosen above runs.
            return false;

        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
