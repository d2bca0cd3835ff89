/*
 * Fetches the signed-in user's lower-level members from the server and shows them in a fragment,
 * either as two tabbed lists or as one merged list, depending on the stored grade_id. onCreateView
 * inflates and binds the views, empties the lists, starts getList and then picks the layout: grade
 * "5" shows JMLayout with the pull-to-refresh list, and any other grade shows NotJMList. getList
 * parses the response into Rebates and Unrebates and binds the list named by NowPage to Agency;
 * for other grades it also fills All. The up and down buttons set NowPage, restyle the tabs and
 * rebind the adapter, and each pull-down empties both lists and calls getList again after 300 ms.
 */
package com.renvelio.View.activity.User;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renvelio.Controller.MyApplication;
import com.renvelio.Model.Utils.ToastUtils;
import com.renvelio.Model.Utils.UserUtils;
import com.renvelio.Model.Utils.Xutils;
import com.renvelio.Model.adapter.JuniorAgencyAdapter;
import com.renvelio.R;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Used as the first page of MyAgencyActivity's pager; all of its state lives in instance fields,
 * so the state outlives a destroyed view and is reset in onCreateView.
 */
public class JuniorAgencyActivity extends Fragment {
    private Button up, down;
    private TextView centertext;
    private PullToRefreshListView Agency;
    private JuniorAgencyAdapter adapter;
    /**
     * Filled from rebates_msg, Unrebates from unrebates_msg; both are appended to and emptied when
     * the view is created, by a pull-down refresh and when a response fails to parse.
     */
    private List<HashMap<String, String>> Rebates = new ArrayList<>();
    private List<HashMap<String, String>> Unrebates = new ArrayList<>();
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the fragment; it only carries the 300 ms refresh delays.
     */
    Handler handler = new Handler();
    /**
     * Either "up" or "down"; it starts as "up", so the first response binds Rebates, and every
     * later response binds whichever list the last tab click chose.
     */
    private String NowPage = "up";
    private TextView NullText;
    private ImageView NullImg;
    private AutoLinearLayout SeekLayout;
    private ListView NotJMList;
    /**
     * The user's grade_id, read in onCreateView and compared case-insensitively with "5" there and
     * in the response handler, which needs it set before a response arrives.
     */
    private String Grade;
    /**
     * Merged rows for grades other than "5": each status 1 response appends Unrebates first, then
     * Rebates, so 2 and 3 entries give 5 rows; it is emptied only in onCreateView.
     */
    private List<HashMap<String, String>> All = new ArrayList<>();
    private AutoLinearLayout JMLayout;
    /**
     * Root view returned by onCreateView; InitView looks up every widget in it, so it has to be
     * assigned first.
     */
    private View inflate;
    private TextView LowAgency;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        inflate = inflater.inflate(R.layout.activity_junior_agency, null);
        // Binds the fields before any listener or visibility call below; without it they would all
        // be null.
        InitView();
        // onCreateView can run again on the same fragment instance, whose lists keep their old
        // rows, so they are emptied before getList appends the new response.
        Rebates.clear();
        Unrebates.clear();
        All.clear();
        getList();
        // Read after the request is started; the response handler compares Grade as well.
        Grade = UserUtils.GetUser(getActivity(), "grade_id");
        // Grade "5" gets the tabbed layout with the pull-to-refresh list; every other value gets
        // the single merged list and LowAgency.
        if (Grade.equalsIgnoreCase("5")) {
            JMLayout.setVisibility(View.VISIBLE);
            NotJMList.setVisibility(View.GONE);
            LowAgency.setVisibility(View.GONE);
        } else {
            JMLayout.setVisibility(View.GONE);
            NotJMList.setVisibility(View.VISIBLE);
            LowAgency.setVisibility(View.VISIBLE);
        }

        // 下拉刷新
        Agency.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // The lists are emptied and the adapter notified so the old rows disappear
                        // at once; the adapter is then dropped because getList binds a new one for
                        // the current tab.
                        Rebates.clear();
                        Unrebates.clear();
                        if (adapter != null) adapter.notifyDataSetChanged();
                        adapter = null;
                        getList();
                    }
                }, 300);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        //已返利
        up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NowPage decides which list the next response rebinds; the new adapter wraps the
                // Rebates instance itself, so rows appended later show after a notify.
                NowPage = "up";
                centertext.setText("下级联合创始人");
                up.setBackgroundResource(R.drawable.tab_bg_copy);
                down.setBackgroundColor(getResources().getColor(R.color.lucency));
                up.setTextColor(getResources().getColor(R.color.white));
                down.setTextColor(getResources().getColor(R.color.word3));
                adapter = new JuniorAgencyAdapter(getActivity(), Rebates);
                Agency.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                Agency.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        adapter.isEnabled(position + 1);
                    }
                });
                // Replaces the refresh listener with one of the same behaviour; the down tab does
                // the same, so whichever tab was clicked last owns it.
                Agency.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                        handler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                Rebates.clear();
                                Unrebates.clear();
                                if (adapter != null) adapter.notifyDataSetChanged();
                                adapter = null;
                                getList();
                            }
                        }, 300);
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                    }
                });
                // The empty state reflects Rebates at click time; if the response has not arrived
                // yet, it stays visible until getList sets it again.
                if (Rebates.size() > 0) {
                    NullText.setVisibility(View.GONE);
                    NullImg.setVisibility(View.GONE);
                } else {
                    NullText.setVisibility(View.VISIBLE);
                    NullImg.setVisibility(View.VISIBLE);
                }
            }
        });

        //未返利
        down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same steps as the up tab but over Unrebates; no item click listener is set here,
                // so one installed by an earlier up click stays on Agency.
                NowPage = "down";
                centertext.setText("下级非联合创始人");
                up.setBackgroundColor(getResources().getColor(R.color.lucency));
                down.setBackgroundResource(R.drawable.tab_bg_copy);
                down.setTextColor(getResources().getColor(R.color.white));
                up.setTextColor(getResources().getColor(R.color.word3));
                adapter = new JuniorAgencyAdapter(getActivity(), Unrebates);
                Agency.setAdapter(adapter);
                Agency.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                        handler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                Rebates.clear();
                                Unrebates.clear();
                                if (adapter != null) adapter.notifyDataSetChanged();
                                adapter = null;
                                getList();
                            }
                        }, 300);
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                    }
                });
                adapter.notifyDataSetChanged();
                // Empty state from Unrebates at click time, as with the up tab.
                if (Unrebates.size() > 0) {
                    NullText.setVisibility(View.GONE);
                    NullImg.setVisibility(View.GONE);
                } else {
                    NullText.setVisibility(View.VISIBLE);
                    NullImg.setVisibility(View.VISIBLE);
                }
            }
        });

        SeekLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens AgencySeekActivity with no extras; nothing here waits for a result.
                Intent intent = new Intent();
                intent.setClass(getActivity(), AgencySeekActivity.class);
                startActivity(intent);
            }
        });

        return inflate;
    }

    /**
     * Must run after inflate is set, since every lookup is a findViewById on that root.
     */
    private void InitView() {
        up = inflate.findViewById(R.id.up);
        down = inflate.findViewById(R.id.down);
        centertext = inflate.findViewById(R.id.centertext);
        Agency = inflate.findViewById(R.id.Agency);
        NotJMList = inflate.findViewById(R.id.NotJMList);
        JMLayout = inflate.findViewById(R.id.JMLayout);
        NullText = inflate.findViewById(R.id.NullText);
        LowAgency = inflate.findViewById(R.id.NullText);
        NullImg = inflate.findViewById(R.id.NullImg);
        SeekLayout = inflate.findViewById(R.id.SeekLayout);
    }

    /**
     * Posts uid and loginId with number "1" to the UserGradeLink index endpoint and handles the
     * reply in the callback; it only appends, so callers empty the lists first or rows repeat.
     */
    private void getList() {
        String URL = MyApplication.PORT + "/appinlet/UserGradeLink/index";
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", MyApplication.getUID());
        map.put("loginId", MyApplication.getLgingId());
        map.put("number", "1");
        Xutils.getInstance().post(getActivity(), URL, map, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    // A body that is not JSON, or one without a status, throws JSONException and
                    // goes to the catch below.
                    JSONObject object = new JSONObject(result);
                    // Status 1 carries the lists, status 2 a message shown as a toast; any other
                    // status changes nothing on screen but the refresh indicator.
                    switch (object.getInt("status")) {
                        case 1:
                            String rebates_msg = object.getString("rebates_msg");
                            JSONArray rebates_array = new JSONArray(rebates_msg);
                            // Each element is re-parsed from its text form as a JSONObject, so an
                            // element that is not an object throws JSONException.
                            for (int i = 0; i < rebates_array.length(); i++) {
                                HashMap<String, String> hashMap = new HashMap<>();
                                // Every field is read with getString, so one missing key throws
                                // and stops parsing.
                                JSONObject array = new JSONObject(rebates_array.get(i).toString());
                                hashMap.put("wei_xin", array.getString("wei_xin"));
                                hashMap.put("grade", array.getString("grade"));
                                hashMap.put("real_name", array.getString("real_name"));
                                hashMap.put("app_head_url", array.getString("app_head_url"));
                                hashMap.put("register_phone", array.getString("register_phone"));
                                hashMap.put("certificate", array.getString("certificate"));
                                Rebates.add(hashMap);
                            }
                            // Same six fields for the unrebates array; a failure here leaves
                            // Rebates already filled, which the catch then empties.
                            String unrebates_msg = object.getString("unrebates_msg");
                            JSONArray unrebates_array = new JSONArray(unrebates_msg);
                            for (int i = 0; i < unrebates_array.length(); i++) {
                                HashMap<String, String> hashMap = new HashMap<>();
                                JSONObject array = new JSONObject(unrebates_array.get(i).toString());
                                hashMap.put("wei_xin", array.getString("wei_xin"));
                                hashMap.put("grade", array.getString("grade"));
                                hashMap.put("real_name", array.getString("real_name"));
                                hashMap.put("app_head_url", array.getString("app_head_url"));
                                hashMap.put("register_phone", array.getString("register_phone"));
                                hashMap.put("certificate", array.getString("certificate"));
                                Unrebates.add(hashMap);
                            }

                            // The empty state follows the tab NowPage names: on the down tab with
                            // 0 unrebates entries, the placeholder shows even if rebates has rows.
                            if ((NowPage.equalsIgnoreCase("up") ? Rebates : Unrebates).size() > 0) {
                                NullText.setVisibility(View.GONE);
                                NullImg.setVisibility(View.GONE);
                            } else {
                                NullText.setVisibility(View.VISIBLE);
                                NullImg.setVisibility(View.VISIBLE);
                            }

                            // A fresh adapter is bound because a refresh drops the previous one;
                            // the first response after onCreateView binds it here too.
                            if (NowPage.equalsIgnoreCase("up")) {
                                adapter = new JuniorAgencyAdapter(getActivity(), Rebates);
                                Agency.setAdapter(adapter);
                            } else {
                                adapter = new JuniorAgencyAdapter(getActivity(), Unrebates);
                                Agency.setAdapter(adapter);
                            }

                            // For grades other than "5" the merged list is built; assigning its
                            // adapter to the shared field means a later refresh notifies
                            // NotJMList's adapter, not Agency's.
                            if (!Grade.equalsIgnoreCase("5")) {
                                for (HashMap<String, String> maps : Unrebates) {
                                    All.add(maps);
                                }
                                for (HashMap<String, String> maps : Rebates) {
                                    All.add(maps);
                                }
                                // This overrides the empty-state decision above with one based on
                                // All.
                                if (All.size() > 0) {
                                    NullText.setVisibility(View.GONE);
                                    NullImg.setVisibility(View.GONE);
                                    adapter = new JuniorAgencyAdapter(getActivity(), All);
                                    NotJMList.setAdapter(adapter);
                                } else {
                                    NullText.setVisibility(View.VISIBLE);
                                    NullImg.setVisibility(View.VISIBLE);
                                }
                            }

                            break;
                        case 2:
                            // Status 2 only shows msg; the lists keep whatever they held.
                            ToastUtils.ToastMessage(getActivity(), object.getString("msg"));
                            break;
                    }
                    // Every status ends the pull-to-refresh indicator.
                    Agency.onRefreshComplete();
                } catch (JSONException e) {
                    // A JSON error is logged and the partly parsed lists are emptied.
                    e.printStackTrace();
                    Rebates.clear();
                    Unrebates.clear();
                    Agency.onRefreshComplete();
                }
            }
        });
    }
}
