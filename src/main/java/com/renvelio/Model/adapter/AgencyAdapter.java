/*
 * Fills agent rows from string maps, one map per row, showing a name, a WeChat id, a grade and a
 * head image. The row's views are found once when it is inflated and kept in a ViewHolder set as
 * the view's tag. Later calls that pass a recycled view read the holder back from that tag.
 */
package com.renvelio.Model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvelio.Controller.Tools;
import com.renvelio.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Rows come from string maps with the keys "real_name", "wei_xin", "grade" and "app_head_url".
 */
public class AgencyAdapter extends BaseAdapter {

    /**
     * The empty ArrayList is replaced by the constructor's argument, so a null argument leaves the
     * field null and getCount then throws.
     */
    private List<HashMap<String,String>> list = new ArrayList<>();

    private LayoutInflater inflater;

    private Context context;

    /**
     * 适配器构造器
     */
    public AgencyAdapter(Context context, List<HashMap<String,String>> list) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        //获取holder实例
        ViewHolder holder = null;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_agency, null);
            holder = new ViewHolder();

            holder.name = (TextView) convertView.findViewById(R.id.Agency_name);
            holder.wechat = (TextView) convertView.findViewById(R.id.Agency_wechat);
            holder.grade = (TextView) convertView.findViewById(R.id.Agency_grad);
            holder.head_img = (ImageView) convertView.findViewById(R.id.Agency_head_img);

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }

        HashMap<String,String> bean = list.get(position);
        // Each value is read by its key with HashMap.get, which returns null for a missing key.
        holder.name.setText(bean.get("real_name"));
        holder.wechat.setText(bean.get("wei_xin"));
        // The grade is shown as its raw string, with no mapping to a label.
        holder.grade.setText(bean.get("grade"));
        // Loads the avatar given by the "app_head_url" value into the row's ImageView.
        Tools.display(holder.head_img,bean.get("app_head_url"),true);


        return convertView;
    }



    class ViewHolder {


        TextView grade;
        TextView name;
        TextView wechat;
        ImageView head_img;


    }


}
