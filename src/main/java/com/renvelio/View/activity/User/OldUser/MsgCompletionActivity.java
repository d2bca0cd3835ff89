/*
 * Collects an older user's supplementary address details into an OldUser object and hands it to
 * OlderUpdatePhotoActivity. A Baidu location fix fills the dealer address and coordinates, and
 * LocationSourceActivity can replace them through onActivityResult. A BottomDialog picker fills
 * province, city and area names and codes, and the detail-address field fills addr_detail. When
 * the stored flag "is_old_checked" is "2" the screen runs in change mode. In that mode getoldMsg
 * preloads the earlier submission and its rejection reason, then downloads its four images one
 * after another through the DownComplete and DownErrorComplete callbacks. Location starts only
 * once the three permissions are granted.
 */
package com.renvelio.View.activity.User.OldUser;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.renvelio.Controller.Contants;
import com.renvelio.Controller.HasMap;
import com.renvelio.Controller.ImgDonwloads;
import com.renvelio.Controller.MyApplication;
import com.renvelio.Controller.OnAddressSelectedListener;
import com.renvelio.Model.BaseActivity;
import com.renvelio.Model.Utils.UserUtils;
import com.renvelio.Model.Utils.Xutils;
import com.renvelio.Model.entity.Area;
import com.renvelio.Model.entity.City;
import com.renvelio.Model.entity.OldUser;
import com.renvelio.Model.entity.Province;
import com.renvelio.R;
import com.renvelio.View.activity.Register.LocationSourceActivity;
import com.renvelio.View.view.BottomDialog;
import com.renvelio.View.view.DialogUtils;
import com.renvelio.View.view.RegExp;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Decrible 老用户补全信息填写
 *           地址选择、定位
 */

public class MsgCompletionActivity extends BaseActivity implements ImgDonwloads.Down,ImgDonwloads.DownError {

    private TextView address;
    private TextView CompletionAddress;  //详细地址选择
    private EditText DetailAddress;   //详细地址
    private Button RegisterThreds;  //下一页
    private TextView TopTips;
    private Button MsgBack;

    private Dialog dialog;
    private String Latitude;    //纬度
    private String Longitude;   //经度
    private OldUser old;
    private List<String> AddressList;
    /**
     * True in change mode. In that mode the next button checks only the detail address and passes
     * isChange on; otherwise isNull also requires a picked region and a location.
     */
    private boolean isChange = false;
    /**
     * Four image URLs in a fixed order: hand card, front card, back card, weixin. The image at
     * position i is saved as i.png under Contants.ACTIVITY_DETAILS_PATH.
     */
    private List<String> urlist = new ArrayList<>();
    private Dialog dialogs;
    /**
     * Position in urlist of the image being downloaded, from 0 to 3. DownComplete advances it.
     */
    private int  imageIndex = 0 ;   //下载图片时判断计数
    private String Addresss;

    private static final int BAIDU_READ_PHONE_STATE = 100;//定位权限请求
    LocationClient mLocClient;
    public MyLocationListener myListener;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_completion);

        InitView();

        old = new OldUser();
        String s = UserUtils.GetUser(this, "is_old_checked");

        //获取权限（如果没有开启权限，会弹出对话框，询问是否开启权限）
        showContacts();

        if (s.equalsIgnoreCase("2")){
            isChange = true;
            getoldMsg();
        }

        address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(MsgCompletionActivity.this, LocationSourceActivity.class);
                // AddressList is assigned only when a location fix arrives, so before that this
                // extra carries null.
                intent.putStringArrayListExtra("Address", (ArrayList<String>) AddressList);
                startActivityForResult(intent, 1);
            }
        });

        CompletionAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BottomDialog dialog = new BottomDialog(MsgCompletionActivity.this);
                dialog.setOnAddressSelectedListener(new OnAddressSelectedListener() {
                    @Override
                    public void onAddressSelected(Province province, City city, Area area) {
                        CompletionAddress.setText(province.province_name + city.City_name + area.Area_name);
                        old.setProvince_name(province.province_name);
                        old.setCity_name(city.City_name);
                        old.setArea_name(area.Area_name);
                        // Region ids arrive as strings and are parsed here. A non-numeric id would
                        // throw NumberFormatException inside the listener.
                        old.setProvince_code(Integer.valueOf(province.Id));
                        old.setCity_code(Integer.valueOf(city.Id));
                        old.setArea_code(Integer.valueOf(area.Id));

                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        RegisterThreds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isChange){
                    if (isNull()){
                        TwoPage();
                    }
                }else{
                    // Same detail-address check as the first step of isNull. The region is not
                    // checked here because getoldMsg has already filled it. By the branches,
                    // isDetailsAddress returns true when the text is rejected.
                    String DetailAddressText = DetailAddress.getText().toString().trim();
                    if(RegExp.isDetailsAddress(DetailAddressText)){
                        RegExp.ShowDialog(MsgCompletionActivity.this, "详细地址格式不正确");
                        return;
                    } else {
                        old.setAddr_detail(DetailAddressText);
                        Intent intent = new Intent();
                        intent.setClass(MsgCompletionActivity.this, OlderUpdatePhotoActivity.class);
                        HasMap map = new HasMap();
                        map.setOldUser(old);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("KEY", map);
                        intent.putExtras(bundle);
                        intent.putExtra("isChange",isChange);
                        startActivity(intent);
                    }
                }
            }
        });

        //返回
        MsgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        DetailAddress.setImeOptions(EditorInfo.IME_ACTION_SEND);
        //拦截键盘回车键按下事件
        DetailAddress.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Consumes only the key-down of Enter, so the field never takes a newline from it.
                // Every other key event returns false and passes through.
                return KeyEvent.KEYCODE_ENTER == i && keyEvent.getAction() == KeyEvent.ACTION_DOWN;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the startActivityForResult call above. The result code is not
        // checked, so any result that carries an intent replaces the address, while a result with
        // null data leaves it unchanged.
        if (requestCode == 1 && data != null) {
            String address1 = data.getStringExtra("AddressDetails");
            address.setText(address1);
            old.setRaddress_detail(address1);
            // These values overwrite the coordinates taken from the location fix.
            old.setLatitude(data.getStringExtra("latitude"));
            old.setLongitude(data.getStringExtra("longitude"));
        }
    }

    //动态申请权限
    public void showContacts() {
        //使用ActivityCompat.checkSelfPermission判断权限是否开启
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED){
            //具备权限,直接进行定位操作
            init();

        } else {
            //不具备权限，进入else，申请权限
            Toast.makeText(getApplicationContext(), "没有权限,请手动开启定位权限", Toast.LENGTH_SHORT).show();
            //申请授权，参数分别是上下文，权限，requestcode
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.READ_PHONE_STATE},
                    BAIDU_READ_PHONE_STATE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first entry of grantResults, coarse location, decides whether location starts.
        if (requestCode == BAIDU_READ_PHONE_STATE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            init();
        }
    }

    /**
     * Shows a loading dialog that MyLocationListener dismisses on the first non-null fix. Asks for
     * bd09ll coordinates with address text every 5000 ms, but the listener stops the client after
     * that first fix.
     */
    private void init() {
        dialog = DialogUtils.createLoadingDialog(MsgCompletionActivity.this,
                "正在定位请稍等！");
        dialog.show();
        mLocClient = new LocationClient(getApplicationContext());     //声明LocationClient类
        myListener = new MyLocationListener();
        mLocClient.registerLocationListener(myListener);    //注册监听函数
        LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(true);
        option.setLocationMode(LocationClientOption.LocationMode.
                Hight_Accuracy);// 设置定位模式：高精度
        option.setOpenGps(true);    // 打开gps
        option.setCoorType("bd09ll");           //可选，默认为gcj02，设置返回的定位结果坐标系
        option.setScanSpan(5000);                //可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才有效
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    @Override
    protected void onDestroy() {
        // mLocClient stays null when init never ran because the permissions were not granted.
        if (mLocClient != null) {
            mLocClient.stop();
        }
        super.onDestroy();
    }

    private void InitView() {
        address = (TextView) findViewById(R.id.address);
        CompletionAddress = (TextView) findViewById(R.id.CompletionAddress);
        DetailAddress = (EditText) findViewById(R.id.DetailAddress);
        RegisterThreds = (Button) findViewById(R.id.RegisterThreds);
        TopTips = (TextView) findViewById(R.id.TopTips);
        MsgBack = (Button) findViewById(R.id.MsgBack);
    }
    /**
     * Builds the same bundle as the change-mode branch, without the isChange extra.
     */
    private void TwoPage() {
        Intent intent = new Intent();
        intent.setClass(MsgCompletionActivity.this, OlderUpdatePhotoActivity.class);
        HasMap map = new HasMap();
        map.setOldUser(old);
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY", map);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    //请求旧用户资料 用于完善信息重新上传申请
    private void getoldMsg(){
        // Posts uid and loginId, then fills the form and OldUser from the nested "data" object.
        // Any missing string key throws JSONException, which abandons the remaining steps,
        // including the image downloads.
        String Portion = MyApplication.PORT + "/appinlet/OldUser/detail";
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", MyApplication.getUID());
        map.put("loginId", MyApplication.getLgingId());

        Xutils.getInstance().post(this, Portion, map, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String data = jsonObject.getString("data");
                    JSONObject jsonObject1 = new JSONObject(data);

                    Addresss = jsonObject1.getString("province_name") + jsonObject1.getString("city_name") + jsonObject1.getString("area_name");
                    // The region sent before stays the form's region unless another is picked.
                    old.setProvince_name(jsonObject1.getString("province_name"));
                    old.setCity_name(jsonObject1.getString("city_name"));
                    old.setArea_name(jsonObject1.getString("area_name"));
                    // optInt returns 0 for a missing or non-numeric code, whereas the getString
                    // calls around it throw.
                    old.setProvince_code(jsonObject1.optInt("province_code"));
                    old.setCity_code(jsonObject1.optInt("city_code"));
                    old.setArea_code(jsonObject1.optInt("area_code"));

                    CompletionAddress.setText(Addresss);
                    DetailAddress.setText(jsonObject1.getString("addr_detail"));
                    String check_reason = jsonObject1.getString("check_reason");    //未通过原因
                    TopTips.setText("说明：您提交的补全信息后台审核未通过，未通过原因:"+check_reason+"。请重新提交信息，注意填写全面。");
                    // The order of these adds must match the indexes that DownComplete uses.
                    urlist.add(jsonObject1.getString("hand_card_url"));  //本人图像
                    urlist.add(jsonObject1.getString("front_card_url"));  //身份证正面照
                    urlist.add(jsonObject1.getString("back_card_url"));
                    urlist.add(jsonObject1.getString("weixin_url"));  //微信图片

                    // This dialog stays open until DownComplete passes the last index or
                    // DownErrorComplete runs.
                    dialogs = DialogUtils.createLoadingDialog(MsgCompletionActivity.this, "正在下载图片，请稍等...");
                    dialogs.show();
                    // The first image is handled here as index 0. If its URL is empty,
                    // DownComplete moves straight on to index 1.
                    if (!"".equals(jsonObject1.getString("hand_card_url"))) {
                        String PathURL = jsonObject1.getString("hand_card_url");
                        String mFilePath = Contants.ACTIVITY_DETAILS_PATH + "0.png";
                        ImgDonwloads.donwloadImg(MsgCompletionActivity.this, PathURL, mFilePath);
                    } else {
                        DownComplete();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //提交前的判断
    private boolean isNull() {
        // Sets addr_detail before the later checks, so it is stored even when one of them fails.
        String DetailAddressText = DetailAddress.getText().toString().trim();
        if (RegExp.isDetailsAddress(DetailAddressText)) {
            RegExp.ShowDialog(MsgCompletionActivity.this, "详细地址格式不正确");
            return false;
        } else {
            old.setAddr_detail(DetailAddressText);
        }

        // The region is filled by the picker or by getoldMsg. raddress_detail is filled by the
        // location fix or by LocationSourceActivity.
        if (old.getProvince_name() == null) {
            RegExp.ShowDialog(MsgCompletionActivity.this, "请选择收货地址");
            return false;
        }
        if (old.getRaddress_detail() == null) {
            RegExp.ShowDialog(MsgCompletionActivity.this, "请选择经销商地址");
            return false;
        }
        return true;
    }

    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            //Receive Location
            if (location == null) {
                return;
            } else {
                // Rebuilt on each fix as province, city, latitude, longitude, and passed to
                // LocationSourceActivity when the address is tapped.
                AddressList = new ArrayList<>();
                double Craddress_latitude = location.getLatitude();
                double Craddress_longitude = location.getLongitude();
                String Craddress_detail = location.getAddrStr();
                String GPSDirection = location.getDistrict();
                String indoor = location.getIndoorLocationSource();
                address.setText(Craddress_detail);

                // Keeps four decimal places and no forced integer digit, for example 39.915119
                // becomes "39.9151" and 0.5 would become ".5000".
                DecimalFormat formater = new DecimalFormat("###.0000");
                Latitude = String.valueOf(formater.format(Craddress_latitude));
                Longitude = String.valueOf(formater.format(Craddress_longitude));

                old.setRaddress_detail(Craddress_detail);
                old.setLatitude(Latitude);
                old.setLongitude(Longitude);
                //以北京为例，location.getProvince()“北京市” location.getCity()"北京市"
                AddressList.add(location.getProvince());
                AddressList.add(location.getCity());
                AddressList.add(Latitude);
                AddressList.add(Longitude);

                System.out.println("address:" + Craddress_detail + "Direction"+GPSDirection+ " latitude:" + Latitude + " longitude:" + Longitude + "---");
                // Dismissing the dialog and stopping the client here means only the first fix is
                // used, despite the scan span.
                dialog.dismiss();
                if (mLocClient.isStarted()) {   //停止百度地图定位
                    mLocClient.stop();
                }
            }
        }
    }

    //下载图片
    @Override
    public void DownComplete() {
        // Runs after each successful download. The pre-increment means this method fetches indexes
        // 1, 2 and 3, and an empty URL recurses to skip to the next index. For example, with index
        // 0 done and URL 1 empty, it skips to 2; once index 3 completes, imageIndex is 3 and the
        // dialog closes.
        if (imageIndex < 3) {
            String PathURL = urlist.get(++imageIndex);
            if ("".equals(PathURL)) {
                DownComplete();
                return;
            }
            String mFilePath = Contants.ACTIVITY_DETAILS_PATH + imageIndex + ".png";
            ImgDonwloads.donwloadImg(MsgCompletionActivity.this, PathURL, mFilePath);
            System.out.println(Contants.ACTIVITY_DETAILS_PATH + imageIndex + ".png");
        } else {
            dialogs.dismiss();
        }
    }

    @Override
    public void DownErrorComplete() {
        // A failed download ends the chain, so the images after it are not fetched.
        dialogs.dismiss();
        RegExp.ShowDialog(MsgCompletionActivity.this, "下载失败，请检查您的网络！");
    }
}
