/*
 * Lists one status tab of the user's postage-refund applications with pull-to-refresh paging, and
 * opens ReceivePostageDetailsActivity for a tapped row. The tab's InfoEntity, stored in the
 * arguments by newInstance, supplies the show number. That number is both the status sent to the
 * server and the status passed to the details screen. initData and pull-down reset the page, list
 * and adapter before calling getList, while pull-up advances the page unless over says the last
 * response was short. getList appends parsed records to Frist, creates or notifies the adapter,
 * toggles the empty view and ends the refresh indicator.
 */
package com.renvelio.View.activity.Account.Postage.ReceivePostageHistory;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.renvelio.Model.adapter.ReceivePostageAdapter;
import com.renvelio.Model.entity.Postage;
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

public class ReceivePostageFragment extends BaseFragment {
    private static final String ARG_INFO_ENTITY = "arg_info_entity";
    /**
     * Delay in milliseconds before the first load in initData; refreshes use a fixed 300 ms
     * instead.
     */
    private static final int DELAY_TIME = 200; //延时
    private InfoEntity info;
    private AutoLinearLayout NullLayout;
    private PullToRefreshListView Listview;
    /**
     * 1-based page number sent with each request; reset to 1 on pull-down and when a response
     * marks the end.
     */
    private int page = 1;
    /**
     * Set when the last response had nine or fewer items; pull-up then skips the request.
     */
    private boolean over = false;
    /**
     * Records from every page loaded since the last reset, in arrival order.
     */
    private List<Postage> Frist = new ArrayList<>();
    /**
     * Null means the next non-empty response creates a new adapter and sets it on the list;
     * otherwise only notifyDataSetChanged is called.
     */
    private ReceivePostageAdapter adapter;
    /**
     * Bound to the looper of the thread that creates the fragment, where the delayed loads then
     * run.
     */
    private Handler handler = new Handler();

    /**
     * The entity travels as a Parcelable argument, so it is kept in the fragment's arguments
     * across recreation.
     */
    public static ReceivePostageFragment newInstance(InfoEntity entity) {
        ReceivePostageFragment fragment = new ReceivePostageFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(ARG_INFO_ENTITY, entity);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void initVariables(Bundle savedInstanceState) {
        // Reads the entity under ARG_INFO_ENTITY from the bundle BaseFragment passes in; every
        // later request and click uses info.
        info = savedInstanceState.getParcelable(ARG_INFO_ENTITY);
    }


    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_general, container, false);
        Listview = (PullToRefreshListView) view.findViewById(R.id.Listview);
        NullLayout = (AutoLinearLayout) view.findViewById(R.id.NullLayout);
        Listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Postage postage = (Postage) parent.getItemAtPosition(position);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("details", postage);
                intent.putExtras(bundle);
                // The show number doubles as the details screen's status, where "2" enables
                // editing and "0" hides the review opinion.
                intent.putExtra("status", info.getShowNumber());
                intent.setClass(getActivity(), ReceivePostageDetailsActivity.class);
                startActivity(intent);
            }
        });

        init();
        Listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Restores pull-up, which the end-of-data branch below turns off.
                Listview.setMode(PullToRefreshBase.Mode.BOTH);
                // Clearing the list and nulling the adapter makes getList build and set a fresh
                // adapter instead of appending to the old rows.
                Frist = new ArrayList<>();
                adapter = null;
                page = 1;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getList(info.getShowNumber());
                    }
                }, 300);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Ten items on page 1 leave over false, so pull-up asks for page 2; seven items
                // set over, and the next pull-up only ends the indicator and shows the "all
                // loaded" toast.
                if (!over) {
                    page++;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getList(info.getShowNumber());
                        }
                    }, 300);
                } else {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Listview.onRefreshComplete();
                            // Pull-up stays off until the next pull-down restores BOTH.
                            Listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            ToastUtils.showLongToast(getActivity(), "数据加载完毕");
                        }
                    }, 300);
                }
            }
        });
        return view;
    }

    @Override
    protected void setDefaultFragmentTitle(String title) {

    }

    @Override
    protected void initData() {
        adapter = null;
        Frist = new ArrayList<>();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getList(info.getShowNumber());
            }
        }, DELAY_TIME);
    }


    //获取邮费申请列表
    private void getList(String showNumber) {
        // The POST carries the user id, login id, tab status and page number.
        String url = MyApplication.PORT + "/appinlet/express_apply";
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", MyApplication.getUID());
        params.put("loginId", MyApplication.getLgingId());
        params.put("status", showNumber);
        params.put("page", String.valueOf(page));

        Xutils.getInstance().post(getActivity(), url, params, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.getInt("status");
                    Log.e("json", "" + jsonObject);
                    if (status == 1) {
                        JSONArray array = new JSONArray(jsonObject.getString("data"));
                        // More than nine items counts as a full page; a shorter one ends paging
                        // and resets page to 1 for the next pull-down.
                        if (array.length() > 9) {
                            over = false;
                        } else {
                            over = true;
                            page = 1;
                        }
                        if (array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject xx = new JSONObject(array.get(i).toString());
                                Postage postage;
                                // Tab "0" records are built from six fields, without check_time,
                                // can_upd or remarks_admin; other tabs read all nine. getString
                                // throws JSONException when a field is missing, which ends the
                                // parse in the catch below.
                                if (info.getShowNumber().equalsIgnoreCase("0")) {
                                    postage = new Postage(
                                            xx.getString("id"),
                                            xx.getString("express_numbers"),
                                            xx.getString("express_img"),
                                            xx.getString("addtime"),
                                            xx.getString("remarks"),
                                            xx.getString("postage_money")
                                    );
                                } else {
                                    postage = new Postage(
                                            xx.getString("id"),
                                            xx.getString("express_numbers"),
                                            xx.getString("express_img"),
                                            xx.getString("addtime"),
                                            xx.getString("check_time"),
                                            xx.getString("remarks"),
                                            xx.getString("postage_money"),
                                            xx.getString("can_upd"),
                                            xx.getString("remarks_admin")
                                    );
                                }
                                Frist.add(postage);
                            }
                            if (adapter == null) {
                                adapter = new ReceivePostageAdapter(getActivity(), Frist, info.getShowNumber());
                                Listview.setAdapter(adapter);
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                        }
                        // The empty view replaces the list only when no record has been loaded
                        // since the last reset.
                        if (Frist.size() > 0) {
                            Listview.setVisibility(View.VISIBLE);
                            NullLayout.setVisibility(View.GONE);
                        } else {
                            Listview.setVisibility(View.GONE);
                            NullLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    // Runs for any status, so a status other than 1 only stops the indicator and
                    // leaves the list unchanged.
                    Listview.onRefreshComplete();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed response also stops the refresh indicator, so the list is not
                    // left in the loading state.
                    Listview.onRefreshComplete();
                }
            }
        });
    }

    //下拉加载初始化
    private void init() {
        // The first proxy covers the top pull-down header and the second the bottom pull-up
        // footer; each gets pull, loading and release prompts.
        ILoadingLayout startLabels = Listview.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在载入...");// 刷新时
        startLabels.setReleaseLabel("放开刷新...");// 下来达到一定距离时，显示的提示

        ILoadingLayout endLabels = Listview.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载...");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在加载...");// 刷新时
        endLabels.setReleaseLabel("放开加载...");// 上拉达到一定距离时，显示的提示
    }
}
