/*
 * Binds each string-map record of a joined-activity list to a row showing the activity name, the
 * join time formatted from a seconds timestamp, the join count and, only for activity type "1",
 * the product names. Rows reuse cached views through ViewHolder tags.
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
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class MyJoinActivityAdapter extends BaseAdapter {
    private List<HashMap<String,String>> list;
    private Context context;
    private LayoutInflater inflater;
    public MyJoinActivityAdapter(Context context,List<HashMap<String,String>> list){
        this.list=list;
        this.inflater= LayoutInflater.from(context);
        this.context=context;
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
    public View getView(int position, View mView, ViewGroup arg2) {
        ViewHolder mHolder = null;
        if (mView == null) {
            mHolder = new ViewHolder();
            mView = inflater.inflate(R.layout.item_myjoin_activity, null);
            mHolder.Name=(TextView)mView.findViewById(R.id.ActivityName);
            mHolder.Date=(TextView)mView.findViewById(R.id.ActivityDate);
            mHolder.Once=(TextView)mView.findViewById(R.id.Once);
            mHolder.Type=(TextView)mView.findViewById(R.id.ActivityType);
            mView.setTag(mHolder);
        } else {
            mHolder = (MyJoinActivityAdapter.ViewHolder) mView.getTag();
        }
        // Keys "add_time" and "activity_type" must be present: a missing time fails in
        // Long.valueOf, and a missing type throws on equalsIgnoreCase.
        HashMap<String,String> map=list.get(position);
        mHolder.Name.setText(map.get("activity_name"));
        String addTime=getDateStringByTimeSTamp(Long.valueOf(map.get("add_time")),"yyyy年MM月dd日 HH:mm:ss");

        // Visibility is set in both branches so that a recycled row which showed products hides
        // them for a record whose type is not "1".
        if (map.get("activity_type").equalsIgnoreCase("1")){
            mHolder.Type.setVisibility(View.VISIBLE);
            mHolder.Type.setText("产品："+map.get("product_names"));
        }else{
            mHolder.Type.setVisibility(View.GONE);
        }

        mHolder.Date.setText(addTime);
        // A missing "numbers" key does not throw here; string concatenation puts the text "null"
        // into the count line.
        mHolder.Once.setText("参与次数："+map.get("numbers")+"次");
        return  mView;
    }
    class ViewHolder {
        private TextView Name;
        private TextView Date;
        private TextView Once;
        private TextView Type;
    }
    /**
     * 获取时间String
     * timeStamp 为10位有效数字
     * */
    public static String getDateStringByTimeSTamp(Long timeStamp,String Form) {
        // Ten-digit seconds are multiplied by 1000 to get the milliseconds Date expects, then
        // formatted with the default time zone; a null value throws on unboxing.
        Date date = new Date(timeStamp * 1000);
        SimpleDateFormat formater = new SimpleDateFormat(Form);
        return (formater.format(date));
    }
}
