/*
 * Shows each AddressDomain as a row with recipient name, phone and one joined address line. The
 * default address gets a red marker prefix rendered through Html.fromHtml; other addresses are set
 * as plain text.
 */
package com.renvelio.Model.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvelio.Model.entity.AddressDomain;
import com.renvelio.R;

import java.util.List;

public class OneselfAdressAdapter extends BaseAdapter {
    /**
     * Held by reference and read on every getCount and getView call, so the caller's changes
     * appear after notifyDataSetChanged.
     */
    private List<AddressDomain> list;
    private Context context;
    private LayoutInflater inflater;
    public OneselfAdressAdapter(Context context, List<AddressDomain> list){
        this.context=context;
        this.list=list;
        inflater  = LayoutInflater.from(context);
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
        ViewHolder holder = null;
        // Reset on each call, so no address text carries over between rows.
        String address = "";
        String Flag = "";
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_onself_address, null);
            holder.Name = (TextView) convertView.findViewById(R.id.Name);
            holder.Phone = (TextView) convertView.findViewById(R.id.Phone);
            holder.Address = (TextView)convertView.findViewById(R.id.Address);
            convertView.setTag(holder);
        } else {
            holder = (OneselfAdressAdapter.ViewHolder) convertView.getTag();
        }
        // bind the row's data on every call so recycled rows show the current address
        AddressDomain add = list.get(position);
        holder.Name.setText(add.getTake_name());
        holder.Phone.setText(add.getTake_phone());
        // getDefaultFlag() must not be null. Only the exact string "1" marks the default, so "01"
        // or " 1" render as an ordinary address.
        if(add.getDefaultFlag().equals("1")){
            Flag = "<font color='#FF0000'>［默认地址］</font>";
            // Parts are joined with no separators, so province, city, area and detail run together
            // as one string after the red prefix.
            address = Flag + add.getProvince_name() + add.getCity_name() + add.getArea_name() + add.getAddr_detail();
            holder.Address.setText(Html.fromHtml(address));
        }
        else{
            // Both branches set the text, so a recycled row that showed the default marker loses
            // it when bound to an ordinary address.
            holder.Address.setText(add.getProvince_name() + add.getCity_name() + add.getArea_name() + add.getAddr_detail());
        }
        return convertView;
    }
    class ViewHolder {
        private TextView Name;
        private TextView Phone;
        private TextView Address;
    }
}
