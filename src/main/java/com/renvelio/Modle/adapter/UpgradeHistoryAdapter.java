/*
 * Shows grade-upgrade applications, one row per map of string fields: application time, old grade,
 * new grade and review progress. The time is stored in seconds and formatted by timedate, and the
 * progress text is chosen from the admin_check code.
 */
package com.renvelio.Modle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvelio.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 升级记录数据适配器
 */
public class UpgradeHistoryAdapter extends BaseAdapter {
	private Context context;
	private List<HashMap<String, String>> List =   new ArrayList<>();
	private LayoutInflater inflater;
	/**
	 * The list is taken as a raw List and stored in the typed field, so its elements must be maps
	 * from String to String for the row reads below to work.
	 */
	public UpgradeHistoryAdapter(Context context, java.util.List list) {
		super();
		this.context=context;
		this.List = list;
		this.inflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {
		return List.size();
	}

	@Override
	public Object getItem(int position) {
		return List.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView=  inflater.inflate(R.layout.item_upgrade_history, null);
			holder.ApplyTime = (TextView) convertView.findViewById(R.id.ApplyTime);
			holder.NowGrade = (TextView) convertView.findViewById(R.id.NowGrade);
			holder.Targetgrade = (TextView) convertView.findViewById(R.id.Targetgrade);
			holder.Status = (TextView) convertView.findViewById(R.id.Status);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HashMap<String, String> map = List.get(position);
		String s = timedate(map.get("application_time"));
		holder.ApplyTime.setText(s);
		holder.NowGrade.setText(map.get("old_grade"));
		holder.Targetgrade.setText(map.get("new_grade"));
		// Code 0 shows the application as under review, 1 as successful and 2 as failed. A missing
		// code is also shown as failed.
		if (map.get("admin_check") != null){
			switch (Integer.valueOf(map.get("admin_check"))){
				case 0 : holder.Status.setText("进度：审核中");break;
				case 1 : holder.Status.setText("进度：升级成功");break;
				case 2 : holder.Status.setText("进度：升级失败");break;
			}
		}else{
			holder.Status.setText("进度：升级失败");
		}

		return convertView;
	}
	/*
	 * 将时间戳转换为时间
	 */
	public static String timedate(String times) {

		// The text must be whole seconds that fit in an int, since Integer.parseInt reads it. The
		// 1000L factor makes the product a long, so "120" becomes 120000 ms.
		SimpleDateFormat sdr = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
		Long lcc = Long.valueOf(times);
		int i =Integer.parseInt(times);
		String times1 = sdr.format(new Date(i * 1000L)); //单位秒
		return times1;
	}

	class ViewHolder {
		TextView ApplyTime;
		TextView NowGrade;
		TextView Targetgrade;
		TextView Status ;

	}
}
