/*
 * Binds a list of Activitys entities to rows that each show the activity's name and its
 * start-to-end time range. getView inflates activity_area_layout only for a new row and keeps the
 * row's two TextViews in a ViewHolder stored as the view tag, then fills them from the entry at
 * that position. Start and end times are read as seconds since the epoch and formatted through
 * getDateStringByTimeSTamp with a year-month-day hour:minute:second pattern.
 */
package com.renvelio.Modle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvelio.Modle.entity.Activitys;
import com.renvelio.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ActivityAreaAdapter extends BaseAdapter {

    private Context context;
    private List<Activitys> list;
    private LayoutInflater inflater;


    public ActivityAreaAdapter(Context context, List<Activitys> list) {
        this.list = list;
        inflater = LayoutInflater.from(context);
        this.context = context;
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
        // Keeping the holder in the view tag lets a recycled convertView be refilled without
        // calling findViewById again.
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_area_layout, null);
            holder = new ViewHolder();
            holder.Name = (TextView) convertView.findViewById(R.id.ActivityName);
            holder.Date = (TextView) convertView.findViewById(R.id.ActivityDate);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Activitys Activitys = list.get(position);
        holder.Name.setText(Activitys.getActivity_name());
        // Both times go through Long.valueOf first, and the same full pattern is used for start
        // and end, so the label always shows seconds.
        String s_time = getDateStringByTimeSTamp(Long.valueOf(Activitys.getStart_time()), "yyyy年MM月dd日 HH:mm:ss");
        String e_time = getDateStringByTimeSTamp(Long.valueOf(Activitys.getEnd_time()), "yyyy年MM月dd日 HH:mm:ss");
        holder.Date.setText("活动日期：" + s_time + " 至 " + e_time);

        return convertView;
    }

    /**
     * 将时间戳转换为时间
     */
    public static String convertToTime(long time) {
        // Unlike getDateStringByTimeSTamp, this takes milliseconds and prints only the date part.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        Date date = new Date(time);
        return sdf.format(date);
    }

    public static String getDateStringByTimeSTamp(Long timesStamp, String dateFormat){
        // The input is in seconds: unboxing to long before multiplying by 1000 keeps the product
        // in long arithmetic, so 60 becomes 60000 ms; a null Long throws on unboxing.
        Date date = new Date((long) timesStamp * 1000);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat);
        return simpleDateFormat.format(date);
    }

    /**
     * Caches the name and date views of one inflated row.
     */
    class ViewHolder {
        private TextView Name, Date;
    }
}
