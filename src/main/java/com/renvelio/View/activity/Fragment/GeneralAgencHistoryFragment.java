/*
 * Fragment that shows a list with a progress bar and fetches a review list from the server one
 * second after its data is initialised. newInstance stores an InfoEntity in the arguments,
 * initData reads it back and schedules getHistory on a Handler, and onDetach clears that Handler
 * so a pending request is not started once the fragment has left its activity.
 */
package com.renvelio.View.activity.Fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.renvelio.Controller.MyApplication;
import com.renvelio.Model.Utils.Xutils;
import com.renvelio.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 获取审查信息
 */
public class GeneralAgencHistoryFragment extends BaseFragment {
    private ListView list;

    private List<HashMap<String, String>> List;


    private ProgressBar progressBar;
    InfoEntity info;
    /**
     * Key shared by newInstance, which writes the entity, and initData, which reads it back.
     */
    private static final String ARG_INFO_ENTITY = "arg_info_entity";

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.base_fragment, container, false);
        list = (ListView) layout.findViewById(R.id.list);
        progressBar = (ProgressBar) layout.findViewById(R.id.progress_bar);
        return layout;
    }


    @Override
    protected void setDefaultFragmentTitle(String title) {
    }


    Handler handler = new Handler();
    private final static int DELAY_TIME = 1000;

    @Override
    protected void initData() {
        List = new ArrayList<>();
        if (getArguments() != null) {
            info = getArguments().getParcelable(ARG_INFO_ENTITY);
        }
        // Runs after DELAY_TIME ms; the Runnable reads info only when it fires.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getHistory(info.getShowNumber());
            }
        }, DELAY_TIME);

    }

    @Override
    public void onDetach() {
        // Passing null removes every pending Runnable and message on this Handler, including the
        // delayed getHistory call.
        handler.removeCallbacksAndMessages(null);
        super.onDetach();
    }

    public static GeneralAgencHistoryFragment newInstance(InfoEntity info) {
        GeneralAgencHistoryFragment fragment = new GeneralAgencHistoryFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_INFO_ENTITY, info);
        fragment.setArguments(args);
        return fragment;
    }

    private void getHistory(String number) {
        // The bar is shown before the post and hidden in the response callback. The request always
        // asks for page 1.
        progressBar.setVisibility(View.VISIBLE);
        String url = MyApplication.PORT + "/appinlet/UserGradeLink/jm_check_list";
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", MyApplication.getUID());
        map.put("loginId", MyApplication.getLgingId());
        map.put("page", 1);
        Xutils.getInstance().post(getActivity(), url, map, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }
}
