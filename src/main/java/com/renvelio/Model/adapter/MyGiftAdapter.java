/*
 * Fills each row of a gift list from a HashMap record: name, description, participation count, a
 * time line, a source line and a claim button whose label, color and enabled state follow the
 * record's "status" and "is_can_out" codes. Each row also nests a ListView backed by
 * ComplimentaryAdapter over the record's "git" list. setListViewHeightBasedOnChildren then fixes
 * that list's height so all its rows show. Tapping an enabled claim button wraps the row's record
 * in a HasMap, sends it to GetGiftsActivity and finishes the current activity. Timestamps in
 * seconds are turned into text by getDateStringByTimeSTamp.
 */
package com.renvelio.Model.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renvelio.Controller.HasMap;
import com.renvelio.Model.Utils.Xutils;
import com.renvelio.R;
import com.renvelio.View.activity.StockRemoval.Gifts.GetGiftsActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class MyGiftAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Rows are read straight from the list passed to the constructor, which replaces this empty
     * initial list without copying it, so the caller's later changes show after
     * notifyDataSetChanged.
     */
    private List<HashMap<String,Object>> list=new ArrayList<>();
   /**
    * Mode flag compared case-insensitively with "1" in getView: "1" hides the claim button and
    * source line for every row, and any other value shows them.
    */
   private String Type;

    public MyGiftAdapter(Context context,List<HashMap<String,Object>> list,String Type){
        this.context=context;
        this.list=list;
        this.inflater= LayoutInflater.from(context);
        this.Type=Type;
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
    public View getView(final int position, View mView, ViewGroup arg2) {
        ViewHolder mHolder = null;
        if (mView == null) {
            mHolder = new ViewHolder();
            // Views are looked up once per inflated row and cached in the tag, so recycled rows
            // skip findViewById and go straight to binding.
            mView = inflater.inflate(R.layout.item_gifts, null);
            mHolder.GiftName = (TextView) mView.findViewById(R.id.GiftName);
            mHolder.GiftDescribe=(TextView)mView.findViewById(R.id.GiftDescribe);
            mHolder.Ci=(TextView)mView.findViewById(R.id.Ci);
            mHolder.Times=(TextView)mView.findViewById(R.id.Times);
            mHolder.Source=(TextView)mView.findViewById(R.id.Source);
            mHolder.GetGifts=(Button)mView.findViewById(R.id.GetGifts);
            mHolder.GiftListview=(ListView)mView.findViewById(R.id.GiftListview);
            mView.setTag(mHolder);
        } else {
            mHolder = (MyGiftAdapter.ViewHolder) mView.getTag();
        }
        if (Type.equalsIgnoreCase("1")){
           mHolder.GetGifts.setVisibility(View.GONE);
            mHolder.Source.setVisibility(View.GONE);
        }else{
            mHolder.GetGifts.setVisibility(View.VISIBLE);
            mHolder.Source.setVisibility(View.VISIBLE);
        }

        // Every key read below must be present, because toString() on a missing key throws
        // NullPointerException. "add_time", "status" and "is_can_out" must also hold numeric text,
        // or Long.valueOf and Integer.valueOf throw.
        HashMap<String,Object> map=list.get(position);
        mHolder.GiftName.setText(map.get("activity_name").toString());
        mHolder.GiftDescribe.setText(map.get("activity_desc").toString());
        mHolder.Ci.setText("参与次数："+map.get("activity_numbers").toString()+"次");
        String AddTime=getDateStringByTimeSTamp(Long.valueOf(map.get("add_time").toString()),"yyyy年MM月dd日 HH:mm:ss");

        int status=Integer.valueOf(map.get("status").toString());
        int is_can_out=Integer.valueOf(map.get("is_can_out").toString());
        // Status picks the button look and the time line: 0 is claimable, 1 and 2 are disabled
        // with different labels, and 3 is disabled with a fully gray background. Codes 2 and 3
        // show "check_time" instead of "add_time". Any other code changes nothing, so a recycled
        // row keeps what the previous row set.
        switch (status){
            case 0:
                // For status 0 the button is enabled only when "is_can_out" is non-zero; for
                // example, is_can_out 0 gives a gray, disabled button that still carries the claim
                // label.
                if (is_can_out==0){
                    mHolder.GetGifts.setEnabled(false);
                    mHolder.GetGifts.setTextColor(context.getResources().getColor(R.color.word9));
                    mHolder.GetGifts.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.frame_btn_bg_gray));
                }else{
                    mHolder.GetGifts.setEnabled(true);
                    mHolder.GetGifts.setTextColor(context.getResources().getColor(R.color.red));
                    mHolder.GetGifts.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.frame_btn_bg_red));
                }
                mHolder.GetGifts.setText("申领");
                mHolder.Times.setText("赠品生成时间："+AddTime);
                break;
            case 1:
                mHolder.GetGifts.setEnabled(false);
                mHolder.GetGifts.setText("审核中");
                mHolder.GetGifts.setTextColor(context.getResources().getColor(R.color.word9));
                mHolder.GetGifts.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.frame_btn_bg_gray));
                mHolder.Times.setText("赠品生成时间："+AddTime);
                break;
            case 2:
                mHolder.GetGifts.setEnabled(false);
                mHolder.GetGifts.setText("已申领");
                mHolder.GetGifts.setTextColor(context.getResources().getColor(R.color.word3));
                mHolder.GetGifts.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.frame_btn_bg_gray));
                String CheckTime=getDateStringByTimeSTamp(Long.valueOf(map.get("check_time").toString()),"yyyy年MM月dd日 HH:mm:ss");
                mHolder.Times.setText("赠品申领时间："+CheckTime);
                break;
            case 3:
                mHolder.GetGifts.setEnabled(false);
                mHolder.GetGifts.setText("已退回");
                mHolder.GetGifts.setTextColor(context.getResources().getColor(R.color.word3));
                mHolder.GetGifts.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.frame_btn_bg_gray_all));
                String CheckTime1=getDateStringByTimeSTamp(Long.valueOf(map.get("check_time").toString()),"yyyy年MM月dd日 HH:mm:ss");
                mHolder.Times.setText("赠品申领时间："+CheckTime1);
                mHolder.Times.setText("赠品退回时间："+CheckTime1);
                break;
                default:break;
        }

        // Only "0" in "refer" selects the activity source text; any other value, including empty
        // text, selects the system-generated text.
        if (map.get("refer").toString().equalsIgnoreCase("0")){
            mHolder.Source.setText("来源：参与优惠活动");
        }else{
            mHolder.Source.setText("来源：后台系统生成");
        }

        // Unchecked cast, so "git" must hold a list of string maps. A new ComplimentaryAdapter is
        // built on each bind because a recycled row still carries the previous record's nested
        // list.
        List<HashMap<String,String>> giftlist = (List<HashMap<String,String>>) map.get("git");
        ComplimentaryAdapter adapter=new ComplimentaryAdapter(context,giftlist);
        mHolder.GiftListview.setAdapter(adapter);
        // Must follow setAdapter, since the height is summed from the adapter's rows. Without it
        // the nested list inside the row would not show all its items.
        setListViewHeightBasedOnChildren(mHolder.GiftListview);

        mHolder.GetGifts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when Xutils reports that the tap is not a fast repeat.
                if (Xutils.getInstance().isNotFastClick()) {
                    // Reads list.get(position) at tap time, so the record sent is whatever sits at
                    // that index when tapped. The target screen gets a one-element list under
                    // "orders", wrapped in HasMap so it can go into the Bundle as Serializable.
                    List<HashMap<String, Object>> list2 = new ArrayList<>();
                    list2.add(list.get(position));
                    Intent intent = new Intent();
                    intent.setClass(context, GetGiftsActivity.class);
                    HasMap mapList = new HasMap();
                    mapList.setMaps(list2);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("orders", mapList);
                    intent.putExtras(bundle);
                    // Starts GetGiftsActivity and then finishes the host; the cast that follows
                    // requires the adapter's context to be an Activity.
                    context.startActivity(intent);
                    ((Activity) context).finish();
                }
            }
        });

        return  mView;
    }
    class ViewHolder {
        private TextView GiftName; // 标题
        private TextView GiftDescribe;
        private TextView Ci;
        private TextView Times;
        private Button GetGifts;
        private TextView Source;
        private ListView GiftListview;
    }

    /**
     * 获取时间String
     * timeStamp 为10位有效数字
     * */
    public static String getDateStringByTimeSTamp(Long timeStamp,String Form) {
        // Seconds are scaled to milliseconds for Date; for example, 90 becomes 90000 ms. The Form
        // pattern is then applied in the device's default time zone and locale, and a null
        // timeStamp throws on unboxing.
        Date date = new Date(timeStamp * 1000);
        SimpleDateFormat formater = new SimpleDateFormat(Form);
        return (formater.format(date));
    }
    //测量listview的高度
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // Returns without change for a null list or one with no adapter, so callers must set the
        // adapter first.
        if (listView == null)
            return;

        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // Each row is built fresh with no convertView and measured unconstrained (measure(0,
            // 0) passes UNSPECIFIED specs), so the sum is the rows' natural heights.
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();  //计算子项View 的宽高
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows. For example, 3 rows of 100 px with 2 px dividers give
        // 300 + 2*2 = 304. Math.max keeps an empty list at 0 instead of minus one divider.
        params.height = totalHeight+ (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }
}
