/*
 * Shows a history of activity applications, one Applyhistory per row, with the activity code,
 * name, enrollment type, payment order code and apply time. A row is inflated only when no
 * recycled view is given, and its five TextViews are cached in a ViewHolder on the view's tag. The
 * apply time arrives as a string of seconds and is formatted by getDateStringByTimeSTamp.
 */
package com.renvelio.Model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvelio.Model.entity.Applyhistory;
import com.renvelio.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ApplyHistoryAdapter extends BaseAdapter {

    /**
     * The empty ArrayList is replaced by the constructor's argument, so a null argument leaves the
     * field null and getCount then throws.
     */
    private List<Applyhistory> list = new ArrayList<>();

    private LayoutInflater inflater;

    private Context context;

    /**
     * 适配器构造器
     */
    public ApplyHistoryAdapter(Context context, List<Applyhistory> list) {

        this.context = context;

        this.list = list;

        this.inflater = LayoutInflater.from(context);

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

        ViewHolder holder = null;

        if (convertView == null) {

            holder = new ViewHolder();

            convertView = inflater.inflate(R.layout.item_apply_history, null);

            holder.Code = (TextView) convertView.findViewById(R.id.Code);

            holder.Name = (TextView) convertView.findViewById(R.id.Name);

            holder.Apply = (TextView) convertView.findViewById(R.id.Apply);

            holder.ActivityCode = (TextView) convertView.findViewById(R.id.ActivityCode);

            holder.Time = (TextView) convertView.findViewById(R.id.Time);
            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }


        Applyhistory bean = list.get(position);
        holder.Code.setText("活动编号："+bean.getActivity_code());
        holder.Name.setText(bean.getActivity_name());
        // The enrollment type is shown raw after its label, with no mapping to text.
        holder.Apply.setText("报名："+bean.getEnroll_owner_type());
        holder.ActivityCode.setText("活动支付单号："+bean.getMa_order_code());
        // Long.valueOf throws NumberFormatException on a non-numeric value. "1500000000" becomes
        // 1500000000000 ms and is formatted as "yyyy年MM月dd日 HH:mm:ss" in the device's default time
        // zone.
        String apply_time = getDateStringByTimeSTamp(Long.valueOf(bean.getApply_time()),"yyyy年MM月dd日 HH:mm:ss");
        holder.Time.setText("报名时间："+apply_time);


        return convertView;
    }

    /**
     * time is in seconds and is multiplied by 1000 to get milliseconds. A new SimpleDateFormat is
     * built on each call, and a null Long throws NullPointerException on unboxing.
     */
    public static String getDateStringByTimeSTamp(Long time,String format) {
        Date srcDate = new Date(time* 1000L);  //java中时间戳是毫秒， 毫秒 = 秒 * 1000L
        SimpleDateFormat dfs = new SimpleDateFormat(format);
        return dfs.format(srcDate);
    }


    class ViewHolder {

        private TextView Code;

        private TextView Name;

        private TextView Apply;

        private TextView ActivityCode;

        private TextView Time;

    }


}
