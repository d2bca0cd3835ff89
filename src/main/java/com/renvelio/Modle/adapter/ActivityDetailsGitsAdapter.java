/*
 * Lists the gift products (Activitys.GitsBean) of an activity, one row each with a name line, a
 * description line and a specification-plus-quantity line. getView reuses item_activity_details
 * rows through a ViewHolder kept in the view tag; the purchase-product list uses the same layout.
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

public class ActivityDetailsGitsAdapter extends BaseAdapter {

    private Context context;
    private List<Activitys.GitsBean> list;
    private LayoutInflater inflater;


    public ActivityDetailsGitsAdapter(Context context, List<Activitys.GitsBean> list) {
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
        // Only a newly inflated row looks up its views; a recycled row takes its holder from the
        // tag and only has its text rebound.
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_activity_details, null);
            holder.Name = (TextView) convertView.findViewById(R.id.Name);
            holder.Attributes_desc = (TextView) convertView.findViewById(R.id.Attributes_desc);
            holder.Specification_desc = (TextView) convertView.findViewById(R.id.Specification_desc);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Activitys.GitsBean products = list.get(position);
        // Numbering appears only with more than one gift: with three gifts, position 0 shows "赠1:"
        // plus the name, while a single gift shows just "赠:".
        if (list.size() > 1) {
            holder.Name.setText("赠" + (position + 1) + ":" + products.getProduct_name());
        } else {
            holder.Name.setText("赠:" + products.getProduct_name());
        }

        holder.Attributes_desc.setText("描述：" + products.getAttributes_desc());
        // Quantity and unit are joined with no separator, so 2 and "box" read "数量：2box"; a null
        // value prints as "null" by string concatenation.
        holder.Specification_desc.setText("规格：" + products.getSpecification_desc() + "   数量：" + products.getOut_numbers() + products.getOut_unit());

        return convertView;
    }

    class ViewHolder {
        private TextView Name, Attributes_desc, Specification_desc;
    }
}
