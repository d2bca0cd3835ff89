package com.renvelio.View.activity.Product;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvelio.Controller.GlideImageLoader;
import com.renvelio.Controller.MyApplication;
import com.renvelio.Model.DatabaseHelper.DatabasesMethod;
import com.renvelio.Model.DatabaseHelper.JuMiDatabaseHelper;
import com.renvelio.Model.GradeActivity;
import com.renvelio.Model.PictureUtils;
import com.renvelio.Model.Utils.SharedPreferencesUtil;
import com.renvelio.Model.Utils.ToastUtils;
import com.renvelio.Model.Utils.Xutils;
import com.renvelio.Model.adapter.MainProcuctAdapter;
import com.renvelio.Model.entity.Product;
import com.renvelio.Model.entity.StartProduct;
import com.renvelio.R;
import com.renvelio.View.activity.Activities.ActivityAreaActivity;
import com.renvelio.View.activity.Product.wx.NewProductActivity;
import com.renvelio.View.activity.UpdateProductMsgActivity;
import com.renvelio.View.view.MyGridView;
import com.renvelio.View.view.RegExp;
import com.lixue.aibei.autolayoutlib.AutoFrameLayout;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Home fragment showing the banner, the entry grid, the product and activity area images and the
 * cart badge. Its content comes from JSON cached in the "config" preferences under "banner",
 * "area", "start" and "ad".
 */
public class ProductActivity extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener {
    private View inflate;
    private Banner banner;
    private List<String> pathList = new ArrayList<>();
    private JSONArray bannerarray, areaarray, startarray,adarray;
    private MyGridView ProductGrid;
    private List<StartProduct> picList;
    private MainProcuctAdapter adapter;
    private SharedPreferencesUtil shared;
    private AutoLinearLayout ProductArea, ActivityArea, SeekLayout;
    private AutoFrameLayout FristCarLayout, FristCirLayout;
    private TextView FristCarText;
    private ImageView ActivityImg, ProductImg;
    private Dialog dialog;
    private int activity_page = 0;
    private List<String> adpic;
    private String Frist;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        inflate = inflater.inflate(R.layout.activity_product, null);
        InitView();
        // Frist comes from the host activity's intent. showAd does nothing while it is null, and
        // ActivityDialog sets it to null, so the ad run starts at most once per fragment.
        Frist = getActivity().getIntent().getStringExtra("Frist");
        // mReceiverTag makes this fragment instance register the receiver only once. onDestroy
        // unregisters it only when the flag is set, so there is no second unregister, which
        // Android rejects with IllegalArgumentException.
        if (!mReceiverTag) {
            //创建IntentFilter对象
            IntentFilter filter = new IntentFilter();
            // A broadcast with action "ll" is the only trigger for showAd.
            filter.addAction("ll");
            mReceiverTag = true;
            //调用Context的registerReceiver（）方法进行动态注册
            getActivity().registerReceiver(receiver, filter);
        }
        shared = new SharedPreferencesUtil(getActivity(), "config");
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                try {
                    // The banner array is parsed again from preferences on each click. position
                    // indexes into that array, whose order matches pathList built in ShowBanner.
                    bannerarray = new JSONArray(shared.getString("banner"));
                    JSONObject tuder = new JSONObject(bannerarray.get(position).toString());
                    Intent it = new Intent();
                    Log.e("type", tuder.getInt("carousel_type") + "");
                    // carousel_type 1–3 open the detail screen with the same number as Type. Types
                    // 2 and 3 also pass activity_detail_img. Type 4 opens the area list with Type
                    // "[-1]".
                    switch (tuder.getInt("carousel_type")) {
                        case 1:
                            it.putExtra("Type", "1");
                            it.putExtra("Id", tuder.getString("carousel_id"));
                            it.setClass(getActivity(), ProductDetailsActivity.class);
                            break;
                        case 2:
                            it.putExtra("Type", "2");
                            it.putExtra("Id", tuder.getString("carousel_id"));
                            it.putExtra("img", tuder.getString("activity_detail_img"));
                            // "prot" tells the detail screen whether the entry came from the
                            // banner or from the ad dialog, which passes "dialog".
                            it.putExtra( "prot","banner");
                            it.setClass(getActivity(), ProductDetailsActivity.class);
                            break;
                        case 3:
                            it.putExtra("Type", "3");
                            it.putExtra("Id", tuder.getString("carousel_id"));
                            it.putExtra("img", tuder.getString("activity_detail_img"));
                            it.setClass(getActivity(), ProductDetailsActivity.class);
                            break;
                        case 4:
                            it.setClass(getActivity(), ProductAreaAcitivity.class);
                            it.putExtra("Type", "[-1]");
                            break;
                        default:
                            break;
                    }
                    startActivity(it);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // The badge is shown before the cart count arrives. getShppingCar hides it again if
        // nothing is counted.
        if (MyApplication.isLOGIN()) {
            FristCirLayout.setVisibility(View.VISIBLE);
            getShppingCar();
        }
        ProductGrid.setOnItemClickListener(this);
        ProductArea.setOnClickListener(this);
        ActivityArea.setOnClickListener(this);
        FristCarLayout.setOnClickListener(this);
        SeekLayout.setOnClickListener(this);
        return inflate;
    }


    private void InitView() {
        banner = (Banner) inflate.findViewById(R.id.banner);
        SeekLayout = (AutoLinearLayout) inflate.findViewById(R.id.SeekLayout);
        ProductGrid = (MyGridView) inflate.findViewById(R.id.ProductGrid);
        ProductArea = (AutoLinearLayout) inflate.findViewById(R.id.ProductArea);
        ActivityArea = (AutoLinearLayout) inflate.findViewById(R.id.ActivityArea);
        ActivityImg = (ImageView) inflate.findViewById(R.id.ActivityImg);
        ProductImg = (ImageView) inflate.findViewById(R.id.ProductImg);
        FristCarLayout = (AutoFrameLayout) inflate.findViewById(R.id.FristCarLayout);
        FristCarText = (TextView) inflate.findViewById(R.id.FristCarText);
        FristCirLayout = (AutoFrameLayout) inflate.findViewById(R.id.FristCirLayout);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        StartProduct Protdx = (StartProduct) parent.getAdapter().getItem(position);
        // An id of "0" has no product behind it, so the tap opens the area list with Type "[-1]"
        // instead of a detail page.
        if (!String.valueOf(Protdx.getId()).equalsIgnoreCase("0")) {
            Intent it = new Intent();
            it.setClass(getActivity(), ProductDetailsActivity.class);
            it.putExtra("Type", "1");
            it.putExtra("Id", String.valueOf(Protdx.getId()));
            startActivity(it);
        } else {
            Intent it = new Intent();
            it.setClass(getActivity(), ProductAreaAcitivity.class);
            it.putExtra("Type", "[-1]");
            startActivity(it);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ProductArea:
                // NewProductActivity opens only when the PRODUCT table exists and QueryPrductType
                // returns data. Every other case goes to UpdateProductMsgActivity with "product"
                // and "home" both set to "0.01".
                boolean bool = sqlTableIsExist("PRODUCT");
                if (bool) {
                    List<HashMap<String, String>> JuMiObject = new DatabasesMethod(
                            getActivity()).QueryPrductType();
                    if (JuMiObject != null) {
                        Intent it = new Intent();
                        it.setClass(getActivity(), NewProductActivity.class);
                        startActivity(it);
                    } else {
                        ToastUtils.ToastMessage(getActivity(), "资源加载失败，请检查您的网络！");
                        Intent it = new Intent();
                        it.setClass(getActivity(), UpdateProductMsgActivity.class);
                        it.putExtra("product", 0.01 + "");
                        it.putExtra("home", 0.01 + "");
                        startActivity(it);
                    }
                } else {
                    Intent it = new Intent();
                    it.setClass(getActivity(), UpdateProductMsgActivity.class);
                    it.putExtra("product", 0.01 + "");
                    it.putExtra("home", 0.01 + "");
                    startActivity(it);
                }

                break;
            case R.id.SeekLayout:
                Intent it = new Intent();
                it.setClass(getActivity(), SeekProductActivity.class);
                it.putExtra("Type", "Product");
                startActivity(it);
                break;
            case R.id.ActivityArea:
                if(MyApplication.isLOGIN()) {
                    // An empty showMoney result lets the user through. Any other text is shown as
                    // a dialog instead of opening the screen.
                    String ShowMoney=new GradeActivity(getActivity()).showMoney();
                    if(ShowMoney.equalsIgnoreCase("")) {
                        Intent it1 = new Intent();
                        it1.setClass(getActivity(), ActivityAreaActivity.class);
                        startActivity(it1);
                    }
                    else{
                        RegExp.ShowDialog(getActivity(),ShowMoney);
                    }
                }
                else{
                    RegExp.ShowDialog(getActivity(),"您还未登录不能使用此功能");
                }

                break;
            case R.id.FristCarLayout:
                if(MyApplication.isLOGIN()) {
                    String ShowMoney=new GradeActivity(getActivity()).showMoney();
                    if(ShowMoney.equalsIgnoreCase("")) {
                        Intent itCard = new Intent();
                        itCard.setClass(getActivity(), WarehouseActivity.class);
                        // The port is set to 0 before every warehouse launch from this button.
                        MyApplication.setPort(0);
                        startActivity(itCard);
                    }
                    else{
                        RegExp.ShowDialog(getActivity(),ShowMoney);
                    }
                }
                else{
                    RegExp.ShowDialog(getActivity(),"您还未登录不能使用此功能");
                }

                break;
            default:
                break;
        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showAd();
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Each resume refreshes the cart badge and redraws the banner, area images and grid from
        // the cached JSON in preferences.
        if (MyApplication.isLOGIN()) {
            getShppingCar();
        } else {
            FristCirLayout.setVisibility(View.GONE);
        }
        try {
            if (shared.getString("banner") != "") {
                bannerarray = new JSONArray(shared.getString("banner"));
                ShowBanner(bannerarray);
            }
            if (shared.getString("area") != "") {
                areaarray = new JSONArray(shared.getString("area"));
                ShowProducts(areaarray);
            }
            if (shared.getString("start") != "") {
                startarray = new JSONArray(shared.getString("start"));
                Log.e("Start", startarray + "");
                ShowStart(startarray);
            }
            // If the clip's toString() form contains "daili", any open ad dialog is dismissed and
            // the field is cleared.
            ClipboardManager cbm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            if (cbm.getPrimaryClip() != null) {
                String number = cbm.getPrimaryClip().toString();
                if (number.indexOf("daili") != -1) {
                    if (dialog != null) {
                        dialog.dismiss();
                        dialog = null;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void ShowBanner(JSONArray bannerarray) {
        try {
            pathList = new ArrayList<>();
            // pathList is rebuilt from scratch so the banner has exactly one image per array
            // entry, in array order.
            for (int i = 0; i < bannerarray.length(); i++) {
                JSONObject banner = new JSONObject(bannerarray.get(i).toString());
                pathList.add(banner.getString("img"));
            }
            banner.setImageLoader(new GlideImageLoader());
            banner.update(pathList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void ShowStart(JSONArray startarray) {
        picList = new ArrayList<>();
        try {
            for (int i = 0; i < startarray.length(); i++) {
                JSONObject star = new JSONObject(startarray.get(i).toString());
                String Name = "";
                Name = star.getString("new_product_name");
                DatabasesMethod product = new DatabasesMethod(getActivity());
                String id = star.getString("virtual_product_id");
                // When the id is not "0", the name stored in the local PRODUCT table replaces
                // new_product_name. When the id is "0", the server name is kept.
                if (!id.equalsIgnoreCase("0")) {
                    Name = product.Query("PRODUCT", "PRODUCT_ID", star.getString("virtual_product_id"), "NAME");
                }
                // An entry whose name lookup returns null is dropped, so grid positions may not
                // line up with startarray indices. onItemClick reads the adapter item, not the
                // index.
                if (Name != null) {
                    PictureUtils utils = new PictureUtils(getActivity());
                    StartProduct Protdx = new StartProduct(id, Name, star.getString("img"));
                    picList.add(Protdx);
                }
            }
            adapter = new MainProcuctAdapter(getActivity(), picList);
            ProductGrid.setAdapter(adapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void ShowProducts(JSONArray areaarray) {
        try {
            for (int i = 0; i < areaarray.length(); i++) {
                JSONObject area = new JSONObject(areaarray.get(i).toString());
                // An entry with value "product" goes to ProductImg and any other value goes to
                // ActivityImg. A later entry for the same image replaces an earlier one.
                if (area.getString("value").equals("product")) {
                    display(ProductImg, area.getString("img"));

                } else {
                    display(ActivityImg, area.getString("img"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showAd() {
        // showAd runs only when Frist is set and the sequence is "Ad". adpic keeps the same order
        // as adarray, and no dialog opens when the array is empty.
        if (Frist != null) {
            if(MyApplication.getSequence().equalsIgnoreCase("Ad")){
                String AdStr = shared.getString("ad");
                try {
                    adarray = new JSONArray(AdStr);
                    adpic = new ArrayList<>();
                    for (int i = 0; i < adarray.length(); i++) {
                        JSONObject ad = new JSONObject(adarray.get(i).toString());
                        Log.e("imagessss", ad.getString("img"));
                        adpic.add(ad.getString("img"));
                    }
                    if (adarray.length() > 0) {
                        ActivityDialog();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }
    }

    public static void display(ImageView img, String url) {
        final int width = 495;
        final int height = 245;
        // FIT_XY with a fixed 495×245 size and cropping makes every area image fill the same box.
        // acorprzw is shown if loading fails.
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setIgnoreGif(false)
                .setSize(width, height)
                .setFailureDrawableId(R.drawable.acorprzw)
                .setCrop(true).build();
        x.image().bind(img, url, imageOptions);

    }

    private void getShppingCar() {
        String url = MyApplication.PORT + "/appinlet/StockIn/good_lists";
        HashMap<String, Object> params = new HashMap<String, Object>();
        int Id = MyApplication.getUID();
        params.put("uid", String.valueOf(Id));
        params.put("loginId", MyApplication.getLgingId());
        Xutils.getInstance().post(getActivity(), url, params, false, new Xutils.XCallBack() {

            @Override
            public void onResponse(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    if (Integer.valueOf(object.getString("status")) == 1) {
                        String info = object.getString("info");
                        JSONArray array = new JSONArray(info);
                        // Login is checked again here because the response arrives later. If the
                        // user logged out in the meantime, the badge is hidden and the count is
                        // zeroed.
                        if (array.length() <= 0 || !MyApplication.isLOGIN()) {
                            FristCirLayout.setVisibility(View.GONE);
                            MyApplication.setCarNum(0);
                        } else {
                            FristCirLayout.setVisibility(View.VISIBLE);
                            int temp = 0;
                            // Only goods that QueryPrductCar finds in the local database are
                            // counted. For example, 5 goods in the response with 3 known locally
                            // gives a badge of 3 and setCarNum(3).
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject Car = new JSONObject(array.get(i).toString());
                                String car = Car.getString("good_id");
                                DatabasesMethod CarD = new DatabasesMethod(getActivity());
                                Product.ProductsBean CarDatabases = CarD.QueryPrductCar(car);
                                if (CarDatabases != null) {
                                    temp++;
                                }
                            }
                            if (temp > 0) {
                                FristCirLayout.setVisibility(View.VISIBLE);
                                MyApplication.setCarNum(temp);
                                FristCarText.setText(temp + "");
                            } else {
                                FristCirLayout.setVisibility(View.GONE);
                                MyApplication.setCarNum(0);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private boolean mReceiverTag = false;   //广播接受者标识

    /**
     * 判断数据库中是否存在某表
     *
     * @param tableName 表名
     * @return 存在返回 true
     */
    private boolean sqlTableIsExist(String tableName) {
        // This counts sqlite_master rows of type 'table' with the trimmed name, bound as a query
        // argument. A null name, or any exception, yields false.
        boolean result = false;
        if (tableName == null) {
            return false;
        }
        Cursor cursor = null;
        try {
            JuMiDatabaseHelper dbHelper = new JuMiDatabaseHelper(getActivity(), "JUMI.db", null, 1);
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            String sql = "select count(*) as c from " + "Sqlite_master " + " where type ='table' and name = ? ";
            cursor = db.rawQuery(sql, new String[]{tableName.trim()});
            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    result = true;
                }
            }
        } catch (Exception e) {
        }
        return result;
    }

    public static void getshow() {

    }

    private void ActivityDialog() {
        // Marking the sequence as "Ading" stops showAd from starting another run while one is
        // open, since showAd only proceeds when the sequence is "Ad". Clearing Frist means later
        // broadcasts cannot restart the run either. Each call builds a new Dialog for adpic at
        // activity_page and stores it in the dialog field.
        MyApplication.setSequence("Ading");
        dialog = new Dialog(getActivity(),
                R.style.Tips);
        Frist=null;
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_activity, null);
        WindowManager m = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);

        dialog.getWindow().setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.dialog_frame_layout));
        dialog.setContentView(view);

        dialog.show();
        ImageView close = (ImageView) view.findViewById(R.id.big_photo);

        display(close,adpic.get(activity_page),12);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it=new Intent();

                try {
                    // adarray and adpic are filled in the same loop, so the same activity_page
                    // picks the matching click data for the image on screen.
                    JSONObject dads = new JSONObject(adarray.get(activity_page).toString());
                    Log.e("type", dads.getInt("carousel_type") + "");
                    switch (dads.getInt("carousel_type")) {
                        case 1:
                            it.setClass(getActivity(), ProductDetailsActivity.class);
                            it.putExtra("Type", "1");
                            it.putExtra("Id", dads.getString("carousel_id"));
                            break;
                        case 2:
                            it.setClass(getActivity(), ProductDetailsActivity.class);
                            it.putExtra("Type", "2");
                            it.putExtra("Id", dads.getString("carousel_id"));
                            it.putExtra("img", dads.getString("activity_detail_img"));
                            it.putExtra("prot", "dialog");
                            break;
                        case 3:
                            it.setClass(getActivity(), ProductDetailsActivity.class);
                            it.putExtra("Type", "3");
                            it.putExtra("Id", dads.getString("carousel_id"));
                            it.putExtra("img", dads.getString("activity_detail_img"));
                            break;
                        case 4:
                            it.putExtra("Type", "[-1]");
                            it.setClass(getActivity(), ProductAreaAcitivity.class);
                            break;
                        default:
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                startActivity(it);

            }
        });
        Button bt = (Button) view.findViewById(R.id.close);
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button steps through the ads one dialog at a time. With three ads, the
                // page goes 0→1 and 1→2, each showing the next dialog. The step 2→3 fails the size
                // check, so the run ends, the page resets to 0 and the sequence is cleared.
                activity_page = activity_page + 1;
                if (activity_page < adpic.size()) {
                    dialog.dismiss();
                    ActivityDialog();
                } else {
                    dialog.dismiss();
                    activity_page = 0;
                    MyApplication.setSequence("");
                }

            }
        });
    }

    /**
     * r is in dp and is converted to pixels for the corner radius; the ad dialog passes 12.
     */
    public static void display(ImageView view, String url, int r) {
        ImageOptions options = new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setRadius(DensityUtil.dip2px(r))
                .setIgnoreGif(false).build();
        x.image().bind(view, url, options);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The ad sequence is cleared only when this instance had registered the receiver.
        if (mReceiverTag) {
            MyApplication.setSequence("");
            mReceiverTag = false;   // 标记一下
            getActivity().unregisterReceiver(receiver);  //注销广播
        }

    }
}
