/*
 * One pager page listing dealers for a single level, paged through pull-up. newInstance stores the
 * InfoEntity in the arguments, and initVariables reads it back. initViews sets up pull-up loading,
 * and initData posts the first request after DELAY_TIME. getMyself sends the meeting and class ids
 * held statically by ApplyActivity, the level from info.getShowNumber(), and the current page. It
 * appends the converted rows to Frist, which the adapter shows. The page counter and the over flag
 * are shared between the pull-up listener and the response callback.
 */
package com.renvelio.View.activity.MeetingActivities.AdActivitys;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renvelio.Controller.MyApplication;
import com.renvelio.Model.Utils.ToastUtils;
import com.renvelio.Model.Utils.Xutils;
import com.renvelio.Model.adapter.ApplyshowAdapter;
import com.renvelio.Model.entity.subordinate;
import com.renvelio.R;
import com.renvelio.View.activity.Fragment.BaseFragment;
import com.renvelio.View.activity.Fragment.InfoEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApplyFragment extends BaseFragment {
    /**
     * The same key is used for writing in newInstance and reading in initVariables.
     */
    private static final String ARG_INFO_ENTITY = "arg_info_entity";

    /**
     * Read later by the delayed runnables and the response callback, so initVariables must have
     * set it before any request runs.
     */
    private InfoEntity info;


    private PullToRefreshListView Listview;



    private ApplyshowAdapter adapter;

    /**
     * Backing list of the adapter; reassigned only in initData, and each response appends to it.
     */
    private List<subordinate> Frist;

    private Handler handler = new Handler();

    private static final int DELAY_TIME = 200;

    /**
     * Page number sent with the next request; starts at 1.
     */
    private int page = 1;

    /**
     * Set by each response according to how many rows came back.
     */
    private boolean over = false;//数据加载判断 true为数据加载完成

    public static ApplyFragment newInstance(InfoEntity info) {
        ApplyFragment fragment = new ApplyFragment();
        Bundle bundle = new Bundle();
        // Storing it in the arguments lets initVariables read it again when the fragment is
        // recreated from saved state.
        bundle.putParcelable(ARG_INFO_ENTITY, info);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_general1, container, false);

        Listview=(PullToRefreshListView)view.findViewById(R.id.Listview);

        // Only pull-up does work; the pull-down handler is empty.
        Listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is incremented before the request, so after the first load page goes
                // from 1 to 2 and getMyself asks for page 2.
                if (!over){
                    page += 1;//每次加载数据页面数+1
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getMyself(info.getShowNumber());

                        }
                    }, DELAY_TIME+100);//控制数据加载的时间差
                }else{
                    // Once everything is loaded, pulling only stops the animation and disables
                    // pulling; onResume turns pull-up back on.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Listview.onRefreshComplete();// 数据加载完毕后调用这个方法。完成刷新动画关闭
                            Listview.setMode(PullToRefreshBase.Mode.DISABLED);
                            ToastUtils.showLongToast(getActivity(),"数据加载完毕");

                        }
                    }, DELAY_TIME+100);
                }
            }


        });


        return view;
    }

    @Override
    protected void initData() {
        // Fresh list each time; the adapter is created right after the delayed request is posted,
        // so the response usually finds a non-null adapter and only notifies it.
        Frist=new ArrayList<subordinate>();
        adapter=null;
        // The first load waits DELAY_TIME, 200 ms; later pages wait 300 ms.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getMyself(info.getShowNumber());
            }
        }, DELAY_TIME);
        adapter=new ApplyshowAdapter(getActivity(),Frist);
        Listview.setAdapter(adapter);

    }

    @Override
    public void initVariables(Bundle args) {
        info = args.getParcelable(ARG_INFO_ENTITY);
    }

    @Override
    protected void setDefaultFragmentTitle(String title) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables pull-up on every resume, undoing the DISABLED mode set when loading ended.
        Listview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        if (adapter!=null){
            adapter.notifyDataSetChanged();
        }

    }


    /**
     * s is the level value from info.getShowNumber().
     */
    private void getMyself(String s){
        String url = MyApplication.PORT + "/appinlet/Meeting/meeting_dealers";
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("uid", MyApplication.getUID());
        map.put("loginId", MyApplication.getLgingId());
        // The ids are read from ApplyActivity's static fields, so they must be set before this
        // page loads.
        map.put("meetingId", ApplyActivity.MeetingId);
        map.put("activityClassId", ApplyActivity.ClassId);
        map.put("level",s);
        map.put("page",page);
        // An empty realName is sent with every request.
        map.put("realName","");
        Xutils.getInstance().post(getContext(), url, map, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jo = new JSONObject(result);
                    int a=jo.getInt("status");
                    if(a==1){
                        String info=jo.getString("info");
                        JSONArray array=new JSONArray(info);
                        // The page size is taken to be 10: 10 or more rows mean more may follow,
                        // while 7 rows set over and reset page to 1.
                        if (array.length()>9){
                            over=false;
                        }else{
                            over=true;
                            page=1;
                        }
                        if (array.length()>0){
                            // The local string named info shadows the field, so the field is
                            // reached through ApplyFragment.this; conversion is done by
                            // ApplyActivity.getList for this level.
                            for (subordinate mypartner : ApplyActivity.getList(array,ApplyFragment.this.info.getShowNumber())) {
                                Frist.add(mypartner);
                            }
                            // The adapter is built here only if initData has not already attached
                            // one.
                            if (adapter==null){
                                adapter=new ApplyshowAdapter(getActivity(),Frist);
                                Listview.setAdapter(adapter);
                            }else{
                                adapter.notifyDataSetChanged();
                            }
                        }
                        // The refresh animation is stopped whether the page had rows or not, and
                        // also on failure status and on a parse error.
                        Listview.onRefreshComplete();// 数据加载完毕后调用这个方法。完成刷新动画关闭








                    }else{
                        Listview.onRefreshComplete();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Listview.onRefreshComplete();
                }

            }

        });
    }


}
