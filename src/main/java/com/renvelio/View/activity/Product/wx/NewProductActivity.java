/*
 * Shows a scrolling strip of product-type images, a cart badge, a back button and a search entry.
 * The type list comes from the local database. A worker thread in onCreate downloads one bitmap
 * per map entry into the shared bitmaps list, then messages the main-thread handler, which hands
 * the list to the picker. Tapping the centered picture opens the product area for the type at that
 * position. onCreate and onRestart both show the cart badge only when the stored cart count is
 * above zero and the user is logged in.
 */
package com.renvelio.View.activity.Product.wx;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.forward.androids.views.BitmapScrollPicker;
import cn.forward.androids.views.ScrollPickerView;

import com.renvelio.Controller.MyApplication;
import com.renvelio.Model.BaseActivity;
import com.renvelio.Model.DatabaseHelper.DatabasesMethod;
import com.renvelio.Model.GradeActivity;
import com.renvelio.R;
import com.renvelio.View.activity.Product.ProductAreaAcitivity;
import com.renvelio.View.activity.Product.SeekProductActivity;
import com.renvelio.View.activity.Product.WarehouseActivity;
import com.renvelio.View.view.RegExp;
import com.lixue.aibei.autolayoutlib.AutoFrameLayout;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 新品上市
 */
public class NewProductActivity extends BaseActivity implements View.OnClickListener{
    private boolean isShow=false;
    private Button Product_Back;//返回按钮
    private AutoFrameLayout ProductAreaCarLayout;
    private BitmapScrollPicker CodeBitmap;
    private TextView ProductAreaCar;//货物累计总数
    private AutoFrameLayout ProductCirLayout;
    private AutoLinearLayout SeekLayout;
    private int Car=0;//购物车中数量
    /**
     * Written by the download thread and read by the picker on the main thread, so it uses a
     * copy-on-write list; item order follows productTypes, which lets a picker position map back
     * to a type.
     */
    private CopyOnWriteArrayList<Bitmap> bitmaps;
    private MediaPlayer mMediaPlayer;
    private List<HashMap<String,String>> productTypes;
    /**
     * Built during field initialization on the main thread, so handleMessage runs there and may
     * touch the picker; what == 1 means the image list is ready.
     */
    private Handler handler=new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==1)
            {
                CodeBitmap.setData(bitmaps);
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_product);
        InitView();
        Car=MyApplication.getCarNum();
        // When the badge is hidden only ProductCirLayout is set to GONE; ProductAreaCarLayout
        // keeps whatever visibility it already had.
        if(Car>0 && MyApplication.isLOGIN()) {
            ProductCirLayout.setVisibility(View.VISIBLE);
            ProductAreaCarLayout.setVisibility(View.VISIBLE);
            ProductAreaCar.setText(String.valueOf(Car));
        }
        else
            ProductCirLayout.setVisibility(View.GONE);
        bitmaps=new CopyOnWriteArrayList<>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                DatabasesMethod method=new DatabasesMethod(NewProductActivity.this);
               // The database query and every download run off the main thread; productTypes is
               // assigned here, so the center-click listener can use it only after this point.
               productTypes=method.QueryPrductType();
               for(int i=0;i<productTypes.size();i++)
               {
                   for(String key:productTypes.get(i).keySet()) {
                       // A malformed URL leaves imgUrl null, skips the download and adds a null
                       // bitmap, which keeps list positions aligned with productTypes.
                       URL imgUrl = null;
                       try {
                           imgUrl = new URL(productTypes.get(i).get(key));
                       } catch (MalformedURLException e) {
                           e.printStackTrace();
                       }
                       Bitmap bitmap=null;
                       if(imgUrl!=null)
                       try {
                           HttpURLConnection conn=(HttpURLConnection)imgUrl.openConnection();
                           // Six-second connect timeout; an IOException during connect or read
                           // also ends with a null bitmap.
                           conn.setConnectTimeout(6000);//设置超时
                           conn.setDoInput(true);
                           conn.setUseCaches(false);//不缓存
                           conn.connect();
                           InputStream is= null;
                           is = conn.getInputStream();
                           bitmap= BitmapFactory.decodeStream(is);
                           is.close();
                       } catch (IOException e) {
                           e.printStackTrace();
                       }
                       // Null bitmaps are added too, so one failed image does not shift the
                       // positions of later ones.
                       bitmaps.add(bitmap);
                       // Fires when the bitmap count equals the number of type maps. For example,
                       // three maps with one URL each post the message right after the third add.
                       if(bitmaps.size()==productTypes.size()) {
                           Message msg = new Message();
                           msg.obj = bitmaps;
                           msg.what = 1;
                           handler.sendMessage(msg);
                       }
                   }
               }
            }
        }).start();
       // The picker is as wide as the screen and one fifth of its height, so a 1920-pixel-tall
       // display gives a 384-pixel-high picker.
       final WindowManager wm = getWindowManager();

        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        CodeBitmap.setWidth(width);
        CodeBitmap.setHeight(height/5);
        CodeBitmap.setDrawMode(5);
        CodeBitmap.justCenterListener(new ScrollPickerView.JustCenterListener() {
            @Override
            public void onClicked(ScrollPickerView view, int position) {
               Intent in=new Intent();
               in.setClass(NewProductActivity.this,ProductAreaAcitivity.class);
                // String.valueOf on the key set yields the set's text form, so a single key shoes
                // is sent as "[shoes]", brackets included.
                in.putExtra("Type",String.valueOf(productTypes.get(position).keySet()));
                startActivity(in);
            }
        });
        Product_Back.setOnClickListener(this);
        ProductAreaCarLayout.setOnClickListener(this);
        SeekLayout.setOnClickListener(this);
    }
    private void InitView()
    {
        Product_Back=(Button)findViewById(R.id.Product_Back);
        CodeBitmap=(BitmapScrollPicker) findViewById(R.id.CodeBitmap);
        ProductAreaCarLayout=(AutoFrameLayout)findViewById(R.id.ProductAreaCarLayout);
        ProductAreaCar=(TextView)findViewById(R.id.ProductAreaCar);
        ProductCirLayout=(AutoFrameLayout)findViewById(R.id.ProductCirLayout);
        SeekLayout=(AutoLinearLayout)findViewById(R.id.SeekLayout);
    }

    @Override
    public void onClick(View v) {
       switch (v.getId())
       {
           case R.id.Product_Back:
                finish();
               break;
           case R.id.ProductAreaCarLayout:
           // The warehouse opens only for a logged-in user whose grade check returns an empty
           // message; any non-empty message is shown in a dialog instead.
           if(MyApplication.isLOGIN()) {
               GradeActivity grade=new GradeActivity(NewProductActivity.this);
               String msg=grade.showMoney();
               if(msg.equalsIgnoreCase(""))
               {
                   Intent in=new Intent();
                   in.setClass(NewProductActivity.this,WarehouseActivity.class);
                   // Port is set to 0 before the warehouse screen starts.
                   MyApplication.setPort(0);
                   startActivity(in);
               }
               else
               {
                   RegExp.ShowDialog(NewProductActivity.this,msg);
               }

           }
           else{
               RegExp.ShowDialog(NewProductActivity.this,"您还未登录不能使用此功能");
           }
               break;
           case R.id.SeekLayout:
               // The search screen is told it was opened from the product context through the Type
               // extra "Product".
               Intent in=new Intent();
               in.setClass(this, SeekProductActivity.class);
               in.putExtra("Type","Product");
               startActivity(in);
       }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
         // Re-reads the cart count on return from another screen, so the badge reflects items
         // added there.
         Car=MyApplication.getCarNum();
        if(Car>0 && MyApplication.isLOGIN()) {
            ProductCirLayout.setVisibility(View.VISIBLE);
            ProductAreaCarLayout.setVisibility(View.VISIBLE);
            ProductAreaCar.setText(String.valueOf(Car));
        }
        else
            ProductCirLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
