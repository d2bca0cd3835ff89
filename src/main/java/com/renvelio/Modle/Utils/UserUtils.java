/*
 * Reads and updates single fields of the user record, kept as one JSON object string under the key
 * info in the config preferences. Each call loads and parses the whole string, and ChangeUser
 * writes it back with the one key set, so no state is held in memory between calls.
 */
package com.renvelio.Modle.Utils;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class UserUtils {
	private Context context ;
	private SharedPreferencesUtil shared;
	public UserUtils(Context context ){
		this.context =context;
	}
	public  static void ChangeUser(Context context,String key,String value){
		SharedPreferencesUtil shared = new SharedPreferencesUtil(context,"config");
		String str = shared.getString("info");
		JSONObject info = null;
		try {
			info = new JSONObject(str);
			// If the stored text is not valid JSON, the exception skips the write and nothing is
			// saved.
			info.put(key, value);
			shared.putString("info", info.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	public  static String GetUser(Context context,String key){
		SharedPreferencesUtil shared = new SharedPreferencesUtil(context,"config");
		String str = shared.getString("info");
		JSONObject info = null;
		String strs ="";
		try {
			info = new JSONObject(str);
			// In org.json a missing key throws JSONException, so the empty string is returned;
			// other values come back in their toString form.
			strs = info.get(key).toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return strs;
	}

}
