/*
 * Shows the cart items of an order being confirmed, one row each with an image, the name, the
 * specification, a unit-price-and-quantity line and a line total. getView recycles
 * item_confirm_order rows through a ViewHolder in the view tag, loads the image with xUtils, and
 * formats both amounts with the same two-decimal DecimalFormat.
 */
package com.renvelio.Modle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvelio.Modle.entity.ShoppingCar;
import com.renvelio.R;

import java.text.DecimalFormat;
import java.util.List;

import org.xutils.x;

public class ConfirmOrdersAdapter extends BaseAdapter {

    private List<ShoppingCar> list;
    private Context context;
    private LayoutInflater inflater;
    public ConfirmOrdersAdapter(Context context, List<ShoppingCar> list) {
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
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_confirm_order, null);
            holder.img= (ImageView) convertView.findViewById(R.id.order_img);
            holder.Name= (TextView) convertView.findViewById(R.id.Name);
            holder.Frist= (TextView) convertView.findViewById(R.id.Frist);
            holder.Second= (TextView) convertView.findViewById(R.id.Second);
            holder.Amount= (TextView) convertView.findViewById(R.id.Amount);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The pattern forces two decimals and prints no leading zero: 12.3 gives "12.30" and 0.5
        // gives ".50". A new formatter is built on every bind.
        DecimalFormat decimalFormat=new DecimalFormat("#############.00");
        ShoppingCar shoppingCar = list.get(position);
        // xUtils loads the picture named by getImg() into the row's image view.
        x.image().bind(holder.img, shoppingCar.getImg());
        holder.Name.setText(shoppingCar.getName());
        // The else branch sets empty text on purpose, so a recycled row does not keep the previous
        // item's specification.
        if(!shoppingCar.getSpecification().equals(""))
        {
            holder.Frist.setText(shoppingCar.getSpecification());
        }
        else
        {
            holder.Frist.setText("");
        }
        holder.Second.setText("单价￥："+decimalFormat.format(shoppingCar.getPrice())+" /"+shoppingCar.getOut_unit()+"  数量："+shoppingCar.getCount()+" "+shoppingCar.getOut_unit());
        // The total is the price times the count passed through Integer.valueOf: price 12.5 and
        // count 3 give "总价：￥37.50".
        holder.Amount.setText("总价：￥"+decimalFormat.format(shoppingCar.getPrice()*Integer.valueOf(shoppingCar.getCount())));
        return convertView;
    }
    /**
     * Caches the name, specification, price, total and image views of one row.
     */
    class ViewHolder
    {
        private TextView Name;
        private TextView Frist,Second,Amount;
        private ImageView img;
    }
}
