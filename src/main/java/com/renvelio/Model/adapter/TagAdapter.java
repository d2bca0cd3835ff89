/*
 * Feeds Tag items to a tag layout as TextViews from item_tag, with each view's selected state
 * mirroring its Tag's checked flag so the layout can style the chosen one. Data enters only
 * through onlyAddAll, which appends and then refreshes.
 */
package com.renvelio.Model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvelio.Model.entity.Tag;
import com.renvelio.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签: one tag per Tag for a FlowTagLayout; a checked Tag starts selected.
 */
public class TagAdapter extends BaseAdapter {

    private final List<Tag> mDataList = new ArrayList<>();

    private LayoutInflater inflater;

    public TagAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is never reused; passing the parent
        // with false gives the view the parent's layout params without attaching it.
        TextView textView = (TextView) inflater.inflate(R.layout.item_tag, parent, false);
        Tag tag = mDataList.get(position);
        textView.setText(tag.getName());
        textView.setSelected(tag.isChecked());
        return textView;
    }

    /**
     * Adds the tags after those already shown.
     */
    public void onlyAddAll(List<Tag> datas) {
        // Appends without clearing, so passing the same list twice shows each tag twice.
        mDataList.addAll(datas);
        notifyDataSetChanged();
    }
}
