/*
 * Shows the user's shipping addresses with the default address first, and lets each row open the
 * edit screen or become the default. The constructor sorts the caller's list in place, and
 * notifyDataSetChanged sorts it again each time it runs. Clicking a row's default checkbox changes
 * defaultFlag values in the list and reports the new default's id to the hosting context, which
 * must implement PositionListener. Clicking the edit text passes the address to
 * UserAddressAddActivity and finishes the current activity.
 */
package com.renvelio.Model.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.renvelio.Controller.HasMap;
import com.renvelio.Model.entity.AddressDomain;
import com.renvelio.R;
import com.renvelio.View.activity.User.UserAddressAddActivity;
import com.renvelio.View.view.RegExp;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AddressAdapter extends BaseAdapter {

    /**
     * 数据源
     */
    private List<AddressDomain> list;
    /**
     * inflater
     */
    private LayoutInflater inflater;

    /**
     * 适配器构造器
     */
    public AddressAdapter(Context context, List list) {

        this.context = context;

        this.list = list;

        this.inflater = LayoutInflater.from(context);

        sortData();

    }

    /**
     * Orders by defaultFlag descending, ignoring case, so "1" sorts before "0"; ties are ordered
     * by id strings ascending. Ids compare as text, so "10" comes before "9". A null flag or id
     * throws NullPointerException.
     */
    private void sortData() {
        // Collections.sort reorders the list passed to the constructor, so the caller sees the new
        // order too.
        Collections.sort(list, new Comparator<AddressDomain>() {
            @Override
            public int compare(AddressDomain lhs, AddressDomain rhs) {
                if (lhs.getDefaultFlag().compareToIgnoreCase(rhs.getDefaultFlag()) < 0) {
                    return 1;
                } else if (lhs.getDefaultFlag().compareToIgnoreCase(rhs.getDefaultFlag()) == 0) {
                    return lhs.getId().compareToIgnoreCase(rhs.getId());
                } else
                    return -1;
            }

        });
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.address_item, null);
            holder = new ViewHolder();
            holder.moren = (TextView) convertView.findViewById(R.id.moren);
            holder.AddressMsg = (TextView) convertView.findViewById(R.id.AddressMsg);
            holder.AddressName = (TextView) convertView.findViewById(R.id.AddressName);
            holder.AddressPhone = (TextView) convertView.findViewById(R.id.AddressPhone);
            holder.AddressRedact = (TextView) convertView.findViewById(R.id.AddressRedact);
            holder.AddressDefault = (CheckBox) convertView.findViewById(R.id.AddressDefault);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        AddressDomain address = list.get(position);

        holder.AddressMsg.setText(address.getProvince_name() + address.getCity_name() + address.getArea_name() + address.getAddr_detail());

        holder.AddressName.setText(address.getTake_name());

        holder.AddressPhone.setText(address.getTake_phone());

        // Only the exact flag "1" checks the box, and the colour of moren follows the checkbox
        // state: red when checked, bar_grey otherwise.
        holder.AddressDefault.setChecked(list.get(position).getDefaultFlag().equals("1"));

        if (holder.AddressDefault.isChecked()) {
            holder.moren.setTextColor(context.getResources().getColor(R.color.red));
        } else {
            holder.moren.setTextColor(context.getResources().getColor(R.color.bar_grey));
        }
        notifyDataSetChanged();

        holder.AddressRedact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AddressAdapter.this.Intents(position);

            }
        });
        // holder is reassigned above, so the anonymous listener needs this final copy.
        final ViewHolder finalHolder = holder;
        holder.AddressDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only position 0 is blocked, because the sort puts an entry flagged "1" first.
                if (position != 0) {

                    if (finalHolder.AddressDefault.isChecked()) {
                        // Only the entry at position 0 is cleared, since the sort keeps any entry
                        // flagged "1" at the front.
                        if (list.get(0).getDefaultFlag().equals("1")) {
                            list.get(0).setDefaultFlag("0");
                        }

                        // The context is then cast to PositionListener, so a host that does not
                        // implement it throws ClassCastException when a new default is picked.
                        list.get(position).setDefaultFlag("1");

                        ((PositionListener) context).PositionComplete(list.get(position).getId());

                    } else {

                        // Unchecking a row other than the first only clears its flag and makes no
                        // listener call.
                        list.get(position).setDefaultFlag("0");
                    }
                } else {
                    // the first entry is the default address and cannot be unchecked
                    finalHolder.AddressDefault.setChecked(true);
                    RegExp.ShowDialog(context,
                            "必须要有一条默认地址！");
                    return;


                }


            }
        });

        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        sortData();
    }

    /**
     * 收货地址接口
     */
    public interface PositionListener {

        /**
         * Receives the id of the address that was just made the default.
         */
        void PositionComplete(String id);

    }

    private Context context;

    /**
     * Wraps the address in a HasMap stored under the "Address" extra, then starts
     * UserAddressAddActivity. The context must be an Activity for the cast to succeed, and that
     * activity is finished right after the new one starts.
     */
    private void Intents(int position) {


        final AddressDomain address = list.get(position);

        Intent intent = new Intent();

        intent.setClass(context, UserAddressAddActivity.class);

        HasMap hasMap = new HasMap();

        hasMap.setAddress(address);

        Bundle bun = new Bundle();

        bun.putSerializable("Address", hasMap);

        intent.putExtras(bun);

        Activity activity = (Activity) context;

        activity.startActivity(intent);

        activity.finish();
    }


    public static class ViewHolder {

        private TextView moren;

        private TextView AddressMsg;

        private TextView AddressName;

        private TextView AddressPhone;

        private TextView AddressRedact;

        public CheckBox AddressDefault;
    }


}
