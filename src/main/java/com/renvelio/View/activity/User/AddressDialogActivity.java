/*
 * Shows a centred dialog-style window with three linked wheels for choosing province, city and
 * district. initJson reads the city.json asset into a province array and two name-keyed maps, and
 * initView must run after it because it feeds those structures to the wheels. The province wheel
 * is joined to the city wheel and the city wheel to the district wheel, so changing a selection
 * swaps the lower wheel's data by looking up the selected name. The cancel button closes the
 * activity.
 */
package com.renvelio.View.activity.User;

import android.app.Activity;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.renvelio.R;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//修改地址
public class AddressDialogActivity extends Activity {

    private WheelView provinceView, cityView, areaView;          //省市区的选择项
    private Button AddressSure, AddressCancel;          //地址的确认和取消

    private String[] provinceArray;            //省 资源
    private Map<String, String[]> areasMap;
    private Map<String, String[]> citiesMap;

    /**
     * Holds the "MSG" intent extra read in onCreate.
     */
    private String ClassName;      //接受修改数据的

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /**
         * 设置软件布局
         */
        Window window = getWindow();
        // 设置显示的dialog左右都紧贴屏幕
        window.getDecorView().setPadding(0, 0, 0, 0);
        // 设置dialog的宽为屏幕宽的85%，高自适应
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = window.getAttributes();

        // The int cast truncates; for example, a 1080-pixel-wide display gives a 918-pixel window.
        p.width = (int) (d.getWidth() * 0.85);
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        p.gravity = Gravity.CENTER;
        window.setAttributes(p);

        setContentView(R.layout.dialog_address);

        /**
         * 获得数据
         */
        //接受修改地址操作调用页面的类名 （修改地址/修改接收地址）
        ClassName = getIntent().getStringExtra("MSG");

        /**
         * 获取控件
         */
        //账号管理 地址修改等属性
        provinceView = (WheelView) findViewById(R.id.Province);
        cityView = (WheelView) findViewById(R.id.City);
        areaView = (WheelView) findViewById(R.id.District);
        AddressSure = (Button) findViewById(R.id.AddressSure);
        AddressCancel = (Button) findViewById(R.id.AddressCancel);

        /**
         * 初始化控件
         */
        //获取json格式的数据
        initJson();
        // Order matters: initView reads provinceArray and both maps, which initJson fills.
        initView();

        /**
         * 添加监听器
         */
        //地址选择确认
        AddressSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<String> ads = new ArrayList<String>();
                ads.add(provinceView.getSelectionItem().toString());
                ads.add(cityView.getSelectionItem().toString());
                ads.add(areaView.getSelectionItem().toString());
            }
        });

        //地址选择返回
        AddressCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    private void initView() {
        //省
        provinceView.setWheelAdapter(new ArrayWheelAdapter(this));
        provinceView.setSkin(WheelView.Skin.Holo);
        // Seven rows of each wheel are visible.
        provinceView.setWheelSize(7);
        provinceView.setWheelData(Arrays.asList(provinceArray));

        // One style object is shared by all three wheels: selected text at size 16 in red, other
        // text at 13.
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextSize = 16;
        style.selectedTextColor = getResources().getColor(R.color.red);
        style.textSize = 13;
        provinceView.setStyle(style);
        //市
        cityView.setWheelAdapter(new ArrayWheelAdapter(this));
        cityView.setWheelSize(7);
        cityView.setSkin(WheelView.Skin.Holo);
        // The city wheel starts with the cities of the currently selected province, found by that
        // province's name in citiesMap.
        cityView.setWheelData(Arrays.asList(citiesMap.get(Arrays.asList(provinceArray).get(provinceView.getSelection()))));
        cityView.setStyle(style);

        provinceView.join(cityView);
        // joinDatas gives the province wheel every province's city list, keyed by province name,
        // so the city wheel's data can be swapped on a new selection.
        provinceView.joinDatas(createSubDatas(citiesMap));
        //区
        areaView.setWheelAdapter(new ArrayWheelAdapter(this));
        areaView.setWheelSize(7);
        areaView.setSkin(WheelView.Skin.Holo);
        // The initial districts take two lookups: the selected province name gives its city list,
        // the city wheel's selected index in that list gives a city name, and that name keys
        // areasMap.
        areaView.setWheelData(createSubDatas(areasMap).get(createSubDatas(citiesMap).get(Arrays.asList(provinceArray).get(provinceView.getSelection())).get(cityView.getSelection())));
        areaView.setStyle(style);

        cityView.join(areaView);
        cityView.joinDatas(createSubDatas(areasMap));
    }

    /**
     * 获取json格式的地址
     */
    private void initJson() {
        // Expects a JSON array of provinces, each with a "name" and a "city" array whose entries
        // have a "name" and an "area" array of strings. A missing key throws a JSONException,
        // which is only logged and leaves the remaining entries unread.
        citiesMap = new HashMap<>();
        areasMap = new HashMap<>();

        InputStream is = null;
        try {
            StringBuffer sb = new StringBuffer();
            is = getAssets().open("city.json");
            int len = -1;
            byte[] buf = new byte[1024];
            while ((len = is.read(buf)) != -1) {
                sb.append(new String(buf, 0, len, "UTF-8"));
            }
            JSONArray array = new JSONArray(sb.toString());
            provinceArray = new String[array.length()];
            for (int i = 0; i < provinceArray.length; i++) {
                JSONObject obj = array.getJSONObject(i);
                provinceArray[i] = obj.getString("name");
                JSONArray ar = obj.getJSONArray("city");

                String[] cityArray = new String[ar.length()];
                for (int j = 0; j < cityArray.length; j++) {
                    JSONObject o = ar.getJSONObject(j);
                    cityArray[j] = o.getString("name");
                    JSONArray a = o.getJSONArray("area");
                    String[] areaArray = new String[a.length()];
                    for (int k = 0; k < a.length(); k++) {
                        areaArray[k] = a.getString(k);
                    }
                    // District lists are keyed by city name alone, so when a city name appears
                    // under two provinces only the districts stored last are kept.
                    areasMap.put(cityArray[j], areaArray);
                }
                citiesMap.put(provinceArray[i], cityArray);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed whether reading and parsing succeeded or failed.
            if (null != is) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Copies each entry into a new map whose values are fixed-size List views of the same arrays,
     * the form taken by the wheels' joinDatas and setWheelData. A fresh map is built on every
     * call.
     */
    private HashMap<String, List<String>> createSubDatas(Map<String, String[]> map) {
        HashMap<String, List<String>> result = new HashMap<String, List<String>>();
        Iterator<String> iterator = map.keySet().iterator();
        while (iterator.hasNext()) {
            String k = iterator.next();
            result.put(k, Arrays.asList(map.get(k)));
        }
        return result;
    }

    /**
     * 调用回调
     */
    public interface AddressListener {
        void AddAddressComplete(String Province, String City, String County);
    }

}
