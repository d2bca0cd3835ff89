/*
 * Renders outbound order records, each a map of string fields, in one of two row layouts chosen by
 * the record's base_type. Rows with base_type 5 show a gift order with a nested list of gifts
 * parsed from a JSON string in the "gits" field; other rows show a single product with image,
 * specification and totals. Both branches format the Unix-second add_time with
 * getDateStringByTimeSTamp and turn the numeric status into a label plus postage text.
 * setListViewHeightBasedOnChildren sizes the nested gift list so it shows all its rows.
 */
package com.renvelio.Modle.adapter;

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
	private Context context;
    private LayoutInflater inflater;
    /**
     * Replaced by the constructor argument; the adapter holds the caller's list itself, so the
     * caller's later changes appear on the next redraw.
     */
    private List<HashMap<String,String>> list = new ArrayList<>();

    public OutBoundAdapter(Context context, List<HashMap<String,String>> list){
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int arg0) {
        return list.get(arg0);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * A new row is inflated on every call and the passed-in view is ignored, so a row built with
     * one layout is never reused for the other record type.
     */
    public View getView(final int position, View view, ViewGroup parent) {
           HashMap<String,String> item = this.list.get(position);
           View view1 = null;
           // base_type must be a numeric string; a missing or non-numeric value makes
           // Integer.valueOf throw NumberFormatException and the row fails to render.
           if(Integer.valueOf(item.get("base_type")) == 5){
               view1 = inflater.inflate(R.layout.item_outbound_order_gifts,null);
               TextView OrderNum = (TextView)view1.findViewById(R.id.OrderNum);
               TextView OrderTime = (TextView)view1.findViewById(R.id.OrderTime);
               TextView ProductName = (TextView)view1.findViewById(R.id.ProductName);
               TextView ProductStyle = (TextView)view1.findViewById(R.id.ProductStyle);
               TextView ProductPrice = (TextView)view1.findViewById(R.id.ProductPrice);
               TextView Time = (TextView)view1.findViewById(R.id.Time);
               ListView GitsListview = (ListView)view1.findViewById(R.id.GitsListview);
               TextView Status = (TextView)view1.findViewById(R.id.Status);
               TextView Postage = (TextView)view1.findViewById(R.id.Postage);


               OrderNum.setText("订单号：" + item.get("order_code"));
               ProductName.setText(item.get("good_name"));
               // Shows the participation count (参与次数) as the number followed by its unit, e.g.
               // out_numbers "3" and out_unit "pcs" give "参与次数：3pcs".
               ProductPrice.setText("参与次数："+item.get("out_numbers")+item.get("out_unit"));

               String orderTime = item.get("add_time").toString();
               // add_time is Unix seconds stored as a string; the helper multiplies it by 1000 to
               // get milliseconds.
               Long timestamp = Long.valueOf(orderTime);
               orderTime = getDateStringByTimeSTamp(timestamp,"yyyy年MM月dd日 HH:mm:ss");
               OrderTime.setText(orderTime);

               // git_add_time is also Unix seconds, formatted the same way and prefixed with
               // "赠品生成时间" (gift creation time).
               String GitTime = item.get("git_add_time").toString();
               Long GitAddTimetimestamp = Long.valueOf(GitTime);
               GitTime = getDateStringByTimeSTamp(GitAddTimetimestamp,"yyyy年MM月dd日 HH:mm:ss");
               Time.setText("赠品生成时间："+GitTime);

               // A null attributes_desc falls back to the fixed label "属性：常规" (attributes:
               // regular); an empty string is shown as it is.
               if(item.get("attributes_desc") != null){
                   ProductStyle.setText(item.get("attributes_desc"));
               }else{
                   ProductStyle.setText("属性：常规");
               }

               // Created before parsing so that malformed "gits" JSON still leaves a list to
               // attach to the nested view.
               List<HashMap<String,String>> GitsList = new ArrayList<>();

               try {
                   JSONArray gits = new JSONArray(item.get("gits"));
                   for(int i = 0 ; i<gits.length(); i++){
                       // Each element is turned back into text and re-parsed as a JSONObject;
                       // getString throws if any of the five keys is absent.
                       JSONObject jsongits = new JSONObject(gits.get(i).toString());
                       HashMap<String,String> map = new HashMap<String,String>();
                       map.put("product_name",jsongits.getString("product_name"));
                       map.put("attributes_desc",jsongits.getString("attributes_desc"));
                       map.put("out_numbers",jsongits.getString("out_numbers"));
                       map.put("out_unit",jsongits.getString("out_unit"));
                       map.put("specification_desc",jsongits.getString("specification_desc"));

                       GitsList.add(map);
                   }
               } catch (JSONException e) {
                   e.printStackTrace();
               }
               ComplimentaryAdapter adapter = new ComplimentaryAdapter(context,GitsList);
               GitsListview.setAdapter(adapter);
               // Runs after setAdapter so the nested list's height covers every gift row.
               setListViewHeightBasedOnChildren(GitsListview);

               int Statuscode = Integer.valueOf(item.get("status"));
               // Preset so any status outside 0–4 shows zero postage in this layout; the non-gift
               // branch has no such preset and keeps the layout's own Postage text.
               Postage.setText("￥0.00");
               // Status 0 and 2 (未处理 unprocessed, 未通过 rejected) show "未扣除" (not deducted) when
               // postage_out_type is "2" and the postage_money amount otherwise; 1, 3 and 4 (处理中
               // processing, 已发货 shipped, 已退单 returned) always show postage_money.
               switch (Statuscode){
                   case 0:
                       Status.setText("未处理");
                       // postage_out_type must be present for these statuses, since
                       // equalsIgnoreCase is called on the looked-up value.
                       if(item.get("postage_out_type").equalsIgnoreCase("2")){
                           Postage.setText("未扣除");
                       }else{
                           Postage.setText("￥"+item.get("postage_money"));
                       }
                       break;
                   case 1:
                       Status.setText("处理中");
                       Postage.setText("￥"+item.get("postage_money"));
                       break;
                   case 2:
                       Status.setText("未通过");
                       if(item.get("postage_out_type").equalsIgnoreCase("2")){
                           Postage.setText("未扣除");
                       }else{
                           Postage.setText("￥"+item.get("postage_money"));
                       }
                       break;
                   case 3:
                       Status.setText("已发货");
                       Postage.setText("￥"+item.get("postage_money"));
                       break;
                   case 4:
                       Status.setText("已退单");
                       Postage.setText("￥"+item.get("postage_money"));
                       break;
               }


           }else{
                view1 = inflater.inflate(R.layout.item_outbound_order,null);
               TextView OrderNum = (TextView)view1.findViewById(R.id.OrderNum);
               TextView LeftMsg = (TextView)view1.findViewById(R.id.LeftMsg);
               TextView OrderTime = (TextView)view1.findViewById(R.id.OrderTime);
               TextView ProductName = (TextView)view1.findViewById(R.id.ProductName);
               TextView ProductStyle = (TextView)view1.findViewById(R.id.ProductStyle);
               TextView ProductPrice = (TextView)view1.findViewById(R.id.ProductPrice);
               TextView RightMsg = (TextView)view1.findViewById(R.id.RightMsg);
               TextView Postage = (TextView)view1.findViewById(R.id.Postage);
               TextView Status = (TextView)view1.findViewById(R.id.Status);
               ImageView ProductImg = (ImageView)view1.findViewById(R.id.ProductImg);
               OrderNum.setText("订单号：" + item.get("order_code"));

               String orderTime = item.get("add_time").toString();
               Long timestamp = Long.valueOf(orderTime);
               orderTime = getDateStringByTimeSTamp(timestamp,"yyyy年MM月dd日 HH:mm:ss");
               OrderTime.setText(orderTime);

               // An empty list_img shows the bundled mzyh drawable; otherwise xUtils loads the
               // image at that address into ProductImg. The value must not be null, because equals
               // is called on it.
               if(!item.get("list_img").equals("")){
                   x.image().bind(ProductImg,item.get("list_img"));
               }else{
                   ProductImg.setImageDrawable(context.getResources().getDrawable(R.drawable.mzyh));
               }

               ProductName.setText(item.get("good_name"));

               if(item.get("attributes_desc") != null){
                   ProductStyle.setText(item.get("attributes_desc"));
               }else{
                   ProductStyle.setText("属性：常规");
               }

               // Unlike the gift layout, this row shows specification, unit and total as separate
               // labels: 规格 (specification), 单位 (unit) and 共计 (total), the total being out_numbers
               // followed by out_unit.
               ProductPrice.setText("规格：" + item.get("specification_desc"));
               LeftMsg.setText("单位：" + item.get("out_unit"));
               RightMsg.setText("共计：" + item.get("out_numbers") + item.get("out_unit"));

               // Same status and postage mapping as the gift branch, but without the zero-postage
               // preset.
               int Statuscode = Integer.valueOf(item.get("status"));
               switch (Statuscode){
                   case 0:
                       Status.setText("未处理");
                       if(item.get("postage_out_type").equalsIgnoreCase("2")){
                           Postage.setText("未扣除");
                       }else{
                           Postage.setText("￥"+item.get("postage_money"));
                       }
                       break;
                   case 1:
                       Status.setText("处理中");
                       Postage.setText("￥"+item.get("postage_money"));
                       break;
                   case 2:
                       Status.setText("未通过");
                       if(item.get("postage_out_type").equalsIgnoreCase("2")){
                           Postage.setText("未扣除");
                       }else{
                           Postage.setText("￥"+item.get("postage_money"));
                       }
                       break;
                   case 3:
                       Status.setText("已发货");
                       Postage.setText("￥"+item.get("postage_money"));
                       break;
                   case 4:
                       Status.setText("已退单");
                       Postage.setText("￥"+item.get("postage_money"));
                       break;
               }
           }
           // Returns the freshly inflated view from whichever branch ran.
           return view1;
    }

    /**
     * 将Unix时间戳转换成指定格式日期字符串
     * @param timestampString 时间戳 unix时间(如：1484788164)
     * @param formats 要格式化的格式
     *
     * @return 格式化后的日期字符串
     */
    public static String getDateStringByTimeSTamp(Long timestampString,String formats){
        // Seconds are scaled to milliseconds for java.util.Date, e.g. 90 becomes 90000, then
        // passed through a string and back to a long before formatting.
        String timestamp = String.valueOf(timestampString * 1000);
        // A new SimpleDateFormat is built on each call with the device's default locale and time
        // zone, so one timestamp can print differently in different zones.
        String date = new SimpleDateFormat(formats).format(new Date(Long.valueOf(timestamp)));
        return date;
    }

    /**
     * Adds up every row's natural height plus the dividers between rows and writes the total as
     * the list's layout height; returns without change when the list or its adapter is null.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        if (listView == null) {
            return;
        }
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int Height = 0;// 初始化总高度
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // 计算子项View 的宽高
            listItem.measure(0, 0);
            // 统计所有子项的总高度
            Height += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // With n rows, n − 1 dividers are added; an empty gift list gets height 0 because Math.max
        // stops the divider count at 0.
        params.height = Height + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }
}
