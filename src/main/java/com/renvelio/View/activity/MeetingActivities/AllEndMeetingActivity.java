/*
 * Shows the signed-in user's finished meetings as a paged pull-to-refresh list fetched from the
 * done_history endpoint. onCreate reads the stored grade_id and requests the first page. Pull-down
 * clears the shared meetings list and restarts at page 1, while pull-up asks for the next page
 * until a short reply marks the end. The getMyMeeting callback appends parsed Meeting objects to
 * meetings, creates or refreshes the adapter, switches between the list and the empty layout, and
 * ends the refresh indicator. Tapping a row opens MeetingDetailsActivity with that Meeting.
 */
package com.renvelio.View.activity.MeetingActivities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renvelio.Controller.MyApplication;
import com.renvelio.Model.BaseActivity;
import com.renvelio.Model.Utils.ToastUtils;
import com.renvelio.Model.Utils.UserUtils;
import com.renvelio.Model.Utils.Xutils;
import com.renvelio.Model.adapter.MeetingAdapter;
import com.renvelio.Model.entity.Meeting;
import com.renvelio.R;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllEndMeetingActivity extends BaseActivity {

    private PullToRefreshListView EndList;
    private MeetingAdapter adapter;
    /**
     * Backing list shared with MeetingAdapter; each response appends to it, and it is cleared only
     * on pull-down.
     */
    private List<Meeting> meetings = new ArrayList<Meeting>();
    private AutoLinearLayout NullLayout;
    private Button ConsigneeBack;
    private String Grade;
    private Handler handler = new Handler();
    /**
     * True once the last reply held nine or fewer entries; from then on pull-up stops requesting
     * and only shows the end-of-data toast.
     */
    private boolean over = false;
    /**
     * Page number sent with the next request; it is incremented before each pull-up load and reset
     * to 1 on pull-down or when a short page arrives.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allendmeeting);

        EndList =  findViewById(R.id.EndList);
        NullLayout = findViewById(R.id.NullLayout);
        ConsigneeBack =  findViewById(R.id.ConsigneeBack);


        // The grade is read once here and reused for every page request and for choosing how each
        // entry is parsed.
        Grade = UserUtils.GetUser(AllEndMeetingActivity.this, "grade_id");
        getMyMeeting(Grade);

        EndList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's item is the Meeting itself, passed as a Serializable extra under the
                // key details.
                Meeting info = (Meeting) parent.getItemAtPosition(position);
                Intent intent = new Intent();
                intent.setClass(AllEndMeetingActivity.this, MeetingDetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("details", info);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        EndList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Turns pull-up back on, since it is set to PULL_FROM_START once the last page has
                // been reached.
                EndList.setMode(PullToRefreshBase.Mode.BOTH);
                // Emptying the list and notifying the old adapter blanks the view at once;
                // dropping the adapter makes the next response build and attach a fresh one.
                meetings.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                adapter = null;
                page = 1;
                // The reload runs 300 ms later on the main thread through the shared Handler.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getMyMeeting(Grade);
                    }
                }, 300);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: after a reply of 10 entries over is false, so page goes from 1 to 2 and
                // the second page is requested.
                if(over == false){
                    page++;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getMyMeeting(Grade);
                        }
                    }, 300);
                }else{
                    // At the end the refresh must still be completed or the indicator keeps
                    // spinning; pull-up then stays off until the next pull-down.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            EndList.onRefreshComplete();
                            EndList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            ToastUtils.showLongToast(AllEndMeetingActivity.this, "数据加载完毕");
                        }
                    }, 300);
                }

            }
        });


        ConsigneeBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Posts uid, loginId, grade and the current page to done_history and handles the JSON reply in
     * the callback; the Grade parameter shadows the field, but every call here passes the field's
     * value.
     */
    private void getMyMeeting(final String Grade) {
        String url = MyApplication.PORT + "/appinlet/Meeting/done_history";
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", MyApplication.getUID());
        map.put("loginId", MyApplication.getLgingId());
        map.put("grade", Grade);
        map.put("page",page);
        Xutils.getInstance().post(AllEndMeetingActivity.this, url, map, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                JSONObject object;
                try {
                    object = new JSONObject(result);
                    // The info field is read as a string and parsed again as a JSONArray of
                    // meeting objects.
                    String info = object.getString("info");
                    JSONArray array = new JSONArray(info);
                    // More than nine entries means another page may follow; otherwise paging is
                    // marked finished and page returns to 1. For example, a reply of 7 entries
                    // sets over to true.
                    if(array.length() > 9){
                        over = false;
                    }else{
                        over = true;
                        page = 1;
                    }
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject info2 = new JSONObject(array.get(i).toString());
                        Meeting meeting;
                        // A grade 5 entry whose is_self_agency equals 1 uses the 11-argument
                        // Meeting constructor that includes link_orders; every other entry uses
                        // the 12-argument form with singles and true.
                        if(Grade.equalsIgnoreCase("5")){
                            if(info2.getString("is_self_agency").equalsIgnoreCase("1")){
                                meeting = new Meeting(info2.getString("activity_name"),
                                        info2.getString("activity_start_time"),
                                        info2.getString("activity_end_time"),
                                        info2.getString("activity_code"),
                                        info2.getString("link_real_name"),
                                        info2.getString("link_certificate"),
                                        info2.getString("link_weixin"),
                                        info2.getString("link_phone"),
                                        info2.getString("link_orders"),
                                        info2.getString("link_bak_phone"),
                                        info2.getString("app_url"));
                                meetings.add(meeting);
                            }else{
                                meeting = new Meeting(info2.getString("activity_name"),
                                        info2.getString("activity_start_time"),
                                        info2.getString("activity_end_time"),
                                        info2.getString("activity_code"),
                                        info2.getString("link_real_name"),
                                        info2.getString("link_certificate"),
                                        info2.getString("link_weixin"),
                                        info2.getString("link_phone"),
                                        info2.getString("link_bak_phone"),
                                        info2.getString("app_url"),
                                        info2.getString("singles"),
                                        true);
                                meetings.add(meeting);
                            }
                        }else{
                            meeting = new Meeting(info2.getString("activity_name"),
                                    info2.getString("activity_start_time"),
                                    info2.getString("activity_end_time"),
                                    info2.getString("activity_code"),
                                    info2.getString("link_real_name"),
                                    info2.getString("link_certificate"),
                                    info2.getString("link_weixin"),
                                    info2.getString("link_phone"),
                                    info2.getString("link_bak_phone"),
                                    info2.getString("app_url"),
                                    info2.getString("singles"),
                                    true);
                            meetings.add(meeting);
                        }
                    }
                    // The adapter is created on the first reply after start or pull-down and only
                    // notified afterwards, so appended pages appear below the existing rows.
                    if (adapter == null) {
                        adapter = new MeetingAdapter(AllEndMeetingActivity.this, meetings);
                        EndList.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    // An empty result, such as a first page with no entries, hides the list and
                    // shows NullLayout instead.
                    if (meetings.size() > 0) {
                        EndList.setVisibility(View.VISIBLE);
                        NullLayout.setVisibility(View.GONE);
                    } else {
                        EndList.setVisibility(View.GONE);
                        NullLayout.setVisibility(View.VISIBLE);
                    }
                    // Ends the pull-to-refresh animation started by the user's gesture.
                    EndList.onRefreshComplete();
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    EndList.onRefreshComplete();
                }
            }
        });
    }
}
