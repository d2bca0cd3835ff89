/*
 * Shows stock-movement records, one row per map of string fields. Each row holds the product name,
 * change type, starting amount with unit, signed change amount with unit, time of change and
 * reason. The record time arrives as a count of seconds and is turned into a formatted date by the
 * static helper.
 */
package com.renvelio.Model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvelio.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 出库记录数据适配器
 */
public class StoreHistoryAdapter extends BaseAdapter {
	private List<HashMap<String, String>> list;
	private LayoutInflater inflater;
	private Context context;
	public StoreHistoryAdapter(Context context, List<HashMap<String, String>> list) {
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(context);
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
		final ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_store_history, null);
			holder = new ViewHolder();
			holder.R1 = (TextView) convertView.findViewById(R.id.R1);
			holder.R2 = (TextView) convertView.findViewById(R.id.R2);
			holder.R3 = (TextView) convertView.findViewById(R.id.R3);
			holder.R4 = (TextView) convertView.findViewById(R.id.R4);
			holder.R5 = (TextView) convertView.findViewById(R.id.R5);
			holder.Remark = (TextView) convertView.findViewById(R.id.Remark);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		HashMap<String, String> map = list.get(position);
		holder.R1.setText(map.get("product_name"));
		holder.R2.setText(map.get("change_type"));
		holder.R3.setText(map.get("origin_numbers")+" "+map.get("change_unit"));
		// Joins sign, amount and unit with spaces, so "-", "5" and "箱" show as "- 5 箱".
		holder.R4.setText(map.get("sign")+" "+map.get("change_numbers")+" "+map.get("change_unit"));
		// Every record must carry add_time as a decimal number; a missing key or non-numeric text
		// makes these lines throw.
		String add_time = map.get("add_time").toString();
		Long Time = Long.valueOf(add_time);
		String TimeStamp = "yyyy年MM月dd日 HH:mm:ss";
		String dateStringByTimeSTamp = getDateStringByTimeSTamp(Time, TimeStamp);
		holder.R5.setText(dateStringByTimeSTamp);
		holder.Remark.setText(map.get("change_reason"));
		return convertView;
	}

	class ViewHolder {
		private TextView R1;
		private TextView R2;
		private TextView R3;
		private TextView R4 ;
		private TextView R5;
		private TextView Remark;

	}
	/**
	 * 时间戳(秒)转日期字符串
	 *
	 * @param timeStamp 时间戳
	 * @param formats   时间格式
	 */
	public static String getDateStringByTimeSTamp(Long timeStamp, String formats) {
		// Seconds are multiplied by 1000 in long arithmetic because Date takes milliseconds, so 60
		// becomes 60000. SimpleDateFormat formats with the default time zone and locale.
		java.util.Date date = new Date(timeStamp * 1000);
		SimpleDateFormat sdf = new SimpleDateFormat(formats);
		return sdf.format(date);
	}

}
