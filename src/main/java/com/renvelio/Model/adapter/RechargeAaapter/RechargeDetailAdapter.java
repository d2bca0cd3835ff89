/*
 * Lists account detail entries, each row showing a type name, a formatted time and a signed coin
 * amount. getView reuses recycled rows through the ViewHolder tag and converts the entry's
 * add_time, a count of seconds held as a string, with the static getDateStringByTimeSTamp helper.
 * That helper uses no adapter state, so other code can call it too.
 */
package com.renvelio.Model.adapter.RechargeAaapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvelio.Model.entity.AccountDetails;
import com.renvelio.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RechargeDetailAdapter extends BaseAdapter {
    private List<AccountDetails> list = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;

    public RechargeDetailAdapter(Context context, List<AccountDetails> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.item_recharge_detail, null);
            holder = new ViewHolder();
            holder.DetailsName = (TextView) view.findViewById(R.id.DetailsName);
            holder.DetailsTime = (TextView) view.findViewById(R.id.DetailsTime);
            holder.DetailsNum = (TextView) view.findViewById(R.id.DetailsNum);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        AccountDetails details = list.get(i);
        holder.DetailsName.setText(details.getType_name());
        // Long.valueOf throws NumberFormatException if add_time is empty or not a whole number.
        String mathValue = (getDateStringByTimeSTamp(Long.valueOf(details.getAdd_time()), "yyyy年MM月dd日 HH:mm:ss"));
        holder.DetailsTime.setText(mathValue);
        // The sign string is placed in front of the amount, so a sign of "+" and a change of 50
        // give "+50枚".
        holder.DetailsNum.setText(details.getSign() + details.getChange_coin() + "枚");

        return view;
    }

    class ViewHolder {
        private TextView DetailsName;
        private TextView DetailsTime;
        private TextView DetailsNum;
    }

    /**
     * The date is formatted in the device's default time zone and locale, so the same timestamp
     * can show different clock times on different devices.
     */
    public static String getDateStringByTimeSTamp(Long TimeStamp, String strDateFormat) {

        Date date = new Date(TimeStamp * 1000);   /*时间戳以秒为单位，需乘以1000*/
        SimpleDateFormat format = new SimpleDateFormat(strDateFormat);

        return format.format(date);

    }
}
