/*
 * Shows saved addresses, each row with a checkbox marking the default address and an edit link.
 * The constructor and every notifyDataSetChanged sort the shared list so entries flagged "1" come
 * first, then by id. Checking a non-first box moves the default flag and reports the id through
 * PositionListener, which the Context must implement; the edit link hands the address to
 * UserAddressAddActivity and finishes the current Activity, so the Context must also be an
 * Activity.
 */
package com.renvelio.Modle.adapter;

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
import com.renvelio.Modle.entity.AddressDomain;
import com.renvelio.R;
import com.renvelio.View.activity.User.UserAddressAddActivity;
import com.renvelio.View.view.RegExp;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@SuppressWarnings("ALL")
public class AddressAdapter extends BaseAdapter {

    private List<AddressDomain> list;
    private LayoutInflater inflater;
    private Context context;

    /**
     * The raw List is stored and sorted in place, so the caller's list is reordered too; its
     * elements must be AddressDomain or the comparator throws ClassCastException.
     */
    public AddressAdapter(Context context, List list) {
        super();
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
        sortData();
    }

    private void sortData() {
        // A smaller flag sorts later, giving descending flag order: with flags "1" and "0", the
        // "1" entry goes first. Equal flags fall back to ascending case-insensitive id text, so id
        // "10" precedes "9".
        Collections.sort(list, new Comparator<AddressDomain>() {
            @Override
            public int compare(AddressDomain o1, AddressDomain o2) {
                if (o1.getDefaultFlag().compareToIgnoreCase(o2.getDefaultFlag()) < 0) {
                    return 1;
                } else if (o1.getDefaultFlag().compareToIgnoreCase(o2.getDefaultFlag()) == 0) {
                    return o1.getId().compareToIgnoreCase(o2.getId());
                } else {
                    return -1;
                }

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
        // The checkbox comes from the flag alone; the "moren" label turns red for the default
        // address and grey otherwise.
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
                Intents(position);
            }
        });

        final ViewHolder finalHolder = holder;
        holder.AddressDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After sorting, index 0 holds the default, so that box cannot be cleared here.
                if (position != 0) {//选中不等于第一个
                    if (finalHolder.AddressDefault.isChecked()) {
                        // Keeps a single default: the old default at index 0 is cleared before
                        // this entry takes the flag.
                        if (list.get(0).getDefaultFlag().equals("1")) {
                            list.get(0).setDefaultFlag("0");
                        }
                        list.get(position).setDefaultFlag("1");
                        ((PositionListener) context).PositionComplete(list.get(position).getId());
                    } else {
                        list.get(position).setDefaultFlag("0");
                    }
                } else {//选中第一个
                    // Re-checks the box the click just cleared, so a default stays in place, and
                    // shows a dialog saying a default address is required.
                    finalHolder.AddressDefault.setChecked(true);
                    RegExp.ShowDialog(context, "必须要有一条默认地址！");
                }
            }
        });
        return convertView;
    }

    /**
     * Implemented by the hosting Context; receives the id of the address newly marked as default.
     */
    public interface PositionListener {
        void PositionComplete(String id);
    }

    /**
     * Re-sorts the list every time a change is announced, keeping the default entry at index 0.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        /**
         * 更新的时候同时把数据进行排序
         */
        sortData();
    }

    /**
     * Wraps the address in a HasMap, sends it as the Serializable "Address" extra to
     * UserAddressAddActivity and finishes the caller; the cast throws if the Context is not an
     * Activity.
     */
    private void Intents(int position) {
        AddressDomain addressDomain = list.get(position);
        Intent intent = new Intent();
        intent.setClass(context, UserAddressAddActivity.class);
        HasMap hasMap = new HasMap();
        hasMap.setAddress(addressDomain);
        Bundle bundle = new Bundle();
        bundle.putSerializable("Address", hasMap);
        intent.putExtras(bundle);
        Activity a = (Activity) context;
        a.startActivity(intent);
        a.finish();
    }


    public static class ViewHolder {
        private TextView AddressMsg, AddressName, AddressPhone, AddressRedact, moren;
        public CheckBox AddressDefault;
    }
}
