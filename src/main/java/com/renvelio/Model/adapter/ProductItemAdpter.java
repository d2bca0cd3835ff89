/*
 * Binds confirm-order item rows, each a string map, to the item_confirm_order layout and recycles
 * views through a ViewHolder tag. Each row shows the name, the attributes, the unit price with
 * quantity, and a total of price times numbers. An empty list_img marks the row as a gift, which
 * gets a red prefix, a bundled image and a gift-value label. An overdue value of "1" is applied
 * last and swaps in an overlay and another image.
 */
package com.renvelio.Model.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvelio.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.x;

public class ProductItemAdpter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List<HashMap<String, String>> list = new ArrayList<>();

    public ProductItemAdpter(Context context, List<HashMap<String, String>> list) {
        this.context = context;
        inflater = LayoutInflater.from(context);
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
        ViewHolder ViewHolder;
        if (convertView == null) {
            ViewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_confirm_order, null);
            ViewHolder.Name = (TextView) convertView.findViewById(R.id.Name);
            ViewHolder.Frist = (TextView) convertView.findViewById(R.id.Frist);
            ViewHolder.Second = (TextView) convertView.findViewById(R.id.Second);
            ViewHolder.Amount = (TextView) convertView.findViewById(R.id.Amount);
            ViewHolder.Image = (ImageView) convertView.findViewById(R.id.order_img);
            ViewHolder.Overdue = (ImageView) convertView.findViewById(R.id.Overdue);
            convertView.setTag(ViewHolder);
        } else {
            ViewHolder = (ViewHolder) convertView.getTag();
        }
        HashMap<String, String> map = list.get(position);
        ViewHolder.Name.setText(map.get("good_name"));
        // Frist receives attributes_desc as it is, with no fallback text for a missing value.
        ViewHolder.Frist.setText(map.get("attributes_desc"));
        ViewHolder.Second.setText("单价：￥" + map.get("price") + "/" + map.get("out_unit") + "   数量：" + map.get("numbers"));
        //这里设置保留两位小数
        DecimalFormat df = new DecimalFormat("############0.00");
        // The total is price times numbers with two decimals; for example, price "12.5" and
        // numbers "3" give 37.50. numbers must be an integer string, or Integer.valueOf throws
        // NumberFormatException.
        ViewHolder.Amount.setText("总价：￥" + df.format(Double.valueOf(map.get("price")) * Integer.valueOf(map.get("numbers"))));
        // An empty list_img makes this a gift row. Name, image and Amount are then overwritten
        // with their gift versions, and the same price-times-numbers product is reused as the gift
        // value.
        if (!map.get("list_img").equals("")) {
            x.image().bind(ViewHolder.Image,map.get("list_img"));

        } else {
            String htmlStr = "<font color='#FF0000'>［价格满赠］</font>";
            String text = htmlStr + map.get("good_name").toString();
            // Html.fromHtml turns the font tag into a red span placed before the good name.
            ViewHolder.Name.setText(Html.fromHtml(text));
            ViewHolder.Image.setImageDrawable(context.getResources().getDrawable(R.drawable.jgmz));
            ViewHolder.Amount.setText("赠品价值：￥" + df.format(Double.valueOf(map.get("price")) * Integer.valueOf(map.get("numbers"))));
        }
        // Checked last so the unavailable image replaces whichever image the branch above set.
        // Both outcomes set Overdue's visibility, so a recycled row never keeps the previous row's
        // overlay. A missing overdue key throws NullPointerException.
        if (map.get("overdue").equalsIgnoreCase("1")) {
            ViewHolder.Overdue.setVisibility(View.VISIBLE);
            ViewHolder.Image.setImageDrawable(context.getResources().getDrawable(R.drawable.xiajia2));
        } else {
            ViewHolder.Overdue.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        private TextView Name;
        private TextView Frist;
        private TextView Second;
        private TextView Amount;
        private ImageView Image;
        private ImageView Overdue;
    }
}
