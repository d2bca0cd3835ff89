/*
 * Shows subordinate records as rows with text fields, a grade header label and a selection
 * checkbox. getView recycles row views through a ViewHolder, writes a header label at the start of
 * each run of equal grades, and restores each checkbox from the record's own select flag. The
 * checkboxes stay hidden until isShow(true) is called, which also redraws the list. A click
 * updates the record's select flag and the box background, and reports the position and new state
 * to the CheckInterface, which must be set with setCheckInterface before any box is clicked.
 */
package com.renvelio.Model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.renvelio.Model.entity.subordinate;
import com.renvelio.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApplySureAdapter extends BaseAdapter {

    private List<subordinate> list;
    private LayoutInflater inflater;
    /**
     * Keyed by row position: a checked click adds the position and an unchecked click removes it.
     */
    private Map<Integer,Boolean> map = new HashMap<>();
    private CheckInterface checkInterface;
    private Context context;
    /**
     * Controls checkbox visibility for every row; it is false until isShow is called.
     */
    private boolean isShow = false;
    public ApplySureAdapter(Context context, List<subordinate> list){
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

    public void setCheckInterface(CheckInterface checkInterface){
        this.checkInterface = checkInterface;
    }

    /**
     * Stores the flag and calls notifyDataSetChanged so rows already on screen are rebound with
     * the new visibility.
     */
    public void isShow(boolean isShow){
        this.isShow = isShow;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        final ViewHolder holder;
        // A view is inflated only when the list has none to recycle; otherwise the holder in the
        // tag gives the same child views without another findViewById.
        if(view == null){
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.item_apply,null);
            holder.name = (TextView) view.findViewById(R.id.name);
            holder.authorization = (TextView) view.findViewById(R.id.authorization);
            holder.sex = (TextView) view.findViewById(R.id.sex);
            holder.phone = (TextView) view.findViewById(R.id.phone);
            holder.wechat = (TextView) view.findViewById(R.id.wechat);
            holder.Choose = (CheckBox) view.findViewById(R.id.Choose);
            holder.Type = (TextView) view.findViewById(R.id.Type);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }
        // Header rule: a label shows on row 0 and on any row whose grade differs from the row
        // above. For grades 5, 4, 4, 2, rows 0, 1 and 3 get labels and row 2 hides it, so rows
        // with equal grades must be adjacent to get one header per group. Grades are parsed with
        // Integer.valueOf, so a non-numeric grade throws.
        final subordinate su = list.get(position);
        //判断当前用户的grade信息和前一个用户是否一样。
        if (position != 0 && !list.get(position - 1).getGrade().equalsIgnoreCase(su.getGrade())) {
            holder.Type.setVisibility(View.VISIBLE);
            switch (Integer.valueOf(su.getGrade())) {
                case 1:
                    holder.Type.setText("会员");
                    break;
                case 2:
                    holder.Type.setText("市代");
                    break;
                case 3:
                    holder.Type.setText("总代");
                    break;
                case 4:
                    holder.Type.setText("董事");
                    break;
            }
        } else if (position == 0 && list.get(0).getGrade().equalsIgnoreCase("5")) {
            // Row 0 always shows a label: the fixed self label when its grade is "5", otherwise
            // the label for its grade from the same 1 to 4 mapping.
            holder.Type.setVisibility(View.VISIBLE);
            holder.Type.setText("本人");
        } else if (position == 0 && !list.get(0).getGrade().equalsIgnoreCase("5")) {
            holder.Type.setVisibility(View.VISIBLE);
            switch (Integer.valueOf(su.getGrade())) {
                case 1:
                    holder.Type.setText("会员");
                    break;
                case 2:
                    holder.Type.setText("市代");
                    break;
                case 3:
                    holder.Type.setText("总代");
                    break;
                case 4:
                    holder.Type.setText("董事");
                    break;
            }
        }else {
            // A recycled view may still show a label from an earlier row, so rows inside a run
            // hide it explicitly.
            holder.Type.setVisibility(View.GONE);
        }
        holder.name.setText(su.getName());
        holder.authorization.setText(su.getAuthorization());
        holder.sex.setText("性别："+su.getSex());
        holder.phone.setText("手机号："+su.getPhone());
        holder.wechat.setText("微信号："+su.getWechat());
        // Checked state and background are both taken from the record, not the recycled view, so a
        // reused row does not keep another record's selection.
        holder.Choose.setChecked(su.isSelect());
        if(su.isSelect()){
            holder.Choose.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.activity_check_selected));
        }else {
            holder.Choose.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.activity_check_preselected));
        }
        if(isShow){
            holder.Choose.setVisibility(View.VISIBLE);
        }else {
            holder.Choose.setVisibility(View.GONE);
        }
        final ViewHolder finalHolder = holder;
        holder.Choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            // The checkbox has already toggled when onClick runs, so this is the new state.
            boolean checked = finalHolder.Choose.isChecked();
                HashMap<Object,Object> hashMap = new HashMap<>();
                // The listener is called before the record is updated, with the same new state; a
                // null checkInterface throws here.
                checkInterface.checkGroup(position, ((CheckBox) view).isChecked());
                if(checked){
                    map.put(position, true);
                    // Writing the flag into the record lets getView restore the selection when the
                    // row scrolls back into view.
                    su.setSelect(true);
                    hashMap.put(su.getUid(),su);
                    finalHolder.Choose.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.activity_check_selected));
                }else {
                    map.remove(position);
                    su.setSelect(false);
                    hashMap.put(su.getUid(),su);
                    finalHolder.Choose.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.activity_check_preselected));
                }
            }
        });

        return view;
    }
    /**
     * Callback to the owner with the clicked row position and its new checked state.
     */
    public interface CheckInterface {
        void checkGroup(int position, boolean isChecked);

    }
    /**
     * Caches the child views of one inflated row; stored in the view's tag.
     */
    class ViewHolder{
        TextView name,authorization,sex,phone;
        TextView wechat,Type;
        CheckBox Choose;
    }
}
