/*
 * Binds incoming-order rows for a ListView. Each row is a HashMap with order_code, order_id,
 * total_icons, total_prices, pay_status and a user_order_in_detail list of product maps. getView
 * recycles rows through a ViewHolder and joins the products into one text block. It marks the
 * order overdue when any product is, and shows the pay and cancel buttons only when pay_status is
 * "0". Button taps call the context, which must implement PayOnclick and CancelOnclick, or the
 * cast throws on tap.
 */
package com.renvelio.Model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.renvelio.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 进货订单: one row per order as built by IncomingOrdersActivity.getList. An unpaid order
 * offers pay and cancel, which are handed to the context (it implements PayOnclick and
 * CancelOnclick).
 */
public class IncomOrderAdapter extends BaseAdapter {

    public interface PayOnclick {
        /**
         * overdue is "1" when a product of the order is gone (the order cannot be paid), else "0".
         */
        void Pay(View view, String order_id, String total_icons, String overdue);
    }

    public interface CancelOnclick {
        void Cancel(View view, String order_id);
    }

    private Context context;

    private List<HashMap<String, Object>> list;

    private LayoutInflater inflater;

    public IncomOrderAdapter(Context context, List<HashMap<String, Object>> list) {
        this.context = context;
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
        if (convertView == null) {
            // Inflated without a parent, so the root's layout parameters from XML are not applied.
            convertView = inflater.inflate(R.layout.item_incom_order, null);
            holder = new ViewHolder();
            holder.OrderCode = (TextView) convertView.findViewById(R.id.OrderCode);
            holder.OrderStatus = (TextView) convertView.findViewById(R.id.OrderStatus);
            holder.Goods = (TextView) convertView.findViewById(R.id.Goods);
            holder.Total = (TextView) convertView.findViewById(R.id.Total);
            holder.Pay = (Button) convertView.findViewById(R.id.Pay);
            holder.Cancel = (Button) convertView.findViewById(R.id.Cancel);
            convertView.setTag(holder);
        } else {
            // A recycled row reuses its holder, so every field below is set again on each bind to
            // overwrite the previous order.
            holder = (ViewHolder) convertView.getTag();
        }
        HashMap<String, Object> map = list.get(position);
        // These values must be Strings, or the cast throws ClassCastException.
        final String order_id = (String) map.get("order_id");
        final String total_icons = (String) map.get("total_icons");
        String overdue = "0";
        StringBuilder goods = new StringBuilder();
        // The detail value must be a non-null List of maps, or the cast or the loop throws.
        for (Map<String, Object> good : (List<Map<String, Object>>) map.get("user_order_in_detail")) {
            if (goods.length() > 0) {
                goods.append("\n");
            }
            // For example, good_name "Tea", attributes_desc "500g", numbers 2 and out_unit "box"
            // give "Tea 500g ×2box". Each further product starts on a new line.
            goods.append(good.get("good_name")).append(" ").append(good.get("attributes_desc"))
                    .append(" ×").append(good.get("numbers")).append(good.get("out_unit"));
            // A single overdue product marks the whole order "1". If no product is marked, it
            // stays "0".
            if ("1".equals(good.get("overdue"))) {
                overdue = "1";
            }
        }
        holder.OrderCode.setText("订单号：" + map.get("order_code"));
        holder.Goods.setText(goods);
        holder.Total.setText("合计：￥" + map.get("total_prices"));
        // Only "0" counts as unpaid. Any other pay_status, null included, shows 交易成功 and hides
        // both buttons.
        boolean unpaid = "0".equals(map.get("pay_status"));
        holder.OrderStatus.setText(unpaid ? "未支付" : "交易成功");
        holder.Pay.setVisibility(unpaid ? View.VISIBLE : View.GONE);
        holder.Cancel.setVisibility(unpaid ? View.VISIBLE : View.GONE);
        // A final copy is needed because the anonymous listener below cannot capture the
        // reassigned overdue variable.
        final String isOverdue = overdue;
        // New listeners are set on each bind, so a recycled button acts on this row's order, not
        // the previous one.
        holder.Pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PayOnclick) context).Pay(v, order_id, total_icons, isOverdue);
            }
        });
        holder.Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CancelOnclick) context).Cancel(v, order_id);
            }
        });
        return convertView;
    }

    /**
     * Caches the row's views so that a recycled row skips findViewById.
     */
    class ViewHolder {
        TextView OrderCode;
        TextView OrderStatus;
        TextView Goods;
        TextView Total;
        Button Pay;
        Button Cancel;
    }
}
