/*
 * Shows agency entries supplied as string maps, each row with a name, a WeChat label, a grade and
 * a head image. getView recycles item_agency rows through a ViewHolder in the view tag, reads the
 * keys "name", "wechat", "grade" and "url", and hands the image URL to Tools.display.
 */
package com.renvelio.Modle.adapter;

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

public class AgencyAdapter extends BaseAdapter {
    /**
     * The constructor replaces this empty list with its argument, so passing null makes getCount
     * throw.
     */
    private List<HashMap<String, String>> list = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;

    public AgencyAdapter(Context context, List<HashMap<String, String>> list) {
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
        // Only a newly inflated row looks up its views; a recycled one takes its holder from the
        // tag.
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_agency, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.Agency_name);
            holder.wechat = (TextView) convertView.findViewById(R.id.Agency_wechat);
            holder.grade = (TextView) convertView.findViewById(R.id.Agency_grad);
            holder.head_img = (ImageView) convertView.findViewById(R.id.Agency_head_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        HashMap<String, String> map = list.get(position);
        holder.name.setText(map.get("name"));
        holder.wechat.setText(map.get("wechat"));
        holder.grade.setText(map.get("grade"));
        // Tools.display receives the image view, the "url" value and the flag true; the image
        // loading itself happens there.
        Tools.display(holder.head_img, map.get("url"), true);

        return convertView;
    }

    class ViewHolder {
        TextView name, wechat, grade;
        ImageView head_img;
    }
}
