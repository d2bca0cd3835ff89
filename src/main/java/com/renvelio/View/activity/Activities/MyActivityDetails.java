/*
 * Fills a detail screen for one activity the user took part in, from a JSON string passed in the
 * "details" intent extra. onCreate binds the views through InitView, then reads the JSON in a
 * fixed order: header fields, type-specific rows, start and end dates, the product array split
 * into two lists, the creation reason and the join date. The two static helpers format
 * second-based timestamps and size a ListView to show all of its rows. The order code read from
 * the JSON is kept in a field and handed to the incoming-order detail screen when the
 * check-details view is clicked.
 */
package com.renvelio.View.activity.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renvelio.Model.BaseActivity;
import com.renvelio.Model.adapter.ActivityDetailsGitsAdapter;
import com.renvelio.Model.adapter.ActivityDetailsProductAdapter;
import com.renvelio.Model.entity.Activitys;
import com.renvelio.R;
import com.renvelio.View.activity.Product.IncomOrder.IncomingOrdersDetailsActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我参与的活动详情页面
 */

public class MyActivityDetails extends BaseActivity {
    /**
     * Set while parsing the JSON and read only when CheckDetails is clicked; it stays null if
     * parsing stops before the in_order_code key is read.
     */
    private String Order_Num;// 订单编号
    private TextView ActivityName;
    private TextView GradeRequire;
    private TextView MoneyType;
    private TextView ProductType;
    private TextView ActivityTime;
    private TextView Postage;
    private ListView MyActivityGitsListview;
    private ListView MyActivityProductsListview;
    private TextView CreatingReason;
    private TextView CheckDetails;
    private TextView Time;
    private Button DetailsBank;
    private TextView TotalAccount;//参与活动总价要求

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myactivity_details);
        // Views must be bound before the listener and the JSON texts below are set, since all of
        // them use the fields InitView assigns.
        InitView();
        DetailsBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Intent intent = getIntent();
        String catnyas = intent.getStringExtra("details");
        // A missing key or malformed JSON throws JSONException, which ends the block at that
        // point; texts set before it stay, and later views keep their layout defaults.
        try {
            final JSONObject jsonObject = new JSONObject(catnyas);
            ActivityName.setText(jsonObject.getString("activity_name"));
            GradeRequire.setText("参与等级要求：" + jsonObject.getString("owner"));
            MoneyType.setText("参与币种类型：" + jsonObject.getString("currency"));
            Order_Num = jsonObject.getString("in_order_code");

            // The type arrives as a string and is parsed to an int. Type 1 shows the postage row
            // and hides product type and total price, type 2 does the reverse, and any other value
            // leaves the visibility from the layout.
            switch (Integer.valueOf(jsonObject.getString("activity_type"))) {
                case 1://赠品
                    ProductType.setVisibility(View.GONE);
                    Postage.setVisibility(View.VISIBLE);
                    Postage.setText("邮费说明：" + jsonObject.getString("normal_postage"));
                    TotalAccount.setVisibility(View.GONE);
                    break;

                case 2://优惠商品
                    ProductType.setVisibility(View.VISIBLE);
                    ProductType.setText("参与活动产品类型：" + jsonObject.getString("product_type"));
                    Postage.setVisibility(View.GONE);
                    TotalAccount.setVisibility(View.VISIBLE);
                    TotalAccount.setText("参与活动总价要求：￥" + jsonObject.getString("activity_price"));
                    break;
            }
            // start_time and end_time are second counts stored as strings;
            // getDateStringByTimeSTamp turns them into milliseconds before formatting.
            String Start = getDateStringByTimeSTamp(Long.valueOf(jsonObject.getString("start_time")), "yyyy年MM月dd日 HH:mm:ss");
            String End = getDateStringByTimeSTamp(Long.valueOf(jsonObject.getString("end_time")), "yyyy年MM月dd日 HH:mm:ss");
            ActivityTime.setText("活动日期为：" + Start + " 至 " + End + ",详情如下");
            // The product value is read as JSON text and parsed again into an array.
            JSONArray jsonArray = new JSONArray(jsonObject.getString("product"));
            List<Activitys.ProductsBean> products = new ArrayList<>();
            List<Activitys.GitsBean> gits = new ArrayList<>();
            for (int a = 0; a < jsonArray.length(); ++a) {
                JSONObject activity = new JSONObject(jsonArray.get(a).toString());
                // Items of type 1 go to the gifts list and type 2 to the products list; other
                // types are dropped. Only products carry activity_only_postage.
                switch (activity.getInt("activity_product_type")) {
                    case 1:
                        gits.add(new Activitys.GitsBean(activity.getString("product_name"), activity.getString("attributes_desc"), activity.getString("specification_desc"), activity.getString("out_unit"), activity.getString("out_numbers")));
                        break;
                    case 2:
                        products.add(new Activitys.ProductsBean(activity.getString("product_name"), activity.getString("attributes_desc"), activity.getString("specification_desc"), activity.getString("out_unit"), activity.getString("out_numbers"), activity.getString("activity_only_postage")));
                        break;
                }
            }
            // Each adapter is set before its height is computed, because
            // setListViewHeightBasedOnChildren returns without change when the list has no
            // adapter.
            ActivityDetailsProductAdapter activityDetailsProductAdapter = new ActivityDetailsProductAdapter(this, products);
            MyActivityProductsListview.setAdapter(activityDetailsProductAdapter);
            setListViewHeightBasedOnChildren(MyActivityProductsListview);
            ActivityDetailsGitsAdapter activityDetailsGitsAdapter = new ActivityDetailsGitsAdapter(this, gits);
            MyActivityGitsListview.setAdapter(activityDetailsGitsAdapter);
            setListViewHeightBasedOnChildren(MyActivityGitsListview);
            // refer 0 is shown as joining through the offer; any other value is shown as generated
            // by the back-end system.
            if (jsonObject.getInt("refer") == 0) {
                CreatingReason.setText("活动生成原因：参与优惠活动");
            } else {
                CreatingReason.setText("活动生成原因：后台系统生成");
            }
            String Add = getDateStringByTimeSTamp(Long.valueOf(jsonObject.getString("add_time")), "yyyy年MM月dd日 HH:mm:ss");
            Time.setText("参与日期：" + Add);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        CheckDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Order_Num is read at click time, so the order code parsed above is what the next
                // screen receives under the "id" extra.
                Intent intent = new Intent();
                intent.setClass(MyActivityDetails.this, IncomingOrdersDetailsActivity.class);
                intent.putExtra("id", Order_Num);
                startActivity(intent);

            }
        });

    }

    private void InitView() {
        ActivityName = (TextView) findViewById(R.id.ActivityName);
        GradeRequire = (TextView) findViewById(R.id.GradeRequire);
        MoneyType = (TextView) findViewById(R.id.MoneyType);
        ProductType = (TextView) findViewById(R.id.ProductType);
        ActivityTime = (TextView) findViewById(R.id.ActivityTime);
        Postage = (TextView) findViewById(R.id.Postage);
        MyActivityGitsListview = (ListView) findViewById(R.id.ActivityGitsListview);
        MyActivityProductsListview = (ListView) findViewById(R.id.ActivityProductsListview);
        CreatingReason = (TextView) findViewById(R.id.CreatingReason);
        CheckDetails = (TextView) findViewById(R.id.CheckDetails);
        Time = (TextView) findViewById(R.id.Time);
        DetailsBank = (Button) findViewById(R.id.DetailsBank);
        TotalAccount = (TextView) findViewById(R.id.TotalAccount);
    }

    /*时间戳转日期*/
    public static String getDateStringByTimeSTamp(Long TimeStamp, String dateTimestamp) {
        // TimeStamp is in seconds: 1500000000 becomes 1500000000000 ms before formatting.
        // Formatting uses the device's default time zone and locale.
        Date date = new Date(TimeStamp * 1000L);
        SimpleDateFormat sdf = new SimpleDateFormat(dateTimestamp);
        String dateString = sdf.format(date);
        return dateString;
    }


    //根据所有子项计算ListView完整显示所需的高度
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        if (listView == null) {
            return;
        }
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();

        if (listAdapter == null) {
            return;
        }

        // Each row is inflated fresh and measured with spec 0, which is UNSPECIFIED, so it reports
        // its natural height.
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // 计算子项View 的宽高
            listItem.measure(0, 0);
            // 统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows, hence count - 1, and Math.max keeps an empty list at
        // height 0. Example: three rows of 100 px with a 2 px divider give 300 + 2 * 2 = 304.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));// listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }


}
