/*
 * Activity whose onCreate only sets the activity_new_version layout as its content; it binds no
 * views and registers no listeners.
 */
package com.renvelio.View.activity.User;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Button;

import com.renvelio.Model.BaseActivity;
import com.renvelio.R;

//检测新版本
public class NewVersionsActivity extends BaseActivity {

    private Button CheckVersion;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_version);

    }
}
