/*
 * Binds outbound order rows, each a string map, into a ListView and picks one of two layouts per
 * row from its base_type. Rows with base_type 5 use the gifts layout. Its inner ListView gets a
 * ComplimentaryAdapter filled from the JSON array in the row's gits value, and
 * setListViewHeightBasedOnChildren then stretches it to fit every gift row. All other rows use the
 * plain order layout with a product image. Both branches format add_time through
 * getDateStringByTimeSTamp and turn the numeric status into a label and a postage text.
 */
package com.renvelio.Model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renvelio.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class OutBoundAdapter extends BaseAdapter {
    /**
     * The constructor stores the caller's list itself, not a copy, so every count and row lookup
     * reads that list directly.
     */
    private List<HashMap<String, String>> list = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;

    public OutBoundAdapter(Context context, List<HashMap<String, String>> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Integer.valueOf throws NumberFormatException if base_type is missing or not numeric.
        // Both branches replace convertView with a fresh inflation, so a recycled view of the
        // other row type can never carry over into this row.
        if (Integer.valueOf(list.get(position).get("base_type")) == 5) {
            convertView = inflater.inflate(R.layout.item_outbound_order_gifts, null);
            TextView OrderNum = (TextView) convertView.findViewById(R.id.OrderNum);
            TextView OrderTime = (TextView) convertView.findViewById(R.id.OrderTime);
            TextView ProductName = (TextView) convertView.findViewById(R.id.ProductName);
            TextView ProductStyle = (TextView) convertView.findViewById(R.id.ProductStyle);
            TextView ProductPrice = (TextView) convertView.findViewById(R.id.ProductPrice);
            TextView Time = (TextView) convertView.findViewById(R.id.Time);
            ListView GitsListview = (ListView) convertView.findViewById(R.id.GitsListview);
            TextView Status = (TextView) convertView.findViewById(R.id.Status);
            TextView Postage = (TextView) convertView.findViewById(R.id.Postage);

            HashMap<String, String> map = list.get(position);
            OrderNum.setText("订单号：" + map.get("order_code"));
            ProductName.setText(map.get("good_name"));
            // Shows the count followed directly by the unit; for example, out_numbers "3" with
            // out_unit "pcs" gives the label followed by "3pcs".
            ProductPrice.setText("参与次数：" + map.get("out_numbers") + map.get("out_unit"));
            // add_time is a timestamp in seconds. A missing key makes toString throw
            // NullPointerException, and a non-numeric value makes Long.valueOf throw
            // NumberFormatException.
            Long AddTime = Long.valueOf(map.get("add_time").toString());
            OrderTime.setText(getDateStringByTimeSTamp(AddTime, "yyyy年MM月dd日 HH:mm:ss"));
            // git_add_time is required in this layout as well and fails the same way when it is
            // missing or not numeric.
            Long GitTime = Long.valueOf(map.get("git_add_time").toString());
            Time.setText("赠品生成时间：" + getDateStringByTimeSTamp(GitTime, "yyyy年MM月dd日 HH:mm:ss"));
            // Only a null attributes_desc falls back to the fixed default label; an empty string
            // is shown as it is.
            if (map.get("attributes_desc") != null) {
                ProductStyle.setText(map.get("attributes_desc"));
            } else {
                ProductStyle.setText("属性：常规");
            }

            // Parsing stops at the first JSONException. Gifts read before the failure stay in
            // gifts_list and the rest are dropped, and a malformed gits value leaves the list
            // empty.
            List<HashMap<String, String>> gifts_list = new ArrayList<>();
            try {
                JSONArray gits = new JSONArray(map.get("gits"));
                for (int i = 0; i < gits.length(); i++) {
                    // Each element is turned back into text and parsed as its own JSONObject, so
                    // an element that is not an object raises JSONException.
                    JSONObject object = new JSONObject(gits.get(i).toString());
                    HashMap<String, String> gift_map = new HashMap<>();
                    // getString throws if any of the five keys is absent, which ends the whole
                    // loop rather than skipping just that gift.
                    gift_map.put("product_name", object.getString("product_name"));
                    gift_map.put("attributes_desc", object.getString("attributes_desc"));
                    gift_map.put("out_numbers", object.getString("out_numbers"));
                    gift_map.put("out_unit", object.getString("out_unit"));
                    gift_map.put("specification_desc", object.getString("specification_desc"));
                    gifts_list.add(gift_map);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ComplimentaryAdapter adapter = new ComplimentaryAdapter(context, gifts_list);
            GitsListview.setAdapter(adapter);
            // Must run after setAdapter, because it measures rows through the adapter it finds on
            // the ListView. For example, three gift rows 80px tall with a 1px divider set the
            // height to 242.
            setListViewHeightBasedOnChildren(GitsListview);
            int Int_Status = Integer.valueOf(map.get("status"));
            // Preset here so that a status outside 0 to 4, which no case handles, still shows a
            // zero postage while Status keeps the layout's own text.
            Postage.setText("￥0.00");
            // Statuses 0 and 2 show the not-deducted label when postage_out_type is "2" and the
            // amount otherwise; statuses 1, 3 and 4 always show postage_money. In cases 0 and 2 a
            // missing postage_out_type throws NullPointerException from equalsIgnoreCase.
            switch (Int_Status) {
                case 0:
                    Status.setText("未处理");
                    if(map.get("postage_out_type").equalsIgnoreCase("2")){
                        Postage.setText("未扣除");
                    }else {
                        Postage.setText("￥" + map.get("postage_money"));
                    }
                    break;
                case 1:
                    Status.setText("已审核");
                    Postage.setText("￥" + map.get("postage_money"));
                    break;
                case 2:
                    Status.setText("未通过");
                    if(map.get("postage_out_type").equalsIgnoreCase("2")){
                        Postage.setText("未扣除");
                    }else {
                        Postage.setText("￥" + map.get("postage_money"));
                    }
                    break;
                case 3:
                    Status.setText("已发货");
                    Postage.setText("￥" + map.get("postage_money"));
                    break;
                case 4:
                    Status.setText("已退单");
                    Postage.setText("￥" + map.get("postage_money"));
                    break;
            }
        } else {
            // Plain order layout, used for every base_type other than 5.
            convertView = inflater.inflate(R.layout.item_outbound_order, null);
            TextView OrderNum = (TextView) convertView.findViewById(R.id.OrderNum);
            TextView LeftMsg = (TextView) convertView.findViewById(R.id.LeftMsg);
            TextView OrderTime = (TextView) convertView.findViewById(R.id.OrderTime);
            TextView ProductName = (TextView) convertView.findViewById(R.id.ProductName);
            TextView ProductStyle = (TextView) convertView.findViewById(R.id.ProductStyle);
            TextView ProductPrice = (TextView) convertView.findViewById(R.id.ProductPrice);
            TextView RightMsg = (TextView) convertView.findViewById(R.id.RightMsg);
            TextView Postage = (TextView) convertView.findViewById(R.id.Postage);
            TextView Status = (TextView) convertView.findViewById(R.id.Status);
            ImageView ProductImg = (ImageView) convertView.findViewById(R.id.ProductImg);

            HashMap<String, String> map = list.get(position);
            OrderNum.setText("订单号：" + map.get("order_code"));
            Long AddTime = Long.valueOf(map.get("add_time").toString());
            OrderTime.setText(getDateStringByTimeSTamp(AddTime, "yyyy年MM月dd日 HH:mm:ss"));

            // An empty list_img shows the bundled placeholder drawable instead of loading
            // anything. A missing key throws NullPointerException from equals.
            if (!map.get("list_img").equals("")) {
                // Hands the URL to the xUtils image loader, which fills ProductImg.
                x.image().bind(ProductImg,map.get("list_img"));
            } else {
                ProductImg.setImageDrawable(context.getResources().getDrawable(R.drawable.mzyh));
            }
            ProductName.setText(map.get("good_name"));
            if (map.get("attributes_desc") != null) {
                ProductStyle.setText(map.get("attributes_desc"));
            } else {
                ProductStyle.setText("属性：常规");
            }
            ProductPrice.setText("规格：" + map.get("specification_desc"));

            // Unit and total both use the same out_unit value; for example, out_numbers "4" with
            // out_unit "kg" gives a total ending in "4kg".
            LeftMsg.setText("单位：" + map.get("out_unit"));
            RightMsg.setText("共计：" + map.get("out_numbers") + map.get("out_unit"));
            int Int_Status = Integer.valueOf(map.get("status"));
            // Unlike the gifts branch, Postage is not preset here, so a status outside 0 to 4
            // leaves both Postage and Status with the layout's own text.
            switch (Int_Status) {
                case 0:
                    Status.setText("未处理");
                    if(map.get("postage_out_type").equalsIgnoreCase("2")){
                        Postage.setText("未扣除");
                    }else {
                        Postage.setText("￥" + map.get("postage_money"));
                    }

                    break;
                case 1:
                    Status.setText("已审核");
                    Postage.setText("￥" + map.get("postage_money"));
                    break;
                case 2:
                    Status.setText("未通过");
                    if(map.get("postage_out_type").equalsIgnoreCase("2")){
                        Postage.setText("未扣除");
                    }else {
                        Postage.setText("￥" + map.get("postage_money"));
                    }
                    break;
                case 3:
                    Status.setText("已发货");
                    Postage.setText("￥" + map.get("postage_money"));
                    break;
                case 4:
                    Status.setText("已退单");
                    Postage.setText("￥" + map.get("postage_money"));
                    break;
            }
        }
        return convertView;
    }

    //传入时间戳，转化成相应格式的时间字符串
    public static String getDateStringByTimeSTamp(Long timeStamp, String dateformat) {
        // timeStamp is in seconds and is scaled to milliseconds. For example, 60 becomes 60000 ms,
        // one minute after the epoch, formatted in the device's default time zone and locale.
        // Auto-unboxing makes a null timeStamp throw NullPointerException.
        Date timedate = new Date(timeStamp * 1000);
        SimpleDateFormat sf = new SimpleDateFormat(dateformat);
        return sf.format(timedate);
    }

    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // The checks on the ListView and its adapter make the method do nothing when either is
        // missing, for example when it is called before setAdapter.
        if (listView == null) {
            return;
        }
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        // Each row view is built fresh with a null convertView and measured with measure(0, 0). A
        // spec of 0 means UNSPECIFIED with size 0, so each row reports its natural height.
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // 计算子项View 的宽高
            listItem.measure(0,0);
            // 统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows, hence count minus one. Math.max keeps the divider term
        // at 0 for an empty adapter, which gives a total height of 0.
        params.height = totalHeight + listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1);
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }
}
