/*
 * Shows one large detail image for a product (Type 1), an activity (Type 2) or a meeting inside an
 * activity (Type 3). Each image is cached on disk under a name built from a base directory, the
 * id, a tag from MyApplication with dots replaced by "point", the Type, and a suffix that depends
 * on the Type. If that file exists it is decoded at once; otherwise a loading dialog opens,
 * ImgDonwloads fetches it, and DownComplete posts message 1 so the handler rebuilds the same name
 * and calls showBigPic. For meetings, getAdStatus asks the server for the meeting state and stores
 * it in meeting, tip and apply, which the Apply button reads when tapped.
 */
package com.renvelio.View.activity.Product;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvelio.Controller.Contants;
import com.renvelio.Controller.ImgDonwloads;
import com.renvelio.Controller.MyApplication;
import com.renvelio.Controller.NetWorkUtils;
import com.renvelio.Model.BaseActivity;
import com.renvelio.Model.DatabaseHelper.DatabasesMethod;
import com.renvelio.Model.GradeActivity;
import com.renvelio.Model.Utils.ToastUtils;
import com.renvelio.Model.Utils.UserUtils;
import com.renvelio.Model.Utils.Xutils;
import com.renvelio.Model.entity.ApplyActivitys;
import com.renvelio.R;
import com.renvelio.View.activity.MeetingActivities.AdActivitys.ConfirmationMsgActivity;
import com.renvelio.View.view.DialogUtils;
import com.renvelio.View.view.RegExp;
import com.lixue.aibei.autolayoutlib.AutoFrameLayout;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;
import com.shizhefei.view.largeimage.LargeImageView;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/*
产品与活动详情
 */
public class ProductDetailsActivity extends BaseActivity implements ImgDonwloads.Down, ImgDonwloads.DownError {
    private TextView Title;
    private Button DetailsBank;
    private LargeImageView ProductDetailsimg;
    private Button Put_In;
    private AutoFrameLayout DetailCarLayout;
    private AutoFrameLayout DetailCirLayout;
    private TextView DetailCirText;
    private AutoLinearLayout IsLose;
    private TextView NullText;
    private AutoLinearLayout NullLayout;
    private ImageView NullImg;
    private Button Apply;
    //用于判断是产品还是活动（1为产品，2为活动,3为见面会）
    private String Type;
    /**
     * Download address read from the PRODUCT_DETAIL column of the product's database row.
     */
    private String Url = "";
    private String product_id = "";
    /**
     * Empty string means the user may use the cart and the put-in button; any other value is the
     * message shown instead.
     */
    private String show;
    /**
     * The home and product tags go into cached file names, so a different tag gives a new name and
     * forces a fresh download.
     */
    private String homeTag;
    private String productTag;
    private String Grade;
    private Dialog dialog;
    //详情图片的保存目录
    private String path = "";
    /**
     * Extra part of the activity file name, used only when Type is 2.
     */
    private String prot;
    //图片是否已存在于本地
    private boolean isHas = false;
    private AutoLinearLayout AdLayout;
    private TextView AdNum;
    //1可以报名   0尚未开始  2名额已满
    private int meeting = 0;
    /**
     * Set only when the server reports status 1; it is the payload passed to
     * ConfirmationMsgActivity.
     */
    private ApplyActivitys apply;
    /**
     * Filled only when the status is 2 (full); before that it stays empty.
     */
    private String tip = "";


    /**
     * Runs on the thread that created the activity, so the decode and view updates after a
     * download happen there. Each branch must build exactly the file name passed to ImgDonwloads
     * for that Type, or the decode finds no file.
     */
    private Handler handler = new Handler() {
        @TargetApi(Build.VERSION_CODES.KITKAT)
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (Integer.valueOf(Type) == 2) {
                    Title.setText("活动详情");
                    showBigPic(Contants.ACTIVITY_DETAILS_PATH + product_id + homeTag + Type + prot + "A.png");
                } else {
                    if (Integer.valueOf(Type) == 1) {
                        Title.setText("产品详情");
                        showBigPic(Contants.DETAILS_PATH + product_id + productTag + Type + ".png");
                    } else {
                        Title.setText("活动详情");
                        showBigPic(Contants.ACTIVITY_DETAILS_PATH + product_id + homeTag + Type + "B.png");
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_details);
        InitView();
        // A result above zero is treated as being online; otherwise only the empty-state layout is
        // shown and none of the click listeners are attached.
        if (NetWorkUtils.getAPNType(ProductDetailsActivity.this) > 0) {

            Intent intent = getIntent();
            Type = intent.getStringExtra("Type");
            show = new GradeActivity(this).showMoney();
            // The put-in button appears only for products, and only for users whose showMoney() is
            // empty.
            if (show.equalsIgnoreCase("") && Integer.valueOf(Type) == 1) {
                Put_In.setVisibility(View.VISIBLE);
            } else {
                Put_In.setVisibility(View.GONE);
            }
            //用于判断是产品还是活动
            if (Type != null) {
                // Dots are replaced so that "a.b" becomes "apointb" inside the file name.
                homeTag = MyApplication.getHome().toString().replaceAll("\\.", "point").trim();
                productTag = MyApplication.getProduct().toString().replaceAll("\\.", "point").trim();
                switch (Integer.valueOf(Type)) {
                    case 1:  //产品
                        // This local boolean has the same name as the layout field, so the layout
                        // has to be reached through this.IsLose; a product marked as lost loads no
                        // image.
                        boolean IsLose = intent.getBooleanExtra("Lose", false);
                        if (IsLose) {
                            this.IsLose.setVisibility(View.VISIBLE);
                        } else {
                            product_id = intent.getStringExtra("Id");
                            // For id "12" this is DETAILS_PATH + "12" + productTag + "1" + ".png".
                            File file = new File(Contants.DETAILS_PATH + product_id + productTag + Type + ".png");
                            if (file.isFile()) {
                                Title.setText("产品详情");
                                isHas = true;
                                showBigPic(Contants.DETAILS_PATH + product_id + productTag + Type + ".png");
                            } else {
                                isHas = false;
                                dialog = DialogUtils.createLoadingDialog(this, "图片加载中...");
                                dialog.show();
                                path = Contants.DETAILS_PATH;
                                DatabasesMethod databasesMethod = new DatabasesMethod(this);
                                // The download address comes from the local database, not from the
                                // intent.
                                Url = databasesMethod.Query("PRODUCT", "PRODUCT_ID", product_id, "PRODUCT_DETAIL");
                                ImgDonwloads.donwloadImg(this, Url, Contants.DETAILS_PATH + product_id + productTag + Type + ".png");
                                Log.e("url", Url);
                            }

                        }
                        break;
                    case 2:  //活动
                        product_id = intent.getStringExtra("Id");
                        String url = intent.getStringExtra("img");
                        prot = intent.getStringExtra("prot");
                        path = Contants.ACTIVITY_DETAILS_PATH;
                        // Activity files end in "A.png" and include prot; meeting files end in
                        // "B.png", so the two never share a cache entry.
                        File files = new File(path + product_id + homeTag + Type + prot + "A.png");
                        if (files.isFile()) {
                            Title.setText("活动详情");
                            isHas = true;
                            showBigPic(path + product_id + homeTag + Type + prot + "A.png");
                        } else {
                            isHas = false;
                            dialog = DialogUtils.createLoadingDialog(this, "图片加载中...");
                            dialog.show();
                            ImgDonwloads.donwloadImg(this, url, Contants.ACTIVITY_DETAILS_PATH + product_id + homeTag + Type + prot + "A.png");
                        }
                        break;
                    case 3: //活动中的见面会
                        Title.setText("活动详情");
                        // Meetings have no cart action, so the cart layout is hidden.
                        DetailCarLayout.setVisibility(View.GONE);
                        String pid = intent.getStringExtra("Id");
                        String imgUrl = intent.getStringExtra("img");
                        product_id = pid;
                        File file = new File(Contants.ACTIVITY_DETAILS_PATH + product_id + homeTag + Type + "B.png");
                        //等级
                        Grade = UserUtils.GetUser(ProductDetailsActivity.this, "grade_id");
                        // Meeting status is fetched only for grade "5" users whose showMoney() is
                        // empty; for everyone else meeting stays 0.
                        if (Grade.equalsIgnoreCase("5")&&show.equalsIgnoreCase("")) {
                            getAdStatus();
                        }
                        if (file.isFile()) {
                            isHas = true;
                            showBigPic(Contants.ACTIVITY_DETAILS_PATH + product_id + homeTag + Type + "B.png");
                        } else {
                            isHas = false;
                            dialog = DialogUtils.createLoadingDialog(this, "图片加载中...");
                            dialog.show();
                            ImgDonwloads.donwloadImg(this, imgUrl, Contants.ACTIVITY_DETAILS_PATH + product_id + homeTag + Type + "B.png");

                        }
                        // Works off whatever getAdStatus last stored; case 1 forwards the
                        // ApplyActivitys built from the server reply.
                        Apply.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                switch (meeting) {
                                    case 0:
                                        ToastUtils.ToastMessage(ProductDetailsActivity.this, tip);
                                        break;
                                    case 1://可报名
                                        Intent intent1 = new Intent();
                                        intent1.setClass(ProductDetailsActivity.this, ConfirmationMsgActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("Apply", apply);
                                        intent1.putExtras(bundle);
                                        startActivity(intent1);
                                        break;
                                    case 2: //名额已满
                                        ToastUtils.ToastMessage(ProductDetailsActivity.this, tip);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                        break;

                }
            }
            /*
            点击查看购物车
             */
            DetailCarLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MyApplication.isLOGIN()) {
                        if (show.equalsIgnoreCase("")) {
                            Intent intent = new Intent();
                            intent.setClass(ProductDetailsActivity.this, WarehouseActivity.class);
                            MyApplication.setPort(0);
                            startActivity(intent);
                            // The detail screen closes once the cart is opened.
                            finish();
                        } else {
                            RegExp.ShowDialog(ProductDetailsActivity.this, show);
                        }
                    } else {
                        RegExp.ShowDialog(ProductDetailsActivity.this, "您还未登录不能使用此功能");
                    }

                }
            });
            /*
            点击返回
             */
            DetailsBank.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        /*
        点击放入购物车
         */
            Put_In.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(ProductDetailsActivity.this, ProductSpecificationActivity.class);
                    // The specification screen receives the id under the lowercase key "id",
                    // unlike the "Id" key this screen reads.
                    intent.putExtra("id", product_id);
                    startActivity(intent);
                }
            });
        } else {
            // Offline case: only the empty state is shown and Type stays null.
            Put_In.setVisibility(View.GONE);
            NullLayout.setVisibility(View.VISIBLE);
            NullText.setText("获取信息失败，请检查您的网络！");
            NullImg.setImageDrawable(getResources().getDrawable(R.drawable.illustrator));
        }
    }

    /*
    处理大图片
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void showBigPic(String string) {
        Log.e("path", string);
          BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPreferredConfig = Bitmap.Config.RGB_565;

        opts.inDither = true;
        Bitmap bm = BitmapFactory.decodeFile(string, opts);
        Log.e("bm", bm + "");
        if (bm != null) {
            ProductDetailsimg.setImage(bm);
            ProductDetailsimg.setEnabled(true);
            ProductDetailsActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ProductDetailsimg.setScale(1.0f);
                    if (!isHas) {
                        dialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Binds an image URL straight into an ImageView through xUtils, cropping it and keeping GIF
     * animation.
     */
    public static void display(ImageView mImageView, String url) {
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setIgnoreGif(false)
                .setCrop(true)
                .build();
        x.image().bind(mImageView, url, imageOptions);
    }

    /**
     * Same visibility rule as the list screen's badge; the count is written back to MyApplication
     * unchanged.
     */
    private void showCar() {
        int car = MyApplication.getCarNum();
        if (car > 0 && MyApplication.isLOGIN()) {
            DetailCirLayout.setVisibility(View.VISIBLE);
            DetailCirText.setText(String.valueOf(car));
            MyApplication.setCarNum(car);
        } else {
            DetailCirLayout.setVisibility(View.GONE);
        }
    }

    private void InitView() {
        Title = (TextView) findViewById(R.id.Title);
        DetailsBank = (Button) findViewById(R.id.DetailsBank);
        ProductDetailsimg = (LargeImageView) findViewById(R.id.imageView_pic);
        Put_In = (Button) findViewById(R.id.Put_In);
        DetailCarLayout = (AutoFrameLayout) findViewById(R.id.DetailCarLayout);
        DetailCirLayout = (AutoFrameLayout) findViewById(R.id.DetailCirLayout);
        DetailCirText = (TextView) findViewById(R.id.DetailCirText);
        IsLose = (AutoLinearLayout) findViewById(R.id.IsLose);
        NullLayout = (AutoLinearLayout) findViewById(R.id.NullLayout);
        NullText = (TextView) findViewById(R.id.NullText);
        NullImg = (ImageView) findViewById(R.id.NullImg);
        Apply = (Button) findViewById(R.id.Apply);
        AdLayout = (AutoLinearLayout) findViewById(R.id.AdLayout);
        AdNum = (TextView) findViewById(R.id.AdNum);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        showCar();
        if ("3".equalsIgnoreCase(Type) && Grade.equalsIgnoreCase("5")&&show.equalsIgnoreCase("")) {
            Apply.setVisibility(View.VISIBLE);
            getAdStatus();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        showCar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Called by ImgDonwloads once the file is written. It closes the dialog and hands the decode
     * to the handler rather than decoding in this callback.
     */
    @Override
    public void DownComplete() {
        dialog.dismiss();
        Message msg = new Message();
        msg.what = 1;
        handler.sendMessage(msg);
    }

    /**
     * A failed download closes the dialog, shows a network message and leaves the screen.
     */
    @Override
    public void DownErrorComplete() {
        dialog.dismiss();
        ToastUtils.showLongToast(this, "获取信息失败，请检查您的网络！");
        finish();
    }

    /**
     * POSTs uid, loginId and the meeting id. Reply status 1 carries a nested JSON string in "info"
     * whose meeting_status selects not started (0), open (1) or full (2). Status 2 shows the
     * server's msg and hides Apply. A JSON error is only printed, so the earlier state is kept.
     */
    private void getAdStatus() {
        String Url = MyApplication.PORT + "/appinlet/Meeting/entrance";
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("uid", MyApplication.getUID());
        hashMap.put("loginId", MyApplication.getLgingId());
        hashMap.put("meetingId", product_id);
        Xutils.getInstance().post(ProductDetailsActivity.this, Url, hashMap, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    switch (jsonObject.getInt("status")) {
                        case 1: //成功
                            JSONObject object = new JSONObject(jsonObject.getString("info"));
                            meeting = object.getInt("meeting_status");
                            switch (meeting) {
                                case 0: //未开始
                                    Apply.setVisibility(View.GONE);
                                    AdLayout.setVisibility(View.GONE);
                                    ToastUtils.ToastMessage(ProductDetailsActivity.this, "活动尚未开始，敬请期待！");
                                    break;
                                case 1: //开始报名
                                    Apply.setVisibility(View.VISIBLE);
                                    AdLayout.setVisibility(View.VISIBLE);
                                    // Shows the total number of places and how many have already
                                    // signed up.
                                    AdNum.setText("活动发布总人数" + object.getString("full_numbers") + "人,当前已报名人数" + object.getString("now_numbers") + "人");
                                    //存储用户的性别
                                    String sex = object.getString("myself_sex");
                                    // The user's sex from the reply is saved locally for the
                                    // confirmation step.
                                    UserUtils.ChangeUser(ProductDetailsActivity.this, "sex", sex);
                                    ApplyActivitys activitys;
                                    // Most values are copied from the reply as they arrive; one
                                    // argument is always passed as an empty string.
                                    apply = activitys = new ApplyActivitys(product_id, object.getString("activity_code")
                                            , object.getString("activity_name"), object.getString("levels"), object.getString("activity_class_id")
                                            , object.getInt("full_numbers"), object.getInt("now_numbers"), object.getString("oneperson_price"),
                                            object.getString("tip"), object.getInt("full_number_once"), "", object.getString("is_back_phone"));
                                    break;
                                case 2://名额已满

                                    Apply.setVisibility(View.VISIBLE);
                                    tip = object.getString("tip");
                                    ToastUtils.ToastMessage(ProductDetailsActivity.this, tip);
                                    // Disabling the button means its case 2 branch does not run
                                    // while the meeting is full.
                                    Apply.setBackgroundDrawable(getResources().getDrawable(R.drawable.act_baomingjiezhi));
                                    Apply.setEnabled(false);
                                    break;
                            }

                            break;
                        case 2:
                            ToastUtils.ToastMessage(ProductDetailsActivity.this, jsonObject.getString("msg"));
                            Apply.setVisibility(View.GONE);
                            break;
                        default:
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
