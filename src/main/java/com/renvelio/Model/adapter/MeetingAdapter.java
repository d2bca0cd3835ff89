/*
 * Binds meeting list rows from Meeting objects. Each row shows a picture, the name and the code
 * after 活动编号：, plus the start and end dates. The dates are formatted by
 * StoreHistoryAdapter.getDateStringByTimeSTamp in year-month-day form and joined by 至. getView
 * recycles rows through a ViewHolder and sets all four views on every bind.
 */
package com.renvelio.Model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvelio.Model.entity.Meeting;
import com.renvelio.R;

import org.xutils.x;

import java.util.List;

/**
 * 见面会列表: picture, name, code and the date span of each meeting.
 */
public class MeetingAdapter extends BaseAdapter {

    private List<Meeting> list;

    private LayoutInflater inflater;

    public MeetingAdapter(Context context, List<Meeting> list) {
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
            // Inflated without a parent, so the root's XML layout parameters are ignored.
            convertView = inflater.inflate(R.layout.item_meeting, null);
            holder = new ViewHolder();
            holder.TopImage = (ImageView) convertView.findViewById(R.id.TopImage);
            holder.Name = (TextView) convertView.findViewById(R.id.Name);
            holder.Num = (TextView) convertView.findViewById(R.id.Num);
            holder.Time = (TextView) convertView.findViewById(R.id.Time);
            convertView.setTag(holder);
        } else {
            // A recycled row keeps its holder, and every view is rewritten below so that no
            // earlier meeting's data remains.
            holder = (ViewHolder) convertView.getTag();
        }
        Meeting meeting = list.get(position);
        // The picture loads asynchronously from the meeting's url.
        x.image().bind(holder.TopImage, meeting.getUrl());
        holder.Name.setText(meeting.getActivity_name());
        // The code is appended after the prefix as is, so a null code shows as "null".
        holder.Num.setText("活动编号：" + meeting.getActivity_code());
        // Start and end are second-based timestamps held as strings.
        String format = "yyyy年MM月dd日";
        // Long.valueOf throws NumberFormatException when a time string is null or not a plain
        // integer, so both times must be numeric.
        holder.Time.setText(StoreHistoryAdapter.getDateStringByTimeSTamp(Long.valueOf(meeting.getActivity_start_time()), format)
                + " 至 " + StoreHistoryAdapter.getDateStringByTimeSTamp(Long.valueOf(meeting.getActivity_end_time()), format));
        return convertView;
    }

    /**
     * Holds the row's four views, found once per inflated row.
     */
    class ViewHolder {
        ImageView TopImage;
        TextView Name;
        TextView Num;
        TextView Time;
    }
}
