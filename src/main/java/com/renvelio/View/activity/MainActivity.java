package com.renvelio.View.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.RadioGroup;

import com.renvelio.Controller.MyApplication;
import com.renvelio.Model.BaseActivity;
import com.renvelio.R;
import com.renvelio.View.activity.Product.ProductActivity;
import com.renvelio.View.activity.Query.QueryActivity;

/**
 * The main screen: tabs for the pages home ("0"), query ("1") and mine ("2"). The extra "page"
 * picks the first page (home when absent); "Frist" marks the start of the app.
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    public static Context Main;

    private RadioGroup tabs;
    private String shown;

    private boolean adOffered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Main = this;
        adOffered = savedInstanceState != null && savedInstanceState.getBoolean("adOffered");
        tabs = (RadioGroup) findViewById(R.id.main_tabs);
        tabs.setOnCheckedChangeListener(this);
        String page = getIntent().getStringExtra("page");
        tabs.check(tabs.findViewWithTag(page == null ? "0" : page).getId());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("adOffered", adOffered);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // On a start of the app the home page, attached by now, shows its ads once, unless
        // BaseActivity offers an invitation: its dialog's 取消 offers them then.
        if (!adOffered && getIntent().getStringExtra("Frist") != null) {
            adOffered = true;
            if (!MyApplication.getSequence().equalsIgnoreCase("Register")) {
                MyApplication.setSequence("Ad");
                sendBroadcast(new Intent().setAction("ll"));
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        showPage((String) group.findViewById(checkedId).getTag());
    }

    /** Shows the page's fragment; the mine page asks for login first. */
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
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_content, fragment, page)
                .commitAllowingStateLoss();
    }

    private Fragment newPage(String page) {
        switch (page) {
            case "0":
                return new ProductActivity();
            case "1":
                return new QueryActivity();
            default:
                return new MineFragment();
        }
    }
}
