/*
 * Lists subordinate entries under grade headers, each row showing name, authorization, sex, phone
 * and WeChat id. A row shows its header only when it starts a new grade, so entries of one grade
 * share a header only when they are next to each other. Position 0 always shows a header, reading
 * "本人" when its grade is "5". Views are cached in a ViewHolder set as the row's tag.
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

public class ApplyCertificateAdapter extends BaseAdapter {

    private List<subordinate> list;

    private LayoutInflater inflater;

    private Context context;

    /**
     * 适配器构造器
     */
    public ApplyCertificateAdapter(Context context, List<subordinate> list) {

        this.context = context;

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

        ViewHolder holder = null;

        if (convertView == null) {

            holder = new ViewHolder();

            convertView = inflater.inflate(R.layout.item_apply_people, null);

            holder.Type = (TextView) convertView.findViewById(R.id.Type);

            holder.name = (TextView) convertView.findViewById(R.id.name);

            holder.authorization = (TextView) convertView.findViewById(R.id.authorization);

            holder.sex = (TextView) convertView.findViewById(R.id.sex);

            holder.phone = (TextView) convertView.findViewById(R.id.phone);

            holder.wechat = (TextView) convertView.findViewById(R.id.wechat);

            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }


        subordinate bean = list.get(position);
        // a grade header is shown at the start of each group of equal grades
        if(position!=0&&!list.get(position-1).getGrade().equalsIgnoreCase(bean.getGrade())){
            holder.Type.setVisibility(View.VISIBLE);
            // Integer.valueOf throws NumberFormatException on a non-numeric grade. A grade outside
            // 1 to 4 matches no case, so no text is set and the header keeps the text it already
            // had.
            switch (Integer.valueOf(bean.getGrade())) {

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
        }else if(position==0&&list.get(0).getGrade().equalsIgnoreCase("5")){
            holder.Type.setVisibility(View.VISIBLE);
            holder.Type.setText("本人");
        }else if(position==0&&!list.get(0).getGrade().equalsIgnoreCase("5")){
            holder.Type.setVisibility(View.VISIBLE);
            switch (Integer.valueOf(bean.getGrade())) {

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
        }else{
            // The header is hidden on rows that continue a group, so a recycled view does not
            // carry its old header over.
            holder.Type.setVisibility(View.GONE);
        }
        holder.name.setText(bean.getName());
        // The authorization is shown as is, with no label, unlike phone and WeChat.
        holder.authorization.setText(bean.getAuthorization());
        holder.phone.setText("手机号："+bean.getPhone());
        // Sex 1 is male and 2 is female; other values show the label with no value, and
        // non-numeric values throw NumberFormatException.
        switch (Integer.valueOf(bean.getSex())) {
            case 1:
                holder.sex.setText("性别：男");
                break;
            case 2:
                holder.sex.setText("性别：女");
                break;
            default:
                holder.sex.setText("性别：");
                break;
        }
        holder.wechat.setText("微信号："+bean.getWechat());



        return convertView;
    }


    class ViewHolder {

        private TextView Type;

        private TextView authorization;

        private TextView name;

        private TextView sex;

        private TextView wechat;

        private TextView phone;

    }


}
