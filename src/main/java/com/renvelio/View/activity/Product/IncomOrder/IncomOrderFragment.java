/*
 * Shows one paged list of incoming orders for the list type carried by an InfoEntity. Pull-down
 * reloads from page 1 and pull-up fetches the next page. newInstance stores the entity in the
 * arguments, initVariables reads it back, initViews wires the pull-to-refresh list, and initData
 * schedules the first fetch. Each fetch posts the page, the user ids and the entity's show number
 * to the server, then appends the parsed rows to the shared Frist list, which the adapter also
 * displays. The over flag, set from the size of each response, decides whether pull-up requests
 * again or only stops the spinner.
 */
package com.renvelio.View.activity.Product.IncomOrder;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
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
import com.renvelio.Model.adapter.IncomOrderAdapter;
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

public class IncomOrderFragment extends BaseFragment {
    private static final String ARG_INFO_ENTITY = "arg_info_entity";
    InfoEntity info;
    Handler handler = new Handler();
    private PullToRefreshListView Listview;
    private Context context;
    private static final int DELAY_TIME = 200;
    private IncomOrderAdapter adapter;
    /**
     * Rows from every loaded page, in order; the adapter holds this same list, so appends show up
     * after notifyDataSetChanged.
     */
    private List<HashMap<String, Object>> Frist;
    /**
     * 1-based page sent to the server; raised on pull-up, reset to 1 on pull-down or when a short
     * page arrives.
     */
    private int page = 1;
    private AutoLinearLayout NullLayout;
    /**
     * True once the last response held four or fewer items; pull-up then ends the refresh without
     * a request.
     */
    private boolean over = false;

    public static IncomOrderFragment newInstance(InfoEntity info) {
        IncomOrderFragment fragment = new IncomOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(ARG_INFO_ENTITY, info);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initVariables(Bundle arguments) {
        // Reads the entity written by newInstance; every fetch later passes its show number as the
        // list type.
        info = (InfoEntity) arguments.getParcelable(ARG_INFO_ENTITY);
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_general, container, false);
        Listview = (PullToRefreshListView) view.findViewById(R.id.Listview);
        // Must run after Listview is found, since it sets labels on that view's loading layouts.
        init();
        NullLayout = (AutoLinearLayout) view.findViewById(R.id.NullLayout);
        Listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up may have set PULL_FROM_START after the last page; restoring BOTH lets
                // more pages load after the reload.
                Listview.setMode(PullToRefreshBase.Mode.BOTH);
                // Emptying the list and notifying the old adapter clears the visible rows at once;
                // dropping the adapter makes the next response build a new one.
                Frist.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                adapter = null;
                page = 1;
                // Waits DELAY_TIME + 100 = 300 ms before requesting.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getOrder(info.getShowNumber());
                    }
                }, DELAY_TIME + 100);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: after a 5-item page 2, pull-up asks for page 3; if that returns 3
                // items, over becomes true and page goes back to 1.
                if (!over) {
                    page++;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getOrder(info.getShowNumber());
                        }
                    }, DELAY_TIME + 100);
                } else {
                    // With no more pages, this only stops the spinner after 300 ms, turns off
                    // pull-up and shows a toast.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Listview.onRefreshComplete();
                            Listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            ToastUtils.showLongToast(context, "数据加载完毕");
                        }
                    }, DELAY_TIME + 100);
                }
            }
        });
        return view;
    }

    @Override
    protected void initData() {
        // The list must exist before the first response appends to it; the first page is requested
        // after 200 ms.
        Frist = new ArrayList<>();
        adapter = null;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getOrder(info.getShowNumber());
            }
        }, DELAY_TIME);
    }

    @Override
    protected void setDefaultFragmentTitle(String title) {

    }

    private void getOrder(String listType) {
        String uri = MyApplication.PORT + "/appinlet/OrderIn/lists";
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", MyApplication.getUID());
        params.put("loginId", MyApplication.getLgingId());
        params.put("page", page);
        params.put("listType", listType);
        Xutils xutils = Xutils.getInstance();
        xutils.post(context, uri, params, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    Log.e("js",object +"");
                    // The info field is read as text and parsed again as an array, only to count
                    // the items on this page.
                    String info = object.getString("info");
                    JSONArray array = new JSONArray(info);
                    // More than four items means another page may follow; four or fewer marks the
                    // end. For example, 5 items keep over false, 4 set it true.
                    if (array.length() > 4) {
                        over = false;
                    } else {
                        over = true;
                        page = 1;
                    }
                    if (array.length() > 0) {
                        // Rows are built by IncomingOrdersActivity.getList from the whole raw
                        // response and appended after earlier pages.
                        List<HashMap<String, Object>> map = IncomingOrdersActivity.getList(result);
                        for (HashMap<String, Object> entity : map) {
                            Frist.add(entity);
                        }//合并一下
                        // The adapter is null on the first page and after a pull-down, so it is
                        // created and set only then.
                        if (adapter == null) {
                            adapter = new IncomOrderAdapter(context, Frist);
                            Listview.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    }
                    // The empty view follows the whole accumulated list, so an empty later page
                    // keeps earlier rows visible.
                    if (Frist.size() > 0) {
                        NullLayout.setVisibility(View.GONE);
                    } else {
                        NullLayout.setVisibility(View.VISIBLE);
                    }
                    Listview.onRefreshComplete();
                } catch (JSONException e) {
                    e.printStackTrace();
                    NullLayout.setVisibility(Frist.size() > 0 ? View.GONE : View.VISIBLE);
                    Listview.onRefreshComplete();
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keeps the hosting activity for the request, the adapter and toasts.
        this.context = getActivity();
    }

    private void init() {
        // (true, false) selects the pull-down header labels; (false, true) below selects the
        // pull-up footer.
        ILoadingLayout startLabels = Listview.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");
        startLabels.setRefreshingLabel("正在载入...");
        startLabels.setReleaseLabel("放开刷新...");
        ILoadingLayout endLabels = Listview.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载...");
        endLabels.setRefreshingLabel("正在加载...");
        endLabels.setReleaseLabel("放开加载...");
    }
}
