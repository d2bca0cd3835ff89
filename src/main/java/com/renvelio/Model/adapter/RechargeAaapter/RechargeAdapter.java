/*
 * Shows recharge records in a list, one row per Recharge with its name, time, amount, a delete
 * control and a strip of photo thumbnails loaded from local file paths. getView either inflates a
 * new row or reuses a recycled one through its ViewHolder tag, then fills it from the item at that
 * position. Deletion is not done here: a click is passed to the Context, which must implement the
 * nested DeleteOnclick interface.
 */
package com.renvelio.Model.adapter.RechargeAaapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvelio.Model.Utils.PhotoUtil;
import com.renvelio.Model.entity.Recharge;
import com.renvelio.R;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RechargeAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Replaced by the constructor's list, so the adapter reads the caller's list directly and
     * changes to it show after the adapter is notified.
     */
    public List<Recharge> list = new ArrayList<>();


    public RechargeAdapter(Context context, List<Recharge> list) {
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

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.item_recharge, null);
            holder.RechargeName = (TextView) view.findViewById(R.id.RechargeLName);
            holder.RechargeMoneyOnce = (TextView) view.findViewById(R.id.RechargeLMoneyOnce);
            holder.RechargeTime = (TextView) view.findViewById(R.id.RechargeLTime);
            holder.DeleteItem = (AutoLinearLayout) view.findViewById(R.id.DeleteItem);
            holder.PicLayout = (AutoLinearLayout) view.findViewById(R.id.PicLayout);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final Recharge recharge = list.get(i);

        // The anonymous listener can only capture a final local, so the holder is copied into one.
        final ViewHolder finalHolder = holder;
        // The listener is set again on every bind so a recycled row deletes its current item's id,
        // not the id of the item it was first built for. The cast below throws ClassCastException
        // on click if the Context does not implement DeleteOnclick.
        holder.DeleteItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((RechargeAdapter.DeleteOnclick) context).Delete(finalHolder.DeleteItem, recharge.getId());
            }
        });

        holder.RechargeName.setText(recharge.getName());
        holder.RechargeTime.setText(recharge.getTime());
        holder.RechargeMoneyOnce.setText(recharge.getMoney() + "");

        // Recycled rows still hold the previous item's thumbnails, so they are cleared before new
        // ones are added.
        holder.PicLayout.removeAllViews();
        List<String> picPath = recharge.getPicPath();
        for (int n = 0; n < picPath.size(); n++) {

            WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            int width = manager.getDefaultDisplay().getWidth();
            // Four square thumbnails share the screen width after 44 px of margins; on a 1080 px
            // wide screen each side is (1080 - 44) / 4 = 259 px.
            int lw = (width - 44) / 4;
            int lh = lw;

            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(lw, lh));
            File file = new File(picPath.get(n));
            // larger files are decoded with a larger sample size
            int sc=0;
            // Files up to 80 KB, and files under 100 KB, give sc = 0 and pass 2. A 350 KB file
            // (358400 bytes) gives 358400 / 102400 = 3, so 5 is passed to readBitmapAutoSize2.
            if (file.length() > 1024 * 80) {
                int sin = (int) (file.length() / (1024 * 100));
                sc = sin;
            }

            Bitmap smallBitmap= PhotoUtil.readBitmapAutoSize2(picPath.get(n),sc+2);
            imageView.setImageBitmap(smallBitmap);
            holder.PicLayout.addView(imageView);
        }
        return view;
    }

    class ViewHolder {
        private TextView RechargeName;
        private TextView RechargeMoneyOnce;
        private TextView RechargeTime;
        private AutoLinearLayout DeleteItem;
        private AutoLinearLayout PicLayout;

    }

    public interface DeleteOnclick {
        public void Delete(View v, int id);
    }
}
