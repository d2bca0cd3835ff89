/*
 * Shows one postage-refund application passed in by the history list. onCreate reads the "status"
 * string and the serialized Postage from the launching intent, splits its comma-separated tracking
 * numbers and |-separated image URLs into two lists, and fills the screen from them. Each tracking
 * number becomes one inflated row, while the image URLs feed the inner grid adapter, which reads
 * the activity's ImageList directly. Tapping a grid cell loads that URL into a full-size overlay
 * that a tap on the photo hides again, and the edit link routes by the record's can_upd value.
 * Timestamps pass through the static seconds-based formatter at the end.
 */
package com.renvelio.View.activity.Account.Postage.ReceivePostageHistory;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.renvelio.Model.BaseActivity;
import com.renvelio.Model.Utils.ToastUtils;
import com.renvelio.Model.entity.Postage;
import com.renvelio.R;
import com.renvelio.View.activity.Account.Postage.ReceivePostageActivity;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;
import com.lixue.aibei.autolayoutlib.AutoRelativeLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 领取邮递费订单 详情页
 */
public class ReceivePostageDetailsActivity extends BaseActivity {
    /**
     * BigPhotoLayout is the full-size image overlay, hidden again when its photo is tapped;
     * CheckLayout holds the review time and is shown only when the record has one.
     */
    private AutoRelativeLayout BigPhotoLayout, CheckLayout;
    /**
     * Tracking numbers from express_numbers, one per comma-separated piece; its size also sets the
     * grid height.
     */
    private List<String> postageList = new ArrayList<>();
    /**
     * Image URLs from express_img split on '|'; the grid adapter and the overlay click handler
     * both index into it by position.
     */
    private List<String> ImageList = new ArrayList<>();
    private AutoLinearLayout PostNumLayout, OpinionLayout;
    private GridView ImageLayout;
    private TextView PostageMoney, Remarks, Opinion, new_time, compile, check_time, TopTips;
    /**
     * Status string from the launching intent; "2" shows the edit link and "0" hides the review
     * opinion.
     */
    private String status;
    private Postage postage;
    private Button DetailsBank;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receive_postage_details);
        // Views must be bound before the status check below touches compile and OpinionLayout.
        IntiView();
        status = getIntent().getStringExtra("status");
        // getStringExtra returns null when the extra is missing, and this call then throws; the
        // history fragment in this package always puts it.
        if (status.equalsIgnoreCase("2")) {
            compile.setVisibility(View.VISIBLE);
        } else {
            if (status.equalsIgnoreCase("0")) {
                OpinionLayout.setVisibility(View.GONE);
            }
            compile.setVisibility(View.GONE);
        }
        // The record arrives as a Serializable under "details", the same key used when it is
        // forwarded to the edit screen.
        postage = (Postage) getIntent().getExtras().getSerializable("details");
        for (String i : postage.getExpress_numbers().split(",")) {
            postageList.add(i);
        }
        // The pipe is escaped because split takes a regular expression, in which a bare | would
        // match the empty string between every character.
        for (String i : postage.getExpress_img().split("\\|")) {
            ImageList.add(i);
        }
        AutoLinearLayout.LayoutParams ll = new AutoLinearLayout.LayoutParams(
                AutoLinearLayout.LayoutParams.WRAP_CONTENT, AutoLinearLayout.LayoutParams.WRAP_CONTENT);
        AutoLinearLayout.LayoutParams lp = new AutoLinearLayout.LayoutParams(
                AutoLinearLayout.LayoutParams.WRAP_CONTENT, AutoLinearLayout.LayoutParams.WRAP_CONTENT);
        // Integer division makes this true only for four or more tracking numbers; with fewer, the
        // grid keeps wrap-content height and default spacing.
        if (postageList.size() / 2 > 1) {
            int q;
            if (postageList.size() % 3 > 0) {
                q = 1;
            } else {
                q = 0;
            }
            //获取屏幕管理
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            //获取手机分辨率
            DisplayMetrics metrics = new DisplayMetrics();
            (wm.getDefaultDisplay()).getMetrics(metrics);
            //获取屏幕高度
            double sheight = metrics.heightPixels;
            // Height is 15% of the screen height per row of three, rounded up by q: 5 numbers on a
            // 2000-pixel-tall screen give 5/3+1 = 2 rows and 600 pixels, with 20-pixel spacing
            // from the next two lines.
            ll.height = (int) (sheight * 0.15 * (postageList.size() / 3 + q));
            ImageLayout.setVerticalSpacing((int) (sheight * 0.01));
            ImageLayout.setHorizontalSpacing((int) (sheight * 0.01));
        }
        ImageLayout.setLayoutParams(ll);
        for (int x = 0; x < postageList.size(); x++) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_textview, null);
            ((TextView) view.findViewById(R.id.PostageNum)).setText(postageList.get(x));
            PostNumLayout.addView(view);
            // The adapter is rebuilt and set on every pass, and each one reads the same ImageList,
            // so the grid shows every image URL whatever the number of tracking rows.
            ReceivePostageAdapter adapter = new ReceivePostageAdapter(this, ImageList);
            ImageLayout.setAdapter(adapter);
        }
        PostageMoney.setText("￥" + postage.getPostage_money());
        // Missing or empty remarks show 无 ("none"); the admin opinion below follows the same rule.
        if ((postage.getRemarks() != null) && (!postage.getRemarks().equalsIgnoreCase(""))) {
            Remarks.setText(postage.getRemarks());
        } else {
            Remarks.setText("无");
        }
        if ((postage.getRemarks_admin() != null) && (!postage.getRemarks_admin().equalsIgnoreCase(""))) {
            Opinion.setText(postage.getRemarks_admin());
        } else {
            Opinion.setText("无");
        }
        // addtime is Unix seconds held as a string; Long.valueOf throws NumberFormatException on
        // null or non-numeric text.
        String addTime = getDateStringByTimeSTamp(Long.valueOf(postage.getAddtime()), "yyyy年MM月dd日 HH:mm:ss");
        new_time.setText(addTime);
        // can_upd 3 marks a voided application, so the top warning is shown up front as well as on
        // the edit tap.
        if (postage.getCan_upd() != null) {
            if (postage.getCan_upd().equalsIgnoreCase("3")) {
                TopTips.setVisibility(View.VISIBLE);
            }
        }
        // Only a record with a review time shows the review row.
        if (postage.getCheck_time() != null) {
            CheckLayout.setVisibility(View.VISIBLE);
            String check_time1 = getDateStringByTimeSTamp(Long.valueOf(postage.getCheck_time()), "yyyy年MM月dd日 HH:mm:ss");
            check_time.setText(check_time1);
        } else {
            CheckLayout.setVisibility(View.GONE);
        }
        compile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // can_upd 1 reopens the apply screen in amend mode with this record. 2 means the
                // edit limit is reached, and 3 means the application is voided. Other numbers and
                // a null value do nothing, and a non-numeric value throws.
                if (postage.getCan_upd() == null) {
                    return;
                }
                switch (Integer.valueOf(postage.getCan_upd())) {
                    case 1:
                        Intent intent = new Intent();
                        intent.setClass(ReceivePostageDetailsActivity.this, ReceivePostageActivity.class);
                        intent.putExtra("amend", "Yes");//代表可以更改
                        Bundle b = new Bundle();
                        b.putSerializable("details", postage);
                        intent.putExtras(b);
                        startActivity(intent);
                        break;
                    case 2:
                        ToastUtils.ToastMessage(ReceivePostageDetailsActivity.this, "当前申请订单修改次数已达上限！");
                        break;
                    case 3:
                        ToastUtils.ToastMessage(ReceivePostageDetailsActivity.this, "注：由于特定原因，该次申请作废，请重新申领包邮邮费！");
                        break;
                }
            }
        });
        DetailsBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A tap opens the overlay for the same ImageList position that the adapter used to fill
        // that cell.
        ImageLayout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BigPhotoLayout.setVisibility(View.VISIBLE);
                final ImageView BigPhoto = (ImageView) BigPhotoLayout.findViewById(R.id.big_photo);
                // Glide loads into a SimpleTarget, so the drawable is set by hand once ready; the
                // overlay is already visible before the image arrives.
                Glide.with(ReceivePostageDetailsActivity.this).load(ImageList.get(position)).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        BigPhoto.setImageDrawable(resource);
                    }
                });
                // The listener is set again on each open, replacing the earlier one.
                BigPhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BigPhotoLayout.setVisibility(View.GONE);
                    }
                });
            }
        });
    }

    /**
     * Grid adapter over the image URLs; the list argument is not kept, and every method reads the
     * activity's ImageList instead.
     */
    class ReceivePostageAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public ReceivePostageAdapter(Context mContext, List<String> list) {
            super();
            this.inflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return ImageList.size();
        }

        @Override
        public Object getItem(int arg0) {
            return ImageList.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new cell is inflated on every call; convertView is not reused.
            convertView = inflater.inflate(R.layout.postage_img, null);
            ImageView fiv = (ImageView) convertView.findViewById(R.id.fiv);
            // Empty URLs, such as the single piece from an empty express_img, leave the ImageView
            // as inflated.
            if (!ImageList.get(position).equalsIgnoreCase("")) {
                Glide.with(ReceivePostageDetailsActivity.this)
                        .load(ImageList.get(position))
                        .into(fiv);
            }
            return convertView;
        }
    }

    private void IntiView() {
        BigPhotoLayout = (AutoRelativeLayout) findViewById(R.id.BigPhotoLayout);
        TopTips = (TextView) findViewById(R.id.TopTips);
        PostNumLayout = (AutoLinearLayout) findViewById(R.id.PostNumLayout);
        ImageLayout = (GridView) findViewById(R.id.ImageLayout);
        PostageMoney = (TextView) findViewById(R.id.PostageMoney);
        Remarks = (TextView) findViewById(R.id.Remarks);
        Opinion = (TextView) findViewById(R.id.Opinion);
        new_time = (TextView) findViewById(R.id.new_time);
        compile = (TextView) findViewById(R.id.compile);
        DetailsBank = (Button) findViewById(R.id.DetailsBank);
        check_time = (TextView) findViewById(R.id.check_time);
        CheckLayout = (AutoRelativeLayout) findViewById(R.id.CheckLayout);
        OpinionLayout = (AutoLinearLayout) findViewById(R.id.OpinionLayout);
    }

    /**
     * Binds a URL into an ImageView through xUtils, cropped and optionally circular, falling back
     * to the productimg drawable when loading fails.
     */
    public static void display(ImageView imageView, String url, boolean circle) {
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setCircular(circle)
                .setCrop(true)
                .setFailureDrawableId(R.drawable.productimg)
                .build();
        x.image().bind(imageView, url, imageOptions);
    }

    //时间
    public static String getDateStringByTimeSTamp(Long TimeStamp, String fomartDate) {
        // TimeStamp is in seconds: 86400 becomes 86,400,000 ms, one day after the epoch; a null
        // value throws on unboxing.
        Date date = new Date((long) TimeStamp * 1000);//根据时间戳创建时间
        // SimpleDateFormat uses the device's default time zone and locale, so the same stamp can
        // print a different hour on another device.
        SimpleDateFormat sdf = new SimpleDateFormat(fomartDate);//设置转换的格式
        return sdf.format(date);
    }
}
