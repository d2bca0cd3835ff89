/*
 * Lists rebate records as rows showing "[name]拿货奖金" (purchase bonus), a formatted creation time
 * and the total coin count with the unit "枚". Each row reuses its views through a ViewHolder kept
 * in the view's tag. Times are Unix seconds converted by getDateStringByTimeSTamp.
 */
package com.renvelio.Modle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvelio.Modle.entity.Rebate;
import com.renvelio.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RebateAdapter extends BaseAdapter {
	private Context context;
    private LayoutInflater inflater;
    private List<Rebate> list = new ArrayList<>();

    public RebateAdapter(Context context, List<Rebate> list){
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

    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        if (null == view) {
            view = inflater.inflate(R.layout.item_recharge_detail, null);
            holder = new ViewHolder();
            holder.DetailsName = (TextView)view.findViewById(R.id.DetailsName);
            holder.DetailsTime = (TextView)view.findViewById(R.id.DetailsTime);
            holder.DetailsNum = (TextView)view.findViewById(R.id.DetailsNum);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        Rebate rebate = this.list.get(position);
        // The rebate name is wrapped in square brackets ahead of the fixed label, e.g. "A" gives
        // "[A]拿货奖金".
        holder.DetailsName.setText("[" + rebate.getRebate_name()+"]"+"拿货奖金");

        // create_rebate_time is treated as Unix seconds; a value that Long.valueOf cannot convert
        // throws, and the row is not drawn.
        String GetTime = getDateStringByTimeSTamp(Long.valueOf(rebate.getCreate_rebate_time()),"yyyy年MM月dd日 HH:mm:ss");
        holder.DetailsTime.setText(GetTime);

        holder.DetailsNum.setText(rebate.getTotal_rebate_icons()+"枚");

        return view;
    }

    class ViewHolder{
        private TextView DetailsName ;
        private TextView DetailsTime ;
        private TextView DetailsNum ;
    }

    /**
     * 将Unix时间戳转换成指定格式日期字符串
     * @param timestampString 时间戳 unix时间(如：1484788164)
     * @param formats 要格式化的格式
     *
     * @return 格式化后的日期字符串
     */
    public static String getDateStringByTimeSTamp(Long timestampString,String formats){
        // Scales seconds to milliseconds, e.g. 60 gives 60000, before the Date is built.
        String timestamp = String.valueOf(timestampString * 1000);
        // Builds a new formatter on each call, using the device's default locale and time zone.
        String date = new SimpleDateFormat(formats).format(new Date(Long.valueOf(timestamp)));
        return date;
    }
}
