/*
 * Shows the details of one recharge record, identified by the "id" extra. getList posts the id to
 * the recharge_details endpoint and hands the parsed reply to showDetail. showDetail adds one row
 * per entry in data.details, each with a row of image thumbnails that open a larger dialog view on
 * tap. It then fills the summary fields from data.total. display is the shared xUtils image loader
 * used for both thumbnails and enlarged images.
 */
package com.renvelio.View.activity.Account.Recharge;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvelio.Controller.MyApplication;
import com.renvelio.Model.BaseActivity;
import com.renvelio.Model.Utils.Xutils;
import com.renvelio.R;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class RechargeDetailActivity extends BaseActivity {
    private TextView total_money,submit_remark,apply_time,check_time,check_remark,Recharge_number_text;
    private Button RechargeDetailBack;
    private AutoLinearLayout WithdrawViews,CheckRemarkLayout;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharegedetail);
        String id = getIntent().getStringExtra("id");
        // The extra must be an integer string, since it is sent to the server as the numeric
        // recharge_id.
        int recharge_id = Integer.valueOf(id);
        InitView();
        // WithdrawViews is looked up here rather than in InitView; it must be set before getList's
        // callback reaches showDetail.
        WithdrawViews = (AutoLinearLayout) findViewById(R.id.datail);
        getList(recharge_id);
        RechargeDetailBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    private void InitView() {
        total_money = (TextView) findViewById(R.id.total_money);
        submit_remark = (TextView) findViewById(R.id.submit_remark);
        apply_time = (TextView) findViewById(R.id.apply_time);
        check_time = (TextView) findViewById(R.id.check_time);
        check_remark = (TextView) findViewById(R.id.check_remark);
        Recharge_number_text = (TextView) findViewById(R.id.Recharge_number_text);
        RechargeDetailBack = (Button) findViewById(R.id.RechargeDetailBack);
        CheckRemarkLayout = (AutoLinearLayout) findViewById(R.id.CheckRemarkLayout);
    }

    /**
     * Expects data to hold a "details" array of rows and a "total" object. A JSONException stops
     * filling at the field that failed, so rows already added stay on screen.
     */
    private void showDetail(JSONObject json) {
        HashMap<String, Object> map = new HashMap<>();
        try {
            String data = json.getString("data");
            JSONObject json1 = new JSONObject(data);
            Log.e("json",""+json1);
            JSONArray jsonArray = new JSONArray(json1.getString("details"));
            for (int i = 0; i < jsonArray.length(); i++) {
                View view = View.inflate(RechargeDetailActivity.this, R.layout.item_recharge_history_detail, null);
                AutoLinearLayout.LayoutParams params = new AutoLinearLayout.LayoutParams(AutoLinearLayout.LayoutParams.MATCH_PARENT, AutoLinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 20, 0, 23);//设置View 的 margins（单位：像素）
                view.setLayoutParams(params);//设置布局参数
                WithdrawViews.addView(view);
                // getChildAt(i) returns the row just added only if WithdrawViews held no children
                // before the loop; a second call to showDetail would shift the indexes.
                final View sonView = WithdrawViews.getChildAt(i);
                JSONObject jsData = new JSONObject(jsonArray.get(i).toString());
                TextView account_money = (TextView) sonView.findViewById(R.id.account_money);
                TextView user_name = (TextView) sonView.findViewById(R.id.user_name);
                TextView recharge_time = (TextView) sonView.findViewById(R.id.recharge_time);
                account_money.setText("￥" + jsData.getString("account_money"));
                user_name.setText(jsData.getString("user_name"));
                String time = jsData.getString("recharge_time");
                // recharge_time must have at least eight characters: the first four, then
                // characters 4–5 and 6–7, are joined with the year, month and day characters.
                recharge_time.setText(time.substring(0, 4) + "年" + time.substring(4, 6) + "月" + time.substring(6, 8) + "日");
                final JSONArray jsonimg = new JSONArray(jsData.getString("img"));
                AutoLinearLayout imgLayout = (AutoLinearLayout) sonView.findViewById(R.id.imgLayout);
                for (int j = 0 ; j< jsonimg.length();j++){
                    ImageView dynamicImage = new ImageView(this);
                    WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                    // Each thumbnail is a square a quarter of the screen width minus 120 px; on a
                    // 1080 px screen that is (1080 - 120) / 4 = 240 px, with 10 px margins on both
                    // sides.
                    int screenWidth = wm.getDefaultDisplay().getWidth();
                    AutoLinearLayout.LayoutParams params1 = new AutoLinearLayout.LayoutParams(new ViewGroup.LayoutParams((screenWidth-120)/4,(screenWidth-120)/4));
                    params1.setMargins(10, 0, 10, 0);//设置View 的 margins（单位：像素）
                    dynamicImage.setLayoutParams(params1);//设置布局参数
                    imgLayout.addView(dynamicImage);
                    display(dynamicImage,jsonimg.get(j).toString(),false);
                    // j is copied into a final local so the click listener can read the image URL
                    // for this thumbnail later.
                    final int finalJ = j;
                    dynamicImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            final Dialog dialog = new Dialog(RechargeDetailActivity.this,R.style.BigPhoto);
                            View layout = LayoutInflater.from(RechargeDetailActivity.this).inflate(R.layout.big_photo_layout, null);
                            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                            // The enlarged image dialog is at least 85% of the screen width and
                            // 60% of its height, and reloads the same URL as the thumbnail.
                            layout.setMinimumWidth((int)(wm.getDefaultDisplay().getWidth() * 0.85));
                            layout.setMinimumHeight((int) (wm.getDefaultDisplay().getHeight() * 0.6));
                            dialog.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_frame_layout));
                            dialog.setContentView(layout);
                            dialog.show();
                            ImageView big_photo = (ImageView) layout.findViewById(R.id.big_photo);
                            Button close = (Button) layout.findViewById(R.id.close);
                            close.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });

                            try {
                                display(big_photo,jsonimg.get(finalJ).toString(),false);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

            }
            // The summary fields come from the total object after all detail rows are built.
            JSONObject totaldata = new JSONObject(json1.getString("total"));
            total_money.setText("￥"+totaldata.getString("total_money"));
            submit_remark.setText(totaldata.getString("submit_remark"));
            apply_time.setText(totaldata.getString("apply_time"));
            check_time.setText(totaldata.getString("check_time"));
            // An empty check_remark hides its whole layout, not just the text.
            if (totaldata.getString("check_remark").equals("")){
               CheckRemarkLayout.setVisibility(View.GONE);
            }else {
                CheckRemarkLayout.setVisibility(View.VISIBLE);
                check_remark.setText(totaldata.getString("check_remark"));
            }
            Recharge_number_text.setText(totaldata.getString("recharge_code"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Binds a URL to an ImageView through xUtils with center crop; cut makes the image circular,
     * and the product placeholder shows while loading and on failure.
     */
    public static void display(ImageView imageView, String url, boolean cut) {
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setCircular(cut)
                .setCrop(true)
                .setLoadingDrawableId(R.drawable.productimg)
                .setFailureDrawableId(R.drawable.productimg).build();
        x.image().bind(imageView, url, imageOptions);
    }

    /**
     * A reply that is not valid JSON is only logged, so the screen keeps its layout defaults.
     */
    private void getList(int recharge_id) {
        String url = MyApplication.PORT + "/appinlet/recharge_details";
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", MyApplication.getUID());
        params.put("loginId", MyApplication.getLgingId());
        params.put("recharge_id", recharge_id);
        Xutils.getInstance().post(RechargeDetailActivity.this, url, params, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                    try {
                        JSONObject json = new JSONObject(result);
                        showDetail(json);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
            }
        });
    }
}
