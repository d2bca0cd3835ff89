/*
 * Binds a list of subordinate records to rows of the item_apply_people layout, one row per record,
 * showing the name, the authorization text, and the phone and WeChat numbers each behind a Chinese
 * label. The list is held by reference, so changes to it appear only after the owner calls
 * notifyDataSetChanged.
 */
package com.renvelio.Model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvelio.Model.entity.subordinate;
import com.renvelio.R;

import java.util.List;

/**
 * 参会人员: name, certificate, phone and WeChat of each attendee.
 */
public class MeetingCertificateAdapter extends BaseAdapter {

    /**
     * Read by getCount, getItem and getView; a position outside it throws from List.get.
     */
    private List<subordinate> list;

    private LayoutInflater inflater;

    public MeetingCertificateAdapter(Context context, List<subordinate> list) {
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
        // A row is inflated only when the list view has none to recycle. Its four TextViews are
        // found once and kept in a ViewHolder set as the view's tag, so a recycled row skips the
        // findViewById lookups.
        if (convertView == null) {
            // With a null root, the layout_ attributes on the layout's root element are not
            // applied; the ListView gives the row its own default params.
            convertView = inflater.inflate(R.layout.item_apply_people, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.authorization = (TextView) convertView.findViewById(R.id.authorization);
            holder.phone = (TextView) convertView.findViewById(R.id.phone);
            holder.wechat = (TextView) convertView.findViewById(R.id.wechat);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // All four fields are set on every call, so a recycled row never keeps text from the
        // record it showed before.
        subordinate bean = list.get(position);
        holder.name.setText(bean.getName());
        holder.authorization.setText(bean.getAuthorization());
        holder.phone.setText("手机号：" + bean.getPhone());
        holder.wechat.setText("微信号：" + bean.getWechat());
        return convertView;
    }

    /**
     * Holds the row's four views for reuse through the row's tag.
     */
    class ViewHolder {
        TextView name;
        TextView authorization;
        TextView phone;
        TextView wechat;
    }
}
