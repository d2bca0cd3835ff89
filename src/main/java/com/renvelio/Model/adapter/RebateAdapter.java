/*
 * Lists rebate records, one row per record. Each row shows a name built from the rebate name and
 * the month of add_rebate_time, the formatted creation time, and the total rebate count. Row views
 * are recycled through a ViewHolder tag, and both timestamps are seconds converted by
 * getDateStringByTimeSTamp.
 */
package com.renvelio.Model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvelio.Model.entity.Rebate;
import com.renvelio.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RebateAdapter extends BaseAdapter {
    private List<Rebate> list = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;

    public RebateAdapter(Context context, List<Rebate> list) {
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
        ViewHolder ViewHolder;
        if (convertView == null) {
            // Inflated only when there is no view to recycle; otherwise the holder saved as the
            // tag supplies the three text views.
            convertView = inflater.inflate(R.layout.item_recharge_detail, null);
            ViewHolder = new ViewHolder();
            ViewHolder.DetailsName = (TextView) convertView.findViewById(R.id.DetailsName);
            ViewHolder.DetailsTime = (TextView) convertView.findViewById(R.id.DetailsTime);
            ViewHolder.DetailsNum = (TextView) convertView.findViewById(R.id.DetailsNum);
            convertView.setTag(ViewHolder);
        } else {
            ViewHolder = (ViewHolder) convertView.getTag();
        }
        Rebate recharge = list.get(position);
        //奖金所属时间
        String addTime = getDateStringByTimeSTamp(Long.valueOf(recharge.getAdd_rebate_time()), "yyyy年MM月dd日 HH:mm:ss");

        // The format always contains 月, so indexOf finds it. The substring keeps everything before
        // it: the year, 年 and the two-digit month. For example, a time in month 05 of year Y gives
        // "Y年05", and the label then ends "Y年05月管理奖金".
        String month = addTime.substring(0,addTime.indexOf("月"));

        ViewHolder.DetailsName.setText("["+recharge.getRebate_name() +"]" + month +"月管理奖金");
        String CreateTime = getDateStringByTimeSTamp(Long.valueOf(recharge.getCreate_rebate_time()), "yyyy年MM月dd日 HH:mm:ss");
        ViewHolder.DetailsTime.setText(CreateTime);
        // The count is shown exactly as the getter returns it, followed by a fixed unit suffix,
        // with no number formatting.
        ViewHolder.DetailsNum.setText(recharge.getTotal_rebate_icons() + "枚");
        return convertView;
    }

    //传入时间戳，转化成相应格式的时间字符串
    public static String getDateStringByTimeSTamp(Long timeStamp, String dateformat) {
        // Seconds are scaled to milliseconds; for example, 3600 becomes 3600000, one hour after
        // the epoch, formatted in the device's default time zone and locale.
        Date timedate = new Date(timeStamp * 1000);
        SimpleDateFormat sf = new SimpleDateFormat(dateformat);
        return sf.format(timedate);
    }

    class ViewHolder {
        private TextView DetailsName;
        private TextView DetailsTime;
        private TextView DetailsNum;
    }
}
