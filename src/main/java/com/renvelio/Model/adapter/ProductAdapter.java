/*
 * Shows the products held by one Product object as list rows and recycles each row view through a
 * ViewHolder stored as its tag. Every bind resets the name, image, specification and price and
 * hides the two containers, so a recycled view never shows the previous row's values. isShow,
 * fixed at construction, decides whether prices appear.
 */
package com.renvelio.Model.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvelio.Model.entity.Product;
import com.renvelio.R;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;
import com.lixue.aibei.autolayoutlib.AutoRelativeLayout;

import java.text.DecimalFormat;

import org.xutils.x;

public class ProductAdapter extends BaseAdapter {
    private Product products;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Set once in the constructor; when it is false, getView blanks the price line.
     */
    private boolean isShow = false;

    public ProductAdapter(Context context, Product products, boolean isShow) {
        this.products = products;
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.isShow = isShow;
    }

    @Override
    public int getCount() {
        // Count and items are read through products.getProducts() on every call and are never
        // cached in the adapter.
        return products.getProducts().size();
    }

    @Override
    public Object getItem(int position) {
        return products.getProducts().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new view and holder are built only when there is no view to recycle. Otherwise the
        // holder saved with setTag is reused, which skips the findViewById lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.product_item, null);
            viewHolder = new ViewHolder();
            viewHolder.Name = (TextView) convertView.findViewById(R.id.ProductName);//产品名称
            viewHolder.Bitmap = (ImageView) convertView.findViewById(R.id.ProductImg);//产品图片
            viewHolder.Specification = (TextView) convertView.findViewById(R.id.ProductStyle);//规格
            viewHolder.Price = (TextView) convertView.findViewById(R.id.ProductPrice);//价格
            viewHolder.RightLayout = (AutoLinearLayout) convertView.findViewById(R.id.RightLayout);//中部容器
            viewHolder.BottomLayout = (AutoRelativeLayout) convertView.findViewById(R.id.BottonLayout);//底部容器
            viewHolder.ProductAdd = (ImageView) convertView.findViewById(R.id.ProductAdd);//添加
            viewHolder.ProductMinus = (ImageView) convertView.findViewById(R.id.ProductMinus);//减少
            viewHolder.ProductNum = (EditText) convertView.findViewById(R.id.ProductNum);//产品数量
            viewHolder.LeftMsg = (TextView) convertView.findViewById(R.id.LeftMsg);//单位
            viewHolder.RightMsg = (TextView) convertView.findViewById(R.id.RightMsg);//共计
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //对view赋值
        Product.ProductsBean product = products.getProducts().get(position);
        viewHolder.Name.setText(product.getName());
        //通过图片的路径获取到bitmap然后赋给imageview
        x.image().bind(viewHolder.Bitmap, product.getProduct_img());

        Log.e("bitmap", product.getProduct_img());
        viewHolder.Specification.setText("规格:  " + product.getPro_specification());
        if (isShow) {
            // The pattern keeps at least one integer digit and exactly two decimals; for example,
            // price "3" shows as 3.00 and "12.5" as 12.50. Double.valueOf throws
            // NumberFormatException on a non-numeric price.
            DecimalFormat df = new DecimalFormat("############0.00");
            viewHolder.Price.setText("单价：￥" + df.format(Double.valueOf(product.getPrice())));
        } else {
            // Cleared explicitly so a recycled row cannot keep the price of an earlier product.
            viewHolder.Price.setText("");
        }

        // Both containers are hidden on every bind, so this adapter never shows them even though
        // the holder looks up their child views.
        viewHolder.RightLayout.setVisibility(View.GONE);
        viewHolder.BottomLayout.setVisibility(View.GONE);

        return convertView;
    }

    /**
     * Caches the row's views so recycled rows need no fresh lookups.
     */
    class ViewHolder {
        TextView Name;//产品名称
        TextView Specification;//规格
        TextView Price;//价格
        ImageView Bitmap;//图片
        TextView LeftMsg;//单位
        TextView RightMsg;//共计
        EditText ProductNum;//产品数量

        ImageView ProductAdd;//添加+
        ImageView ProductMinus;//减少_
        AutoLinearLayout RightLayout;
        AutoRelativeLayout BottomLayout;
    }
}
