/*
 * Builds one row per Product for an outer list, each row showing the brand name above an inner
 * ListView of that product's items. The constructor calls GradeActivity.showMoney() once, and the
 * resulting isShow flag is handed to every inner ProductAdapter. getView binds the brand, gives
 * the inner list a fresh adapter, stretches it to its full content height and wires item clicks to
 * open ProductDetailsActivity.
 */
package com.renvelio.Model.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renvelio.Model.GradeActivity;
import com.renvelio.Model.entity.Product;
import com.renvelio.R;
import com.renvelio.View.activity.Product.ProductDetailsActivity;

import java.util.List;

public class SeekProductAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<Product> list;
    /**
     * True only when showMoney() returned an empty string; set once in the constructor and never
     * changed afterwards.
     */
    private boolean isShow;

    public SeekProductAdapter(Context context, List<Product> list) {
        this.list = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
        GradeActivity grade = new GradeActivity(context);
        if(grade.showMoney().equalsIgnoreCase("")){
            isShow = true;
        }else{
            isShow = false;
        }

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
            convertView = inflater.inflate(R.layout.item_seek_product, null);
            holder.Name = (TextView) convertView.findViewById(R.id.Name);
            holder.listView = (ListView) convertView.findViewById(R.id.listView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Product product = this.list.get(i);
        holder.Name.setText(product.getBrand_name());
        // A new inner adapter is created on every bind, so a recycled row never keeps the previous
        // product's items.
        ProductAdapter Productadapter = new ProductAdapter(context,product,isShow);
        holder.listView.setAdapter(Productadapter);
        // Must run after setAdapter, because the height is summed from the adapter just attached;
        // the inner list is then sized by its content rather than by its layout alone.
        setListViewHeightBasedOnChildren(holder.listView);

        holder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The clicked entry is read back from the inner adapter and cast to ProductsBean,
                // so that adapter's getItem must return that type.
                Product.ProductsBean  bean = (Product.ProductsBean)adapterView.getItemAtPosition(i);
                Intent intent = new Intent();
                intent.setClass(context,ProductDetailsActivity.class);
                intent.putExtra("Type","1");
                intent.putExtra("Id",bean.getProduct_id());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Writes the sum of all row heights plus the dividers to the list's layout height, e.g. three
     * rows of 100 px with a 2 px divider give 300 + 2 × 2 = 304 px. Returns without changing
     * anything when the list or its adapter is null.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        if (listView == null) {
            return;
        }
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int Height = 0;// 初始化总高度
        // Each row is built fresh and measured with unspecified width and height (a MeasureSpec of
        // 0), giving its natural height.
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // 计算子项View 的宽高
            listItem.measure(0, 0);
            // 统计所有子项的总高度
            Height += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows, hence count − 1; Math.max keeps an empty adapter at 0
        // instead of a negative divider total.
        params.height = Height + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    /**
     * Kept in the row's tag so a recycled row skips the findViewById lookups.
     */
    class ViewHolder {
        private TextView Name;
        private ListView listView;
    }
}
