/*
 * Reads and updates single fields of a JSON object kept as text under the key "info" in the
 * "config" preferences. ChangeUser parses the text, sets one field and writes the whole object
 * back; GetUser parses it and returns one field as a string.
 */
package com.renvelio.Model.Utils;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *修改载入   用户信息
 */
public class UserUtils {
    private Context context;
    private SharedPreferencesUtil shared;


    public UserUtils(Context context) {
        this.context = context;
    }

    /**
     *修改保存在本地用户信息
     */
    public static void ChangeUser(Context context,String KEY,String Value){

        // If the stored text does not parse as a JSON object, the exception is printed and nothing
        // is written.
        SharedPreferencesUtil shared=new SharedPreferencesUtil(context,"config");
        String cache=shared.getString("info");
        try {
            JSONObject jsonObject=new JSONObject(cache);
            jsonObject.put(KEY,Value);
            shared.putString("info",jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static String GetUser(Context context,String KEY){
        SharedPreferencesUtil shared=new SharedPreferencesUtil(context,"config");
        String cache=shared.getString("info");
        String msg = "";
        try {
            JSONObject jsonObject=new JSONObject(cache);
            // A missing KEY throws JSONException, so "" is returned; non-string values come back
            // through toString, e.g. 5 gives "5".
            msg=jsonObject.get(KEY).toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return msg ;
    }


}
