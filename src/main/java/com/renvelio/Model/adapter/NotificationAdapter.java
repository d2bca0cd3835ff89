/*
 * Lists notification records as rows with a formatted time, a title and an optional message, and
 * turns a tap on each row's check view into navigation. The tap handler picks a screen from the
 * record: a reply opens the complaint message view, a record without a link type opens a URL page,
 * and a numeric link type selects a detail screen. Order-related link types first go through
 * getOutOrder, which posts the order code to the server and opens the gift or outbound order
 * detail screen depending on the "base_type" in the reply. All navigation starts from the
 * adapter's context, which two branches cast to Activity.
 */
package com.renvelio.Model.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvelio.Controller.MyApplication;
import com.renvelio.Model.Utils.Xutils;
import com.renvelio.R;
import com.renvelio.View.activity.Account.Recharge.RechargeDetailActivity;
import com.renvelio.View.activity.Account.Withdraw.WithdrawHistroyDetailActivity;
import com.renvelio.View.activity.Notification.ComplainmessageActivity;
import com.renvelio.View.activity.Notification.UpgradeJMMsgActivity;
import com.renvelio.View.activity.StockRemoval.Gifts.GitfsOrderDetails;
import com.renvelio.View.activity.StockRemoval.Orders.OutBoundOrderDetails;
import com.renvelio.View.activity.Upgrade.ApplicationStatusAcitvity;
import com.renvelio.View.activity.Upgrade.GeneralAgency.GeneralAgencyAuditActivity;
import com.renvelio.View.activity.User.UserProtocolActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationAdapter extends BaseAdapter {
    /**
     * Replaced by the constructor's list without copying, so rows always reflect the caller's list
     * after notifyDataSetChanged.
     */
    private List<HashMap<String,String>> list=new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    public NotificationAdapter(Context context,List<HashMap<String,String>> list){
        this.list=list;
        this.inflater= LayoutInflater.from(context);
        this.context=context;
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
    public View getView(final int position, View mView, ViewGroup arg2) {
        ViewHolder mHolder = null;
        if (mView == null) {
            mHolder = new ViewHolder();
            mView = inflater.inflate(R.layout.item_notification, null);
            mHolder.Time = (TextView) mView.findViewById(R.id.Time);
            mHolder.Details=(TextView)mView.findViewById(R.id.Details);
            mHolder.Msg=(TextView)mView.findViewById(R.id.Msg);
            mHolder.Check=(TextView)mView.findViewById(R.id.Check);
            mView.setTag(mHolder);
        } else {
            mHolder = (NotificationAdapter.ViewHolder) mView.getTag();
        }
        // Final so the click listener can read the record it was bound with. The listener is
        // replaced on every bind, so a recycled row always navigates for its current record.
        final HashMap<String,String> map=list.get(position);
        // "add_time" must be numeric seconds text; null or non-numeric text makes Long.valueOf
        // throw and the row fails to bind.
        String AddTime=getDateStringByTimeSTamp(Long.valueOf(map.get("add_time")),"yyyy年MM月dd日 HH:mm:ss");
        mHolder.Time.setText(AddTime);
        // A missing "messages" key hides the message line, while an empty string still leaves a
        // visible, empty line.
        if(map.get("messages")!=null){
            mHolder.Msg.setVisibility(View.VISIBLE);
            mHolder.Msg.setText(map.get("messages"));
        }   else{
            mHolder.Msg.setVisibility(View.GONE);
        }

        mHolder.Details.setText(map.get("title"));
       mHolder.Check.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {

               // The presence of "reply_content" takes priority over "link_type", so such a record
               // opens the complaint screen whatever its link type.
               if (map.get("reply_content")!=null){
                   Intent intent=new Intent();
                   intent.setClass(context, ComplainmessageActivity.class);
                   intent.putExtra("complain_type_name",map.get("complain_type_name"));
                   // The complaint content extra comes from the record's "url" key. The reply time
                   // comes from "add_time" as raw seconds text, not the formatted string shown in
                   // the row.
                   intent.putExtra("complain_content",map.get("url"));
                   intent.putExtra("reply_content",map.get("reply_content"));
                   intent.putExtra("replay_time",map.get("add_time"));
                   ((Activity)context).startActivity(intent);
               }else{

                   // No link type means a plain page: UserProtocolActivity receives Type
                   // "Notification" and the record's URL.
                   if (map.get("link_type")==null){
                       Intent intent = new Intent();
                       intent.setClass(context,UserProtocolActivity.class);
                       intent.putExtra("Type","Notification");
                       intent.putExtra("Url",map.get("url"));
                       ((Activity)context).startActivity(intent);
                   }else{

                       // link_type must be numeric text, or Integer.valueOf throws inside the
                       // click. Codes 1, 8, 9 and 10 resolve an order through getOutOrder; 3, 4
                       // and 5 pass "link_id" to a detail screen; 6 and 7 open screens with no
                       // extras. Any other code does nothing.
                       switch (Integer.valueOf(map.get("link_type"))){

                           case 1:
                           case 8:
                               getOutOrder(map.get("link_id"));
                               break;
                           case 9:
                               getOutOrder(map.get("link_id"));
                               break;
                           case 10:
                               getOutOrder(map.get("link_id"));
                               break;
                           case 4:
                               Intent intent4=new Intent();
                               intent4.setClass(context, WithdrawHistroyDetailActivity.class);
                               intent4.putExtra("id",map.get("link_id"));
                               context.startActivity(intent4);
                               break;
                           case 5:
                               Intent intent5=new Intent();
                               intent5.setClass(context, ApplicationStatusAcitvity.class);
                               intent5.putExtra("id",map.get("link_id"));
                               context.startActivity(intent5);
                               break;
                           case 6:
                               Intent intent6=new Intent();
                               intent6.setClass(context, GeneralAgencyAuditActivity.class);
                               context.startActivity(intent6);
                               break;
                           case 7:
                               Intent intent7=new Intent();
                               intent7.setClass(context, UpgradeJMMsgActivity.class);
                               context.startActivity(intent7);
                               break;
                           case 3:
                               Intent intent3=new Intent();
                               intent3.setClass(context, RechargeDetailActivity.class);
                               intent3.putExtra("id",map.get("link_id"));
                               context.startActivity(intent3);
                               break;
                       }
                   }
               }

           }
       });
        return  mView;
    }
    class ViewHolder {
        private TextView Time;
        private TextView Details;
        private TextView Msg;
        private TextView Check;
    }
    /**
     * 获取时间String
     * timeStamp 为10位有效数字
     * */
    public static String getDateStringByTimeSTamp(Long timeStamp,String Form) {
        Date date = new Date(timeStamp * 1000);
        SimpleDateFormat formater = new SimpleDateFormat(Form);
        return (formater.format(date));
    }

    /**
     * Asynchronous: returns at once, and a detail screen opens only when the server replies. The
     * order code is the record's "link_id".
     */
    public void getOutOrder(String order_code){
        String url= MyApplication.PORT+"/appinlet/OrderOut/detail";
        HashMap<String, Object> maps = new HashMap<>();
        // The current user id and login id from MyApplication are sent alongside the order code as
        // the request fields.
        maps.put("uid", MyApplication.getUID());
        maps.put("loginId", MyApplication.getLgingId());
        maps.put("orderCode",order_code);
        Xutils.getInstance().post(context, url, maps, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {

                try {
                    JSONObject jsonObject=new JSONObject(result);
                    // "info" is read as text and parsed again, so the reply must hold a JSON
                    // object there, whether nested or encoded as a string. getString throws if the
                    // key is absent.
                    String base_type=jsonObject.getString("info");
                    JSONObject jsonObject2=new JSONObject(base_type);
                    String base_type3=jsonObject2.getString("base_type");

                    // base_type "5" opens GitfsOrderDetails and any other value opens
                    // OutBoundOrderDetails. Both receive the whole raw reply under "Msg", so the
                    // detail screen parses it again.
                    if (base_type3.equalsIgnoreCase("5")){
                        Intent intent=new Intent();
                        intent.setClass(context, GitfsOrderDetails.class);
                        intent.putExtra("Msg",result);
                        intent.putExtra("base_type",jsonObject2.getString("base_type"));
                        context.startActivity(intent);
                    }else{
                        Intent intent=new Intent();
                        intent.setClass(context, OutBoundOrderDetails.class);
                        intent.putExtra("Msg",result);
                        intent.putExtra("base_type",jsonObject2.getString("base_type"));
                        context.startActivity(intent);
                    }

                } catch (JSONException e) {
                    // A malformed reply or a missing key only logs the stack trace; the tap then
                    // opens no screen and shows no error.
                    e.printStackTrace();
                }
            }
        });
    }
}
