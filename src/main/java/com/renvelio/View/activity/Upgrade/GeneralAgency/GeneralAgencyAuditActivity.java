/*
 * Shows the current user's pending grade-upgrade applications in a pull-to-refresh list and lets
 * the user approve or reject each one. getMsg posts a paged request and appends the parsed rows to
 * the shared list, and it also decides whether more pages remain. update and a successful approval
 * both clear that list, drop the adapter and reset page, so the next getMsg rebuilds the list from
 * the first page. Approval goes through showTwoDialog and then Argee. Rejection opens
 * RejectReasonActivity with the row's id and uid, and the history link opens
 * GeneralAgencyAuditHistoryActivity.
 */
package com.renvelio.View.activity.Upgrade.GeneralAgency;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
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
import com.renvelio.Model.adapter.GeneralAdapter;
import com.renvelio.R;
import com.renvelio.View.activity.Upgrade.RejectReasonActivity;
import com.renvelio.View.view.DialogUtils;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GeneralAgencyAuditActivity extends BaseActivity implements GeneralAdapter.CallSure,GeneralAdapter.CallReject{

    private Button GeneralBack;
    private AutoLinearLayout NullLayout;
    private PullToRefreshListView GeneralListview;
    /**
     * Rows accumulated across pages, each a map of the eight string fields copied from one server
     * record; update and approval replace it with a fresh list rather than clearing it.
     */
    private List<HashMap<String, String>> list = new ArrayList<>();
    private GeneralAdapter adapter;
    /**
     * Page number sent to the server; it starts at the int default 0, is incremented on pull-up
     * and set back to 1 when a short page arrives or the list is reset.
     */
    private int page;
    /**
     * True once a page came back with fewer than 10 rows, which turns pull-up into a "no more
     * data" notice instead of a request.
     */
    private boolean over;
    private TextView GeneralHistory;
    /**
     * Created on the main thread, so the delayed runnables below run on the UI thread and may
     * touch views.
     */
    Handler handler = new Handler();
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_agency_audit);
        GeneralListview = (PullToRefreshListView) findViewById(R.id.GeneralListview);
        GeneralBack = (Button) findViewById(R.id.GeneralBack);
        NullLayout = (AutoLinearLayout) findViewById(R.id.NullLayout);
        GeneralHistory = (TextView) findViewById(R.id.GeneralHistory);
        // The first load runs before any refresh, with page still 0.
        getMsg();
        init();
        GeneralBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        GeneralHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(GeneralAgencyAuditActivity.this,GeneralAgencyAuditHistoryActivity.class);
                startActivity(intent);
            }
        });
        GeneralListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>(){
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                update();
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // More pages may exist, so request the next one; getMsg appends its rows to the
                // existing list.
                if (over == false){
                    page++;
                    getMsg();
                }else {
                    // Nothing left to load: after 300 ms the footer spinner is stopped, pull-up is
                    // disabled by switching to pull-from-start only, and a toast is shown; update
                    // later restores both directions.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            GeneralListview.onRefreshComplete();
                            GeneralListview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            ToastUtils.showLongToast(GeneralAgencyAuditActivity.this, "数据加载完毕");
                        }
                    },300);
                }
            }
        });
    }

    /**
     * Posts uid, loginId, page and prepare_grade to the check endpoint and appends each returned
     * record to list, then creates or notifies the adapter, toggles the empty layout and always
     * ends the refresh animation.
     */
    private void getMsg(){
        String url = MyApplication.PORT + "/appinlet/UserGradeLink/user_grade_check";
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", MyApplication.getUID());
        map.put("loginId", MyApplication.getLgingId());
        map.put("page",page);
        map.put("prepare_grade",5);
        Xutils.getInstance().post(this, url, map, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    int status = object.getInt("status");
                    if (status == 1){
                        String data = object.getString("data");
                        JSONArray array = new JSONArray(data);
                        for(int i = 0;i<array.length();i++){
                            // getString throws JSONException when any of these keys is absent; the
                            // catch below then only ends the refresh, skipping the adapter and
                            // visibility updates for this response.
                            JSONObject newObj = new JSONObject(array.get(i).toString());
                            HashMap<String, String> item = new HashMap<>();
                            item.put("id",newObj.getString("id"));
                            item.put("uid",newObj.getString("uid"));
                            item.put("application_time",newObj.getString("application_time"));
                            item.put("old_grade",newObj.getString("old_grade"));
                            item.put("new_grade",newObj.getString("new_grade"));
                            item.put("real_name",newObj.getString("real_name"));
                            item.put("wei_xin",newObj.getString("wei_xin"));
                            item.put("app_head_url",newObj.getString("app_head_url"));
                            list.add(item);
                        }
                        // Fewer than 10 rows marks the last page: a 10-row page keeps over false
                        // so the next pull-up asks for page+1, while a 4-row page sets over true
                        // and page back to 1.
                        if (array.length() > 9) {
                            over = false;
                        } else {
                            over = true;
                            page = 1;
                        }
                        // A null adapter means the list was just replaced, so a new adapter is
                        // bound to the current list object; otherwise the existing adapter is told
                        // the shared list grew.
                        if (adapter == null) {
                            adapter = new GeneralAdapter(GeneralAgencyAuditActivity.this, list);
                            GeneralListview.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        // The empty layout and the list are shown exclusively of each other, based
                        // on the total rows held, not on this page alone.
                        if (list.size()>0){
                            NullLayout.setVisibility(View.GONE);
                            GeneralListview.setVisibility(View.VISIBLE);
                        }else {
                            NullLayout.setVisibility(View.VISIBLE);
                            GeneralListview.setVisibility(View.GONE);
                        }
                        GeneralListview.onRefreshComplete();
                    } else {
                        GeneralListview.onRefreshComplete();
                        if (list.size() == 0) {
                            NullLayout.setVisibility(View.VISIBLE);
                            GeneralListview.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    GeneralListview.onRefreshComplete();
                }
            }
        });
    }

    /**
     * Asks for confirmation before approving the given row; only the right button sends the
     * approval.
     */
    public void showTwoDialog(final HashMap<String, String> arraymap) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_twobtn, null);
        builder.setView(view);
        // Not cancelable, so the dialog closes only through its two buttons.
        builder.setCancelable(false);
        Button RightButton = (Button) view.findViewById(R.id.RightButton);
        Button LeftButton = (Button) view.findViewById(R.id.LeftButton);
        TextView Title = (TextView) view.findViewById(R.id.Title);
        TextView Msg = (TextView) view.findViewById(R.id.Msg);
        Title.setText("同意申请");
        Msg.setText("确认同意该申请吗？");
        RightButton.setText("确定");
        LeftButton.setText("取消");
        // show() returns the created dialog, which the button listeners need in order to dismiss
        // it.
        final AlertDialog dia = builder.show();
        LeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dia.dismiss();
            }
        });
        RightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Argee(arraymap);
                dia.dismiss();
            }
        });
    }

    @Override
    public void clickSure(View view, int position, HashMap<String, String> mapList) {
        showTwoDialog(mapList);
    }

    @Override
    public void clickReject(View view, int position, HashMap<String, String> mapList) {
        Intent intent = new Intent();
        ArrayList<String> list = new ArrayList<>();
        list.add(mapList.get("id"));
        list.add(mapList.get("uid"));
        intent.putStringArrayListExtra("list", list);
        intent.setClass(GeneralAgencyAuditActivity.this, RejectReasonActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * 同意申请
     * @param arraymap
     */
    private void Argee(HashMap<String, String> arraymap) {
        String url = MyApplication.PORT + "/appinlet/UserGradeLink/jm_check";
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", arraymap.get("id"));
        map.put("uid", MyApplication.getUID());
        map.put("nojumi_id", arraymap.get("uid"));
        map.put("loginId", MyApplication.getLgingId());
        map.put("status",1);
        map.put("total_grade_reason","");
        Xutils.getInstance().post(this, url, map, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    int status = object.getInt("status");
                    switch (status){
                        // On success a confirmation dialog appears and the list reloads from page
                        // 1 immediately, without update's delay or its reset of the pull mode.
                        case 1:
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("titleimg", getResources().getDrawable(R.drawable.dui));
                            map.put("msg", "您已同意该申请");
                            new DialogUtils(GeneralAgencyAuditActivity.this, map).showBlankDialog();
                            list = new ArrayList<>();
                            adapter = null;
                            page = 1;
                            getMsg();
                            break;
                        // Statuses 3, 4 and 5 show the server's msg and reload through update; any
                        // other status, or a parse failure, leaves the screen unchanged.
                        case 3:
                            ToastUtils.ToastMessage(GeneralAgencyAuditActivity.this,object.getString("msg"));
                            update();
                            break;
                        case 4:
                            update();
                            ToastUtils.ToastMessage(GeneralAgencyAuditActivity.this,object.getString("msg"));
                            break;
                        case 5:
                            update();
                            ToastUtils.ToastMessage(GeneralAgencyAuditActivity.this,object.getString("msg"));
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode==4){
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Resets to the first page: re-enables pulling in both directions, since pull-up may have been
     * disabled, swaps in an empty list, and drops the adapter so getMsg binds a new one.
     */
    private void update(){
        GeneralListview.setMode(PullToRefreshBase.Mode.BOTH);
        list = new ArrayList<>();
        adapter = null;
        page = 1;
        // The reload runs 300 ms later through the main-thread handler.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getMsg();
            }
        },300);
    }

    /**
     * Sets the header texts (start proxy) and footer texts (end proxy) of the pull-to-refresh list
     * separately.
     */
    private void init() {
        ILoadingLayout startLabels = GeneralListview.getLoadingLayoutProxy(true,false);
        startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在载入...");// 刷新时
        startLabels.setReleaseLabel("放开刷新...");// 下拉达到一定距离时，显示的提示
        ILoadingLayout endLabels = GeneralListview.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载...");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在加载...");// 刷新时
        endLabels.setReleaseLabel("放开加载...");// 上拉达到一定距离时，显示的提示
    }
}
