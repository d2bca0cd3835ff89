/*
 * Shows ShoppingCar items on an order confirmation list: an image loaded through xUtils, the name,
 * the specification, the unit price with quantity, and a line total. Rows are recycled through a
 * ViewHolder kept in the view tag, and both amounts go through the same two-decimal DecimalFormat.
 */
package com.renvelio.Model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvelio.Model.entity.ShoppingCar;
import com.renvelio.R;

import java.text.DecimalFormat;
import java.util.List;

import org.xutils.x;

public class ConfirmOrdersAdapter extends BaseAdapter {

    private Context context;
    private List<ShoppingCar> list;
    private LayoutInflater inflater;

    public ConfirmOrdersAdapter(Context context, List<ShoppingCar> list){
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
            view  = inflater.inflate(R.layout.item_confirm_order,null);
            holder.img = (ImageView) view.findViewById(R.id.order_img);
            holder.Name = (TextView) view.findViewById(R.id.Name);
            holder.Frist = (TextView) view.findViewById(R.id.Frist);
            holder.Second = (TextView) view.findViewById(R.id.Second);
            holder.Amount = (TextView) view.findViewById(R.id.Amount);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }
        // Always two decimals with a leading zero below 1: 12.3 gives "12.30" and 0.5 gives
        // "0.50". DecimalFormat rounds half-even by default.
        DecimalFormat df = new DecimalFormat("############0.00");
        ShoppingCar shoppingCar = list.get(position);
        // xUtils loads the image into the recycled ImageView by URL, replacing whatever the
        // previous row showed.
        x.image().bind(holder.img,shoppingCar.getImg());
        holder.Name.setText(shoppingCar.getName());
        // An empty specification clears the text, so a recycled row does not keep the previous
        // item's value; equals is called on the specification, so it must not be null.
        if(!shoppingCar.getSpecification().equals("")){
            holder.Frist.setText(shoppingCar.getSpecification());
        }else {
            holder.Frist.setText("");
        }
        holder.Second.setText("单价￥："+df.format(shoppingCar.getPrice())+" /"
                +shoppingCar.getOut_unit()+"  数量："+shoppingCar.getCount()+" "+shoppingCar.getOut_unit());
        // The line total is price times the count parsed as an integer: price 12.5 and count "3"
        // give "37.50". A non-numeric count throws NumberFormatException.
        holder.Amount.setText("总价：￥"+df.format(shoppingCar.getPrice()*Integer.valueOf(shoppingCar.getCount())));
        return view;
    }
    /**
     * Child views of one order row.
     */
    class ViewHolder{
        private ImageView img;
        private TextView Name,Frist,Second,Amount;
    }
}
