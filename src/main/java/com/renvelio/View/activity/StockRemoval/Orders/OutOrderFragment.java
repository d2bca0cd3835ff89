/*
 * Shows a paged, pull-to-refresh list of outbound orders for one list type, which comes from the
 * InfoEntity that newInstance puts in the arguments. initData and pull-down clear the shared Frist
 * list and load page 1. Pull-up loads the next page unless the last response set over. Each
 * getOrder response appends rows to Frist, creates the adapter on first data or notifies it, and
 * shows or hides the empty-state layout. Tapping a row fetches that order's detail by order_code
 * and opens one of two detail screens depending on base_type.
 */
package com.renvelio.View.activity.StockRemoval.Orders;

import android.content.Context;
import android.content.Intent;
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
import com.renvelio.Model.adapter.OutBoundAdapter;
import com.renvelio.R;
import com.renvelio.View.activity.Fragment.BaseFragment;
import com.renvelio.View.activity.Fragment.InfoEntity;
import com.renvelio.View.activity.StockRemoval.Gifts.GitfsOrderDetails;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OutOrderFragment extends BaseFragment {
    Handler handler = new Handler();
    /**
     * Delay in milliseconds before the first load in initData; the pull listeners use a fixed 300
     * ms instead.
     */
    private static final int DELAY_TIME = 200;

    private Context context;
    private PullToRefreshListView Listview;   //每个Fragment都有一个该控件
    private AutoLinearLayout NullLayout;   //无数据显示
    private OutBoundAdapter adapter;   //适配器
    /**
     * Rows gathered across all loaded pages; the adapter is built over this same list, so clearing
     * or appending here changes what it shows after notifyDataSetChanged.
     */
    private List<HashMap<String, String>> Frist = new ArrayList<>();
    /**
     * Page number sent with each list request, starting at 1; it is reset to 1 on pull-down and
     * whenever a response holds 4 or fewer entries.
     */
    private int page = 1;
    /**
     * Set once a response holds 4 or fewer entries; pull-up then stops fetching until a later
     * response holds more than 4.
     */
    private boolean over = false;

    @Override
    protected void setDefaultFragmentTitle(String title) {

    }

    @Override
    public void initVariables(Bundle bundle) {
        // info must be set here before any fetch runs, because every getOrder call reads
        // info.getShowNumber().
        this.info=bundle.getParcelable(ARG_INFO_ENTITY);
    }

    //创建View
    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View rootView = inflater.inflate(R.layout.fragment_general, container, false);
        Listview= (PullToRefreshListView) rootView.findViewById(R.id.Listview);
        NullLayout= (AutoLinearLayout) rootView.findViewById(R.id.NullLayout);
        // Labels can only be set after Listview has been looked up above.
        init();
        Listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (Xutils.getInstance().isNotFastClick()){
                    // Rows are the HashMaps held in Frist, and their order_code value is the key
                    // for the detail request.
                    HashMap itemAtPosition = (HashMap) adapterView.getItemAtPosition(i);
                    getOutOrder((String) itemAtPosition.get("order_code"));
                }
            }
        });
        Listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Puts pull-up back, since the end-of-data branch below switched the list to
                // pull-down only.
                Listview.setMode(PullToRefreshBase.Mode.BOTH);
                Frist.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                // Clearing and notifying empties the screen at once; nulling the adapter makes the
                // next response build a new one and set it on the list.
                adapter = null;
                page=1;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getOrder(info.getShowNumber());
                    }
                }, 300);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: the last response held 10 entries, so over is false and page goes from
                // 1 to 2; had it held 3, only the end-of-data toast is shown.
                if (!over) {
                    page++;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getOrder(info.getShowNumber());
                        }
                    },300);
                } else {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Ends the loading indicator and turns off pull-up, because no request
                            // is made on this path to do so.
                            Listview.onRefreshComplete();
                            Listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            ToastUtils.showLongToast(context, "数据加载完毕");
                        }
                    }, 300);
                }
            }
        });

        return rootView;
    }

    @Override
    protected void initData() {
        // Starts from an empty list so the first response creates the adapter.
        adapter = null;
        Frist.clear();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getOrder(info.getShowNumber());
            }
        },DELAY_TIME);
    }

    private static final String ARG_INFO_ENTITY = "arg_info_entity";

    InfoEntity info;

    /**
     * Stores the entity in the arguments bundle under ARG_INFO_ENTITY, where initVariables reads
     * it back.
     */
    public static OutOrderFragment newInstance(InfoEntity infoEntity) {
        OutOrderFragment fragment = new OutOrderFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_INFO_ENTITY, infoEntity);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     *  获取出库订单列表
     */
    private void getOrder(String listType) {
        String url = MyApplication.PORT+"/appinlet/OrderOut/lists";
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", MyApplication.getUID());
        map.put("loginId", MyApplication.getLgingId());
        map.put("page", page);
        map.put("listType", listType);
        // Posts uid, loginId, page and listType; the callback parses the reply and updates the
        // list.
        Xutils.getInstance().post(context, url, map, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Log.e("result",result);
                    String info=jsonObject.getString("info");
                    // The "info" field holds the order array as a JSON string, so it is parsed a
                    // second time.
                    JSONArray jsonArray=new JSONArray(info);
                    // More than 4 entries is taken to mean more pages may follow; otherwise over
                    // is set and page goes back to 1 for the next pull-down.
                    if (jsonArray.length()>4){
                        over=false;
                    }else {
                        over=true;
                        page=1;
                    }
                    Log.e("Frist",""+jsonArray.length());
                    if (jsonArray.length()>0){
                        Log.e("Frist",""+result);
                        // Rows are appended, not replaced, so pages build up until a pull-down
                        // clears Frist.
                        List<HashMap<String, String>> list = OutboundOrder.getList(result);
                        for (HashMap<String, String> x:list){
                            Log.e("Frist",""+x);
                            Frist.add(x);
                        }
                        if (adapter == null){
                            adapter = new OutBoundAdapter(context, Frist);
                            Listview.setAdapter(adapter);
                        }else {
                            adapter.notifyDataSetChanged();
                        }
                    }
                    Log.e("Frist",""+Frist);
                    // The empty-state layout depends on the total gathered rows, not on this page,
                    // so an empty later page keeps the earlier rows visible.
                    if (Frist.size()>0){
                        Log.e("Frist","111111");
                        NullLayout.setVisibility(AutoLinearLayout.GONE);
                    }else {
                        Log.e("Frist","222222");
                        NullLayout.setVisibility(AutoLinearLayout.VISIBLE);
                    }

                    Listview.onRefreshComplete();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that fails to parse undoes the page increment, so the next pull-up
                    // asks for the same page again; page never drops below 1.
                    if (page > 1) {
                        page--;
                    }
                    Listview.onRefreshComplete();
                }
            }
        });
    }

    /**
     * Sets the ListView's height to the sum of all row heights plus the dividers between them,
     * e.g. 3 rows of 100 px with 2 px dividers give 300 + 2 × 2 = 304.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        if (listView == null) {
            return;
        }
        // 获取ListView对应的Adapter

        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目

            View listItem = listAdapter.getView(i, null, listView);

            // A measure spec of 0 means UNSPECIFIED with size 0, so each row reports its natural
            // height.
            listItem.measure(0, 0); // 计算子项View 的宽高

            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Math.max keeps the divider count at 0 for an empty adapter, so the height becomes 0
        // rather than negative.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        //listView.getDividerHeight()获取子项间分隔符占用的高度
        //params.height最后得到整个ListView完整显示需要的高度

        listView.setLayoutParams(params);
    }

    /**
     * 获取订单详情
     */
    private void getOutOrder(String orderCode) {
        String url = MyApplication.PORT + "/appinlet/OrderOut/detail";
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", MyApplication.getUID());
        map.put("loginId", MyApplication.getLgingId());
        map.put("orderCode", orderCode);
        Xutils.getInstance().post(context, url, map, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                Log.e("result",result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String info=jsonObject.getString("info");
                    JSONObject object=new JSONObject(info);
                    // A base_type of "5" opens GitfsOrderDetails and any other value opens
                    // OutBoundOrderDetails; both receive base_type and the full raw reply as
                    // "Msg".
                    if (object.getString("base_type").equalsIgnoreCase("5")){
                        Intent intent = new Intent();
                        intent.setClass(context, GitfsOrderDetails.class);
                        intent.putExtra("base_type", object.getString("base_type"));
                        intent.putExtra("Msg", result);
                        startActivity(intent);
                    }else {
                        Intent intent = new Intent();
                        intent.setClass(context, OutBoundOrderDetails.class);
                        intent.putExtra("base_type", object.getString("base_type"));
                        intent.putExtra("Msg", result);
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Reached when the reply or its info object cannot be parsed, or base_type is
                    // missing, so no screen is opened.
                    ToastUtils.showLongToast(context, "订单详情获取失败");
                }

            }
        });
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the requests, the adapter and the toasts, which all need a Context.
        this.context = getContext();
    }

    /**
     * 初始化
     */
    private void init() {
        // (true, false) targets the pull-down header labels; (false, true) below targets the
        // pull-up footer labels.
        ILoadingLayout startLabels = Listview.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在载入...");// 刷新时
        startLabels.setReleaseLabel("放开刷新...");// 下来达到一定距离时，显示的提示
        // 上拉Label
        ILoadingLayout endLabels = Listview.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载...");
        endLabels.setRefreshingLabel("正在加载...");
        endLabels.setReleaseLabel("放开加载...");
    }
}
