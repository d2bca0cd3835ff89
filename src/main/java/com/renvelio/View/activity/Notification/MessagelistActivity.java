package com.renvelio.View.activity.Notification;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renvelio.Model.BaseActivity;
import com.renvelio.R;
import com.renvelio.View.activity.Fragment.InfoEntity;

import java.util.ArrayList;
import java.util.List;

public class MessagelistActivity extends BaseActivity implements View.OnClickListener {
    private Button announcement_list_back;
    private TextView announcement_list_TopText;
    public ViewPager announcement_list_CheckMsg;
    private List<InfoEntity> infoEntities = new ArrayList<>();
    private NotificationFragmentAdapter adapter;
    private Intent intent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_announcement_list);
        Initview();
        intent = getIntent();
        announcement_list_TopText.setText(intent.getStringExtra("title_name"));
        initFragments();
    }

    public void Initview() {
        announcement_list_back = findViewById(R.id.announcement_list_back);
        announcement_list_TopText = findViewById(R.id.announcement_list_TopText);
        announcement_list_CheckMsg = findViewById(R.id.announcement_list_CheckMsg);
        announcement_list_back.setOnClickListener(this);
    }
    private void initFragments() {
        adapter = new NotificationFragmentAdapter(getSupportFragmentManager());
        infoEntities.add(new InfoEntity(intent.getStringExtra("shownumber")));
        adapter.init(infoEntities);
        announcement_list_CheckMsg.setAdapter(adapter);
        announcement_list_CheckMsg.setOffscreenPageLimit(0);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.announcement_list_back:
                finish();
                break;
        }
    }
}
