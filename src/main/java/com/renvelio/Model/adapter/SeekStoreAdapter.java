/*
 * Lists groups of warehouse items, one row per group. Each row shows the group's name and holds a
 * nested ListView backed by a StoreManagementAdapter over that group's Warehouse list. Each
 * element of the supplied list is a map whose single key is the group name and whose value is that
 * group's item list. After binding, the static height helper resizes the nested list to fit all of
 * its rows.
 */
package com.renvelio.Model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renvelio.Model.entity.Warehouse;
import com.renvelio.R;

import java.util.HashMap;
import java.util.List;

public class SeekStoreAdapter extends BaseAdapter {
	private Context context;
	private List<HashMap<String, Object>> list;
	private LayoutInflater inflater;

	public SeekStoreAdapter(Context context, List<HashMap<String, Object>> list) {
		super();
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup arg2) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_seek_product, null);
			holder = new ViewHolder();
			holder.listView = (ListView) convertView.findViewById(R.id.listView);
			holder.Name = (TextView) convertView.findViewById(R.id.Name);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		HashMap<String, Object> map = list.get(position);
		// 每项只有一个键，键名即分组名称
		String s = map.keySet().toString();
		// The key comes from the key set's text form with its brackets stripped: a key set holding
		// "Tools" prints as "[Tools]" and becomes "Tools". That name is used both as the label and
		// to look up the item list.
		holder.Name.setText(s.substring(1, s.length() - 1));
		List<Warehouse> list = (List<Warehouse>) map.get(s.substring(1, s.length() - 1));
		// A new inner adapter is built on every bind, so a recycled row shows the current group's
		// items.
		StoreManagementAdapter storeManagementAdapter = new StoreManagementAdapter(context, list);
		holder.listView.setAdapter(storeManagementAdapter);
		// Must run after setAdapter, because the helper sizes the list from the adapter that is
		// attached at the time of the call.
		setListViewHeightBasedOnChildren(holder.listView);
		return convertView;
	}

	class ViewHolder {
		private TextView Name;
		private ListView listView;

	}
	/**
	 * 根据所有子项的高度设置ListView的高度
	 *
	 * @param listView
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

		int totalHeight = 0;
		// Each child row is built fresh and measured with zero specs (unspecified size), and its
		// measured height is added to the total.
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Adds one divider between each pair of rows. Three rows of 100px with a 2px divider give
		// 300 + 2×2 = 304, and an empty adapter gives 0.
		params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}
}
