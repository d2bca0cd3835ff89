/*
 * Lists the purchase products (Activitys.ProductsBean) of an activity, one row each with the
 * product name, its description and its specification with quantity. Rows come from
 * item_activity_details, the same layout as the gift list, and are recycled through a ViewHolder
 * held in the view tag.
 */
package com.renvelio.Modle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvelio.Modle.entity.Activitys;
import com.renvelio.R;

import java.util.List;

public class ActivityDetailsProductAdapter extends BaseAdapter {

    private Context context;
    private List<Activitys.ProductsBean> list;
    private LayoutInflater inflater;


    public ActivityDetailsProductAdapter(Context context, List<Activitys.ProductsBean> list) {
        this.list = list;
        inflater = LayoutInflater.from(context);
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
        // A new row is inflated and its views found once; afterwards the holder from the tag is
        // reused.
        ViewHolder holder;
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

        Activitys.ProductsBean products = list.get(position);
        // The index is added only when several products exist: with two products, position 1 reads
        // "买2:" plus the name, but a lone product reads "买:".
        if (list.size() > 1) {
            holder.Name.setText("买" + (position + 1) + ":" + products.getProduct_name());
        } else {
            holder.Name.setText("买:" + products.getProduct_name());
        }

        holder.Attributes_desc.setText("描述：" + products.getAttributes_desc());
        // Quantity and unit are concatenated directly, so 5 and "box" give "数量：5box"; a null field
        // appears as "null".
        holder.Specification_desc.setText("规格：" + products.getSpecification_desc() + "   数量：" + products.getOut_numbers() + products.getOut_unit());

        return convertView;
    }

    class ViewHolder {
        private TextView Name, Attributes_desc, Specification_desc;
    }
}
