/*
 * Lists the user's rebate records page by page from the rebateList endpoint, with pull-down to
 * reload, pull-up to load more, and a year-month filter dialog. getRebate posts uid, loginId, page
 * and date, then parses the "info" array into Rebate objects and appends them to list. It then
 * creates or refreshes RebateAdapter and switches between the list and the empty layout. The
 * refresh listeners and the date dialog only reset the shared page, over, adapter, list and date
 * fields before calling getRebate, so that state must be set before the call. Tapping a row hands
 * its Rebate to RebateDetailsActivity.
 */
package com.renvelio.View.activity.Account.Rebate;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renvelio.Controller.HasMap;
import com.renvelio.Controller.MyApplication;
import com.renvelio.Model.BaseActivity;
import com.renvelio.Model.Utils.ToastUtils;
import com.renvelio.Model.Utils.Xutils;
import com.renvelio.Model.adapter.RebateAdapter;
import com.renvelio.Model.entity.Rebate;
import com.renvelio.R;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 返利明细Activity
 */
public class RebateActivity extends BaseActivity {

    /**
     * 返利明显List
     */
    private List<Rebate> list;
    /**
     * 下拉刷新列表
     */
    private PullToRefreshListView RebateListview;
    /**
     * ListView适配器
     */
    private RebateAdapter adapter;
    /**
     * 空白页面
     */
    private AutoLinearLayout NullLayout;
    private Button Back;
    /**
     * 默认当前页
     */
    private int page = 1;
    /**
     * Runs the 300 ms delayed loads and refresh resets on the main thread, where the activity and
     * this handler are created.
     */
    Handler handler = new Handler();
    private TextView screen;
    /**
     * Becomes true when a response holds 9 or fewer items; while it is true, pull-up no longer
     * requests another page.
     */
    private boolean over=false;
    /**
     * Year and month pickers, assigned each time showDateDialog inflates its layout.
     */
    private NumberPicker np1,np2,np3;
    /**
     * 年
     */
    private int Year = 0;
    /**
     * 月
     */
    private int Month = 0;
    /**
     * 日
     */
    private int Day = 0;
    /**
     * 日期
     */
    private String date="";
    /**
     * Days in the picked month, set by the picker listeners; for example, month 2 in a year
     * divisible by 4 gives 29, and month 4 gives 30.
     */
    private int  maxDay;
    private View mView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rebate);
        RebateListview = (PullToRefreshListView) findViewById(R.id.RebateListview);
        Back= (Button) findViewById(R.id.Back);
        screen = (TextView) findViewById(R.id.screen);
        NullLayout = (AutoLinearLayout) findViewById(R.id.NullLayout);
        Calendar calendar=Calendar.getInstance();
        int year=calendar.get(Calendar.YEAR);
        int month=calendar.get(Calendar.MONTH);
        int day=calendar.get(Calendar.DAY_OF_MONTH);
        //创建list容器
        list=new ArrayList<>();
        // Sets the pull labels before the first load starts.
        init();

        //选择日期
        screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateDialog();
            }
        });
        //条目点击事件
        RebateListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Rebate rebate= (Rebate) parent.getItemAtPosition(position);
                Intent intent = new Intent();
                intent.setClass(RebateActivity.this, RebateDetailsActivity.class);
                // The Rebate is wrapped in a HasMap and stored under "rebate", the key that
                // RebateDetailsActivity reads back.
                HasMap hasMap = new HasMap();
                hasMap.setRebate(rebate);
                Bundle bundle = new Bundle();
                bundle.putSerializable("rebate", hasMap);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // The first load uses page 1 and an empty date, so no month filter is sent.
        getRebate();
        Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RebateActivity.this.finish();
            }
        });
        //下拉上拉刷新监听
        RebateListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // BOTH brings back pull-up, which is switched off once the last page has been
                // reached.
                RebateListview.setMode(PullToRefreshBase.Mode.BOTH);
                list.clear();
                if (adapter != null) {
                    // Notifying while the list is empty clears the visible rows during the delay;
                    // the adapter is then dropped so the next response builds a new one.
                    adapter.notifyDataSetChanged();
                }
                adapter = null;
                page = 1;
                //发送消息，执行下拉
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The load runs 300 ms later, after page has been reset to 1.
                        getRebate();
                    }
                }, 300);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //判断是否加载完毕
                if (!over){
                    //页码+1
                    page = page +1;
                    //执行上拉
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getRebate();
                        }
                    }, 300);
                }else {
                    //发送消息，停止上拉并设置下拉加载
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            RebateListview.onRefreshComplete();
                            // With all data loaded, the spinner stops and only pull-down stays
                            // enabled, until a refresh or a new date sets BOTH again.
                            RebateListview.setMode( PullToRefreshBase.Mode.PULL_FROM_START);
                            ToastUtils.showLongToast( RebateActivity.this ,"数据加载完毕");
                        }
                    }, 300);
                }

            }
        });
    }

    /**
     * 获取返利明细接口
     */
    private void getRebate(){
        String url= MyApplication.PORT+"/appinlet/UserRebate/rebateList";
        HashMap<String,Object> map = new HashMap<>();
        map.put("uid", MyApplication.getUID());
        map.put("loginId",MyApplication.getLgingId());
        map.put("page",page);
        // date stays empty until a month is picked in the dialog; it then holds a value such as
        // 2001-03.
        map.put("date",date);
        // The list size, page and over flag are captured before the request so that a failed parse
        // can roll them back.
        final int sizeBefore = list.size();
        final int requestedPage = page;
        final boolean overBefore = over;
        Xutils.getInstance().post(RebateActivity.this, url, map, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jo=new JSONObject(result);
                    String info=jo.getString("info");
                    JSONArray jsonArray = new JSONArray(info);
                    // A full page is taken to be 10 items: 10 or more leaves over false, while 7
                    // sets over true and resets page to 1.
                    if (jsonArray.length() > 9){
                        RebateActivity.this.over=false;
                    }else {
                        RebateActivity.this.over=true;
                        RebateActivity.this.page = 1;
                    }
                    // An empty array leaves the list and the adapter as they are and only updates
                    // visibility below.
                    if (jsonArray.length()>0){
                        for(int i=0;i<jsonArray.length();i++){
                            // getString throws JSONException when a key is missing, which stops
                            // the loop and jumps to the rollback below with part of the page
                            // already added.
                            JSONObject jBody = new JSONObject(jsonArray.get(i).toString());
                            Rebate rebate=new Rebate(jBody.getString("rebate_name"),
                                    jBody.getString("total_rebate_icons"),
                                    jBody.getString("product_name"),
                                    jBody.getString("attributes_desc"),
                                    jBody.getString("numbers"),
                                    jBody.getString("out_unit"),
                                    jBody.getString("order_pay_time"),
                                    jBody.getString("create_rebate_time"),
                                    jBody.getString("order_code"),jBody.getString("add_rebate_time"));
                            list.add(rebate);

                        }
                        // adapter is null after a pull-down or a new date, so a new one is built
                        // over the current list object; otherwise the rows were appended to the
                        // list the adapter already holds.
                        if(adapter == null) {
                            adapter = new RebateAdapter(RebateActivity.this,list);
                            RebateListview.setAdapter(adapter);
                        } else{
                            Log.e("js","=========jsssssss");
                            adapter.notifyDataSetChanged();
                        }
                    }
                    //判断集合大小为空显示空白页面
                    if (list.size()>0){
                        RebateListview.setVisibility(View.VISIBLE);
                        NullLayout.setVisibility(View.GONE);
                    }else{
                        RebateListview.setVisibility(View.GONE);
                        NullLayout.setVisibility(View.VISIBLE);
                    }
                    // Ends the pull spinner whether or not any rows were added.
                    RebateListview.onRefreshComplete();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Removes the rows this response added before failing; for example, sizeBefore
                    // 10 with 3 rows parsed leaves 13, which is trimmed back to 10.
                    while (list.size() > sizeBefore) {
                        list.remove(list.size() - 1);
                    }
                    // over may already have been changed above, so the value from before the
                    // request is restored.
                    RebateActivity.this.over = overBefore;
                    // Steps page back by one so the next pull-up asks for the failed page again; a
                    // failed page 3 gives 2, and a failed page 1 stays at 1.
                    RebateActivity.this.page = Math.max(1, requestedPage - 1);
                    RebateListview.onRefreshComplete();
                }
            }
        });

    }

    /**
     *  初始化下拉刷新样式
     */
    private void init() {
        // 在解释一下mode的设置就可以满足大多数的下拉刷新需求了：
        //Mode.DISABLED：禁用下拉刷新
        //Mode.PULL_FROM_START：只有在顶部才可以下拉刷新
        //Mode.PULL_FROM_END：只有在滚动到底部才可以下拉刷新
        //Mode.BOTH：Mode.PULL_FROM_START与Mode.PULL_FROM_END的结合，表示顶部和底部都可以下拉刷新
        //Mode.MANUAL_REFRESH_ONLY：关闭手势刷新，也就是没有下拉刷新，只能手动调用

        ILoadingLayout startLabels = RebateListview.getLoadingLayoutProxy(true, false);
        // 下拉刷新
        startLabels.setPullLabel("下拉刷新...");
        // 正在刷新
        startLabels.setRefreshingLabel("正在载入...");
        // 放开刷新
        startLabels.setReleaseLabel("放开刷新...");
        // Labels for the pull-up end, separate from the pull-down labels set above.
        ILoadingLayout endLabelsProxy = RebateListview.getLoadingLayoutProxy(false, true);
        endLabelsProxy.setPullLabel("上拉加载...");
        endLabelsProxy.setRefreshingLabel("正在加载...");
        endLabelsProxy.setReleaseLabel("放开加载...");
    }
    /**
     * Searches the view tree depth first and returns the first DatePicker found, or null when the
     * group is null or contains none.
     */
    private DatePicker findDatePicker(ViewGroup group) {
        if (group != null) {
            for (int i = 0, j = group.getChildCount(); i < j; i++) {
                View child = group.getChildAt(i);
                if (child instanceof DatePicker) {
                    return (DatePicker) child;
                } else if (child instanceof ViewGroup) {
                    DatePicker result = findDatePicker((ViewGroup) child);
                    if (result != null)
                        return result;
                }
            }
        }
        return null;
    }
    /**
     * Opens a dialog with year and month pickers set to the current date; confirming stores the
     * choice in date and reloads from page 1.
     */
    public void showDateDialog(){
        mView = View.inflate(this, R.layout.activity_time_choose, null);
        //设置年份选择器
        np1 = (NumberPicker) mView.findViewById(R.id.np1);
        //设置月份选择器
        np2 = (NumberPicker) mView.findViewById(R.id.np2);
        int day;
        int year;
        int month;
        Calendar cal=Calendar.getInstance();
        year=cal.get(Calendar.YEAR);//获取年份
        // Calendar counts months from 0, so 1 is added to match the picker's 1 to 12 range.
        month=cal.get(Calendar.MONTH)+1;
        day=cal.get(Calendar.DATE);//获取日
        //设置年份
        np1.setMaxValue(2999);
        np1.setValue(year);
        np1.setMinValue(1900);
        //设置月份
        np2.setMaxValue(12);
        np2.setValue(month);
        np2.setMinValue(1);
        //设置年份监听事件
        np1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int i, int i1) {
                //i为旧值,i1为新值
                Log.i("NumberPicker", "oldVal-----"+i+"-----newVal-----"+i1);
                // Years divisible by 4 give February 29 days and other years 28; for example, 2000
                // gives 29 and 2001 gives 28.
                if (i1%4==0){//判断闰年，使2月份29
                    maxDay=29;
                }else {
                    maxDay=28;
                }
            }
        });
        //设置月份监听事件
        np2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int i, int i1) {
                //i为旧值,i1为新值
                Log.i("NumberPicker","oldVal-----"+i+"-----newVal-----"+i1);
                // Maps the new month to its day count: 31 for the listed months, February by the
                // year picker, and 30 otherwise.
                switch (i1){
                    case 1:
                    case 3:
                    case 5:
                    case 7:
                    case 8:
                    case 10:
                    case 12:
                        //设置当月最大天数为31天
                        maxDay=31;
                        break;
                    case 2:
                        // February reads the year picker at this moment, so it uses whatever year
                        // is shown when the month changes.
                        if (np1.getValue()%4==0){//判断闰年，使2月份29
                            maxDay=29;
                        }else {
                            maxDay=28;
                        }
                        break;
                    default:
                        maxDay=30;
                        break;
                }
            }
        });
        new AlertDialog.Builder(this)
                .setTitle("请选择时间")
                .setView(mView)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        int year = np1.getValue();
                        int month = np2.getValue();
                        // Months below 10 get a leading zero, so year 2001 with month 3 gives
                        // 2001-03, and month 11 gives 2001-11.
                        if (month<10) {
                            date = year+"-0"+month;
                        }else {
                            date = year+"-"+month;
                        }
                        // Resets paging for the new filter: pull-up is turned back on, page
                        // returns to 1, and a new list starts with no adapter, so getRebate binds
                        // a fresh adapter to the new list instead of adding to the old rows.
                        RebateListview.setMode(PullToRefreshBase.Mode.BOTH);
                        page = 1;
                        adapter = null;
                        list = new ArrayList<Rebate>();
                        getRebate();
                        dialogInterface.dismiss();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
            }
        }).show();
    }



}
