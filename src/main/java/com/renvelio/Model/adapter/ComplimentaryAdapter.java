/*
 * Shows gift rows from maps of strings: the product name, the attributes text, and a line that
 * combines the specification with the quantity and its unit. Rows are recycled through a
 * ViewHolder stored in the view tag.
 */
package com.renvelio.Model.adapter;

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

    private List<HashMap<String,String>> list = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;

    public ComplimentaryAdapter(Context context, List<HashMap<String, String>> list){
        this.context = context;
        this.list = list;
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
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if(view == null){
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.item_gifts_complimentary,null);
            holder.Name = (TextView) view.findViewById(R.id.Name);
            holder.Guige = (TextView) view.findViewById(R.id.Guige);
            holder.Kuanshi = (TextView) view.findViewById(R.id.Kuanshi);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }
        HashMap<String,String> map = list.get(position);
        holder.Name.setText(map.get("product_name"));
        holder.Kuanshi.setText(map.get("attributes_desc"));
        // Quantity and unit are joined with no space between them, so out_numbers "2" and out_unit
        // "box" give "2box". A missing key shows as "null" through string concatenation.
        holder.Guige.setText("规格："+map.get("specification_desc")+"     数量："+map.get("out_numbers")+map.get("out_unit"));

        return view;
    }
    /**
     * Child views of one inflated gift row.
     */
    class ViewHolder{
        private TextView Name,Guige,Kuanshi;
    }
}
