package com.renvelio.View.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.RadioGroup;

import com.lixue.aibei.autolayoutlib.AutoLayoutActivity;
import com.renvelio.Controller.MyApplication;
import com.renvelio.R;

/**
 * The main screen: tabs for the pages home ("0"), query ("1") and mine ("2"). The extra "page"
 * picks the first page (home when absent); "Frist" marks the start of the app.
 */
public class MainActivity extends AutoLayoutActivity implements RadioGroup.OnCheckedChangeListener {

    public static Context Main;

    private RadioGroup tabs;
    private String shown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Main = this;
        tabs = (RadioGroup) findViewById(R.id.main_tabs);
        tabs.setOnCheckedChangeListener(this);
        String page = getIntent().getStringExtra("page");
        tabs.check(tabs.findViewWithTag(page == null ? "0" : page).getId());
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        showPage((String) group.findViewById(checkedId).getTag());
    }

    /** Shows the page's fragment; a page whose screen is not in the app yet stays empty. */
    private void showPage(String page) {
        // RadioGroup.check can report the same tab twice: each page is shown (or asks for login) once.
        if (page.equals(shown)) {
            return;
        }
        shown = page;
        if (page.equals("2") && !MyApplication.isLOGIN()) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(page);
        if (fragment == null) {
            fragment = newPage(page);
        }
        if (fragment == null) {
            return;
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_content, fragment, page)
                .commitAllowingStateLoss();
    }

    private Fragment newPage(String page) {
        switch (page) {
            case "2":
                return new MineFragment();
            default:
                return null;
        }
    }
}
