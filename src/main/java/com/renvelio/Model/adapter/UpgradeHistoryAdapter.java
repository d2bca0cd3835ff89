/*
 * Lists upgrade applications, each given as a map of strings, showing the apply time, the old and
 * new grade and a progress status. The status code is read from "check_status" when present and
 * otherwise from "admin_check", so entries of either form can share one list. The static timedate
 * helper turns the application time, given in seconds, into a formatted date and is used from
 * getView.
 */
package com.renvelio.Model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvelio.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class UpgradeHistoryAdapter extends  BaseAdapter{
    private List<HashMap<String,String>> list=new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;

    /**
     * Takes a raw List, so the compiler does not check that the elements are HashMap<String,
     * String>; a wrong element type fails with ClassCastException in getView.
     */
    public UpgradeHistoryAdapter(Context context,List list){
        this.context=context;
        this.list=list;
        inflater=LayoutInflater.from(context);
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
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.item_upgrade_history, null);
            holder.ApplyTime=(TextView)view.findViewById(R.id.ApplyTime);
            holder.NowGrade=(TextView)view.findViewById(R.id.NowGrade);
            holder.Targetgrade=(TextView)view.findViewById(R.id.Targetgrade);
            holder.Status=(TextView)view.findViewById(R.id.Status);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        HashMap<String,String> map=list.get(i);
        String time=timedate(map.get("application_time"));//获取申请时间
        holder.ApplyTime.setText(time);
        holder.NowGrade.setText(map.get("old_grade"));//获取当前等级
        holder.Targetgrade.setText(map.get("new_grade"));//获取目标等级
        String check_status = map.get("check_status");
        // check_status takes priority over admin_check. Codes other than 0, 1 and 2 leave the
        // status text unchanged, and non-numeric codes make Integer.valueOf throw
        // NumberFormatException.
        if (check_status != null){//有些数据是admin_check status的，要进行判断取值

            switch (Integer.valueOf(map.get("check_status"))){
                case 0:
                    holder.Status.setText("进度：审核中");
                    break;
                case 1:
                    holder.Status.setText("进度：升级成功");
                    break;
                case 2:
                    holder.Status.setText("进度：升级失败");
                    break;
            }
        }else if (map.get("admin_check") != null){

            switch (Integer.valueOf(map.get("admin_check"))){
                case 0:
                    holder.Status.setText("进度：审核中");
                    break;
                case 1:
                    holder.Status.setText("进度：升级成功");
                    break;
                case 2:
                    holder.Status.setText("进度：升级失败");
                    break;
            }
        }else{
            // An entry with neither key is shown as a failed upgrade.
            holder.Status.setText("进度：升级失败");
        }

        return view;
    }
    class ViewHolder{
        TextView ApplyTime;
        TextView NowGrade;
        TextView Targetgrade;
        TextView Status;
    }
    /**
     * message must be whole seconds within int range, since Integer.parseInt throws above
     * 2147483647. Multiplying by the long 1000L does the math in long, so 2000000000 seconds
     * becomes 2000000000000 ms without int overflow.
     */
    public static String timedate(String message){
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        long lcc = Long.valueOf(message);
        int i = Integer.parseInt(message);
        String times = sdr.format(new Date(i * 1000L));
        return times;

    }
}
