/*
 * Lists grade-change applications held as maps of strings, in one of two row layouts. A map that
 * has a "history" key is shown as a past record, with its check time, application time and a
 * status from "total_grade_check", and the action buttons hidden. Any other map is a pending
 * application. Its Reject and Sure buttons call back into the hosting context through CallReject
 * and CallSure with the view, position and map, so the context must implement both. Timestamps
 * arrive in seconds and are formatted by getDateStringByTimeSTamp.
 */
package com.renvelio.Model.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvelio.Model.Utils.PhotoUtil;
import com.renvelio.R;
import com.renvelio.View.view.DialogUtils;
import com.lixue.aibei.autolayoutlib.AutoRelativeLayout;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class GeneralAdapter extends BaseAdapter {

    private Context context;
    private List<HashMap<String,String>> list;
    private LayoutInflater inflater;
    private DialogUtils dialogUtils;

    public GeneralAdapter(Context context, List<HashMap<String,String>> list){
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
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
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if(view == null){
            view = inflater.inflate(R.layout.item_general_agency,null);
            holder = new ViewHolder();
            holder.head = (ImageView) view.findViewById(R.id.head_img);
            holder.Nmae = (TextView) view.findViewById(R.id.Name);
            holder.Wechat = (TextView) view.findViewById(R.id.Wechat);
            holder.Time = (TextView) view.findViewById(R.id.Time);
            holder.OldGrade = (TextView) view.findViewById(R.id.OldGrade);
            holder.NewGrade = (TextView) view.findViewById(R.id.NewGrade);
            holder.check_time = (TextView) view.findViewById(R.id.check_time);
            holder.Status = (TextView) view.findViewById(R.id.Status);
            holder.Reject = (Button) view.findViewById(R.id.Reject);
            holder.Sure = (Button) view.findViewById(R.id.Sure);
            holder.bottom_Layout1 = (AutoRelativeLayout) view.findViewById(R.id.bottom_Layout1);
            holder.bottom_Layout2 = (AutoRelativeLayout) view.findViewById(R.id.bottom_Layout2);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }

        final HashMap<String ,String > map = list.get(position);
        // Only the presence of "history" counts; its value is never read.
        if(map.get("history") !=null){
            //历史加盟记录
            holder.bottom_Layout1.setVisibility(View.GONE);
            holder.bottom_Layout2.setVisibility(View.VISIBLE);
            holder.Nmae.setText(map.get("real_name"));
            holder.Wechat.setText(map.get("wei_xin"));
            // Both time keys must hold whole seconds; Long.valueOf throws on a missing or
            // non-numeric value.
            String total_grade_time = getDateStringByTimeSTamp(Long.valueOf(map.get("total_grade_time")), "yyyy年MM月dd日 HH:mm:ss");
            holder.check_time.setText(total_grade_time);
            String application_time = getDateStringByTimeSTamp(Long.valueOf(map.get("application_time")), "yyyy年MM月dd日 HH:mm:ss");
            holder.Time.setText(application_time);
            holder.OldGrade.setText(map.get("old_grade"));
            holder.NewGrade.setText(map.get("new_grade"));
            // An empty URL falls back to the default head image, which also replaces any image
            // left on a recycled row; a missing key throws on equalsIgnoreCase.
            if(!map.get("app_head_url").equalsIgnoreCase("")){
                PhotoUtil.display(holder.head,map.get("app_head_url"),108);
            }else {
                holder.head.setImageResource(R.drawable.head_portrait);
            }
            // Only "1" gives the agreed text; every other value, including other digits, gives the
            // rejected text.
            if(map.get("total_grade_check").equalsIgnoreCase("1")){
                holder.Status.setText("已同意");
            }else {
                holder.Status.setText("已拒绝");
            }
        }else {

            holder.Nmae.setText(map.get("real_name"));
            holder.Wechat.setText(map.get("wei_xin"));
            String application_time = getDateStringByTimeSTamp(Long.valueOf(map.get("application_time")), "yyyy年MM月dd日 HH:mm:ss");
            holder.Time.setText(application_time);
            holder.OldGrade.setText(map.get("old_grade"));
            holder.NewGrade.setText(map.get("new_grade"));
            if(!map.get("app_head_url").equalsIgnoreCase("")){
                PhotoUtil.display(holder.head,map.get("app_head_url"),108);
            }else {
                holder.head.setImageResource(R.drawable.head_portrait);
            }
            // Visibility is set in both branches because a recycled view may come from a row of
            // the other kind.
            holder.bottom_Layout1.setVisibility(View.VISIBLE);
            holder.bottom_Layout2.setVisibility(View.GONE);
            // Listeners are replaced on each bind so a recycled row reports the current position
            // and map, not those of the row it last showed.
            holder.Reject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((CallReject)context).clickReject(view,position,map);
                }
            });
            holder.Sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((CallSure)context).clickSure(view,position,map);
                }
            });
        }
        return view;
    }
    /**
     * Converts a Unix time in seconds to text by multiplying by 1000 for Date, so 86400 becomes
     * one day after the epoch. It is formatted in the device's default time zone and locale, with
     * a new SimpleDateFormat built on each call. A null timeStamp throws when unboxed.
     */
    public static String getDateStringByTimeSTamp(Long timeStamp,String dataFormat) {
        Date date = new Date(timeStamp*1000);
        SimpleDateFormat format = new SimpleDateFormat(dataFormat);
        String strDate = format.format(date);
        return strDate;
    }
    /**
     * Implemented by the context; called when the Reject button of a pending row is clicked.
     */
    public interface CallReject{
        void clickReject(View view,int position,HashMap<String ,String> map);
    }
    /**
     * Implemented by the context; called when the Sure button of a pending row is clicked.
     */
    public interface CallSure{
        void clickSure(View view,int position,HashMap<String ,String> map);
    }
    /**
     * Holder for the child views of either row kind; stored in the view's tag.
     */
    public static class ViewHolder{
        TextView Nmae,Wechat,Time,OldGrade,NewGrade,check_time,Status;
        Button Reject, Sure;
        ImageView head;
        AutoRelativeLayout bottom_Layout1,bottom_Layout2;
    }
    /**
     * Binds an image URL with xUtils, center-cropped and circular when boo1 is true, and shows the
     * default head image while loading and on failure.
     */
    public static void display(ImageView img, String img_url,boolean boo1) {
        ImageOptions imageOptions = new ImageOptions.Builder().setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setCircular(boo1)
                .setCrop(true)
                .setLoadingDrawableId(R.drawable.head_portrait)
                .setFailureDrawableId(R.drawable.head_portrait)
                .build();
        x.image().bind(img, img_url, imageOptions);
    }
}
