/*
 * Binds the home page's product grid from a list of StartProduct items. getView inflates or
 * recycles a row and shows the product's name. It then starts xUtils loading the picture from
 * getPath into the row's image. The adapter reads the list it was given directly, so changes to
 * that list show only after the grid is told to refresh.
 */
package com.renvelio.Model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvelio.Model.entity.StartProduct;
import com.renvelio.R;

import org.xutils.x;

import java.util.List;

/**
 * 首页明星产品: a picture and a name per product of the home grid.
 */
public class MainProcuctAdapter extends BaseAdapter {

    private List<StartProduct> list;

    private LayoutInflater inflater;

    public MainProcuctAdapter(Context context, List<StartProduct> list) {
        this.list = list;
        this.inflater = LayoutInflater.from(context);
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
        ViewHolder holder;
        // A null convertView means a fresh row, whose views are looked up once and kept in the
        // tag.
        if (convertView == null) {
            // Inflated without a parent, so the root's XML layout parameters are ignored.
            convertView = inflater.inflate(R.layout.item_main_product, null);
            holder = new ViewHolder();
            holder.Img = (ImageView) convertView.findViewById(R.id.ProductImg);
            holder.Name = (TextView) convertView.findViewById(R.id.ProductName);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        StartProduct product = list.get(position);
        holder.Name.setText(product.getName());
        // Loading runs asynchronously, and the picture appears when it arrives.
        x.image().bind(holder.Img, product.getPath());
        return convertView;
    }

    /**
     * Caches the two child views so that recycled rows skip findViewById.
     */
    class ViewHolder {
        ImageView Img;
        TextView Name;
    }
}
