/*
 * Binds each online recharge row to a list item that shows the recharge way name with a suffix,
 * the formatted apply time and the amount with a currency sign. It holds the caller's list by
 * reference, so appends and clears made by OnlineActivity show up after notifyDataSetChanged.
 */
package com.renvelio.View.activity.Account.Recharge.RechargeHistory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvelio.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class OnlineAdapter extends BaseAdapter {
    private List<HashMap<String, String>> list;
    private Context context;


    public OnlineAdapter(Context context, List<HashMap<String, String>> list) {
        this.context = context;
        this.list = list;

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
        // The row id is simply the position, so ids shift whenever earlier rows are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Item views are reused through the ViewHolder stored in the tag, so findViewById runs
        // once per created view rather than on every bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_recharge_detail, null);
            holder = new ViewHolder();

            holder.DetailsName = (TextView) convertView.findViewById(R.id.DetailsName);
            holder.DetailsTime = (TextView) convertView.findViewById(R.id.DetailsTime);
            holder.DetailsNum = (TextView) convertView.findViewById(R.id.DetailsNum);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        HashMap<String, String> map = list.get(position);

        holder.DetailsName.setText(map.get("recharge_way_name")+"充值");

        // apply_time must be a decimal seconds string; a missing or non-numeric value makes
        // Long.valueOf throw, and getView fails with it.
        String dateTime = getDateStringByTimeSTamp(Long.valueOf(map.get("apply_time")),"yyyy年MM月dd日 HH:mm:ss");
        holder.DetailsTime.setText(dateTime);

        holder.DetailsNum.setText("￥"+map.get("total_money"));

        return convertView;
    }

    /**
     * Multiplying by 1000 turns, for example, 1500 into 1500000 ms. SimpleDateFormat then formats
     * the result in the device's default time zone and locale, and a null argument throws
     * NullPointerException when it is unboxed.
     */
    public static String getDateStringByTimeSTamp(Long nanoTimes, String pattern) {
        // 时间戳以秒计，转换为毫秒
        Date d = new Date(nanoTimes * 1000);
        // 声明日期转换模板
        SimpleDateFormat sf = new SimpleDateFormat(pattern);
        // 生成String类型的时间
        String dateString = sf.format(d);
        return dateString;
    }


    class ViewHolder {

        private TextView DetailsName, DetailsTime, DetailsNum;
    }

}
