/*
 * Shows where the agent's co-founder application stands. onCreate binds the views through
 * InitView, then getMsg posts the upgrade_details request, and its callback passes the parsed
 * record to show. show writes the status text, review time and instruction into the bound
 * TextViews. The back button closes the screen, and the progress button starts
 * ApplicationJuMiAcitvity with no extras.
 */
package com.renvelio.View.activity.Notification;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renvelio.Controller.MyApplication;
import com.renvelio.Model.BaseActivity;
import com.renvelio.Model.Utils.Xutils;
import com.renvelio.R;
import com.renvelio.View.activity.Upgrade.ApplicationJuMiAcitvity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The co-founder (联合创始人) upgrade message: where the agent's application for grade 5 stands,
 * with the instruction that came with its review. 查看 opens the application's progress.
 */
public class UpgradeJMMsgActivity extends BaseActivity {
    /**
     * Bound once in InitView. show writes into these from the network callback, so they must
     * already be set when the reply arrives.
     */
    private Button JMMsgBack;
    private Button JMMsgProgress;
    private TextView JMMsgStatus;
    private TextView JMMsgTime;
    private TextView JMMsgInstruction;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade_jm_msg);
        // Runs before getMsg so the view fields exist before any reply can reach show.
        InitView();
        getMsg();
        JMMsgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        JMMsgProgress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(UpgradeJMMsgActivity.this, ApplicationJuMiAcitvity.class);
                startActivity(intent);
            }
        });
    }

    private void InitView() {
        JMMsgBack = (Button) findViewById(R.id.JMMsgBack);
        JMMsgProgress = (Button) findViewById(R.id.JMMsgProgress);
        JMMsgStatus = (TextView) findViewById(R.id.JMMsgStatus);
        JMMsgTime = (TextView) findViewById(R.id.JMMsgTime);
        JMMsgInstruction = (TextView) findViewById(R.id.JMMsgInstruction);
    }

    /**
     * The agent's latest grade-5 application ("id" -1), as ApplicationJuMiAcitvity loads it.
     */
    private void getMsg() {
        String path = MyApplication.PORT + "/appinlet/UserGradeLink/upgrade_details";
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("uid", MyApplication.getUID());
        hashMap.put("loginId", MyApplication.getLgingId());
        hashMap.put("id", "-1");
        Xutils.getInstance().post(this, path, hashMap, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    // The record sits under "data" as a JSON string, so the reply is parsed twice.
                    // A missing or malformed field lands in the catch, and the screen keeps the
                    // layout's texts.
                    JSONObject jsonObject = new JSONObject(new JSONObject(result).getString("data"));
                    show(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * admin_check 0 is still under review, 1 reviewed (status 1 upgraded, else products to buy),
     * 2 refused.
     */
    private void show(JSONObject jsonObject) throws JSONException {
        // admin_check arrives as a string and is converted with Integer.valueOf before the switch.
        switch (Integer.valueOf(jsonObject.getString("admin_check"))) {
            case 0:
                JMMsgStatus.setText("您的联合创始人申请正在审核中");
                // This case returns rather than breaks, so an application still under review
                // leaves the time and instruction fields as the layout has them.
                return;
            case 1:
                if (jsonObject.getString("status").equals("1")) {
                    JMMsgStatus.setText("恭喜您，已升级为联合创始人");
                } else {
                    JMMsgStatus.setText("您的联合创始人申请已通过审核，请购买产品完成升级");
                }
                break;
            case 2:
                JMMsgStatus.setText("您的联合创始人申请未通过审核");
                break;
        }
        // Codes 1 and 2 reach this point, and so does any code outside 0 to 2, which leaves the
        // status text unchanged. admin_check_time is a numeric string converted with Long.valueOf
        // and formatted by ApplicationJuMiAcitvity's helper.
        JMMsgTime.setText(ApplicationJuMiAcitvity.getDateStringByTimeSTamp(
                Long.valueOf(jsonObject.getString("admin_check_time")), "yyyy年MM月dd日 HH:mm:ss"));
        JMMsgInstruction.setText(jsonObject.getString("instruction"));
    }
}
