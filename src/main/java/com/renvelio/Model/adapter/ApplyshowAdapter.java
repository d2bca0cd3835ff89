/*
 * Lists subordinate records with a selection checkbox whose final checked state comes from the
 * shared static ApplyActivity.Sbulist rather than from the record. Checking a box adds the record
 * to that list only while it holds fewer than ApplyActivity.Full_once entries; otherwise the box
 * is unchecked again and a toast shows the limit. Each change is reported to the hosting context
 * as a one-entry map from uid to record through the Choose interface, so the context must
 * implement it.
 */
package com.renvelio.Model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.renvelio.Model.Utils.ToastUtils;
import com.renvelio.Model.entity.subordinate;
import com.renvelio.R;
import com.renvelio.View.activity.MeetingActivities.AdActivitys.ApplyActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApplyshowAdapter extends BaseAdapter {

    private List<subordinate> list;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Keyed by uid; it is rebuilt on each getView for the row being bound, so it only decides that
     * row's checkbox.
     */
    private  Map<String,Boolean> map = new HashMap<>();

    public ApplyshowAdapter(Context context, List<subordinate> list){
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        final ViewHolder holder;
        if(view == null){
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.item_apply,null);
            holder.name = (TextView) view.findViewById(R.id.name);
            holder.authorization = (TextView) view.findViewById(R.id.authorization);
            holder.sex = (TextView) view.findViewById(R.id.sex);
            holder.phone = (TextView) view.findViewById(R.id.phone);
            holder.wechat = (TextView) view.findViewById(R.id.wechat);
            holder.Choose = (CheckBox) view.findViewById(R.id.Choose);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }
        final subordinate su = list.get(i);
        holder.name.setText(su.getName());
        holder.authorization.setText(su.getAuthorization());
        holder.sex.setText("性别："+su.getSex());
        holder.phone.setText("手机号："+su.getPhone());
        holder.wechat.setText("微信号："+su.getWechat());
        holder.Choose.setChecked(su.isSelect());
        final ViewHolder finalHolder = holder;
        holder.Choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Read after the click has toggled the box, so true means the user is selecting
                // this row.
                boolean checked = finalHolder.Choose.isChecked();
                HashMap<String,Object> hashmap = new HashMap<>();
                if(checked){
                    // Example: with Full_once 3 and three records already in Sbulist, 3 < 3 fails,
                    // so a fourth check is reverted and the toast is shown.
                    if(ApplyActivity.Sbulist.size()<ApplyActivity.Full_once){
                        finalHolder.Choose.setChecked(true);
                        map.put(su.getUid(),true);
                        su.setSelect(true);
                        hashmap.put(su.getUid(),su);
                        ApplyActivity.Sbulist.add(su);
                        ((Choose)context).ChooseWho(hashmap);
                    }else {
                        finalHolder.Choose.setChecked(false);
                        ToastUtils.ToastMessage(context,"单次最多可同时选择"+ApplyActivity.Full_once+"人");
                    }
                }else {
                    // Unchecking updates the record flag and the local map; this method does not
                    // change Sbulist, and on the next redraw the box follows Sbulist membership.
                    finalHolder.Choose.setChecked(false);
                    map.remove(su.getUid());
                    su.setSelect(false);
                    hashmap.put(su.getUid(),su);
                    ((Choose)context).ChooseWho(hashmap);
                }
            }
        });

        // This overrides the state set earlier from isSelect: the box ends checked only when an
        // entry in Sbulist has the same uid, compared ignoring case. An empty list clears the map,
        // and a null list leaves it unchanged.
        List<subordinate> usinglist = ApplyActivity.Sbulist;
        if(usinglist != null && usinglist.size()>0){
            map.clear();
            for(int y=0;y<usinglist.size();y++){
                if(usinglist.get(y).getUid().equalsIgnoreCase(su.getUid())){
                    map.put(su.getUid(), true);
                }
            }
        }else if( usinglist != null && usinglist.size() == 0){
            map.clear();
        }
        if(map != null && map.containsKey(su.getUid())){
            holder.Choose.setChecked(true);
        }else {
            holder.Choose.setChecked(false);
        }
        return view;
    }
    /**
     * Implemented by the context passed to the constructor; receives a map holding the one changed
     * record under its uid.
     */
    public interface Choose{
        void ChooseWho(HashMap<String,Object> hashMap);
    }
    /**
     * Caches the child views of one inflated row; stored in the view's tag.
     */
    class ViewHolder{
        TextView name,authorization,sex,phone;
        TextView wechat;
        CheckBox Choose;
    }
}
