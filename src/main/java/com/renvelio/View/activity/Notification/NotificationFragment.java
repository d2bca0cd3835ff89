/*
 * Shows one category of user messages in a pull-to-refresh list, loading them page by page from
 * the server and opening a detail screen when a row is tapped. The category code comes from the
 * InfoEntity that newInstance places in the arguments. getOrder sends that code with the current
 * page number and appends the parsed rows to the shared list Frist, which backs the adapter.
 * Pull-down resets the list, adapter and page before fetching again, while pull-up advances the
 * page unless the last response marked the data as finished. Tapping a row either starts an
 * activity directly or first fetches order details through getOutOrder.
 */
package com.renvelio.View.activity.Notification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renvelio.Controller.MyApplication;
import com.renvelio.Controller.NetWorkUtils;
import com.renvelio.Model.Utils.ToastUtils;
import com.renvelio.Model.Utils.Xutils;
import com.renvelio.Model.adapter.NotificationAdapter;
import com.renvelio.R;
import com.renvelio.View.activity.Account.Recharge.RechargeDetailActivity;
import com.renvelio.View.activity.Account.Withdraw.WithdrawHistroyDetailActivity;
import com.renvelio.View.activity.Fragment.BaseFragment;
import com.renvelio.View.activity.Fragment.InfoEntity;
import com.renvelio.View.activity.StockRemoval.Gifts.GitfsOrderDetails;
import com.renvelio.View.activity.StockRemoval.Orders.OutBoundOrderDetails;
import com.renvelio.View.activity.Upgrade.ApplicationStatusAcitvity;
import com.renvelio.View.activity.Upgrade.GeneralAgency.GeneralAgencyAuditActivity;
import com.renvelio.View.activity.User.UserProtocolActivity;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationFragment extends BaseFragment {
    /**
     * Delay in milliseconds before the first fetch posted by initData; the refresh listeners use
     * their own 300 ms delay instead.
     */
    private static final int DELAY_TIME = 100;
    private static final String ARG_INFO_ENTITY = "arg_info_entity";
    private PullToRefreshListView Listview;
    Handler handler = new Handler();
    /**
     * Rows shown by the list, in arrival order. Every fetch appends to it and only a pull-down
     * clears it. The adapter wraps this same list, so changes appear after notifyDataSetChanged.
     */
    private List<HashMap<String,String>> Frist;
    /**
     * Page number sent with each fetch, starting at 1. Pull-up increments it, and getOrder resets
     * it to 1 once a short page arrives.
     */
    private int page = 1;
    NotificationAdapter adapter;
    InfoEntity info;//显示在viewpager和标题栏上面的信息
    private AutoLinearLayout NullLayout;
    private ImageView NullImg;
    private TextView NullText;
    private String Msg;
    /**
     * Set in onAttach and used to start activities and show toasts from the network callbacks.
     */
    private Context context;
    /**
     * True once the last response held fewer than ten entries; while it is true, pull-up makes no
     * request.
     */
    private boolean over = false;
    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_general, container, false);
        Listview = (PullToRefreshListView) root.findViewById(R.id.Listview);
        NullLayout = (AutoLinearLayout)root.findViewById(R.id.NullLayout);
        NullImg = (ImageView) root.findViewById(R.id.NullImg);
        NullText = (TextView) root.findViewById(R.id.NullText);
        // Listeners and loading labels are attached only when a network type is reported;
        // otherwise the empty layout shows a network-failure message and the list stays without
        // listeners.
        if (NetWorkUtils.getAPNType(getActivity()) > 0) {
            init();
            Listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Each row is one of the maps stored in Frist, keyed by the field names copied
                    // out by NotificationActivity's parsers.
                    HashMap<String,String> goods = (HashMap<String, String>)parent.getItemAtPosition(position);
                    Intent intent;
                    // Category "4" rows open the complaint screen with the reply text and time,
                    // and category "3" rows open a page at the row's url. Rows of every other
                    // category are routed on link_type.
                    if (info.getShowNumber().equalsIgnoreCase("4")){
                        intent = new Intent();
                        intent.setClass(context,ComplainmessageActivity.class);
                        intent.putExtra("complain_type_name",goods.get("complain_type_name"));
                        intent.putExtra("complain_content",goods.get("url"));
                        intent.putExtra("reply_content",goods.get("reply_content"));
                        intent.putExtra("replay_time",goods.get("add_time"));
                        startActivity(intent);
                    }else if (info.getShowNumber().equalsIgnoreCase("3")){
                        intent = new Intent();
                        intent.setClass(context,UserProtocolActivity.class);
                        intent.putExtra("Type","Notification");
                        intent.putExtra("Url",goods.get("url"));
                        startActivity(intent);
                    }else {
                        // link_type 1, 8, 9 and 10 need a server lookup before the order screen
                        // can be chosen. Types 3, 4 and 5 pass link_id straight through, 6 and 7
                        // open without an id, and any other value does nothing.
                        switch (Integer.valueOf(goods.get("link_type"))) {
                            case 1:
                                getOutOrder(goods.get("link_id"));
                                break;
                            case 3:
                                intent = new Intent();
                                intent.setClass(context, RechargeDetailActivity.class);
                                intent.putExtra("id", goods.get("link_id"));
                                startActivity(intent);
                                break;
                            case 4:
                                intent = new Intent();
                                intent.setClass(context, WithdrawHistroyDetailActivity.class);
                                intent.putExtra("id", goods.get("link_id"));
                                startActivity(intent);
                                break;
                            case 5:
                                intent = new Intent();
                                intent.setClass(context, ApplicationStatusAcitvity.class);
                                intent.putExtra("id", goods.get("link_id"));
                                startActivity(intent);
                                break;
                            case 6:
                                intent = new Intent();
                                intent.setClass(context, GeneralAgencyAuditActivity.class);
                                startActivity(intent);
                                break;
                            case 7:
                                intent = new Intent();
                                intent.setClass(context, UpgradeJMMsgActivity.class);
                                startActivity(intent);
                                break;
                            case 8:
                                getOutOrder(goods.get("link_id"));
                                break;
                            case 9:
                                getOutOrder(goods.get("link_id"));
                                break;
                            case 10:
                                getOutOrder(goods.get("link_id"));
                                break;
                        }
                    }
                }
            });
            Listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                    // Restores pull-up in case an earlier finished load had limited the list to
                    // PULL_FROM_START.
                    Listview.setMode(PullToRefreshBase.Mode.BOTH);
                    Frist.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    // Nulling the adapter makes getOrder build and attach a fresh one on the next
                    // response instead of notifying the old one.
                    adapter = null;
                    page = 1;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getOrder(info.getShowNumber());
                        }
                    }, 300);
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    // With over false, the next page is requested. Otherwise the spinner is ended,
                    // pull-up is disabled and a "finished loading" toast is shown without any
                    // request.
                    if (over==false) {
                        page++;
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getOrder(info.getShowNumber());
                            }
                        }, 300);
                    }else {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Listview.onRefreshComplete();
                                Listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                ToastUtils.showLongToast(context,"数据加载完毕");
                            }
                        }, 300);
                    }
                }
            });
        } else {
            NullLayout.setVisibility(View.VISIBLE);
            NullText.setText("获取信息失败，请检查您的网络！");
            NullImg.setImageDrawable(getResources().getDrawable(R.drawable.illustrator));
        }
        return root;
    }

    @Override
    protected void setDefaultFragmentTitle(String title) {

    }

    @Override
    protected void initData() {
        // Starts with no adapter, so the first response in getOrder creates one and attaches it to
        // the list.
        adapter = null;
        Frist = new ArrayList<>();
        // The posted task reads info only when it runs, so info must be set before the delay
        // expires.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getOrder(info.getShowNumber());
            }
        }, DELAY_TIME);
    }

    @Override
    public void initVariables(Bundle savedInstanceState) {
        // Reads the InfoEntity under ARG_INFO_ENTITY from the Bundle it receives; newInstance
        // stores the entity under that key in the fragment arguments.
        info = savedInstanceState.getParcelable(ARG_INFO_ENTITY);
    }

    public static NotificationFragment newInstance(InfoEntity info) {
        NotificationFragment fragment = new NotificationFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_INFO_ENTITY, info);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Requests one page of messages of the given category and merges it into the list. On response
     * it first counts the "data" array. Ten or more entries leave over false, so the next pull-up
     * fetches page+1. Seven entries, for example, set over true and reset page to 1.
     */
    private void getOrder(final String Type){
        String url = MyApplication.PORT + "/appinlet/UserMessage/index";
        HashMap<String,Object> params = new HashMap<String,Object>();
        params.put("uid", MyApplication.getUID());
        params.put("loginId", MyApplication.getLgingId());
        params.put("page",page);
        params.put("type",Type);
        Xutils.getInstance().post(getActivity(), url, params, false,new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonobject = new JSONObject(result);
                    Log.e("js",""+jsonobject);
                    String s = jsonobject.getString("data");
                    JSONArray jsonArray = new JSONArray(s);
                    if (jsonArray.length()>9){
                        over = false;
                    }else {
                        over = true;
                        page = 1;
                    }
                    // The category picks the parser: getMsg_complain for "4", getMsg for "3" and
                    // getList for all others, each reading the whole raw response.
                    if (Type.equalsIgnoreCase("4")){
                        for (HashMap<String,String> msg : NotificationActivity.getMsg_complain(result)){
                            Frist.add(msg);
                        }
                    }else if (Type.equalsIgnoreCase("3")){
                        for (HashMap<String,String> msg : NotificationActivity.getMsg(result)){
                            Frist.add(msg);
                        }
                    }else {
                        for (HashMap<String,String> msg : NotificationActivity.getList(result)){
                            Frist.add(msg);
                        }
                    }
                    // A null adapter means either the first load or the first load after a
                    // pull-down; otherwise the existing adapter already wraps Frist and only needs
                    // notifying.
                    if (adapter==null){
                        adapter = new NotificationAdapter(getActivity(),Frist);
                        Listview.setAdapter(adapter);
                    }else{
                        adapter.notifyDataSetChanged();
                    }
                    // The empty layout follows the accumulated list rather than this page alone,
                    // so an empty later page keeps earlier rows visible.
                    if (Frist.size()>0){
                        NullLayout.setVisibility(View.GONE);
                    }else {
                        NullLayout.setVisibility(View.VISIBLE);
                    }
                    // Ends the refresh indicator after a parse succeeds. A JSONException ends it
                    // in the catch below.
                    Listview.onRefreshComplete();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Ending the refresh here keeps the spinner from staying up when the body is
                    // not the expected JSON.
                    Listview.onRefreshComplete();
                    ToastUtils.showLongToast(context,"获取信息失败");
                }
            }
        });
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keeps the host activity, which the callbacks later use to start screens and show toasts.
        this.context = getActivity();
    }
    /**
     * Fetches the details of the order whose code is id and opens the matching screen. The "info"
     * object's base_type picks the screen: "5" opens gift order details, and any other value opens
     * outbound order details. Both screens receive base_type plus the whole raw response as "Msg".
     * A JSONException is only printed, so a malformed reply opens nothing.
     */
    public void getOutOrder(String id){
        String url = MyApplication.PORT + "/appinlet/OrderOut/detail";
        HashMap<String,Object> params = new HashMap<String,Object>();
        params.put("uid", MyApplication.getUID());
        params.put("loginId",MyApplication.getLgingId());
        params.put("orderCode",id);
        Xutils.getInstance().post(context, url, params, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonobject = new JSONObject(result);
                    Log.e("json",""+jsonobject);
                    String s = jsonobject.getString("info");
                    JSONObject jsonObject = new JSONObject(s);
                    Intent intent ;
                    if (jsonObject.getString("base_type").equalsIgnoreCase("5")){
                        intent = new Intent();
                        intent.setClass(context, GitfsOrderDetails.class);
                        intent.putExtra("base_type",jsonObject.getString("base_type"));
                        intent.putExtra("Msg",result);
                        startActivity(intent);
                    }else{
                        intent = new Intent();
                        intent.setClass(context, OutBoundOrderDetails.class);
                        intent.putExtra("base_type",jsonObject.getString("base_type"));
                        intent.putExtra("Msg",result);
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Sets the pull, release and refreshing hint texts for the header (start proxy) and the footer
     * (end proxy).
     */
    private void init (){
        ILoadingLayout startLabels = Listview.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在载入...");// 刷新时
        startLabels.setReleaseLabel("放开刷新...");// 下拉达到一定距离时，显示的提示

        ILoadingLayout endLabels = Listview.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载...");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在加载...");// 刷新时
        endLabels.setReleaseLabel("放开加载...");// 上拉达到一定距离时，显示的提示
    }
}
