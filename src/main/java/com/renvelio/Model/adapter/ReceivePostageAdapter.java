/*
 * Lists postage claim records, one row per record. Each row shows the record's express numbers
 * with their count, the formatted add time and the postage amount. A status filter string given at
 * construction controls the status tag: only for "-1" is the record's own status read, and only
 * status "1" shows a claimed or discarded tag. Row views are recycled through a ViewHolder tag.
 */
package com.renvelio.Model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvelio.Model.entity.Postage;
import com.renvelio.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ReceivePostageAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<Postage> list = new ArrayList<>();
    private Context context;
    /**
     * Filter passed in by the caller and compared case-insensitively with "-1" on every bind, so
     * it must not be null.
     */
    private String Status;

    public ReceivePostageAdapter(Context context, List<Postage> list, String status) {
        Status = status;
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
            ViewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_receive_postage, null);
            ViewHolder.postagenum = (TextView) convertView.findViewById(R.id.postagenum);
            ViewHolder.Time = (TextView) convertView.findViewById(R.id.Time);
            ViewHolder.Money = (TextView) convertView.findViewById(R.id.Money);
            ViewHolder.Status = (TextView) convertView.findViewById(R.id.Status);
            convertView.setTag(ViewHolder);
        } else {
            ViewHolder = (ViewHolder) convertView.getTag();
        }
        Postage postage = list.get(position);
        // Express numbers are comma-separated and counted by split; for example, "A1,B2,C3" shows
        // [3单]. split drops trailing empty parts, so "A1,B2," counts 2, while an empty string
        // still counts 1.
        String [] num = postage.getExpress_numbers().split(",");
        ViewHolder.postagenum.setText("["+num.length+"单]"+postage.getExpress_numbers());
        String addTime = getDateStringByTimeSTamp(Long.valueOf(postage.getAddtime()), "yyyy年MM月dd日 HH:mm:ss");
        ViewHolder.Time.setText(addTime);
        ViewHolder.Money.setText("￥" + postage.getPostage_money());
        // Any filter other than "-1" gives an empty status, which fails the "1" check and hides
        // the tag.
        String status = Status.equalsIgnoreCase("-1") ? postage.getStatus() : "";
        if(status.equalsIgnoreCase("1")){
            ViewHolder.Status.setVisibility(View.VISIBLE);
            // A can_upd of "3" labels the claimed record as discarded; any other value labels it
            // as claimed.
            if(postage.getCan_upd().equalsIgnoreCase("3")){
                ViewHolder.Status.setText("[已废弃]");
            }else {
                ViewHolder.Status.setText("[已申领]");
            }
        }else {
            // Hidden explicitly so a recycled row does not keep the previous record's tag.
            ViewHolder.Status.setVisibility(View.GONE);
        }
        return convertView;
    }
    //传入时间戳，转化成相应格式的时间字符串
    public static String getDateStringByTimeSTamp(Long timeStamp, String dateformat) {
        // Seconds are scaled to milliseconds before formatting in the default time zone and
        // locale.
        Date timedate = new Date(timeStamp * 1000);
        SimpleDateFormat sf = new SimpleDateFormat(dateformat);
        return sf.format(timedate);
    }

    class ViewHolder {
        TextView postagenum;
        TextView Time;
        TextView Money;
        TextView Status;
    }
}
