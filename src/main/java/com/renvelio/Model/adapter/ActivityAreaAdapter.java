/*
 * Binds a list of Activitys entries to list rows, each showing the activity name, a start-to-end
 * time range and, for activity type "1", its first product. getView inflates a row only when no
 * recycled view is passed in, and caches the row's three TextViews in a ViewHolder stored as the
 * view's tag so later rows reuse them. Start and end times arrive as strings of seconds, are
 * parsed with Long.valueOf and are formatted by getDateStringByTimeSTamp.
 */
package com.renvelio.Model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvelio.Model.entity.Activitys;
import com.renvelio.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ActivityAreaAdapter extends BaseAdapter {

    private List<Activitys> list;
    private LayoutInflater inflater;
    private Context context;

    /**
     * 适配器构造器
     */
    public ActivityAreaAdapter(Context context, List<Activitys> list) {
        this.list = list;
        this.inflater = LayoutInflater.from(context);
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
        // Ids are just the positions, not values taken from the entries.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_area_layout, null);
            holder = new ViewHolder();
            holder.Name = (TextView) convertView.findViewById(R.id.ActivityName);
            holder.Date = (TextView) convertView.findViewById(R.id.ActivityDate);
            holder.Type = (TextView) convertView.findViewById(R.id.ActivityType);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Activitys bean = list.get(position);
        holder.Name.setText(bean.getActivity_name());
        // Long.valueOf throws NumberFormatException on a non-numeric time string; a value of
        // "1500000000" seconds becomes 1500000000000 ms and is then formatted in the device's
        // default time zone.
        String start_time = getDateStringByTimeSTamp(Long.valueOf(bean.getStart_time()),"yyyy年MM月dd日 HH:mm:ss");
        String end_time =  getDateStringByTimeSTamp(Long.valueOf(bean.getEnd_time()),"yyyy年MM月dd日 HH:mm:ss");
        holder.Date.setText(start_time+" 至 "+end_time);

        if (bean.getActivity_type().equalsIgnoreCase("1")){
            holder.Type.setVisibility(View.VISIBLE);
            // Type "1" rows need at least one product in the list. An indexOf(":") below 1 means
            // there is no colon or it is the first character, so only the name is shown;
            // "color:red" has its colon at index 5, so the attributes are added in parentheses.
            if(bean.getProducts().get(0).getAttributes_desc().indexOf(":")<1){
                holder.Type.setText("产品："+bean.getProducts().get(0).getProduct_name());
            }else{
                holder.Type.setText("产品："+bean.getProducts().get(0).getProduct_name()+"("+
                        bean.getProducts().get(0).getAttributes_desc()+")");
            }

        }else{

        // The line is hidden rather than emptied, so a recycled row that showed a type "1" entry
        // does not keep its product line.
        holder.Type.setVisibility(View.GONE);
        }


        return convertView;
    }

    /**
     * Takes milliseconds, unlike getDateStringByTimeSTamp, and formats only the date with no time
     * of day.
     */
    public static String convertToTime(long times){
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy年MM月dd日");
        Date date = new Date(times);
        String time = sdr.format(date);
        return time;
    }
    /**
     * time is in seconds and is multiplied by 1000 to get milliseconds; a null Long throws
     * NullPointerException on unboxing.
     */
    public static String getDateStringByTimeSTamp(Long time,String format) {
        Date srcDate = new Date(time* 1000L);  //java中时间戳是毫秒， 毫秒 = 秒 * 1000L
        SimpleDateFormat dfs = new SimpleDateFormat(format);
        return dfs.format(srcDate);
    }



    class ViewHolder {

        private TextView Name;

        private TextView Date;

        private TextView Type;
    }


}
