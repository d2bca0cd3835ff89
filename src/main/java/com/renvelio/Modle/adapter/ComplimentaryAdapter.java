/*
 * Lists complimentary gift items supplied as string maps, one row each with the product name, an
 * attribute description and a specification-with-quantity line. getView recycles
 * item_gifts_complimentary rows through a ViewHolder stored in the view tag and reads the keys
 * "product_name", "attributes_desc", "specification_desc", "out_numbers" and "out_unit".
 */
package com.renvelio.Modle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvelio.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ComplimentaryAdapter extends BaseAdapter {

    private List<HashMap<String, String>> list = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;

    public ComplimentaryAdapter(Context context, List<HashMap<String, String>> list) {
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
        // Views are looked up only for a newly inflated row; a recycled row reuses the holder from
        // its tag.
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_gifts_complimentary, null);
            holder.Name = (TextView) convertView.findViewById(R.id.Name);
            holder.Guige = (TextView) convertView.findViewById(R.id.Guige);
            holder.Kuanshi = (TextView) convertView.findViewById(R.id.Kuanshi);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        HashMap<String, String> list_child = list.get(position);

        holder.Name.setText(list_child.get("product_name"));
        holder.Kuanshi.setText(list_child.get("attributes_desc"));
        // Quantity and unit are concatenated directly, so "2" and "box" read "数量：2box"; a missing
        // key prints as "null" within this line.
        holder.Guige.setText("规格：" + list_child.get("specification_desc") + "     数量：" + list_child.get("out_numbers") + list_child.get("out_unit"));

        return convertView;
    }

    class ViewHolder {
        private TextView Name, Guige, Kuanshi;
    }
}
