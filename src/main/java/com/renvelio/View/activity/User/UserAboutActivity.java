/*
 * Static about screen: a back button closes it, one row opens the version details screen and
 * another opens the protocol screen with the extra Type set to "service". InitView runs first
 * because the listeners are attached to the fields it fills.
 */
package com.renvelio.View.activity.User;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.renvelio.Model.BaseActivity;
import com.renvelio.R;
import com.lixue.aibei.autolayoutlib.AutoRelativeLayout;

public class UserAboutActivity extends BaseActivity {

    private Button AbuouBack;
    private AutoRelativeLayout VersionLayout,AgreementLayout;



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_about);

        InitView();

        VersionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent();
                intent.setClass(UserAboutActivity.this,VersionDetailsActivity.class);
                startActivity(intent);
            }
        });

        AbuouBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();

            }
        });

        AgreementLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent();
                intent.setClass(UserAboutActivity.this,UserProtocolActivity.class);
                intent.putExtra("Type","service");
                startActivity(intent);

            }
        });


    }

    private void InitView() {

        VersionLayout=(AutoRelativeLayout)findViewById(R.id.VersionLayout);
        AgreementLayout=(AutoRelativeLayout)findViewById(R.id.AgreementLayout);
        AbuouBack=(Button) findViewById(R.id.AbuouBack);

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Passes every key straight to BaseActivity, so back is handled there, unlike the other
        // screens here that finish on the back key themselves.
        return super.onKeyDown(keyCode, event);
    }
}
