/*
 * Shows the user's incoming orders in three swipeable tabs (all, unpaid, succeeded), each backed
 * by an InfoEntity page in a ViewPager, with a MagicIndicator title strip bound to that pager. A
 * search box posts a typed order code to the order list endpoint and opens the details screen for
 * the first match. The order adapter calls back into Pay and Cancel, which store the tapped
 * order's id and icon total in fields that later callbacks read. Paying runs through a money-type
 * chooser, then HasPwd, which asks the server whether a pay password exists before opening the
 * password screen; cancelling goes through a confirm dialog whose right button posts the
 * cancellation.
 */
package com.renvelio.View.activity.Product.IncomOrder;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renvelio.Controller.AtyContainer;
import com.renvelio.Controller.MyApplication;
import com.renvelio.Model.BaseActivity;
import com.renvelio.Model.Utils.SharedPreferencesUtil;
import com.renvelio.Model.Utils.Xutils;
import com.renvelio.Model.adapter.IncomOrderAdapter;
import com.renvelio.R;
import com.renvelio.View.activity.ConfirmActivity;
import com.renvelio.View.activity.Fragment.InfoEntity;
import com.renvelio.View.activity.MainActivity;
import com.renvelio.View.activity.Product.ChooseMoneyType;
import com.renvelio.View.activity.PutPasswordActivity;
import com.renvelio.View.activity.UpdateProductMsgActivity;
import com.renvelio.View.activity.User.SetPayPassworkActivity;
import com.renvelio.View.view.DialogUtils;
import com.renvelio.View.view.RegExp;
import com.lixue.aibei.autolayoutlib.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for the adapter's pay and cancel buttons and for both DialogUtils button
 * callbacks, so all four flows return to this instance.
 */
public class IncomingOrdersActivity extends BaseActivity implements IncomOrderAdapter.PayOnclick, IncomOrderAdapter.CancelOnclick,DialogUtils.RightOnclick ,DialogUtils.OneOnclick{
    private ViewPager CheckMsg;
    private MagicIndicator magicIndicator;
    private IncomOrderPagerAdapter orderAdapter;
    private Button IncomOrderBack;
    private AutoRelativeLayout SeekBtn;
    /**
     * Tab titles (all orders, unpaid, transaction succeeded); title index i selects pager page i,
     * so this order must match the codes "0", "1", "2" added in initFragments.
     */
    private String [] buttonName={"全部订单","未支付","交易成功"};
    private List<String> mDataList= Arrays.asList(buttonName);
    private List<InfoEntity> infoEntities=new ArrayList<>();
    private EditText SeekMsg;
    /**
     * Static handle to the live instance, assigned in onCreate and cleared in onDestroy only while
     * it still points at that same instance, so destroying an older copy leaves a newer one's
     * reference in place.
     */
    public static Activity IncomimgOrder;
    /**
     * Order_id and Total_icons are overwritten by every Pay or Cancel callback, and pay_icon_type
     * by the chooser result; Right and HasPwd read them later, so they always act on the most
     * recently tapped order.
     */
    private String Order_id,Total_icons,pay_icon_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_incoming_orders);
        InitView();
        // Only the presence of the "version" extra matters; its value is never read.
        if(getIntent().getStringExtra("version")!=null){
            getVersion();
        }
        // The pager receives its adapter here, before initMagicIndicator builds the title strip
        // and binds it to the pager.
        initFragments();
        initMagicIndicator();
        IncomimgOrder=this;
        IncomOrderBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity)MainActivity.Main).finish();
                // After finishing the main screen, a fresh MainActivity is started with page "2"
                // when this screen was opened with a "port" extra and "0" otherwise; every
                // activity held by AtyContainer is then finished.
                Intent intent=new Intent();
                intent.setClass(IncomingOrdersActivity.this,MainActivity.class);
                if(getIntent().getStringExtra("port")!=null){
                    intent.putExtra("page","2");
                }
                else{
                    intent.putExtra("page","0");
                }
                startActivity(intent);
                AtyContainer.getInstance().finishAllActivity();
                finish();

            }
        });
        SeekBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input is trimmed first, so a box holding only spaces counts as empty.
                final String OrderNum=SeekMsg.getText().toString().trim();
                if(OrderNum.equalsIgnoreCase("")){
                    RegExp.ShowDialog(IncomingOrdersActivity.this, "请输入订单号");
                }
                else{
                    // Only length is checked: "12345" (5 chars) is rejected, while any string of
                    // 12 or more characters is sent, digits or not.
                    if(OrderNum.length()<=11){
                        RegExp.ShowDialog(IncomingOrdersActivity.this, "订单号为12位纯数字!");
                    }
                    else{
                        // listType "0" with page "1" asks for the first page of the all-orders
                        // list, narrowed by orderCode.
                        String url = MyApplication.PORT + "/appinlet/OrderIn/lists";
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("uid", MyApplication.getUID());
                        map.put("loginId", MyApplication.getLgingId());
                        map.put("listType","0");
                        map.put("page", "1");
                        map.put("orderCode",OrderNum);
                        Xutils.getInstance().post(IncomingOrdersActivity.this, url, map, false, new Xutils.XCallBack() {
                            @Override
                            public void onResponse(String result) {
                                try {
                                    JSONObject object=new JSONObject(result);
                                    String Array=object.getString("info");
                                    // A length above 5 is taken to mean at least one order came
                                    // back; an empty array "[]" has length 2 and falls through to
                                    // the not-found dialog.
                                    if(Array.length()>5){
                                        // The search box is cleared only on a hit, so a mistyped
                                        // code stays in place for editing.
                                        SeekMsg.setText("");
                                        JSONObject object1=new JSONObject(result);
                                        JSONArray jsonArray = new JSONArray(object1.getString("info"));
                                        // Only the first element is used, and its order_code, not
                                        // the typed text, becomes the "id" extra for the details
                                        // screen.
                                        JSONObject MsgArray = new JSONObject(jsonArray.get(0).toString());
                                        Intent intent=new Intent();
                                        intent.setClass(IncomingOrdersActivity.this,IncomingOrdersDetailsActivity.class);
                                        intent.putExtra("id",MsgArray.getString("order_code"));
                                        startActivity(intent);
                                    }
                                    else{
                                        RegExp.ShowDialog(IncomingOrdersActivity.this,"未搜索到该订单，请重新输入订单号");
                                    }
                                } catch (JSONException e) {
                                    // A malformed response is only printed; the user sees no
                                    // dialog in that case.
                                    e.printStackTrace();
                                }
                            }
                        });

                    }
                }

            }
        });
    }

    /**
     * Each InfoEntity carries its tab's code; the adapter receives the list through init before it
     * is attached to the pager.
     */
    private void initFragments() {
        orderAdapter=new IncomOrderPagerAdapter(getSupportFragmentManager());
        infoEntities.add(new InfoEntity("0"));
        infoEntities.add(new InfoEntity("1"));
        infoEntities.add(new InfoEntity("2"));
        orderAdapter.init(infoEntities);
        CheckMsg.setAdapter(orderAdapter);
    }

    private void InitView(){
        CheckMsg=(ViewPager) findViewById(R.id.CheckMsg);
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        IncomOrderBack=(Button)findViewById(R.id.IncomOrderBack);
        SeekBtn=(AutoRelativeLayout)findViewById(R.id.SeekBtn);
        SeekMsg=(EditText)findViewById(R.id.SeekMsg);
    }

    private void initMagicIndicator() {
        magicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The count follows the title list, so the strip shows three titles.
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setText(mDataList.get(index));
                colorTransitionPagerTitleView.setNormalColor(Color.GRAY);
                colorTransitionPagerTitleView.setSelectedColor(Color.BLACK);
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title jumps the pager to the page with the same index.
                        CheckMsg.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                // A fixed 40dp underline width, converted to pixels for the current screen
                // density.
                indicator.setLineWidth(UIUtil.dip2px(context, 40));
                indicator.setColors(getResources().getColor(R.color.red));
                return indicator;

            }
        });

        magicIndicator.setNavigator(commonNavigator);
        // Keeps the indicator's selection and scroll position in step with pager swipes in both
        // directions.
        ViewPagerHelper.bind(magicIndicator, CheckMsg);
    }

    /**
     * Parses a list response whose "info" holds an array of orders; every order field is copied as
     * a string, and its nested "user_order_in_detail" array becomes a List of Maps under the same
     * key. If any expected key is missing, the JSONException ends parsing and the orders finished
     * so far are returned: when the third order lacks "pay_time", the first two come back and the
     * partial one is dropped, because an order is added only after all its items are read.
     */
    public static List<HashMap<String,Object>> getList(String result){
        List<HashMap<String,Object>> list=new ArrayList<>();

        try {
            JSONObject object=new JSONObject(result);
            String status=object.getString("info");
            JSONArray jsonArray = new JSONArray(status);
            for(int i=0;i<jsonArray.length();i++){
                JSONObject MsgArray = new JSONObject(jsonArray.get(i).toString());
                HashMap<String,Object> map=new HashMap<>();
                map.put("order_id",MsgArray.getString("order_id"));
                map.put("order_code",MsgArray.getString("order_code"));
                map.put("total_prices",MsgArray.getString("total_prices"));
                map.put("total_icons",MsgArray.getString("total_icons"));
                map.put("pay_rebate_icon",MsgArray.getString("pay_rebate_icon"));
                map.put("pay_recharge_icon",MsgArray.getString("pay_recharge_icon"));
                map.put("pay_status",MsgArray.getString("pay_status"));
                map.put("add_time",MsgArray.getString("add_time"));
                map.put("pay_time",MsgArray.getString("pay_time"));
                JSONArray GoodArray=new JSONArray(MsgArray.getString("user_order_in_detail"));
                List<Map<String,Object>> list1=new ArrayList<>();
                for(int j=0;j<GoodArray.length();j++){
                    Map<String,Object> map1=new HashMap<>();
                    JSONObject Object=new JSONObject(GoodArray.get(j).toString());
                    map1.put("order_detail_id",Object.getString("order_detail_id"));
                    map1.put("good_id",Object.getString("good_id"));
                    map1.put("good_type",Object.getString("good_type"));
                    map1.put("good_name",Object.getString("good_name"));
                    map1.put("attributes_desc",Object.getString("attributes_desc"));
                    map1.put("numbers",Object.getString("numbers"));
                    map1.put("out_unit",Object.getString("out_unit"));
                    map1.put("price",Object.getString("price"));
                    map1.put("list_img",Object.getString("list_img"));
                    map1.put("overdue",Object.getString("overdue"));
                    list1.add(map1);
                }
                map.put("user_order_in_detail",list1);
                list.add(map);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;

    }

    @Override
    protected void onDestroy() {
        // The identity check keeps a later instance's reference from being cleared when an older
        // instance is destroyed.
        if(IncomimgOrder==this){
            IncomimgOrder=null;
        }
        super.onDestroy();
    }

    public Context getContext(){
        return this;
    }


    @Override
    public void Pay(View view, String order_id,String total_icons,final String PayStatus) {
        Order_id=order_id;
        Total_icons=total_icons;
        if (PayStatus.equalsIgnoreCase("0")){
           Intent intent=new Intent();
            intent.setClass(this,ChooseMoneyType.class);
            intent.putExtra("Total_icons",String.valueOf(total_icons));
            startActivityForResult(intent,0);
        }
        else{
             ClearDialog();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with no data Intent are ignored, and resultCode is never checked. Request 0
        // keeps the chosen pay_icon_type and then checks the password; request 1 comes back from
        // SetPayPassworkActivity via One and checks again with the earlier pay_icon_type.
        if(data!=null){
            switch (requestCode){
                case 0:
                    pay_icon_type=data.getStringExtra("pay_icon_type");
                    HasPwd();
                    break;
                case 1:
                    HasPwd();
                    break;
            }
        }
    }

    @Override
    public void Right(View v) {
        String url = MyApplication.PORT + "/appinlet/OrderIn/cancel_order";
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", MyApplication.getUID());
        map.put("loginId", MyApplication.getLgingId());
        map.put("order_id",Order_id);
        Xutils.getInstance().post(this, url, map, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject object=new JSONObject(result);
                    // A status other than 1, or an unparsable response, shows the retry dialog and
                    // returns early, so this screen stays open.
                    if(object.getInt("status")!=1){
                        RegExp.ShowDialog(IncomingOrdersActivity.this,"取消订单失败，请稍后重试");
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    RegExp.ShowDialog(IncomingOrdersActivity.this,"取消订单失败，请稍后重试");
                    return;
                }
                Intent intent=new Intent();
                // ConfirmActivity receives four strings: title, message, button text and this
                // class's name, in that order.
                List<String> list=new ArrayList<>();
                list.add("取消订单");
                list.add("订单已取消");
                list.add("我知道了");
                list.add(IncomingOrdersActivity.class.getName());
                intent.putStringArrayListExtra("MSG", (ArrayList<String>) list);
                intent.setClass(IncomingOrdersActivity.this,ConfirmActivity.class);
                startActivity(intent);
                // This screen closes after a successful cancel, so the list is shown again only
                // when it is reopened.
                finish();
            }
        });
    }

    @Override
    public void Cancel(View view, String order_id) {
        // No request is sent here; the cancellation is posted only when the dialog's right button
        // invokes Right.
        Order_id=order_id;
        HashMap<String,Object> map=new HashMap<>();
        map.put("title","取消订单");
        map.put("msg","您确定取消吗");
        map.put("right","确定");
        map.put("left","取消");
        DialogUtils dialogUtils=new DialogUtils(this,map);
        dialogUtils.showTwoDialog();
    }

    private void ClearDialog() {
        // The dialog sets minimum sizes from the default display: on a 1080x1920 screen that is at
        // least 756 px wide (0.7 of 1080) and 576 px high (0.3 of 1920).
        Dialog dialog = new Dialog(this, R.style.Tips);
        View dialogView = LayoutInflater.from(this).inflate(
                R.layout.dialog_onebtn, null);
        WindowManager m = (WindowManager) this.getSystemService(
                this.WINDOW_SERVICE);

        dialogView.setMinimumWidth((int) (m.getDefaultDisplay().getWidth() * 0.7)); // 设置对话框的最小宽度
        dialogView.setMinimumHeight((int) (m.getDefaultDisplay().getHeight() * 0.3));
        dialog.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_frame_layout));
        dialog.setContentView(dialogView);
        dialog.show();
        Button Button=(Button)dialogView.findViewById(R.id.RightButton);
        TextView Msg=(TextView)dialogView.findViewById(R.id.Msg);
        Msg.setText("由于该订单包含的产品属性发生改变，当前支付操作失败！");
        Button.setText("我知道了");
        Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Mirrors the back button's handler, so the hardware back key also rebuilds MainActivity
        // on page "2" or "0" instead of returning to the previous screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ((Activity)MainActivity.Main).finish();
            Intent intent=new Intent();
            intent.setClass(this,MainActivity.class);
            if(getIntent().getStringExtra("port")!=null){
                intent.putExtra("page","2");
            }
            else{
                intent.putExtra("page","0");
            }
            startActivity(intent);
            AtyContainer.getInstance().finishAllActivity();
            finish();
      return false;
           }
             return super.onKeyDown(keyCode, event);
    }


    //判断更新
    public void getVersion() {
        // Reads the stored versions from the "config" preferences under the keys "home" and
        // "procuct".
        final SharedPreferencesUtil shared=new SharedPreferencesUtil(this,"config");
        String url = MyApplication.PORT + "/appinlet/Common_versions";
        HashMap<String, Object> map = new HashMap<>();
        Xutils.getInstance().post(this, url, map, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    int status = object.getInt("status");
                    // The stored and server values are compared only when status is 1; other
                    // statuses skip the check.
                    if(status==1){
                        String object1 = object.getString("info");
                        JSONObject version=new JSONObject(object1);
                        String productVesion = version.getString("productVesion");
                        String home_version = version.getString("homeVersion");

                        String shared_home=shared.getString("home");
                        String shared_product=shared.getString("procuct");
                        System.out.println("home_version"+shared_home+"="+home_version+"  productVesion"+shared_product+"="+productVesion);
                        // Either value differing from the stored one (case is ignored) opens
                        // UpdateProductMsgActivity with both new version strings; when both match,
                        // nothing happens.
                        if(!productVesion.equalsIgnoreCase(shared_product) || !home_version.equalsIgnoreCase(shared_home)){
                            Intent intent=new Intent();
                            intent.setClass(IncomingOrdersActivity.this, UpdateProductMsgActivity.class);
                            intent.putExtra("product",productVesion);
                            intent.putExtra("home",home_version);
                            startActivity(intent);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });
    }

    private void HasPwd() {
        // Asks the server whether this user has a pay password; the outcome decides between
        // entering it and setting one.
        String url = MyApplication.PORT + "/appinletu/serhas_paypwd";
        HashMap<String, Object> map1 = new HashMap<>();
        map1.put("uid", MyApplication.getUID());
        map1.put("loginId", MyApplication.getLgingId());
        Xutils.getInstance().post(this, url, map1, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    int status = Integer.valueOf(object.getString("status"));
                    switch (status) {
                        //以设置支付密码
                        case 1:
                            Intent intent1 = new Intent();
                            intent1.setClass(IncomingOrdersActivity.this,PutPasswordActivity.class);
                            intent1.putExtra("Total_icons",String.valueOf(Total_icons));
                            intent1.putExtra("Prot","Order");
                            intent1.putExtra("Order_id",Order_id);
                            intent1.putExtra("pay_icon_type",pay_icon_type);
                            startActivity(intent1);
                            break;
                        //未设置支付密码
                        case 2:
                            HashMap<String,Object> map = new HashMap<>();
                            map.put("title","您还未设置支付密码");
                            map.put("msg","请前往设置支付密码");
                            map.put("right","前往设置");
                            new DialogUtils(IncomingOrdersActivity.this,map).showOneDialog();
                            break;

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void One(View v) {
        Intent intent=new Intent();
        intent.setClass(this,SetPayPassworkActivity.class);
        startActivityForResult(intent,1);
    }
}
