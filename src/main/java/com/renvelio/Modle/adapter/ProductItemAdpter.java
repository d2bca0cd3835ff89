/*
 * Shows confirm-order lines from maps of string fields: name, attributes, unit price and quantity,
 * and a total computed as price × numbers. A row whose list_img is empty is drawn as a gift, with
 * a red "［价格满赠］" prefix, the jgmz drawable and a "赠品价值" (gift value) total. A row whose overdue
 * value is "1" also shows the Overdue badge and the xiajia2 image. Views are reused through a
 * ViewHolder kept in the row's tag.
 */
package com.renvelio.Modle.adapter;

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
	private Context context;
    private LayoutInflater inflater;
    private List<HashMap<String,String>> list = new ArrayList<>();

    public ProductItemAdpter(Context context, List<HashMap<String,String>> list){
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.list = list;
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
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_confirm_order, null);

            holder.Name = (TextView) convertView.findViewById(R.id.Name);
            holder.Frist = (TextView) convertView.findViewById(R.id.Frist);
            holder.Second = (TextView) convertView.findViewById(R.id.Second);
            holder.Amount = (TextView) convertView.findViewById(R.id.Amount);
            holder.Image = (ImageView) convertView.findViewById(R.id.order_img);
            holder.Overdue = (ImageView) convertView.findViewById(R.id.Overdue);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        HashMap<String,String> map = list.get(i);

        holder.Name.setText(map.get("good_name"));
        holder.Frist.setText(map.get("attributes_desc"));
        // price is shown here as its raw string, while the total below is reformatted; e.g. price
        // "12.5" and numbers "3" show "单价：￥12.5/" plus out_unit, then "数量：3".
        holder.Second.setText("单价：￥"+map.get("price")+"/"+map.get("out_unit")+"   数量："+map.get("numbers"));
        DecimalFormat myformat=new DecimalFormat("#############.00");
        // numbers must be an integer string and price a decimal string, or valueOf throws; e.g.
        // 12.5 × 3 = 37.5 prints "37.50".
        holder.Amount.setText("总价：￥" + myformat.format(Double.valueOf(map.get("price")) * Integer.valueOf(map.get("numbers"))));
        if(!map.get("list_img").equals("")){
            x.image().bind(holder.Image,map.get("list_img"));
        }else{
            // Html.fromHtml turns the font tag into a red span so only the prefix is red; this
            // replaces the plain name set above.
            String Good_name = "<font color=\'#FF0000\'>［价格满赠］</font>" + map.get("good_name").toString();
            holder.Name.setText(Html.fromHtml(Good_name));
            holder.Image.setImageDrawable(context.getResources().getDrawable(R.drawable.jgmz));
            holder.Amount.setText("赠品价值：￥"+myformat.format(Double.valueOf(map.get("price"))  * Integer.valueOf(map.get("numbers"))));
        }

        // Both branches set the badge's visibility so a recycled row never keeps a stale badge;
        // the check runs after the image choice, so xiajia2 is set last. overdue must be non-null.
        if(map.get("overdue").equalsIgnoreCase("1")){
            holder.Overdue.setVisibility(View.VISIBLE);
            holder.Image.setImageDrawable(context.getResources().getDrawable(R.drawable.xiajia2));
        }else{
            holder.Overdue.setVisibility(View.GONE);
        }

        return convertView;
    }

    class ViewHolder{
        private TextView Name ;
        private TextView Frist;
        private TextView Second ;
        private TextView Amount;
        private ImageView Image;
        private ImageView Overdue;
    }
}
