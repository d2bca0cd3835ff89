/*
 * Supplies the province, city and district lists for cascading address selection. Each method
 * sends a POST through the shared Xutils instance to one of three endpoints under
 * MyApplication.PORT, parses the JSON reply, and passes the resulting list to the AddressReceiver
 * it was given. Each level is fetched with the code of the level above: a province code goes to
 * provideCitiesWith, and a city code goes to provideCountiesWith. Results reach the caller only
 * through the receiver inside the callback, never as a return value.
 */
package com.renvelio.Model.entity;

import android.content.Context;

import com.renvelio.Controller.AddressProvider;
import com.renvelio.Controller.MyApplication;
import com.renvelio.Model.Utils.Xutils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 后台级联省市区接口
 */

public class TestAddressProvider implements AddressProvider {

    /**
     * Calls send only when status equals 1. Any other status, or a JSONException, means the
     * receiver is never called for this request.
     */
    @Override
    public void provideProvinces(final AddressReceiver<Province> addressReceiver, final Context mContext) {
        // A new list is created for each call. It is filled inside the callback and handed to the
        // receiver by reference.
        final List<Province> provinces = new ArrayList<>();
        String url = MyApplication.PORT + "/appinlet/Common/getProvince";
        HashMap<String, Object> map4 = new HashMap<>();
        // The parameter map is empty, so the province list is requested with no arguments.
        Xutils.getInstance().post(mContext, url, map4, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if(jsonObject.getInt("status")==1){
                        // The "data" value is read as a string and parsed again as an array, and
                        // each element is parsed again from its toString text. Every element must
                        // have an int "code" and a string "name". A missing key throws a
                        // JSONException, and the catch then drops the provinces collected so far
                        // without sending them.
                        JSONArray jsonArray = new JSONArray(jsonObject.getString("data"));
                        for(int i = 0;i<jsonArray.length();i++){
                            JSONObject object = new JSONObject(jsonArray.get(i).toString());
                            Province province = new Province(object.getInt("code"),object.getString("name"));
                            provinces.add(province);
                        }
                        addressReceiver.send(provinces);
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Status 2 sends the still-empty list, so a receiver can clear its city choices when a
     * province has none. Status 1 sends the parsed cities. Any other status sends nothing at all.
     */
    @Override
    public void provideCitiesWith(final int provinceId, final AddressReceiver<City> addressReceiver, final Context mContext) {
        final List<City> cities = new ArrayList<>();
        String url = MyApplication.PORT + "/appinlet/Common/getCity";
        HashMap<String, Object> map4 = new HashMap<>();
        // The province code is sent under the key "code", the same key provideCountiesWith uses
        // for the city code.
        map4.put("code",provinceId);
        Xutils.getInstance().post(mContext, url, map4, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try{
                    JSONObject jsonObject = new JSONObject(result);
                    switch (jsonObject.getInt("status")){
                        case 2:
                            addressReceiver.send(cities);
                            break;
                        case 1:
                            JSONArray jsonArray = new JSONArray(jsonObject.getString("data"));
                            for(int i = 0;i<jsonArray.length();i++){
                                JSONObject object = new JSONObject(jsonArray.get(i).toString());
                                // Each City stores provinceId as its parent, taken from the method
                                // argument rather than from the reply.
                                City city = new City(object.getInt("code"),object.getString("name"),provinceId);
                                cities.add(city);
                            }
                            addressReceiver.send(cities);
                            break;
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Follows the same status handling as provideCitiesWith: status 2 sends an empty list, status
     * 1 sends the parsed areas, and any other status sends nothing.
     */
    @Override
    public void provideCountiesWith(final int cityId, final AddressReceiver<Area> addressReceiver, final Context mContext) {
        final List<Area> areas = new ArrayList<>();
        String url = MyApplication.PORT + "/appinlet/Common/getArea";
        HashMap<String, Object> map4 = new HashMap<>();
        map4.put("code",cityId);
        Xutils.getInstance().post(mContext, url, map4, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try{
                    JSONObject jsonObject = new JSONObject(result);
                    switch (jsonObject.getInt("status")){
                        case 2:
                            addressReceiver.send(areas);
                            break;
                        case 1:
                            JSONArray jsonArray = new JSONArray(jsonObject.getString("data"));
                            for(int i = 0;i<jsonArray.length();i++){
                                JSONObject object = new JSONObject(jsonArray.get(i).toString());
                                // Each Area stores cityId as its parent, taken from the method
                                // argument.
                                Area area = new Area(object.getInt("code"),object.getString("name"),cityId);
                                areas.add(area);
                            }
                            addressReceiver.send(areas);
                            break;
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
