/*
 * Builds a meetings overview from a JSON string passed in the launching intent under info.
 * getMyMeeting parses undoneMeetings into list and at most the first two doneMeetings into list2.
 * onCreate then turns each entry of list into a ViewPager page, while list2 feeds a ListView sized
 * to show all its rows. Tapping a page or a row opens MeetingDetailsActivity with that Meeting,
 * and CheckAll opens AllEndMeetingActivity. The static helpers format second-based timestamps,
 * measure the list height and load rounded images through xUtils.
 */
package com.renvelio.View.activity.MeetingActivities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renvelio.Model.BaseActivity;
import com.renvelio.Model.Utils.UserUtils;
import com.renvelio.Model.adapter.CustomPagerAdapter;
import com.renvelio.Model.adapter.MeetingAdapter;
import com.renvelio.Model.entity.Meeting;
import com.renvelio.R;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class MeetingActivities extends BaseActivity {

    private ViewPager viewPager;
    /**
     * Meetings from undoneMeetings, one ViewPager page each, in array order.
     */
    private List<Meeting> list = new ArrayList<Meeting>();
    private ListView MeetingList;
    /**
     * At most two meetings from doneMeetings, shown in MeetingList; replaced by a new list when
     * any exist.
     */
    private List<Meeting> list2 = new ArrayList<Meeting>();
    private TextView NullList;
    private MeetingAdapter adapter;
    private AutoLinearLayout NullPager;
    private TextView CheckAll;
    private Button MeetingBack;
    private String Grade;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_activities);
        // InitView must run before getMyMeeting, which changes the visibility of the views it
        // finds and attaches listeners to them.
        InitView();

        // Grade has to be set before getMyMeeting, because the parsing of every entry depends on
        // it.
        Grade = UserUtils.GetUser(MeetingActivities.this, "grade_id");

        Intent intent = getIntent();
        String json = intent.getStringExtra("info");

        // 43 pixels of gap between neighbouring pages.
        viewPager.setPageMargin(43);
        // MeetingList is looked up before parsing because getMyMeeting attaches its adapter.
        MeetingList = findViewById(R.id.MeetingList);
        // Parsing is synchronous, so list is filled by the time the page loop below runs; if the
        // JSON fails to parse early, list stays empty and no pages are built.
        getMyMeeting(json);
        // Collects one inflated page view per meeting, in list order, for CustomPagerAdapter.
        Vector<View> meetingvects = new Vector<View>();
        for(int i = 0 ; i < list.size() ; i++){
            View item_address = LayoutInflater.from(this).inflate(R.layout.item_meeting, null);
            ImageView TopImage = item_address.findViewById(R.id.TopImage);
            TextView Name = item_address.findViewById(R.id.Name);
            TextView num = item_address.findViewById(R.id.Num);
            TextView Time = item_address.findViewById(R.id.Time);

            meetingvects.add(item_address);

            // An empty URL shows the bundled meetingpic drawable; otherwise the image is loaded
            // with a 7 dp corner radius.
            if(list.get(i).getUrl().equalsIgnoreCase("")){
                TopImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.meetingpic));
            }else{
                display(TopImage, list.get(i).getUrl(), 7);
            }

            Name.setText(list.get(i).getActivity_name());
            num.setText("活动编号：" + list.get(i).getActivity_code());
            // Start and end times are second-based timestamps that must parse as longs; each is
            // formatted with the pattern and the two are joined with 至.
            Time.setText(getDateStringByTimeSTamp(Long.valueOf(list.get(i).getActivity_start_time()), "yyyy年MM月dd日")
                    + " 至 " + getDateStringByTimeSTamp(Long.valueOf(list.get(i).getActivity_end_time()), "yyyy年MM月dd日"));

            // A new adapter over the vector is set on every pass, so after the last iteration the
            // pager holds all pages; with an empty list no adapter is set at all.
            viewPager.setAdapter(new CustomPagerAdapter(MeetingActivities.this, meetingvects));
            // Captured as final so that each page's click listener opens its own meeting.
            final Meeting meeting = list.get(i);
            item_address.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(MeetingActivities.this, MeetingDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("details", meeting);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }

        CheckAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(MeetingActivities.this, AllEndMeetingActivity.class);
                Bundle bundle = new Bundle();
                // list2 is passed under the key end; the cast works because ArrayList implements
                // Serializable.
                bundle.putSerializable("end", (Serializable) list2);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        MeetingList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Meeting info = (Meeting) parent.getItemAtPosition(position);
                Intent intent = new Intent();
                intent.setClass(MeetingActivities.this, MeetingDetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("details", info);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

    }

    /**
     * Fills list and list2 from the intent JSON and updates the empty-state views. The JSON needs
     * both undoneMeetings and doneMeetings as array strings, and any parse error stops filling at
     * that point.
     */
    private void getMyMeeting(String json){
        JSONObject object;
        try {
            object = new JSONObject(json);
            JSONArray array = new JSONArray(object.getString("undoneMeetings"));
            // With no undone meetings the pager is hidden and NullPager is shown.
            if(array.length() > 0){
                for (int i = 0; i < array.length(); i++) {
                    JSONObject info = new JSONObject(array.get(i).toString());
                    Meeting meeting;
                    // A grade 5 entry whose is_self_agency equals 1 takes the 11-argument
                    // constructor with link_orders; every other entry takes the 12-argument one
                    // with singles and true.
                    if(Grade.equalsIgnoreCase("5")){
                        if(info.getString("is_self_agency").equalsIgnoreCase("1")){
                            meeting = new Meeting(info.getString("activity_name"),
                                    info.getString("activity_start_time"),
                                    info.getString("activity_end_time"),
                                    info.getString("activity_code"),
                                    info.getString("link_real_name"),
                                    info.getString("link_certificate"),
                                    info.getString("link_weixin"),
                                    info.getString("link_phone"),
                                    info.getString("link_orders"),
                                    info.getString("link_bak_phone"),
                                    info.getString("app_url"));
                            list.add(meeting);
                        }else{
                            meeting = new Meeting(info.getString("activity_name"),
                                    info.getString("activity_start_time"),
                                    info.getString("activity_end_time"),
                                    info.getString("activity_code"),
                                    info.getString("link_real_name"),
                                    info.getString("link_certificate"),
                                    info.getString("link_weixin"),
                                    info.getString("link_phone"),
                                    info.getString("link_bak_phone"),
                                    info.getString("app_url"),
                                    info.getString("singles"),
                                    true);
                            list.add(meeting);
                        }
                    }else{
                        meeting = new Meeting(info.getString("activity_name"),
                                info.getString("activity_start_time"),
                                info.getString("activity_end_time"),
                                info.getString("activity_code"),
                                info.getString("link_real_name"),
                                info.getString("link_certificate"),
                                info.getString("link_weixin"),
                                info.getString("link_phone"),
                                info.getString("link_bak_phone"),
                                info.getString("app_url"),
                                info.getString("singles"),
                                true);
                        list.add(meeting);
                    }
                }
            }else{
                viewPager.setVisibility(View.GONE);
                NullPager.setVisibility(View.VISIBLE);
            }

            JSONArray array2 = new JSONArray(object.getString("doneMeetings"));
            if(array2.length() > 0){
                list2 = new ArrayList<Meeting>();
                int number;
                // Only the first done meetings are shown here: with 5 entries number is 2, with 1
                // entry it is 1.
                if(array2.length() > 2){
                    number = 2;
                }else{
                    number = array2.length();
                }
                for (int i = 0; i < number; i++) {
                    JSONObject info = new JSONObject(array2.get(i).toString());
                    Meeting meeting;
                    if(Grade.equalsIgnoreCase("5")){
                        if(info.getString("is_self_agency").equalsIgnoreCase("1")){
                            meeting = new Meeting(info.getString("activity_name"),
                                    info.getString("activity_start_time"),
                                    info.getString("activity_end_time"),
                                    info.getString("activity_code"),
                                    info.getString("link_real_name"),
                                    info.getString("link_certificate"),
                                    info.getString("link_weixin"),
                                    info.getString("link_phone"),
                                    info.getString("link_orders"),
                                    info.getString("link_bak_phone"),
                                    info.getString("app_url"));
                            list2.add(meeting);
                        }else{
                            meeting = new Meeting(info.getString("activity_name"),
                                    info.getString("activity_start_time"),
                                    info.getString("activity_end_time"),
                                    info.getString("activity_code"),
                                    info.getString("link_real_name"),
                                    info.getString("link_certificate"),
                                    info.getString("link_weixin"),
                                    info.getString("link_phone"),
                                    info.getString("link_bak_phone"),
                                    info.getString("app_url"),
                                    info.getString("singles"),
                                    true);
                            list2.add(meeting);
                        }
                    }else{
                        meeting = new Meeting(info.getString("activity_name"),
                                info.getString("activity_start_time"),
                                info.getString("activity_end_time"),
                                info.getString("activity_code"),
                                info.getString("link_real_name"),
                                info.getString("link_certificate"),
                                info.getString("link_weixin"),
                                info.getString("link_phone"),
                                info.getString("link_bak_phone"),
                                info.getString("app_url"),
                                info.getString("singles"),
                                true);
                        list2.add(meeting);
                    }
                }
                adapter = new MeetingAdapter(MeetingActivities.this, list2);
                MeetingList.setAdapter(adapter);
                // Called after setAdapter because it measures the rows through the attached
                // adapter; here it runs only when list2 has at least one row.
                setListViewHeightBasedOnChildren(MeetingList);
            }else{
                // With no done meetings the list and the CheckAll link are hidden and NullList is
                // shown.
                MeetingList.setVisibility(View.GONE);
                NullList.setVisibility(View.VISIBLE);
                CheckAll.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Set after the try block so the back button works even when the JSON cannot be parsed.
        MeetingBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void InitView(){
        viewPager = findViewById(R.id.ViewPager);
        NullList = findViewById(R.id.NullList);
        NullPager = findViewById(R.id.NullPager);
        CheckAll = findViewById(R.id.CheckAll);
        MeetingBack = findViewById(R.id.MeetingBack);
    }

    /**
     * Sets a ListView's height to the total height of its rows so the list does not scroll on its
     * own. Each row is built by the adapter and measured with unconstrained specs. Example: two
     * rows of 120 px and a 2 px divider give 120 + 120 + 2 * 1 = 242 px. Returns without change
     * for a null list or adapter.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        if (listView == null)
            return;
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View listItem = adapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows, hence one fewer divider than rows.
        params.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    // 将时间戳转化成指定格式的日期
    public static String getDateStringByTimeSTamp(Long timeStamp, String pattern) {
        // Timestamps are in seconds, but Date expects milliseconds: 1500 becomes 1,500,000 ms.
        // SimpleDateFormat formats in the device's default time zone.
        Date date = new Date(timeStamp * 1000L);
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(date);
    }

    /**
     * 图片回调显示
     *
     * @param imageView
     * @param path
     */
    public static void display(ImageView imageView, String path, int distance) {
        // Center-cropped image with corners rounded by distance, converted from dp to pixels;
        // meetingpic is shown if loading fails.
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setRadius(DensityUtil.dip2px(distance))
                // 设置加载失败后的图片
                .setFailureDrawableId(R.drawable.meetingpic)
                // 设置支持gif
                .setIgnoreGif(false)
                .setCrop(true)
                .build();
        // xUtils loads the image asynchronously and binds it to the view when it is ready.
        x.image().bind(imageView, path, imageOptions);
    }

}
