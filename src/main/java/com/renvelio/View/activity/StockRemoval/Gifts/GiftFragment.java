/*
 * Shows one tab of the user's gifts as a paged pull-to-refresh list. newInstance stores an
 * InfoEntity in the fragment's arguments, and initVariables reads it back. Its show number goes
 * with every request as listType. initData and pull-down reset the shared list, adapter and page,
 * then fetch page 1; pull-up fetches the next page until a short reply marks the end. getGifts
 * turns each gift into string fields plus a parsed list of its lines and appends it to Frist. It
 * builds the adapter on the first reply after a reset and only notifies it after that.
 */
package com.renvelio.View.activity.StockRemoval.Gifts;

import android.content.Context;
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
import com.renvelio.Model.adapter.MyGiftAdapter;
import com.renvelio.R;
import com.renvelio.View.activity.Fragment.BaseFragment;
import com.renvelio.View.activity.Fragment.InfoEntity;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One page of my gifts: the show number is sent as listType ("1" not claimed yet, "2" done). Rows
 * use MyGiftAdapter, whose claim button opens GetGiftsActivity.
 */
public class GiftFragment extends BaseFragment {
    /**
     * The arguments key that newInstance writes and initVariables reads.
     */
    private static final String ARG_INFO_ENTITY = "arg_info_entity";
    /**
     * Runs the delayed first load on the main thread.
     */
    Handler handler = new Handler();
    /**
     * Set in onAttach. Used for requests and toasts.
     */
    private Context context;
    private PullToRefreshListView Listview;
    private AutoLinearLayout NullLayout;
    private MyGiftAdapter adapter;
    /**
     * Shared by all pages, since each reply appends here. Pull-down replaces it with a new list
     * and nulls the adapter, so the next reply builds a fresh adapter over the new list.
     */
    private List<HashMap<String, Object>> Frist = new ArrayList<>();
    /**
     * The page to request next. It is set back to 1 on pull-down and when a short reply ends the
     * list.
     */
    private int page = 1;
    /**
     * Becomes true once a reply had 9 or fewer entries, which the code treats as the last page.
     */
    private boolean over = false;
    InfoEntity info;

    public static GiftFragment newInstance(InfoEntity infoEntity) {
        GiftFragment fragment = new GiftFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_INFO_ENTITY, infoEntity);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void setDefaultFragmentTitle(String title) {
    }

    @Override
    public void initVariables(Bundle bundle) {
        info = bundle.getParcelable(ARG_INFO_ENTITY);
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View rootView = inflater.inflate(R.layout.fragment_general, container, false);
        Listview = (PullToRefreshListView) rootView.findViewById(R.id.Listview);
        NullLayout = (AutoLinearLayout) rootView.findViewById(R.id.NullLayout);
        Listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Turns pull-up back on after the end-of-list branch has switched the list to
                // pull-down only.
                Listview.setMode(PullToRefreshBase.Mode.BOTH);
                // A new list object is made rather than clearing the old one, which the old
                // adapter still holds. Nulling adapter makes getGifts attach a new adapter over
                // this list.
                Frist = new ArrayList<>();
                adapter = null;
                page = 1;
                getGifts();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // With pages of 10, a reply of 10 keeps over false, so pull-up asks for page 2. A
                // reply of 7 sets over, so the next pull-up only stops the spinner, locks the list
                // to pull-down and toasts that all data has loaded.
                if (!over) {
                    page++;
                    getGifts();
                } else {
                    Listview.onRefreshComplete();
                    Listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    ToastUtils.showLongToast(context, "数据加载完毕");
                }
            }
        });
        return rootView;
    }

    @Override
    protected void initData() {
        adapter = null;
        Frist.clear();
        // Unlike pull-down, this clears the same list object in place, then starts the first
        // request after 200 ms.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getGifts();
            }
        }, 200);
    }

    private void getGifts() {
        String url = MyApplication.PORT + "/appinlet/UserGift/lists";
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", MyApplication.getUID());
        map.put("loginId", MyApplication.getLgingId());
        map.put("page", page);
        map.put("listType", info.getShowNumber());
        Xutils.getInstance().post(context, url, map, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONArray jsonArray = new JSONArray(new JSONObject(result).getString("info"));
                    // More than 9 entries means another page may follow. Otherwise the list is
                    // marked finished and page goes back to 1.
                    if (jsonArray.length() > 9) {
                        over = false;
                    } else {
                        over = true;
                        page = 1;
                    }
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        HashMap<String, Object> gift = new HashMap<>();
                        // Every top-level value is copied in its string form, including "git",
                        // which is replaced below by the parsed list of lines.
                        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                            String key = keys.next();
                            gift.put(key, object.getString(key));
                        }
                        // The gift lines, as the rows of ComplimentaryAdapter.
                        ArrayList<HashMap<String, String>> git = new ArrayList<>();
                        // Each gift's "git" field is a JSON array in string form. A missing key in
                        // any line aborts the rest of this reply through the catch.
                        JSONArray gits = new JSONArray(object.getString("git"));
                        for (int j = 0; j < gits.length(); j++) {
                            HashMap<String, String> line = new HashMap<>();
                            for (String key : new String[]{"product_name", "attributes_desc", "specification_desc", "out_numbers", "out_unit"}) {
                                line.put(key, gits.getJSONObject(j).getString(key));
                            }
                            git.add(line);
                        }
                        gift.put("git", git);
                        Frist.add(gift);
                    }
                    // The adapter needs the hosting activity: its claim button finishes it.
                    if (adapter == null) {
                        adapter = new MyGiftAdapter(getActivity(), Frist, "0");
                        Listview.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    // The placeholder depends on the total kept across all pages, not on this page
                    // alone.
                    NullLayout.setVisibility(Frist.size() > 0 ? View.GONE : View.VISIBLE);
                    Listview.onRefreshComplete();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Stops the refresh spinner even when the reply could not be parsed.
                    Listview.onRefreshComplete();
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stores the host activity from getActivity() rather than the context parameter.
        this.context = getActivity();
    }
}
