/*
 * Lists recharge and withdrawal requests, each given as a map of string fields, and shows an
 * amount, the apply time and a review status with a progress indicator. The map's "Type" value
 * selects the label and which amount key is read. The "check_status" value selects the status text
 * and the two dot images. Times are string dates that the private getTime rewrites into year,
 * month and day form with Chinese unit characters.
 */
package com.renvelio.Model.adapter.RechargeAaapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvelio.R;

import java.util.HashMap;
import java.util.List;

public class RechargeHistoryAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<HashMap<String, String>> list;
    private Context context;

    public RechargeHistoryAdapter(Context context, List<HashMap<String, String>> list) {
        this.list = list;
        this.context = context;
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
            view = inflater.inflate(R.layout.item_recharge_history, null);
            holder = new ViewHolder();
            holder.RechargeHistoryName = (TextView) view.findViewById(R.id.RechargeHistoryName);
            holder.RechargeHistoryNum = (TextView) view.findViewById(R.id.RechargeHistoryNum);
            holder.RechargeHistoryTime = (TextView) view.findViewById(R.id.RechargeHistoryTime);
            holder.RechargeHistoryResult = (TextView) view.findViewById(R.id.RechargeHistoryResult);
            holder.RechargeHistoryResultTime = (TextView) view.findViewById(R.id.RechargeHistoryResultTime);
            holder.RechargeHistoryTwoDot = (ImageView) view.findViewById(R.id.RechargeHistoryTwoDot);
            holder.RechargeHistoryThreeDot = (ImageView) view.findViewById(R.id.RechargeHistoryThreeDot);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Type may be missing. When it is neither "Recharge" nor "Withdraw", the name and amount
        // views are not set and keep whatever a recycled row last showed.
        String str= list.get(i).get("Type");
        HashMap<String, String> map = list.get(i);

        holder.RechargeHistoryTime.setText(getTime(map.get("apply_time")));
        if(str!=null&& str.equals("Recharge")){
            holder.RechargeHistoryName.setText("充值申请金额");
            // Recharge rows read "total_money" while withdrawal rows read "money", so each type
            // must supply its own key.
            holder.RechargeHistoryNum.setText("￥" + map.get("total_money"));
        }
        else if(str!=null&& str.equals("Withdraw")){
            holder.RechargeHistoryNum.setText("￥" + map.get("money"));
            holder.RechargeHistoryName.setText("奖金提现");
        }
        // check_status must be present, because calling equals on a missing value throws
        // NullPointerException. "0" means under review, "1" means approved, and any other value is
        // shown as rejected.
        if (map.get("check_status").equals("0")) {
            holder.RechargeHistoryResult.setText("审核中");
            // A pending request has no check time, so the text is cleared to keep a recycled row
            // from showing an old one.
            holder.RechargeHistoryResultTime.setText("");
            holder.RechargeHistoryTwoDot.setImageDrawable(context.getResources().getDrawable(R.drawable.cir_min_ar_copy));
            holder.RechargeHistoryThreeDot.setImageDrawable(context.getResources().getDrawable(R.drawable.yuan));
        } else if (map.get("check_status").equals("1")) {
            holder.RechargeHistoryResult.setText("审核通过");
            holder.RechargeHistoryResultTime.setText(getTime(map.get("check_time")));
            holder.RechargeHistoryTwoDot.setImageDrawable(context.getResources().getDrawable(R.drawable.cir_min_b_copy));
            holder.RechargeHistoryThreeDot.setImageDrawable(context.getResources().getDrawable(R.drawable.cir_min_ar_copy));
        } else {
            holder.RechargeHistoryResult.setText("审核未通过");
            holder.RechargeHistoryResultTime.setText(getTime(map.get("check_time")));
            holder.RechargeHistoryTwoDot.setImageDrawable(context.getResources().getDrawable(R.drawable.cir_min_b_copy));
            holder.RechargeHistoryThreeDot.setImageDrawable(context.getResources().getDrawable(R.drawable.cir_min_ar_copy));
        }
        return view;
    }

    /**
     * Splits on "-" and expects at least three parts, with the third starting with two day digits.
     * For example "yyyy-MM-dd HH:mm:ss" becomes yyyy年MM月dd日 HH:mm:ss, because 日 is inserted after
     * the day digits and before the time. Fewer than three parts throw
     * ArrayIndexOutOfBoundsException, and a third part shorter than two characters makes insert
     * throw.
     */
    private String getTime(String time) {
        String[] strack = time.split("-");
        StringBuilder stringBuilder = new StringBuilder(strack[2]);
        stringBuilder.insert(2, "日");
        return strack[0] + "年" + strack[1] + "月" + stringBuilder;
    }

    class ViewHolder {
        TextView RechargeHistoryName;
        TextView RechargeHistoryNum;
        TextView RechargeHistoryTime;
        TextView RechargeHistoryResult;
        TextView RechargeHistoryResultTime;
        ImageView RechargeHistoryTwoDot;
        ImageView RechargeHistoryThreeDot;

    }
}
