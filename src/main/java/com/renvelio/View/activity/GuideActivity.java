/*
 * Shows the first-run guide as a three-page ViewPager. It switches to the tall image set when the
 * screen height is over 1920 pixels, and it opens JUMI.db through JuMiDatabaseHelper. Each picture
 * becomes an ImageView page, and the dot views already in layout "ll" act as the page indicator.
 * Dot clicks and page selection both go through setCurDot, which keeps currentIndex in step.
 * onPageScrolled reads currentIndex to show the GoLogin button only on the last page, which opens
 * MainActivity with a "Frist" extra.
 */
package com.renvelio.View.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renvelio.Controller.AtyContainer;
import com.renvelio.Model.DatabaseHelper.JuMiDatabaseHelper;
import com.renvelio.Model.adapter.ViewPagerAdapter;
import com.renvelio.R;
import com.lixue.aibei.autolayoutlib.AutoLayoutActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends AutoLayoutActivity implements
        ViewPager.OnPageChangeListener {
    private ViewPager vp;
    private ViewPagerAdapter vpAdapter;
    private List<View> views;
    /**
     * pics is static, so the tall set assigned in onCreate replaces the array for every later use
     * of the class.
     */
    private static int[] pics = {R.drawable.guide1, R.drawable.guide2, R.drawable.guide3};
    private Button GoLogin;
    private JuMiDatabaseHelper dbHelper;
    private ImageView[] dots;
    private int currentIndex;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_guide);
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        //获取分辨率
        if (dm.heightPixels > 1920) {
            pics = new int[]{R.drawable.guide_long1, R.drawable.guide_long2, R.drawable.guide_long3};
        }
        dbHelper = new JuMiDatabaseHelper(this, "JUMI.db", null, 1);
        // getWritableDatabase makes SQLiteOpenHelper create or open JUMI.db at version 1 now,
        // rather than on first use elsewhere.
        dbHelper.getWritableDatabase();
        views = new ArrayList<View>();

        // 初始化引导图片列表
        for (int i = 0; i < pics.length; i++) {
            ImageView iv = new ImageView(this);

            // Each picture is set as a background on its own ImageView, giving one pager page per
            // entry in pics.
            iv.setBackgroundResource(pics[i]);
            views.add(iv);
        }

        System.gc();
        // 初始化Adapter
        vp = (ViewPager) findViewById(R.id.viewpager);
        vpAdapter = new ViewPagerAdapter(views);
        vp.setAdapter(vpAdapter);
        // 绑定回调
        vp.setOnPageChangeListener(this);
        initDots();
    }

    private void initDots() {

        // Layout "ll" must hold at least pics.length ImageView children, because dots are taken
        // from it by index.
        LinearLayout ll = (LinearLayout) findViewById(R.id.ll);

        dots = new ImageView[pics.length];

        // 循环取得小点图片
        for (int i = 0; i < pics.length; i++) {
            dots[i] = (ImageView) ll.getChildAt(i);
            dots[i].setEnabled(true);
            dots[i].setImageResource(R.drawable.yuan);
            dots[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    // The tag read here is the index stored by setTag below; it is assigned before
                    // any click can happen.
                    int position = (Integer) v.getTag();
                    setCurView(position);
                    setCurDot(position);
                }
            });
            dots[i].setTag(i);// 设置位置tag，方便取出与当前位置对应
        }

        currentIndex = 0;
        // A disabled dot showing the "bian" image marks the current page; all other dots are
        // enabled and show "yuan".
        dots[currentIndex].setEnabled(false);
        dots[currentIndex].setImageResource(R.drawable.bian);
        // 设为选中状态
    }

    private void setCurView(int position) {
        // Positions outside 0 to pics.length-1 are ignored.
        if (position < 0 || position >= pics.length) {
            return;
        }

        vp.setCurrentItem(position);
    }

    /*
     * 选中当前引导小点
     */
    private void setCurDot(int positon) {
        // Returns early for an out-of-range position or the current one, so a dot is never swapped
        // with itself.
        if (positon < 0 || positon > pics.length - 1
                || currentIndex == positon) {
            return;
        }

        dots[positon].setImageResource(R.drawable.bian);
        dots[currentIndex].setImageResource(R.drawable.yuan);

        dots[positon].setEnabled(false);
        dots[currentIndex].setEnabled(true);

        currentIndex = positon;
    }

    public void onPageScrollStateChanged(int arg0) {

    }

    public void onPageScrolled(int arg0, float arg1, int arg2) {
        // The button is looked up again on every scroll event, and a new click listener is
        // attached each time while currentIndex is 2.
        GoLogin = (Button) findViewById(R.id.GoLogin);
        GoLogin.setVisibility(View.GONE);
        // Index 2 is the last of the three pages, so GoLogin appears only there.
        if (currentIndex == 2) {
            GoLogin.setVisibility(View.VISIBLE);
            GoLogin = (Button) findViewById(R.id.GoLogin);
            GoLogin.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(GuideActivity.this, MainActivity.class);
                    intent.putExtra("Frist", "Frist");
                    AtyContainer.getInstance().finishAllActivity();
                    startActivity(intent);
                    finish();
                }
            });
        } else {
            GoLogin = (Button) findViewById(R.id.GoLogin);
            GoLogin.setVisibility(View.GONE);
        }

    }

    public void onPageSelected(int arg0) {
        // Page selection updates currentIndex through setCurDot, and later scroll events read that
        // value.
        setCurDot(arg0);
    }

    /**
     * Decodes a resource at half width and half height (inSampleSize 2) in RGB_565, so a 1080x1920
     * image becomes 540x960 at 2 bytes per pixel. The stream is always closed in finally, and an
     * IOException from close is ignored.
     */
    public static Bitmap readBitMap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        opt.inSampleSize = 2;
        // 获取资源图片
        InputStream is = context.getResources().openRawResource(resId);
        try {
            return BitmapFactory.decodeStream(is, null, opt);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
            }
        }
    }

    public void onClick(View v) {

    }
}
