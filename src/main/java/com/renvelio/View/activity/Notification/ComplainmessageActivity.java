package com.renvelio.View.activity.Notification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renvelio.Model.BaseActivity;
import com.renvelio.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ComplainmessageActivity extends BaseActivity implements View.OnClickListener {
    private TextView message_text, message_content, message_reply_content, message_time;
    private Button message_Back;
    private Context con;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complain_message);
        con = this;
        Initview();
        message_reply_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        Intent intent = getIntent();
        message_text.setText(intent.getStringExtra("complain_type_name"));
        message_content.setText(intent.getStringExtra("complain_content"));
        if (intent.getStringExtra("reply_content").equals("null")) {
            message_reply_content.setText("");
        }else {
            String msgCon = intent.getStringExtra("reply_content").replaceAll("\\s*", "");
            message_reply_content.setText(msgCon);
        }
        String time = getDateStringByTimeSTamp(Long.valueOf(intent.getStringExtra("replay_time")), "yyyy年MM月dd日 HH:mm:ss");
        message_time.setText(time);
    }

    public void Initview() {
        message_text = findViewById(R.id.message_text);
        message_content = findViewById(R.id.message_content);
        message_reply_content = findViewById(R.id.message_reply_content);
        message_time = findViewById(R.id.message_time);
        message_Back = findViewById(R.id.message_Back);
        message_Back.setOnClickListener(this);
    }
    // timeStamp is in seconds
    public static String  getDateStringByTimeSTamp(Long timeStamp , String formatString){
        Date date = new Date(timeStamp*1000);
        SimpleDateFormat sdf = new SimpleDateFormat(formatString);
        return sdf.format(date);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.message_Back:
                finish();
                break;
        }
    }
}
