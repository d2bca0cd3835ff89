/*
 * Searches the dealers of the current meeting by level and name and lets the user act on one of
 * them. The search button turns the "types" extra into a level string and calls getMyself.
 * getMyself posts the query and fills the list through ApplyshowAdapter and ApplyActivity.getList.
 * When a row is picked, the adapter calls ChooseWho, which hands the map to the handler. The
 * handler updates the picked entry or the shared ApplyActivity.Sbulist, then closes the screen.
 * The meeting and class ids are read from static fields of ApplyActivity, so those must be set
 * before this screen opens.
 */
package com.renvelio.View.activity.MeetingActivities.AdActivitys;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renvelio.Controller.MyApplication;
import com.renvelio.Model.BaseActivity;
import com.renvelio.Model.Utils.ToastUtils;
import com.renvelio.Model.Utils.Xutils;
import com.renvelio.Model.adapter.ApplyshowAdapter;
import com.renvelio.Model.entity.subordinate;
import com.renvelio.R;
import com.renvelio.View.view.RegExp;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;
import com.lixue.aibei.autolayoutlib.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApplySeekActivity extends BaseActivity implements ApplyshowAdapter.Choose {

    private EditText SeekMsg;
    private TextView Title;
    private AutoRelativeLayout SeekBtn;
    private ListView downListView;
    private Button SeekBack;
    private ApplyshowAdapter adapter;
    private AutoLinearLayout NullLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seek_layout);
        InitView();
        // This value is parsed with Integer.valueOf on every click, so it must hold a numeric
        // string; values other than 0 to 3 fall to the default branch and send no request.
        String Types = getIntent().getStringExtra("types");
        SeekMsg.setHint("请输入经销商姓名");

        SeekBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the empty-result view left by a previous search before the new search
                // starts.
                NullLayout.setVisibility(View.GONE);
                String s = SeekMsg.getText().toString().trim();
                // The request is sent only when RegExp.isRealName returns false for the trimmed
                // text; a true result shows the format toast instead.
                if (!RegExp.isRealName(s)) {
                    // The level is 4 minus the type: type 0 searches level "4", type 2 searches
                    // level "2" and type 3 searches level "1".
                    switch (Integer.valueOf(Types)) {
                        case 0:
                            getMyself("4", s);
                            break;
                        case 1:
                            getMyself("3", s);
                            break;
                        case 2:
                            getMyself("2", s);
                            break;
                        case 3:
                            getMyself("1", s);
                            break;
                        default:
                            break;
                    }
                } else {
                    ToastUtils.ToastMessage(ApplySeekActivity.this, "经销商姓名格式不正确！");
                }
            }
        });
        SeekBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void InitView() {
        SeekMsg = findViewById(R.id.SeekMsg);
        Title = findViewById(R.id.Title);
        SeekBtn = findViewById(R.id.SeekBtn);
        downListView = findViewById(R.id.downListView);
        SeekBack = findViewById(R.id.SeekBack);
        NullLayout = findViewById(R.id.NullLayout);
    }

    /*
       按等级和姓名搜索经销商
     */
    private void getMyself(final String Type, String Name) {
        // The query always asks for page 1, and the same level string is passed to
        // ApplyActivity.getList when the reply is parsed.
        String url = MyApplication.PORT + "/appinlet/Meeting/meeting_dealers";
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", MyApplication.getUID());
        map.put("loginId", MyApplication.getLgingId());
        map.put("meetingId", ApplyActivity.MeetingId);
        map.put("activityClassId", ApplyActivity.ClassId);
        map.put("level", Type);
        map.put("page", 1);
        map.put("realName", Name);
        Xutils.getInstance().post(this, url, map, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only status 1 is handled: any other status changes nothing on screen, and a
                    // malformed reply only prints the stack trace.
                    if (jsonObject.getInt("status") == 1) {
                        JSONArray array = new JSONArray(jsonObject.getString("info"));
                        if (array.length() > 0) {
                            List<subordinate> list = new ArrayList<>();
                            list = ApplyActivity.getList(array, Type);
                            // Each successful search attaches a new adapter, so the list shows
                            // only the latest results.
                            adapter = new ApplyshowAdapter(ApplySeekActivity.this, list);
                            downListView.setAdapter(adapter);
                        } else {
                            NullLayout.setVisibility(View.VISIBLE);
                            ToastUtils.ToastMessage(ApplySeekActivity.this, "没有找到该经销商，请核对搜索经销商的等级和姓名！");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //  点击事件的处理
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The map is keyed by uid. The loop keeps the last key and value it visits, so each
            // message is expected to carry a single entry.
            HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
            String UID = "";
            Iterator<String> it = map.keySet().iterator();
            subordinate subordinate1 = null;
            while (it.hasNext()) {
                UID = it.next();
                subordinate1 = (subordinate) map.get(UID);
            }
            // A selected entry is only deselected, while an unselected one is removed from the
            // shared ApplyActivity.Sbulist by case-insensitive uid match.
            if (subordinate1.isSelect()) {//选中
                subordinate1.setSelect(false);
            } else {//没有选中
                for (int i = 0; i < ApplyActivity.Sbulist.size(); i++) {
                    if (UID.equalsIgnoreCase(ApplyActivity.Sbulist.get(i).getUid())) {
                        ApplyActivity.Sbulist.remove(ApplyActivity.Sbulist.get(i));
                    }
                }
            }
            // The screen closes after every pick, so each search screen handles a single choice.
            ApplySeekActivity.this.finish();
        }
    };

    @Override
    public void ChooseWho(HashMap<String, Object> map) {
        // Routes the adapter callback through the handler. The handler is created with the
        // activity on the main thread, so handleMessage runs there.
        Message message = new Message();
        message.obj = map;
        handler.sendMessage(message);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen directly and returns false rather than passing the key to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        } else {
            // 否则继续此Activity的事务
            return super.onKeyDown(keyCode, event);
        }
    }
}
