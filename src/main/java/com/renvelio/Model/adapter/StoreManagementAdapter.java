/*
 * Lists warehouse stock items, each row showing a picture, name, attributes, spec and unit, and
 * the stock count next to the count still under review. Every row has two actions. History opens
 * StoreHistoryActivity with the item id. The stock-out button opens SaleOrderActivity with the
 * Warehouse wrapped in a HasMap, but only when the item allows stock-out and some stock is not
 * already under review. Rows are reused through the ViewHolder tag, and every field, listener and
 * button state is set again on each bind.
 */
package com.renvelio.Model.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvelio.Controller.HasMap;
import com.renvelio.Model.entity.Warehouse;
import com.renvelio.R;
import com.renvelio.View.activity.StockRemoval.Store.SaleOrderActivity;
import com.renvelio.View.activity.StockRemoval.Store.StoreHistoryActivity;
import com.renvelio.View.view.AutoFitTextView;
import com.renvelio.View.view.RegExp;

import java.util.List;

import org.xutils.x;

public class StoreManagementAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<Warehouse> list;

    public StoreManagementAdapter(Context context, List<Warehouse> list) {
        this.list = list;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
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
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.item_store_management, null);
            holder = new ViewHolder();
            holder.Store_Pic = (ImageView) view.findViewById(R.id.Store_Pic);
            holder.History = (Button) view.findViewById(R.id.History);
            holder.StockRemoval = (Button) view.findViewById(R.id.StockRemoval);
            holder.Inventory = (AutoFitTextView) view.findViewById(R.id.Inventory);
            holder.Name = (TextView) view.findViewById(R.id.Name);
            holder.Specification = (TextView) view.findViewById(R.id.Specification);
            holder.Quantity = (TextView) view.findViewById(R.id.Quantity);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final Warehouse ware = list.get(position);
        // The picture is loaded asynchronously by xUtils from the item's list image address into
        // the recycled ImageView.
        x.image().bind(holder.Store_Pic, ware.getList_img());
        holder.Inventory.setText("库存：" + ware.getSnumbers() + ware.getOut_unit() + "    审核中：" + ware.getUncheck_numbers());
        holder.Specification.setText(ware.getAttributes_desc());
        holder.Quantity.setText("规格：" + ware.getSpecification_desc() + "    单位：" + ware.getOut_unit());
        holder.Name.setText(ware.getName());
        holder.History.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, StoreHistoryActivity.class);
                // The id is sent as a String extra under "id", so the receiving activity must read
                // it as a String.
                intent.putExtra("id", String.valueOf(ware.getId()));
                context.startActivity(intent);
            }
        });
        // Only the value "1" enables stock-out, and the red or grey look is applied in both
        // branches so a recycled row never keeps the previous item's state. A null is_can_out
        // throws NullPointerException here.
        if (ware.getIs_can_out().equalsIgnoreCase("1")) {
            holder.StockRemoval.setEnabled(true);
            holder.StockRemoval.setBackground(context.getResources().getDrawable(R.drawable.frame_btn_bg_red));
            holder.StockRemoval.setTextColor(context.getResources().getColor(R.color.red));
        } else {
            holder.StockRemoval.setEnabled(false);
            holder.StockRemoval.setBackground(context.getResources().getDrawable(R.drawable.frame_btn_bg_gray));
            holder.StockRemoval.setTextColor(context.getResources().getColor(R.color.word9));
        }
        holder.StockRemoval.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stock-out needs more stock on hand than under review. With 10 in stock and 10
                // under review nothing is free, so a dialog is shown; with 10 and 4 the order
                // screen opens.
                if (ware.getUncheck_numbers() < ware.getSnumbers()) {
                    // Reads the item again by position when clicked, so the object sent is
                    // whatever the list holds at that index then.
                    Warehouse warehouse = list.get(position);
                    Intent intent = new Intent();
                    intent.setClass(context, SaleOrderActivity.class);
                    HasMap hasMap=new HasMap();
                    hasMap.setWarehouse(warehouse);
                    Bundle bundle = new Bundle();
                    // The Warehouse travels inside a HasMap under the key "Warehouse", so
                    // SaleOrderActivity must unwrap the same key and type.
                    bundle.putSerializable("Warehouse", hasMap);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                } else {
                    RegExp.ShowDialog(context, "当前无可出库库存");
                }
            }
        });
        return view;
    }

    class ViewHolder {
        private ImageView Store_Pic;
        private TextView Name;
        private TextView Specification;
        private TextView Quantity;
        private Button History;
        private Button StockRemoval;
        private AutoFitTextView Inventory;

    }
}
