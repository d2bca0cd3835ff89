/*
 * Shows one tab's paged stock list. A POST carrying the tab's code and a page number fills Frist,
 * which is the backing list shared with the adapter. The pull-to-refresh list decides which page
 * is asked for next. The first load is posted 200 ms after initData. Pull-down empties Frist and
 * restarts at page 1, and pull-up asks for the next page until a short reply marks the data as
 * over. Each reply appends rows, builds the adapter on first use and toggles the empty
 * placeholder.
 */
package com.renvelio.View.activity.StockRemoval.Store;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renvelio.Controller.MyApplication;
import com.renvelio.Model.Utils.ToastUtils;
import com.renvelio.Model.Utils.Xutils;
import com.renvelio.Model.adapter.StoreManagementAdapter;
import com.renvelio.Model.entity.Warehouse;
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

public class StoreFragment extends BaseFragment {
    private StoreManagementAdapter adapter;
    private PullToRefreshListView Listview;
    private AutoLinearLayout NullLayout;
    private static final String ARG_INFO_ENTITY = "arg_info_entity";
    private Context context;
    Handler handler = new Handler();
    private static final int DELAY_TIME = 200;
    private List<Warehouse> Frist;
    InfoEntity info;
    private int page = 1;
    private boolean over = false;
    /**
     * The entity travels in the arguments bundle, and initVariables reads it back into info.
     */
    public static StoreFragment newInstance(InfoEntity infoEntity) {
        StoreFragment fragment = new StoreFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_INFO_ENTITY, infoEntity);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    protected void setDefaultFragmentTitle(String title) {
    }
    @Override
    public void initVariables(Bundle arguments) {
        info = arguments.getParcelable(ARG_INFO_ENTITY);
    }
    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_general, container, false);
        Listview = (PullToRefreshListView) view.findViewById(R.id.Listview);
        NullLayout = (AutoLinearLayout) view.findViewById(R.id.NullLayout);
        init();
        Listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        Listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A finished load may have switched pull-up off with PULL_FROM_START; BOTH turns
                // it back on before reloading.
                Listview.setMode(PullToRefreshBase.Mode.BOTH);
                // Clearing and then notifying the old adapter empties the visible list at once;
                // nulling adapter makes the next reply create and attach a new one.
                Frist.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                adapter = null;
                page = 1;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getMsg(info.getShowNumber());
                    }
                }, DELAY_TIME + 100);

            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // When over is true nothing is fetched: after 300 ms the spinner stops, pull-up is
                // switched off and a long toast is shown.
                if (!over) {
                    page++;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getMsg(info.getShowNumber());
                        }
                    }, DELAY_TIME + 100);
                } else {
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
        // Frist must exist before any reply or pull-down touches it; the first request waits
        // DELAY_TIME ms.
        Frist = new ArrayList<>();
    handler.postDelayed(new Runnable() {
        @Override
        public void run() {
            adapter = null;
            getMsg(info.getShowNumber());
        }
    },DELAY_TIME);

    }

    /**
     * Posts uid and loginId from MyApplication, the current page, and num as baseType. The reply's
     * info field must be the text of a JSON array.
     */
    private void getMsg(String num){
        String url = MyApplication.PORT + "/appinlet/UserStore/productlist";
        HashMap<String,Object> params = new HashMap<>();
        params.put("uid", MyApplication.getUID());
        params.put("loginId",MyApplication.getLgingId());
        params.put("page",page);
        params.put("baseType",num);
        Xutils.getInstance().post(context, url, params, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    Log.e("result",result);
                    String info = json.getString("info");
                    JSONArray jsonArray = new JSONArray(info);
                    // More than 9 rows counts as a full page. With 10 rows over stays false, so
                    // the next pull-up asks for page+1. With 4 rows over becomes true and page
                    // goes back to 1.
                    if (jsonArray.length()>9){
                        over = false;
                    }else{
                        over = true;
                        page =1;
                    }

                    // The local info holds the reply text, so the tab entity is reached through
                    // StoreFragment.this. getList parses the same reply again; a row with a
                    // missing or mistyped field cuts its list short, and the rows before it are
                    // kept.
                    List<Warehouse> newlist = StoreManagementActivtiy.getList(result,StoreFragment.this.info.getShowNumber());
                    for (Warehouse warehouse: newlist) {
                        Frist.add(warehouse);
                    }
                    // The adapter is built even when the reply has no rows, so an empty tab still
                    // gets one.
                    if (adapter == null) {
                        adapter = new StoreManagementAdapter(context, Frist);
                        Listview.setAdapter(adapter);
                    }else{
                        adapter.notifyDataSetChanged();
                    }

                    // Checks the whole accumulated list, not just this page: an empty second page
                    // keeps the placeholder hidden.
                    if(Frist.size()>0){
                        NullLayout.setVisibility(View.GONE);
                    }else{
                        NullLayout.setVisibility(View.VISIBLE);
                    }
                    Listview.onRefreshComplete();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Listview.onRefreshComplete();
                }

            }
        });


    }


    /**
     * Sizes a ListView to show every row without scrolling. Each row view is built and measured at
     * unspecified size, and one divider height is added per gap. Three rows of 100 px with 2 px
     * dividers give 300 + 2×2 = 304. An empty adapter gives 0, because Math.max keeps the gap
     * count from going negative.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        if (listView == null)
            return;
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // context is the host activity, used for the request and the toast; it stays null until
        // the fragment is attached.
        this.context = getActivity();
    }

    /**
     * The (true, false) proxy sets only the header labels, and the (false, true) proxy sets only
     * the footer labels.
     */
    private void init() {
        //设置刷新时显示的文字
        final ILoadingLayout startLabels = Listview
                .getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在载入...");// 刷新时
        startLabels.setReleaseLabel("放开刷新...");// 下拉达到一定距离时，显示的提示
        final ILoadingLayout endLabels = Listview
                .getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载...");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在加载...");// 加载时
        endLabels.setReleaseLabel("放开加载...");// 上拉达到一定距离时，显示的提示
    }

}
