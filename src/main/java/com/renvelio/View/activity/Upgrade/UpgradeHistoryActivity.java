/*
 * Shows the user's upgrade application history in a pull-to-refresh list that loads page by page.
 * getHistory posts the current page to user_grade_list and appends the reply's two arrays to the
 * shared list through addlists and addlist. It then uses the batch size to decide whether more
 * pages remain, updating page and over. A pull-down clears the list and page before fetching; a
 * pull-up fetches the next page or, once over is set, turns pull-up off. Tapping a row opens the
 * application screen that matches the row's new_grade, passing the row's id. Without a network
 * connection, only the empty-state layout is shown and no request is made.
 */
package com.renvelio.View.activity.Upgrade;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renvelio.Controller.MyApplication;
import com.renvelio.Controller.NetWorkUtils;
import com.renvelio.Model.BaseActivity;
import com.renvelio.Model.Utils.ToastUtils;
import com.renvelio.Model.Utils.Xutils;
import com.renvelio.Model.adapter.UpgradeHistoryAdapter;
import com.renvelio.R;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpgradeHistoryActivity extends BaseActivity {
    private PullToRefreshListView HistoryListview;
    private Button updateBack;
    /**
     * Holds rows from both response arrays in arrival order. Each map has the keys id,
     * application_time, old_grade and new_grade, plus either check_status or admin_check depending
     * on which array it came from.
     */
    private List<HashMap<String, String>> list = new ArrayList<>();
    private UpgradeHistoryAdapter adapter;
    /**
     * Names the next page to request. It starts at 1, and getHistory advances or resets it after
     * each successful reply.
     */
    private int page = 1;//页数
    private boolean over;//是否加载完全部数据
    /**
     * Created on the main thread when the activity is constructed, so runnables posted to it run
     * on the UI thread.
     */
    Handler handler = new Handler();
    private AutoLinearLayout NullLayout;
    private ImageView NullImg;
    private TextView NullText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade_history);
        InitView();
        updateBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A getAPNType result above zero is treated as having a connection. Otherwise no request
        // is sent, no listeners are attached, and the empty layout shows a network message.
        if (NetWorkUtils.getAPNType(this) > 0) {
            HistoryListview.setVisibility(View.VISIBLE);
            getHistory();//获取数据
            init();
            HistoryListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The adapter's items are the row maps built by addlist and addlists.
                    HashMap<String, String> map = (HashMap<String, String>) parent.getItemAtPosition(position);
                    Intent intent = new Intent();
                    intent.putExtra("id", map.get("id"));

                    // A row whose new_grade equals this exact label opens the JuMi screen; any
                    // other value opens ApplicationStatusAcitvity. Both screens receive only the
                    // row id.
                    if (map.get("new_grade").equalsIgnoreCase("联合创始人")){//聚米
                        intent.setClass(UpgradeHistoryActivity.this, ApplicationJuMiAcitvity.class);
                    }else {//其余身份
                        intent.setClass(UpgradeHistoryActivity.this, ApplicationStatusAcitvity.class);
                    }
                    startActivity(intent);

                }
            });
            HistoryListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                    // Restores BOTH mode in case an earlier pull-up at the end switched to
                    // PULL_FROM_START. It then starts over from page 1 with a fresh list, so
                    // reloaded rows are not duplicated.
                    HistoryListview.setMode(PullToRefreshBase.Mode.BOTH);
                    list = new ArrayList<HashMap<String, String>>();
                    page = 1;
                    getHistory();
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    // over reflects the batch size of the last successful reply. Until it becomes
                    // true, each pull-up fetches again.
                    if (!over) {
                        // page already points at the next page after the last load
                        getHistory();
                    } else {
                        // At the end of the data, the refresh is completed after a 500 ms delay,
                        // pull-up is turned off by switching to PULL_FROM_START, and a toast
                        // reports that everything is loaded. The next pull-down turns pull-up back
                        // on.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // 更新完成
                                HistoryListview.onRefreshComplete();
                                HistoryListview
                                        .setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                ToastUtils.showLongToast(UpgradeHistoryActivity.this, "数据加载完毕");
                            }
                        }, 500);
                    }
                }
            });
        } else {
            HistoryListview.setVisibility(View.GONE);
            NullLayout.setVisibility(View.VISIBLE);
            NullText.setText("获取信息失败，请检查您的网络！");
            NullImg.setImageDrawable(getResources().getDrawable(R.drawable.illustrator));
        }

    }

    /**
     * Requests one page for the session user. The reply arrives in the Xutils callback, which
     * updates list, page, over and the adapter.
     */
    private void getHistory() {
        String url = MyApplication.PORT + "/appinlet/UserGradeLink/user_grade_list";
        HashMap<String, Object> options = new HashMap<>();
        options.put("uid", MyApplication.getUID());
        options.put("loginId", MyApplication.getLgingId());
        options.put("page", page);
        Xutils xUtils = Xutils.getInstance();
        xUtils.post(UpgradeHistoryActivity.this, url, options, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    Log.e("result", result);
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("status") == 1) {
                        // The reply must carry both data and datas as JSON array strings. A
                        // missing key throws JSONException, which only ends the refresh.
                        String data = jsonObject.getString("data");
                        String datas=jsonObject.getString("datas");
                        JSONArray jsonArray = new JSONArray(data);
                        JSONArray jsonArray1=new JSONArray(datas);
                        // datas rows are appended before data rows, so within one page the rows
                        // holding admin_check come first.
                        addlists(jsonArray1);
                        addlist(jsonArray);
                        // A combined batch of ten or more rows means another page may follow: 6 +
                        // 4 = 10 moves page from 1 to 2. A smaller batch, such as 3 + 2 = 5, sets
                        // over and resets page to 1.
                        if (jsonArray.length()+jsonArray1.length() > 9) {//上一页进来在进行累加
                            over = false;
                            page++;
                        } else {
                            over = true;
                            page = 1;
                        }
                        // The empty-state layout appears only when no row has been collected
                        // across all pages loaded so far.
                        if (list.size() > 0) {
                            NullLayout.setVisibility(View.GONE);
                            HistoryListview.setVisibility(View.VISIBLE);
                        } else {
                            NullLayout.setVisibility(View.VISIBLE);
                            HistoryListview.setVisibility(View.GONE);
                        }
                        // A new adapter is built over the whole list on every successful reply, so
                        // the view shows every row collected since the last pull-down.
                        adapter = new UpgradeHistoryAdapter(UpgradeHistoryActivity.this, list);
                        HistoryListview.setAdapter(adapter);
                        HistoryListview.onRefreshComplete();
                    } else {
                        // onRefreshComplete runs on each handled path, so the loading header or
                        // footer is dismissed even when the status is not 1 or the JSON cannot be
                        // read.
                        HistoryListview.onRefreshComplete();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    HistoryListview.onRefreshComplete();
                }
            }
        });
    }

    /**
     * Appends rows from the data array, and each row keeps check_status. A row missing any of the
     * five keys throws, which stops the loop but keeps the rows already added.
     */
    private void addlist(JSONArray jsonArray) {
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = new JSONObject(jsonArray.get(i).toString());
                HashMap<String, String> options = new HashMap<>();
                options.put("id", jsonObject.getString("id"));
                options.put("check_status", jsonObject.getString("check_status"));
                options.put("application_time", jsonObject.getString("application_time"));
                options.put("old_grade", jsonObject.getString("old_grade"));
                options.put("new_grade", jsonObject.getString("new_grade"));
                list.add(options);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like addlist but for the datas array, storing the status under admin_check instead of
     * check_status. A missing key likewise stops the loop while keeping the earlier rows.
     */
    private void addlists(JSONArray jsonArray) {
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = new JSONObject(jsonArray.get(i).toString());
                HashMap<String, String> options = new HashMap<>();
                options.put("id", jsonObject.getString("id"));
                options.put("admin_check", jsonObject.getString("admin_check"));
                options.put("application_time", jsonObject.getString("application_time"));
                options.put("old_grade", jsonObject.getString("old_grade"));
                options.put("new_grade", jsonObject.getString("new_grade"));
                list.add(options);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the header labels shown during pull-down and the footer labels shown during pull-up. It
     * is called only when a connection was found, right after the first request starts.
     */
    private void init() {
        ILoadingLayout startLabels = HistoryListview
                .getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在载入...");// 刷新时
        startLabels.setReleaseLabel("放开刷新...");// 下拉达到一定距离时，显示的提示
        ILoadingLayout endLabels = HistoryListview
                .getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载...");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在加载...");// 刷新时
        endLabels.setReleaseLabel("放开加载...");// 上拉达到一定距离时，显示的提示

    }

    /**
     * Binds the list, back button and empty-state views. This must run before onCreate uses any of
     * them.
     */
    private void InitView() {
        HistoryListview = (PullToRefreshListView) findViewById(R.id.HistoryListview);
        updateBack = (Button) findViewById(R.id.updateBack);
        NullLayout = (AutoLinearLayout) findViewById(R.id.NullLayout);
        NullImg = (ImageView) findViewById(R.id.NullImg);
        NullText = (TextView) findViewById(R.id.NullText);
    }
}
