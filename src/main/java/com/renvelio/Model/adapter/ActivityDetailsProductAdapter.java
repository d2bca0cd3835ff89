/*
 * Binds Activitys.ProductsBean entries to rows of the item_activity_details layout, showing a name
 * line, a description and a specification. It follows the same row reuse as the other adapters
 * here, with the views cached in a ViewHolder on the view's tag. It differs in the "买" prefix and
 * in leaving out the quantity for entries flagged by activity_only_postage.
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

import java.util.List;

public class ActivityDetailsProductAdapter extends BaseAdapter {

    private List<Activitys.ProductsBean> list;
    private LayoutInflater inflater;
    private Context context;

    /**
     * 适配器构造器
     */
    public ActivityDetailsProductAdapter(Context context, List<Activitys.ProductsBean> list) {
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

        ViewHolder holder = null;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_activity_details, null);
            holder = new ViewHolder();
            holder.Name = (TextView) convertView.findViewById(R.id.Name);
            holder.Attributes_desc = (TextView) convertView.findViewById(R.id.Attributes_desc);
            holder.Specification_desc = (TextView) convertView.findViewById(R.id.Specification_desc);
            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }


        Activitys.ProductsBean bean = list.get(position);
        // Numbering appears only with more than one entry and is one-based: the first of two rows
        // reads "买1:" plus the name, and a lone entry reads "买:".
        if (list.size() > 1) {
            holder.Name.setText("买" + (position + 1) + ":" + bean.getProduct_name());
        } else {
            holder.Name.setText("买" + ":" + bean.getProduct_name());
        }

        holder.Attributes_desc.setText("描述：" + bean.getAttributes_desc());
        // A flag of "1" shows only the specification. Any other value appends quantity and unit,
        // for example "规格：S   数量：3box". A null flag throws NullPointerException.
        if(bean.getActivity_only_postage().equalsIgnoreCase("1")){
            holder.Specification_desc.setText("规格：" + bean.getSpecification_desc() );
        }else{
            holder.Specification_desc.setText("规格：" + bean.getSpecification_desc() + "   数量：" + bean.getOut_numbers() + bean.getOut_unit());
        }


        return convertView;
    }


    class ViewHolder {
        private TextView Name;
        private TextView Attributes_desc;
        private TextView Specification_desc;

    }


}
