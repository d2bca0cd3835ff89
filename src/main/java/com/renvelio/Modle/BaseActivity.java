/*
 * Base for the app's activities: registers each instance with AtyContainer when it is created and
 * removes it when it is destroyed, locks the screen to portrait, and prints each lifecycle step
 * together with the concrete class name.
 */
package com.renvelio.Modle;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.renvelio.Controller.AtyContainer;
import com.zhy.autolayout.AutoLayoutActivity;

public class BaseActivity extends AutoLayoutActivity {
    public String Name;
    /**
     * Static, so a single value is shared by every activity.
     */
    public static  int isNetWorkConnected = 0;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AtyContainer.getInstance().addActivity(this);

        // getClass() yields the subclass actually running, so the log lines below name the real
        // screen and not BaseActivity.
        Name = this.getClass().getName();
        //屏幕竖着
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
        System.out.println("BaseActivity"+"onStart()"+Name);
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
        System.out.println("BaseActivity"+"Restart()"+Name);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
        System.out.println("BaseActivity"+"onResume"+Name);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		System.out.println("BaseActivity"+"onPause()"+Name);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
        System.out.println("BaseActivity"+"onStop()"+Name);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AtyContainer.getInstance().removeActivity(this);
        System.out.println("BaseActivity"+"onDestroy()"+Name);
	}
}
