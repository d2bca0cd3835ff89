/*
 * Shows one tab of a paged upgrade-history list. Rows come from a server endpoint and are fed to a
 * GeneralAdapter inside a pull-to-refresh list. Pulling down clears the shared row list and the
 * page counter, then initData waits 300 ms before getMsg posts the request. Pulling up asks for
 * the next page unless the last response marked the data as finished. Each response appends rows
 * to Frist, which the adapter reads directly, so the screen changes by clearing or adding to that
 * list, and the InfoEntity's show number picks which of two response arrays is used.
 */
package com.renvelio.View.activity.Upgrade.GeneralAgency;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renvelio.Controller.MyApplication;
import com.renvelio.Model.Utils.ToastUtils;
import com.renvelio.Model.Utils.Xutils;
import com.renvelio.Model.adapter.GeneralAdapter;
import com.renvelio.R;
import com.renvelio.View.activity.Fragment.BaseFragment;
import com.renvelio.View.activity.Fragment.InfoEntity;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GeneralAgencyHistoryFragment extends BaseFragment {

    /**
     * Bundle key shared by newInstance, which stores the entity, and initVariables, which reads it
     * back.
     */
    private static final String ARG_INFO_ENTITY = "arg_info_entity";


    private PullToRefreshListView Listview;
    private AutoLinearLayout NullLayout;

    private static final int DELAY_TIME = 300;
    Handler handler = new Handler();
    /**
     * The adapter holds this same list, so it is cleared and appended in place rather than
     * replaced.
     */
    private List<HashMap<String, String>> Frist = new ArrayList<HashMap<String, String>>();  //存放数据的数组
    GeneralAdapter adapter;

    /**
     * Set by getMsg when a page comes back with nine or fewer rows; while true, a pull-up only
     * shows a toast and restricts the list to pull-down.
     */
    private boolean over = false;
    /**
     * One-based page number sent with each request; a pull-up increments it before loading, and a
     * short page or a pull-down resets it to 1.
     */
    private int page = 1;
    private Context context;

    InfoEntity info;

    /**
     * Creates a tab fragment carrying its InfoEntity in the argument bundle under ARG_INFO_ENTITY.
     */
    public static GeneralAgencyHistoryFragment newInstance(InfoEntity infoEntity) {
        GeneralAgencyHistoryFragment fragment = new GeneralAgencyHistoryFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(ARG_INFO_ENTITY, infoEntity);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected void setDefaultFragmentTitle(String title) {

    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_general, container, false);
        Listview = (PullToRefreshListView) view.findViewById(R.id.Listview);
        // Starts in the refreshing state so the loading header shows while the first page is
        // fetched.
        Listview.setRefreshing(true);
        NullLayout = (AutoLinearLayout) view.findViewById(R.id.NullLayout);
        init();
        Listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Re-enables pull-up, which a finished load switches off by setting
                // PULL_FROM_START.
                Listview.setMode(PullToRefreshBase.Mode.BOTH);
                Frist.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                // Dropping the adapter makes the next response build a new one and set it on the
                // list.
                adapter = null;
                page = 1;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initData();
                    }
                }, DELAY_TIME);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page counter is advanced before the request, so after page 1 returned ten
                // rows this asks for page 2.
                if (!over) {
                    page++;
                    initData();
                } else {
                    // After the delay the pull-up refresh is completed and pull-up is turned off
                    // until the next pull-down.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Listview.onRefreshComplete();
                            ToastUtils.showLongToast(context, "数据加载完毕");
                            Listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    }, DELAY_TIME);
                }

            }
        });
        return view;
    }


    @Override
    public void initVariables(Bundle savedInstanceState) {
        // info must be set here before initData runs, since the delayed request reads
        // info.getShowNumber().
        info = savedInstanceState.getParcelable(ARG_INFO_ENTITY);

    }


    @Override
    protected void initData() {
        // Every load, initial or pull-down, reaches the server only after DELAY_TIME (300 ms).
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getMsg(info.getShowNumber());
            }
        }, DELAY_TIME);

    }


    /**
     * Posts uid, loginId and the current page, then parses the reply: Index "0" (case ignored)
     * reads the "data" array and any other value reads "datas". Both keys must be present, since
     * getString throws on a missing key and the catch only ends the refresh.
     */
    private void getMsg(final String Index) {
        String url = MyApplication.PORT + "/appinlet/UserGradeLink/jm_check_list";
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", MyApplication.getUID());
        map.put("loginId", MyApplication.getLgingId());
        map.put("page", page);
        Xutils.getInstance().post(context, url, map, false, new Xutils.XCallBack() {

            @Override
            public void onResponse(String result) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    String data = jsonObject.getString("data");
                    String datas = jsonObject.getString("datas");
                    JSONArray jsonArray = null;
                    if (Index.equalsIgnoreCase("0")) {
                        jsonArray = new JSONArray(data);
                    } else {
                        jsonArray = new JSONArray(datas);
                    }
                    // More than nine rows is taken to mean another page may follow: 10 rows leave
                    // over false, while 7 rows set over true and reset page to 1.
                    if (jsonArray.length() > 9) {
                        over = false;
                    } else {
                        over = true;
                        page = 1;
                    }
                    // An empty array adds nothing and leaves the adapter untouched, but the
                    // visibility check below still runs.
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject js = new JSONObject(jsonArray.get(i).toString());
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("total_grade_check", js.getString("total_grade_check"));
                            map.put("total_grade_time", js.getString("total_grade_time"));
                            map.put("application_time", js.getString("application_time"));
                            map.put("old_grade", js.getString("old_grade"));
                            map.put("new_grade", js.getString("new_grade"));
                            map.put("real_name", js.getString("real_name"));
                            map.put("wei_xin", js.getString("wei_xin"));
                            map.put("app_head_url", js.getString("app_head_url"));
                            map.put("history", "history");
                            Frist.add(map);
                        }
                        if (adapter == null) {
                            adapter = new GeneralAdapter(context, Frist);
                            Listview.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    }
                    // Visibility follows the whole list, not this page, so an empty later page
                    // keeps earlier rows shown; only an empty list shows NullLayout.
                    if (Frist.size() > 0) {
                        Listview.setVisibility(View.VISIBLE);
                        NullLayout.setVisibility(View.GONE);
                    } else {
                        Listview.setVisibility(View.GONE);
                        NullLayout.setVisibility(View.VISIBLE);
                    }
                    Listview.onRefreshComplete();

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Parsing errors still end the refresh so the loading header does not stay
                    // visible.
                    Listview.onRefreshComplete();
                }
            }

        });
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = getActivity();
    }

    /**
     * Labels the top (pull-down) and bottom (pull-up) loading headers separately through their two
     * loading-layout proxies.
     */
    private void init() {
        ILoadingLayout startLabels = Listview.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");// 下拉刷新
        startLabels.setRefreshingLabel("正在载入...");// 刷新时
        startLabels.setReleaseLabel("放开刷新...");// 下来达到一定距离时，显示的提示

        ILoadingLayout endLabels = Listview.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载...");// 上拉刷新
        endLabels.setRefreshingLabel("正在加载...");// 刷新时
        endLabels.setReleaseLabel("放开加载...");// 下来达到一定距离时，显示的提示
    }
}
