/*
 * Collects a postage amount, remarks and one express-slip photo per express number, then uploads
 * the photos and posts either a new postage record or an amendment to an existing one. The "amend"
 * intent extra picks the mode. In amend mode the fields are filled from a Postage passed as
 * "details", and AmendList holds its server image URLs by slot. Otherwise the number lists come
 * from intent extras. On submit, isNull validates the form. Each filled slot's local file then
 * goes to UploadImg, and the returned URLs gather in BackImagList by slot. Once the expected count
 * is reached, commit or AmendMsg posts the form and opens ConfirmActivity on success.
 */
package com.renvelio.View.activity.Account.Postage;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvelio.Controller.DES3;
import com.renvelio.Controller.MyApplication;
import com.renvelio.Model.BaseActivity;
import com.renvelio.Model.Utils.ToastUtils;
import com.renvelio.Model.Utils.UserUtils;
import com.renvelio.Model.Utils.Xutils;
import com.renvelio.Model.entity.Postage;
import com.renvelio.R;
import com.renvelio.View.activity.Account.Postage.ReceivePostageHistory.ReceivePostageHistoryActivity;
import com.renvelio.View.activity.ConfirmActivity;
import com.renvelio.View.activity.PicrureSelect;
import com.renvelio.View.view.RegExp;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ReceivePostageActivity extends BaseActivity {
    /**
     * Receives one inflated text row per express number, in postageList order.
     */
    private AutoLinearLayout PostNumLayout;
    private EditText PostageMoney,Remarks;
    private Button CommitPostage;
    private ReceivePostageAdapter adapter;
    private GridView ImageLayout;
    private Button ReceivePostageBank;
    private TextView ReceiveHistory;
    /**
     * Form fields shared by commit and AmendMsg. commit replaces it with an empty map when the
     * server answers status 0.
     */
    private HashMap<String,Object> map = new HashMap<String, Object>();
    /**
     * postageList sets the slot count. ImageList holds one local file path per slot, with ""
     * meaning no picture. FristPostage is read from the intent only in new mode and is joined into
     * express_numbers_original.
     */
    private List<String> FristPostage=new ArrayList<>(),postageList=new ArrayList<>(),ImageList=new ArrayList<>();
    /**
     * Slot tapped before the picker opens, read back in onActivityResult to know which slot gets
     * the chosen path.
     */
    private int Img_id;
    /**
     * Chosen local path keyed by the slot index as a string.
     */
    private HashMap<String,String> imgmap = new HashMap<>();
    private TreeMap<Integer,String> BackImagList = new TreeMap<>();//上传后的地址，按图片位置排列
    private int submits = 0;//提交次数，早先提交的上传结果不再计入
    /**
     * Mode flag from the "amend" extra, compared ignoring case against "Yes" or "No".
     */
    private String Amend = "";
    /**
     * Record being amended, set only in amend mode; AmendMsg reads its id and express numbers.
     */
    private Postage postage;
    private List<String> AmendList =new ArrayList<>();//保存修改后数据
    private String img_original ="";//修改前数据
    private int Amendsize = 0;//修改计数器
    /**
     * Binds views before reading the intent, because amend mode writes into PostageMoney and
     * Remarks. Then it sizes the grid, adds a number row and an empty slot for each express
     * number, and attaches the listeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receive_postage);
        InitView();
        Amend = getIntent().getStringExtra("amend");
        if (Amend!=null&&Amend.equalsIgnoreCase("Yes")){
            postage = (Postage)getIntent().getSerializableExtra("details");
            // Express numbers are comma-separated and trimmed, so "A1, B2" becomes the slots "A1"
            // and "B2".
            String[] num= postage.getExpress_numbers().split(",");
            for (String s:num){
                postageList.add(s.trim());
            }
            // Image paths are split on a literal "|" (escaped for the regex). AmendList is indexed
            // by slot alongside ImageList, so isNull and the adapter expect one entry per express
            // number.
            String[] img = postage.getExpress_img().split("\\|");
            for (String i:img){
                AmendList.add(i);
            }
            PostageMoney.setText(postage.getPostage_money());
            Remarks.setText(postage.getRemarks());
        }else {
            FristPostage = getIntent().getStringArrayListExtra("FristPostage");
            postageList= getIntent().getStringArrayListExtra("PostageList");
        }
        AutoLinearLayout.LayoutParams params = new AutoLinearLayout.LayoutParams(
                AutoLinearLayout.LayoutParams.WRAP_CONTENT, AutoLinearLayout.LayoutParams.WRAP_CONTENT);
        AutoLinearLayout.LayoutParams lparams = new AutoLinearLayout.LayoutParams(
                AutoLinearLayout.LayoutParams.WRAP_CONTENT, AutoLinearLayout.LayoutParams.WRAP_CONTENT);

        // Integer division makes this true only for four or more numbers; smaller sets keep
        // wrap_content. The grid is three per row, each row 20% of screen height. For example, 5
        // numbers on a 1920-pixel screen give 5/3=1 plus 1 for the remainder, so 2 rows and 768
        // pixels, with 19-pixel spacing.
        if ((postageList.size()/2)>1){
            int line = 0;
            if ((postageList.size()%3)>0){
                line=1;
            }
            WindowManager wm = (WindowManager) this
                    .getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);
            double h = metrics.heightPixels;
            int ht= (int) (h*0.2*(postageList.size()/3+line));
            params.height = ht;
            ImageLayout.setVerticalSpacing((int) (h*0.01));
            ImageLayout.setHorizontalSpacing((int) (h*0.01));
        }
        ImageLayout.setLayoutParams(params);
        // Each pass appends an empty slot to ImageList. The adapter set last wraps that same list,
        // so the grid ends up with one slot per number.
        for (int i=0;i<postageList.size();i++){
            View view = LayoutInflater.from(this).inflate(R.layout.item_textview,null);
            TextView tv =(TextView)view.findViewById(R.id.PostageNum);
            tv.setText(postageList.get(i));
            PostNumLayout.addView(view);
            ImageList.add("");
            adapter = new ReceivePostageAdapter(this,ImageList);
            ImageLayout.setAdapter(adapter);

        }
        // The amend case with nothing removed goes straight to AmendMsg with no uploads. Otherwise
        // submits is bumped so replies from earlier rounds are dropped, and the collected URLs are
        // cleared. Only non-empty slots are uploaded, each tagged with its slot index.
        CommitPostage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNull()){
                    if (img_original.equalsIgnoreCase("")&&Amend.equalsIgnoreCase("Yes")){
                        AmendMsg();
                    }else {
                        submits++;
                        BackImagList.clear();
                        for (int i=0;i<ImageList.size();i++){
                            if(!ImageList.get(i).equalsIgnoreCase("")){
                                UploadImg(ImageList.get(i),i);
                            }
                        }
                    }
                }
            }
        });
        ReceivePostageBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The picker opens only while the slot's delete overlay is hidden, meaning the slot shows
        // no picture. Request code 1 is what onActivityResult checks.
        ImageLayout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LinearLayout ll_del = (LinearLayout)view.findViewById(R.id.ll_del);
                if (ll_del.getVisibility()==View.GONE){
                Img_id=position;
                Intent intent = new Intent();
                intent.putExtra("port", "1");
                intent.putExtra("count", "1");
                intent.putExtra("name", "com.renvelio.View.activity.Account.Postage.ReceivePostageActivity");
                intent.setClass(ReceivePostageActivity.this,PicrureSelect.class);
                startActivityForResult(intent, 1);
            }}
        });
        ReceiveHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(ReceivePostageActivity.this, ReceivePostageHistoryActivity.class);
                startActivity(intent);
            }
        });
        // Keeps at most two decimals. For "12.345", posDot is 2 and three digits follow, so the
        // character at index 5 is deleted, giving "12.34". The deletion fires the watcher again,
        // which then stops. With no dot or a leading dot (posDot<=0) nothing is trimmed.
        PostageMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String temp = s.toString();
                int posDot = temp.indexOf(".");
                if (posDot<=0) return;
                if (temp.length()-posDot-1>2){
                    s.delete(posDot+3,posDot+4);
                }
            }
        });
    }

    /**
     * Must run before onCreate touches any of these views.
     */
    private void InitView() {
    Remarks = (EditText) findViewById(R.id.Remarks);
        CommitPostage=(Button)findViewById(R.id.CommitPostage);
        ReceivePostageBank=(Button)findViewById(R.id.ReceivePostageBank);
        PostNumLayout = (AutoLinearLayout) findViewById(R.id.PostNumLayout);
        PostageMoney = (EditText) findViewById(R.id.PostageMoney);
        ImageLayout = (GridView)findViewById(R.id.ImageLayout);
    ReceiveHistory =(TextView)findViewById(R.id.ReceiveHistory);
    }

    /**
     * Any result with data and request code 1 is taken, whatever the result code. Only the first
     * entry of the "Path" list is used. The path replaces the tapped slot's entry, and is appended
     * only when Img_id lies past the end and is not 0.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(data!=null&&requestCode==1){
            imgmap.put(String.valueOf(Img_id),data.getStringArrayListExtra("Path").get(0));
            if (Img_id>=ImageList.size()&&Img_id!=0){
                ImageList.add(data.getStringArrayListExtra("Path").get(0));
            }else {
                ImageList.set(Img_id,data.getStringArrayListExtra("Path").get(0));
            }
            adapter.notifyDataSetChanged();
        }
    }
    /**
     * Returns true only when every check passes; otherwise it shows a toast for the first failure
     * and returns false. The checks run in order: amount present, amount format (a true from
     * RegExp.isMoney rejects), slot pictures, unchanged amendment, then emoji in remarks.
     */
    private boolean isNull(){
        String money=PostageMoney.getText().toString().trim();
        if (money.equalsIgnoreCase("")){
            ToastUtils.ToastMessage(ReceivePostageActivity.this,"请输入自提费用（不含送货费）");
            return false;
        }else{
            if(RegExp.isMoney(money)){
                ToastUtils.ToastMessage(ReceivePostageActivity.this,"输入金额格式不正确");
                return false;
            }
        }
        // In "No" mode every slot needs a new local picture. In the other branch a slot passes if
        // it still has a server URL or has a new local picture.
        if (Amend!=null&&Amend.equalsIgnoreCase("No")){
        for (int i=0;i<ImageList.size();i++){
            if (ImageList.get(i).equalsIgnoreCase("")){
                ToastUtils.ToastMessage(ReceivePostageActivity.this,"请上传第"+(i+1)+"张快递单图片");
                return false;
            }
        }
        }else {
            for (int i=0;i<ImageList.size();i++){
                if (AmendList.get(i).equalsIgnoreCase("")&&ImageList.get(i).equalsIgnoreCase("")){
                    ToastUtils.ToastMessage(ReceivePostageActivity.this,"请上传第"+(i+1)+"张快递单图片");
                    return false;
                }
            }
            // An amendment with the same amount and no removed picture is refused, so a change to
            // remarks alone does not go through.
            if (postage.getPostage_money().equalsIgnoreCase(money)&&img_original.equalsIgnoreCase("")){
                ToastUtils.ToastMessage(ReceivePostageActivity.this,"未修改任何关键信息！");
                return false;
            }
        }
        String Reamarks = Remarks.getText().toString().trim();
        // Empty remarks skip the emoji check.
        if (RegExp.containsEmoji(Reamarks)&&Reamarks.length()>0){
            ToastUtils.ToastMessage(ReceivePostageActivity.this,"备注中不能含有表情符！");
            return false;
        }
        return true;
    }
    /**
     * Uploads one slot's file as multipart, with a DES3-encrypted {"type":"4"} payload. The reply
     * is DES3-decrypted JSON. index is the slot: the returned URL is kept under it, in slot order,
     * and put back into AmendList. A reply to an earlier submit is ignored.
     */
    private void UploadImg(String filepath, final int index){
        File file = new File(filepath);
        String Port = MyApplication.IMAGE_PORT+"s";
        RequestParams params = new RequestParams(Port);
        params.setMultipart(true);
        JSONObject object = new JSONObject();
        try {
            object.put("type","4");
            params.addBodyParameter("data",DES3.encode(object.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.addBodyParameter("public_key", "YOUR_PUBLIC_KEY");
        params.addBodyParameter("image",file);
        params.setMultipart(true);
        // Snapshot of the round this upload belongs to. Both callbacks compare it with the live
        // counter.
        final int submit = submits;
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (submit != submits) {
                    return;
                }
                try
                {
                    String ss = DES3.decode(result);
                    JSONObject jsonObject = new JSONObject(ss);
                    int status = jsonObject.getInt("status");
                    switch (status) {
                        case -1:
                            // Clearing the collected URLs means this round can no longer reach its
                            // target count, so the user has to submit again.
                            BackImagList.clear();
                            ToastUtils.ToastMessage(ReceivePostageActivity.this,"图片上传失败请重试！");
                            break;
                        case 1:
                            String urls= jsonObject.getString("urls");
                            // In amend mode the new URL also replaces the slot's entry in
                            // AmendList, which AmendMsg sends. The round is complete when the
                            // count equals Amendsize, the number of removed server pictures. For
                            // example, two removals need two successful uploads.
                            if (Amend.equalsIgnoreCase("Yes")){
                                BackImagList.put(index,urls);
                                AmendList.set(index,urls);
                                if (BackImagList.size() == Amendsize){
                                    AmendMsg();
                                }
                            }else {
                            BackImagList.put(index,urls);
                            // In new mode isNull has required every slot to be filled, so the
                            // round completes when there is one URL per slot.
                            if (BackImagList.size() == ImageList.size()) {
                                commit();
                            }}
                            break;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (submit != submits) {
                    return;
                }
                BackImagList.clear();
                ToastUtils.ToastMessage(ReceivePostageActivity.this,"图片上传失败请重试！");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

        });
    }
    /**
     * Posts the amendment. img is built from each non-empty AmendList URL, cut from "/upload" on
     * and joined with "|". For example, "x/upload/a.jpg", "" and "x/upload/b.jpg" give
     * "/upload/a.jpg|/upload/b.jpg". When nothing was removed, img is sent as "" and so is
     * img_original.
     */
    private void AmendMsg(){
        String AmendImag="";
        String Port =MyApplication.PORT+"/appinlet/express_update";
        if (!img_original.equalsIgnoreCase("")){
            for (int i=0;i<AmendList.size();i++){
                if (!AmendList.get(i).equalsIgnoreCase("")){
            AmendImag = AmendImag+"|"+AmendList.get(i).substring(AmendList.get(i).indexOf("/upload"),AmendList.get(i).length());
                }}
            // img_original holds "|"-prefixed paths that each start with "/upload". Cutting at the
            // first "/upload" drops only the leading bar, so "|/upload/c.jpg|/upload/d.jpg"
            // becomes "/upload/c.jpg|/upload/d.jpg".
            map.put("img_original",img_original.substring(img_original.indexOf("/upload"),img_original.length()));}else {
            map.put("img_original","");
        }
        map.put("uid",MyApplication.getUID());
        map.put("loginId",MyApplication.getLgingId());
        map.put("postage_money",PostageMoney.getText().toString().trim());
        map.put("id",postage.getId());
        // The leading "|" is dropped only when at least one path was appended.
        if (AmendImag.length()>1)
        AmendImag = AmendImag.substring(1,AmendImag.length());
        map.put("img",AmendImag);
        // Express numbers are sent as loaded, since this screen does not edit them.
        map.put("express_numbers",postage.getExpress_numbers());
        map.put("remarks",Remarks.getText().toString().trim());
        Xutils.getInstance().post(this, Port, map, true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    switch (object.getInt("status")){
                        // Resetting img_original means the next submit skips the uploads and calls
                        // AmendMsg directly. Any status other than 0 or 1 does nothing.
                        case 0:
                            ToastUtils.ToastMessage(ReceivePostageActivity.this,object.getString("msg"));
                            img_original="";
                            break;
                        // Success passes ConfirmActivity its title, message, button text and the
                        // activity class name to go to, then closes this screen.
                        case 1:
                            Intent intent = new Intent();
                            List<String> Msg = new ArrayList<>();
                            Msg.add("提交成功");
                            Msg.add("成功提交申请，请等待后台审核!");
                            Msg.add("我知道了");
                            Msg.add("com.renvelio.View.activity.Account.AccountActivity");
                            intent.putStringArrayListExtra("MSG", (ArrayList<String>) Msg);
                            intent.setClass(ReceivePostageActivity.this,ConfirmActivity.class);
                            startActivity(intent);
                            finish();
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Posts a new record. Uploaded URLs are joined with "|" in ascending slot order, because
     * BackImagList is a TreeMap; for example {0:"u0",1:"u1"} gives "u0|u1". Both number lists are
     * joined with ",", and each joined string loses its leading separator when non-empty.
     */
    private void commit(){
        String ImagUrl="";
        String PostageNumOriginal="";
        String PostageNum="";
        for (String s:BackImagList.values()){
            ImagUrl=ImagUrl+"|"+s;
        }
        for (String s:FristPostage){
            PostageNumOriginal=PostageNumOriginal+","+s;
        }
        for (String s:postageList){
            PostageNum=PostageNum+","+s;
        }
        if (ImagUrl.length()>1)
        ImagUrl=ImagUrl.substring(1,ImagUrl.length());
        if (PostageNumOriginal.length()>1)
        PostageNumOriginal=PostageNumOriginal.substring(1,PostageNumOriginal.length());
        if (PostageNum.length()>1)
        PostageNum=PostageNum.substring(1,PostageNum.length());
        String Port =MyApplication.PORT+"/appinlet/express_insert";
        map.put("uid",MyApplication.getUID());
        map.put("loginId",MyApplication.getLgingId());
        map.put("postage_money",PostageMoney.getText().toString().trim());
        map.put("express_numbers",PostageNum);
        map.put("img",ImagUrl);
        map.put("express_numbers_original",PostageNumOriginal);
        String user_name = UserUtils.GetUser(ReceivePostageActivity.this,"real_name");
        map.put("user_name",user_name);
        map.put("remarks",Remarks.getText().toString().trim());
        Xutils.getInstance().post(this, Port, map, true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    switch (object.getInt("status")){
                        case 0:
                            ToastUtils.ToastMessage(ReceivePostageActivity.this,object.getString("msg"));
                            // Clearing both the form and the URLs makes the next submit upload
                            // every slot again.
                            map = new HashMap<>();
                            BackImagList.clear();
                            break;
                        case 1:
                            Intent intent = new Intent();
                            List<String> Msg = new ArrayList<>();
                            Msg.add("提交成功");
                            Msg.add("成功提交申请，请等待后台审核!");
                            Msg.add("我知道了");
                            Msg.add("com.renvelio.View.activity.Account.AccountActivity");
                            intent.putStringArrayListExtra("MSG", (ArrayList<String>) Msg);
                            intent.setClass(ReceivePostageActivity.this,ConfirmActivity.class);
                            startActivity(intent);
                            finish();
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Loads a URL into the view through the xUtils image loader, center-cropped, with productimg
     * shown while loading and on failure. isSquare is passed to setCircular.
     */
    public static void display(ImageView imageView, String url, boolean isSquare) {
        ImageOptions imageOptions = new ImageOptions.Builder().setImageScaleType(ImageView.ScaleType.CENTER_CROP).setCircular(isSquare).setCrop(true).setLoadingDrawableId(R.drawable.productimg).setFailureDrawableId(R.drawable.productimg).build();
        x.image().bind(imageView, url, imageOptions);
    }

    /**
     * Grid adapter over ImageList, one cell per slot, which also reads the activity's AmendList
     * and Amend.
     */
    class ReceivePostageAdapter extends BaseAdapter {
        private List<String> mList;
        private LayoutInflater inflater;
        public ReceivePostageAdapter(Context c, List<String> list) {
            this.mList = list;
            inflater = LayoutInflater.from(c);
        }
        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * A fresh cell is inflated on every call and convertView is not reused, so each cell's
         * click handler captures its own position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            View inflate = inflater.inflate(R.layout.postage_img, null);
            final ImageView iv = (ImageView) inflate.findViewById(R.id.fiv);
            final LinearLayout deleteLayout = (LinearLayout) inflate.findViewById(R.id.ll_del);

            deleteLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 设置默认图标
                    Drawable drawable = ContextCompat.getDrawable(ReceivePostageActivity.this, R.drawable.icon_add);
                    iv.setImageDrawable(drawable);
                    // 将ll_del标签隐藏
                    deleteLayout.setVisibility(View.GONE);
                    // Emptying the slot's path makes isNull and the upload loop treat it as empty.
                    // The cell is updated directly rather than through notifyDataSetChanged.
                    ImageList.set(position, "");
                    if (Amend!=null&&Amend.equalsIgnoreCase("Yes")&&!AmendList.get(position).equalsIgnoreCase("")){
                       // In amend mode, a removed server path is appended to img_original with a
                       // leading "|" and the slot's server URL is cleared. Amendsize then grows by
                       // one, which is one more upload that AmendMsg waits for. A removed local
                       // replacement leaves both as they are.
                       img_original= img_original+"|"+AmendList.get(position).substring(AmendList.get(position).indexOf("/upload"),AmendList.get(position).length());
                        AmendList.set(position,"");
                        Amendsize++;
                    }
                }
            });
            // An empty path hides the delete overlay, which is also what lets the grid's item
            // click open the picker.
            if (mList.get(position).equalsIgnoreCase("")){
                deleteLayout.setVisibility(View.GONE);
            }else {
                deleteLayout.setVisibility(View.VISIBLE);
                iv.setImageDrawable(Drawable.createFromPath(mList.get(position)));
            }
            // In amend mode a slot that still holds a server URL shows the remote picture with the
            // delete overlay, whatever its local path.
            if (Amend!=null&&Amend.equalsIgnoreCase("Yes")){
                if (!AmendList.get(position).equalsIgnoreCase("")){
                    deleteLayout.setVisibility(View.VISIBLE);
                    display(iv,AmendList.get(position),false);
                }

            }
            return inflate;
        }
    }

}
