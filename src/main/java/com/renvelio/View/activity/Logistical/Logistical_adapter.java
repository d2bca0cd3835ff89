/*
 * Adapter that draws each time/desc map as one row of a timeline. getView inflates
 * activity_logistical_adapter only for rows that are not recycled, caches their child views in a
 * ViewHolder kept as the row's tag, then styles each row by its position and by how many entries
 * there are. Because rows are recycled, each branch sets the text colours, view1, view2 and the
 * image visibilities again.
 */
package com.renvelio.View.activity.Logistical;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvelio.R;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;

import java.util.HashMap;
import java.util.List;

public class Logistical_adapter extends BaseAdapter {
    private Context context;
    private List<HashMap<String, String>> list;

    public Logistical_adapter(Context context, List<HashMap<String, String>> list) {
        this.context = context;
        this.list = list;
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
            // Inflated with no parent, so the row's root layout parameters are not applied from
            // the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_logistical_adapter, null);
            holder = new ViewHolder();
            holder.logistival_time = (TextView) convertView.findViewById(R.id.logistival_time);
            holder.logistical_address = (TextView) convertView.findViewById(R.id.logistical_address);
            holder.view1 = convertView.findViewById(R.id.view1);
            holder.view2 = convertView.findViewById(R.id.view2);
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.image_hui = (ImageView) convertView.findViewById(R.id.image_hui);
            holder.line_layout = (AutoLinearLayout) convertView.findViewById(R.id.line_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A single entry gets the first-row look, with both view1 and view2 set to #FFFFFF.
        if (list.size() == 1) {
            holder.view1.setBackgroundColor(Color.parseColor("#FFFFFF"));
            holder.view2.setBackgroundColor(Color.parseColor("#FFFFFF"));
            holder.logistival_time.setTextColor(Color.parseColor("#FF4B5B"));
            holder.logistical_address.setTextColor(Color.parseColor("#FF4B5B"));
            holder.image.setBackgroundResource(R.drawable.cir_pr);
            holder.image_hui.setVisibility(View.GONE);
            holder.image.setVisibility(View.VISIBLE);
        } else {
            // With several entries, position 0 uses #FF4B5B text and cir_pr, the last row uses
            // huangdian, and rows in between hide image and show image_hui. For three entries,
            // rows 0, 1 and 2 take these three styles in order.
            if (position == 0) {
                holder.view1.setBackgroundColor(Color.parseColor("#FFFFFF"));
                holder.logistival_time.setTextColor(Color.parseColor("#FF4B5B"));
                holder.logistical_address.setTextColor(Color.parseColor("#FF4B5B"));
                holder.image_hui.setVisibility(View.GONE);
                holder.image.setVisibility(View.VISIBLE);
                holder.image.setBackgroundResource(R.drawable.cir_pr);
            } else if (position == list.size() - 1) {
                holder.logistival_time.setTextColor(Color.parseColor("#999999"));
                holder.logistical_address.setTextColor(Color.parseColor("#333333"));
                holder.view1.setBackgroundColor(Color.parseColor("#E7E7E7"));
                holder.image.setBackgroundResource(R.drawable.huangdian);
                holder.image_hui.setVisibility(View.GONE);
                holder.image.setVisibility(View.VISIBLE);
            } else {
                holder.logistival_time.setTextColor(Color.parseColor("#999999"));
                holder.logistical_address.setTextColor(Color.parseColor("#333333"));
                holder.view1.setBackgroundColor(Color.parseColor("#E7E7E7"));
                holder.image.setVisibility(View.GONE);
                holder.image_hui.setVisibility(View.VISIBLE);
            }
            // view2 is #FFFFFF only on the last row and #E7E7E7 on every other, so the first row
            // also gets its view2 colour here.
            if (position == list.size() - 1) {
                holder.view2.setBackgroundColor(Color.parseColor("#FFFFFF"));
            } else {
                holder.view2.setBackgroundColor(Color.parseColor("#E7E7E7"));
            }
        }
        // Text is set after styling and for every row, reading the time and desc keys; a missing
        // key gives null.
        holder.logistival_time.setText(list.get(position).get("time"));
        holder.logistical_address.setText(list.get(position).get("desc"));
        return convertView;
    }

    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated.
     */
    public static class ViewHolder {
        TextView logistival_time;
        TextView logistical_address;
        View view1;
        View view2;
        ImageView image;
        ImageView image_hui;
        AutoLinearLayout line_layout;
    }
}
