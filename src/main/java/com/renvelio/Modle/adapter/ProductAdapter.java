/*
 * Lists the items of a single Product, taking the count, the items and the row data from
 * products.getProducts(). Each row shows name, image, specification and, only when isShow is true,
 * a unit price with two decimals. Rows reuse their views through a ViewHolder kept in the view's
 * tag. The quantity controls and the side and bottom sections are hidden on every bind, so rows
 * are display-only.
 */
package com.renvelio.Modle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvelio.Modle.entity.Product;
import com.renvelio.R;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.text.DecimalFormat;

import org.xutils.x;

public class ProductAdapter extends BaseAdapter {


    private Product products;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Decides whether the price text is filled or cleared; set once at construction.
     */
    private boolean isShow;

    public ProductAdapter(Context context, Product products,boolean isShow) {
        this.products = products;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.isShow = isShow;
    }

    @Override
    public int getCount() {
        return products.getProducts().size();
    }

    @Override
    public Object getItem(int i) {
        return products.getProducts().get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * 设置相关数据
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.product_item, null);
            holder = new ViewHolder();

            holder.Name = (TextView) convertView.findViewById(R.id.ProductName);
            holder.Bitmap = (ImageView) convertView.findViewById(R.id.ProductImg);
            holder.Specification = (TextView) convertView.findViewById(R.id.ProductStyle);
            holder.Price = (TextView) convertView.findViewById(R.id.ProductPrice);

            holder.RightLayout = (AutoLinearLayout) convertView.findViewById(R.id.RightLayout);
            holder.BottomLayout = (AutoRelativeLayout) convertView.findViewById(R.id.BottonLayout);

            holder.ProductAdd = (ImageView) convertView.findViewById(R.id.ProductAdd);
            holder.ProductMinus = (ImageView) convertView.findViewById(R.id.ProductMinus);
            holder.ProductNum = (EditText) convertView.findViewById(R.id.ProductNum);

            holder.LeftMsg = (TextView) convertView.findViewById(R.id.LeftMsg);
            holder.RightMsg = (TextView) convertView.findViewById(R.id.RightMsg);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The element is cast to ProductsBean, so getProducts() must hold only that type.
        Product.ProductsBean bean = (Product.ProductsBean) this.products.getProducts().get(position);

        holder.Name.setText(bean.getName());
        // xUtils loads the image named by product_img into the row's ImageView.
        x.image().bind(holder.Bitmap, bean.getProduct_img());
        holder.Specification.setText("规格:  " + bean.getPro_specification());
        if(isShow){
            // The pattern always prints two decimals and drops a leading zero, e.g. 12.3 gives
            // "12.30" and 0.5 gives ".50".
            DecimalFormat myformat=new DecimalFormat("#############.00");
            holder.Price.setText("单价：￥"+myformat.format(Double.valueOf(bean.getPrice())));
        }else{
            // Cleared explicitly because a recycled row may still show the previous item's price.
            holder.Price.setText("");
        }

        // Hidden on every bind, so recycled rows stay hidden too.
        holder.RightLayout.setVisibility(View.GONE);
        holder.BottomLayout.setVisibility(View.GONE);

        return convertView;
    }

    class ViewHolder {
        TextView Name;
        TextView Specification;
        TextView Price;

        TextView LeftMsg;
        TextView RightMsg;

        ImageView ProductAdd;
        ImageView ProductMinus;
        EditText ProductNum;

        AutoRelativeLayout BottomLayout;
        AutoLinearLayout RightLayout;

        ImageView Bitmap;
    }



}
