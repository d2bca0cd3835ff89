/*
 * Shows one row per Warehouse item, with its picture, name, attributes, specification, unit and
 * stock line, and wires two buttons per row. The history button opens the item's movement-record
 * screen and passes the item id as a string extra. The stock-out button opens the sale-order
 * screen with the item wrapped in a HasMap under the bundle key "Warehouse". It does so only while
 * some stock is not already under review; otherwise it shows a dialog.
 */
package com.renvelio.Modle.adapter;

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
import com.renvelio.Modle.entity.Warehouse;
import com.renvelio.R;
import com.renvelio.View.activity.StockRemoval.Store.SaleOrderActivity;
import com.renvelio.View.activity.StockRemoval.Store.StoreHistoryActivity;
import com.renvelio.View.view.AutoFitTextView;
import com.renvelio.View.view.RegExp;

import java.util.List;

import org.xutils.x;

/**
 * 出库管理数据适配器
 */
public class StoreManagementAdapter extends BaseAdapter {
	private Context context;
	public StoreManagementAdapter(Context context, List<Warehouse> list) {
		super();
		this.list = list;
		this.inflater = LayoutInflater.from(context);
		this.context=context;
	}

	private List<Warehouse> list;
	private LayoutInflater inflater;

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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_store_management, null);
			holder = new ViewHolder();
			holder.Store_Pic = (ImageView) convertView.findViewById(R.id.Store_Pic);
			holder.History = (Button) convertView.findViewById(R.id.History);
			holder.StockRemoval = (Button) convertView.findViewById(R.id.StockRemoval);

			holder.Inventory = (AutoFitTextView) convertView.findViewById(R.id.Inventory);
			holder.Name = (TextView) convertView.findViewById(R.id.Name);
			holder.Specification = (TextView) convertView.findViewById(R.id.Specification);
			holder.Quantity = (TextView) convertView.findViewById(R.id.Quantity);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final Warehouse ware = list.get(position);
		String list_img = ware.getList_img();
		x.image().bind(holder.Store_Pic, list_img);
		// The stock line shows total stock with its out unit, followed by the amount still under
		// review.
		holder.Inventory.setText("库存："+ware.getSnumbers()+ware.getOut_unit()+"    审核中："+ware.getUncheck_numbers());
		holder.Specification.setText(ware.getAttributes_desc());
		holder.Quantity.setText("规格："+ware.getSpecification_desc()+"    单位："+ware.getOut_unit());
		holder.Name.setText(ware.getName());

		// Listeners are set on every bind so a recycled row acts on the item it now shows.
		holder.History.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, StoreHistoryActivity.class);
				intent.putExtra("id", String.valueOf(ware.getId()));
				context.startActivity(intent);
			}
		});
		holder.StockRemoval.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Stock-out is allowed only while the amount under review is below total stock.
				// With 10 in stock, 4 under review opens the order screen, but 10 under review
				// shows the dialog.
				if (ware.getUncheck_numbers() < ware.getSnumbers()){
					Warehouse  warehouse = list.get(position);
					Intent intent=new Intent();
					intent.setClass(context,SaleOrderActivity.class);
					// The item travels inside a HasMap passed with putSerializable, so the
					// receiving screen reads it back under the key "Warehouse".
					HasMap  hasMap  = new HasMap();
					hasMap.setWarehouse(warehouse);
					Bundle bundle = new Bundle();
					bundle.putSerializable("Warehouse",hasMap);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}else {
					RegExp.ShowDialog(context,"当前无可出库库存");
				}
			}
		});
		return convertView;
	}

	class ViewHolder {
		private ImageView Store_Pic;
		private Button History;
		private Button StockRemoval;
		private AutoFitTextView Inventory;
		private TextView Name;
		private TextView Specification;
		private TextView Quantity;

	}

}
