/*
 * Binds Activitys.GitsBean entries to rows of the item_activity_details layout, showing a name
 * line, a description and a specification with quantity. A row is inflated only when no recycled
 * view is given, and its TextViews are cached in a ViewHolder kept as the view's tag, so recycled
 * rows skip the lookups.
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

public class ActivityDetailsGitsAdapter extends BaseAdapter {

    private List<Activitys.GitsBean> list;
    private LayoutInflater inflater;
    private Context context;

    /**
     * 适配器构造器
     */
    public ActivityDetailsGitsAdapter(Context context, List<Activitys.GitsBean> list) {
        // The list is held by reference, so changes the caller makes show up once
        // notifyDataSetChanged runs.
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
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_activity_details, null);
            holder.Name = (TextView) convertView.findViewById(R.id.Name);
            holder.Attributes_desc = (TextView) convertView.findViewById(R.id.Attributes_desc);
            holder.Specification_desc = (TextView) convertView.findViewById(R.id.Specification_desc);
            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }


        Activitys.GitsBean bean = list.get(position);
        // Entries are numbered only when there are several: with three entries the second row
        // reads "赠2:" plus the name, while a single entry reads "赠:" with no number.
        if (list.size() > 1) {
            holder.Name.setText("赠" + (position + 1) + ":" + bean.getProduct_name());
        } else {
            holder.Name.setText("赠" + ":" + bean.getProduct_name());
        }

        holder.Attributes_desc.setText("描述：" + bean.getAttributes_desc());

        // Quantity and unit are joined with no separator, so 2 and "box" give "数量：2box".
        holder.Specification_desc.setText("规格：" + bean.getSpecification_desc() + "   数量：" + bean.getOut_numbers() + bean.getOut_unit());


        return convertView;
    }


    class ViewHolder {
        private TextView Name;
        private TextView Attributes_desc;
        private TextView Specification_desc;
    }


}
