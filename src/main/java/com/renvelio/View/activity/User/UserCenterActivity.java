/*
 * Shows the stored user profile and head image, and lets the user replace the head image. Tapping
 * the head layout creates a PhotoUtil, but only while the stored upload count is above zero.
 * onActivityResult later reads the chosen file path from that same PhotoUtil and passes it to
 * Picture. Picture re-encodes the file, shows it, and hands it to UploadPicture. UploadPicture
 * reports back through Succed, which posts the returned URL to the server and saves it under
 * app_head_url, or through Losing, which shows a failure toast via the handler.
 */
package com.renvelio.View.activity.User;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvelio.Controller.MyApplication;
import com.renvelio.Model.BaseActivity;
import com.renvelio.Model.Utils.PhotoUtil;
import com.renvelio.Model.Utils.ToastUtils;
import com.renvelio.Model.Utils.UploadPicture;
import com.renvelio.Model.Utils.UserUtils;
import com.renvelio.Model.Utils.Xutils;
import com.renvelio.R;
import com.renvelio.View.view.RegExp;
import com.lixue.aibei.autolayoutlib.AutoRelativeLayout;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class UserCenterActivity extends BaseActivity implements View.OnClickListener, UploadPicture.UploadSucced, UploadPicture.UploadLosing {
    private Button UserCenterBack;
    private AutoRelativeLayout head_portraitLayout;
    private ImageView UserHeadImg;
    private TextView AmendUserMsg, UserName, UserWechat, UserAddress, UserPhone, UserQQ, UserEmail;
    /**
     * Stays null until the head layout is tapped with a positive upload count. onActivityResult
     * dereferences it, so a result only works after such a tap.
     */
    private PhotoUtil photoUtil;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center);
        InitView();
        // Passing true gives a circular, center-cropped image. The head_portrait drawable is shown
        // while the image loads and if it fails.
        String imgurl = UserUtils.GetUser(this, "app_head_url");
        display(UserHeadImg, imgurl, true);
        UserName.setText(UserUtils.GetUser(this, "real_name"));
        UserWechat.setText(UserUtils.GetUser(this, "wei_xin"));
        UserAddress.setText(UserUtils.GetUser(this, "raddress_detail"));
        UserPhone.setText(UserUtils.GetUser(this, "register_phone"));
        UserQQ.setText(UserUtils.GetUser(this, "qq"));
        UserEmail.setText(UserUtils.GetUser(this, "email"));
        head_portraitLayout.setOnClickListener(this);
        UserCenterBack.setOnClickListener(this);
        AmendUserMsg.setOnClickListener(this);
    }

    /**
     * A message with what 1 comes from Losing and shows an upload failure toast. Every other
     * message shows the "image too large" toast. msg.obj is never read.
     */
    @SuppressLint("HandlerLeak")
    private android.os.Handler handler = new android.os.Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                ToastUtils.ToastMessage(UserCenterActivity.this, "头像上传失败，请重试！");
                return;
            }
            ToastUtils.ToastMessage(UserCenterActivity.this, "图片太大，请重新选择！");
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.UserCenterBack:
                finish();
                break;
            case R.id.head_portraitLayout:
                // The stored count is parsed as an integer. A value of 0 or below opens the limit
                // dialog, and no PhotoUtil is created.
                int sum = Integer.valueOf(UserUtils.GetUser(this, "app_img_upload_numbers"));
                if (sum > 0) {
                    photoUtil = new PhotoUtil(UserCenterActivity.this);
                } else {
                    RegExp.ShowDialog(this, "在账号授权期内，头像修改次数已达到上限");
                }
                break;
            case R.id.AmendUserMsg:
                Intent intent = new Intent();
                intent.setClass(this, AmendUserMsgActivity.class);
                startActivity(intent);
                break;
        }
    }

    private void InitView() {
        head_portraitLayout = (AutoRelativeLayout) findViewById(R.id.head_portraitLayout);
        UserHeadImg = (ImageView) findViewById(R.id.UserHeadImg);
        UserCenterBack = (Button) findViewById(R.id.UserCenterBack);
        UserName = (TextView) findViewById(R.id.UserName);
        UserWechat = (TextView) findViewById(R.id.UserWechat);
        UserAddress = (TextView) findViewById(R.id.UserAddress);
        UserPhone = (TextView) findViewById(R.id.UserPhone);
        UserQQ = (TextView) findViewById(R.id.UserQQ);
        UserEmail = (TextView) findViewById(R.id.UserEmail);
        AmendUserMsg = (TextView) findViewById(R.id.AmendUserMsg);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only QQ and email are re-read on resume. The other fields keep the values set in
        // onCreate until the activity is recreated.
        System.out.println("OnResume");
        UserQQ.setText(UserUtils.GetUser(this,"qq"));
        UserEmail.setText(UserUtils.GetUser(this,"email"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("resultCode", requestCode + "");
        Log.e("resultCode", resultCode + "");
        Log.e("resultCode", data + "");
        // Request code 1 takes the path from the returned intent through getCameraPath(data). Code
        // 0 uses getPhotoPath() and ignores the intent. Other codes and non-OK results do nothing.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                String filePath = photoUtil.getCameraPath(data);
                Log.e("resultCode", filePath);
                Picture(filePath);

            }
        } else if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                String filePath = photoUtil.getPhotoPath();
                Log.e("resultCode", filePath);
                Picture(filePath);
            }
        }
    }

    /**
     * Binds through xUtils, so url may be a remote address (as in onCreate) or a local file path
     * (as in Picture).
     */
    public static void display(ImageView View, String url, boolean isCircle) {
        ImageOptions options = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setCircular(isCircle)//设置是否为圆形图片
                .setCrop(true)
                .setLoadingDrawableId(R.drawable.head_portrait)//设置加载图片
                .setFailureDrawableId(R.drawable.head_portrait)//设置加载失败图片
                .build();
        //使用ImageOptions对xUtils进行图片加载操作
        x.image().bind(View, url, options);
    }

    /**
     * The file goes under the "image" key only if the path names a regular file. Otherwise the
     * upload is sent without it.
     */
    private void UploadImg(String url) {
        String httpurl = MyApplication.IMAGE_PORT;
        Map<String, Object> Params;
        Params = new HashMap<>();
        File file = new File(url);
        if (file.isFile()) {
            Params.put("image", file);
        }
        Xutils.getInstance().upLoadFile(httpurl, Params, "1", new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Status is read as a string and parsed to an integer. Status 0 shows the
                    // server's msg, 1 forwards the returned url to posturl, and any other value is
                    // ignored.
                    switch (Integer.valueOf(jsonObject.getString("status"))) {
                        case 0:
                            ToastUtils.ToastMessage(UserCenterActivity.this, jsonObject.getString("msg"));
                            break;
                        case 1:
                            String url = jsonObject.getString("url");
                            posturl(url);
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



    /**
     * Sends uid, loginId and the new image URL. The response's url field is then stored under
     * app_head_url, which onCreate reads the next time the screen opens.
     */
    private void posturl(Object url) {
        String httpurl = MyApplication.PORT + "/appinlet/set_head_portrait";
        Map<String, Object> Params;
        Params = new HashMap<>();
        Params.put("uid", MyApplication.getUID());
        Params.put("loginId", MyApplication.getLgingId());
        Params.put("url", url);
        Xutils.getInstance().post(this, httpurl, Params, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String imgurl = jsonObject.getString("url");
                    UserUtils.ChangeUser(UserCenterActivity.this, "app_head_url", imgurl);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Despite its name, the url parameter carries a JSON response text. Only its url field is
     * used, and it is forwarded to posturl.
     */
    @Override
    public void Succed(String url, int position) {
        JSONObject jsonObject;
        String imgurl;
        try {
            jsonObject = new JSONObject(url);
            imgurl = jsonObject.getString("url");
            posturl(imgurl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void Losing(String url, int position) {
        // what 1 is the value the handler maps to the upload failure toast.
        Message msg = new Message();
        msg.obj = url;
        msg.what = 1;
        handler.sendMessage(msg);
    }

    private void Picture(String filePath) {
        // Files over 2 MiB (2,097,152 bytes) get a factor of length / 1,024,000, and PhotoUtil
        // receives factor + 1. For example, 5,000,000 bytes gives 4 and passes 5, while a 1 MB
        // file passes 1.
        int Progress = 0;
        File file = new File(filePath);
        if (file.length() > 1024 * 1024 * 2) {
            Progress = (int) (file.length() / (1024 * 1000));
        }
        Bitmap mBitmap = photoUtil.amendRotatePhoto(filePath, Progress + 1);
        FileOutputStream b = null;
        try {
            // Opening the stream truncates the original file, and it is then overwritten with the
            // JPEG at quality 100. If amendRotatePhoto returns null, the file is left empty.
            b = new FileOutputStream(file);
            if (mBitmap != null) {
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, b);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        try {
            if (b != null) {
                b.flush();
                b.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The size is checked again after re-encoding. Only files under 2 MiB and over 10 bytes
        // are shown and uploaded, with position 0.
        if (file.length() < 1024 * 1024 * 2) {
            if (file.isFile() && file.length() > 10 && file.exists()) {
                display(UserHeadImg, filePath, true);
                UploadPicture.upLoadFile(UserCenterActivity.this, filePath, "1", 0);
            } else {
                ToastUtils.showLongToast(UserCenterActivity.this, "您选择的照片不存在");
            }
        } else {
            // A blank message has what 0, which the handler turns into the image-too-large toast.
            Message msg = new Message();
            handler.sendMessage(msg);
        }
    }

    /**
     * Always returns the same fixed path, photo.jpg inside an imgs folder on external storage. The
     * folder is created first if it does not exist.
     */
    public String getPhotoPath() {
        String path;
        File appDir = new File(Environment.getExternalStorageDirectory(),
                "/imgs");
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        path = appDir.getPath() + File.separator + "photo.jpg";
        return path;
    }

}
