/*
 * Lets the user search, by name, two lists of agents fetched from the server: those with rebates
 * and those without. onCreate starts getList, and its response callback fills the shared Rebates
 * and Unrebates lists. The search button's listener filters both lists by real_name. It shows each
 * non-empty result in its own ListView under its own heading. Until the callback has filled the
 * lists, any non-empty search finds no match and shows the not-found dialog.
 */
package com.renvelio.View.activity.User;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renvelio.Controller.MyApplication;
import com.renvelio.Model.BaseActivity;
import com.renvelio.Model.Utils.ToastUtils;
import com.renvelio.Model.Utils.Xutils;
import com.renvelio.Model.adapter.JuniorAgencyAdapter;
import com.renvelio.R;
import com.renvelio.View.view.RegExp;
import com.lixue.aibei.autolayoutlib.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AgencySeekActivity extends BaseActivity
{

	private Button SeekBack;
	private AutoRelativeLayout SeekBtn;
	private EditText SeekMsg;
	private ListView SeekListView,downListView;
	private JuniorAgencyAdapter adapter;
	private TextView Low,UnLow;
	/**
	 * Filled only by getList's response on status 1 and never cleared. Each map holds the six keys
	 * wei_xin, grade, real_name, app_head_url, register_phone and certificate, and the search
	 * reads only real_name.
	 */
	List<HashMap<String,String>> Rebates=new ArrayList<HashMap<String,String>>();
	List<HashMap<String,String>> Unrebates=new ArrayList<HashMap<String,String>>(); 
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seek_layout);
		// Started before the views are looked up; the callback only adds to the two lists or shows
		// a toast, so it does not depend on these views.
		getList();
		SeekListView=(ListView)findViewById(R.id.SeekListView);
		downListView=(ListView)findViewById(R.id.downListView);
		
		SeekMsg=(EditText)findViewById(R.id.SeekMsg);
		SeekBtn=(AutoRelativeLayout)findViewById(R.id.SeekBtn);
		SeekBack=(Button)findViewById(R.id.SeekBack);
		Low=(TextView)findViewById(R.id.Low);
		UnLow=(TextView)findViewById(R.id.UnLow);
		
		
		SeekMsg.setHint("请输入经销商姓名");
		
		SeekBack.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		
		
		SeekBtn.setOnClickListener(new View.OnClickListener()
		{   
			@Override
			public void onClick(View v) { 
				// Trimmed, so input of only spaces counts as empty and gets the prompt dialog in
				// the else branch.
				String real_name=SeekMsg.getText().toString().trim();
				if(!real_name.equalsIgnoreCase(""))
				{
					List<HashMap<String,String>> Rebates_Lst=new ArrayList<HashMap<String,String>>();
					List<HashMap<String,String>> Unrebates_Lst=new ArrayList<HashMap<String,String>>();
					
					for(HashMap<String,String> map: Rebates)
					{
						String titles=map.get("real_name");
						// indexOf >= 0 is a case-sensitive substring test: typing 张 keeps both 张三
						// and 小张, and drops entries whose name lacks it.
						if(titles.indexOf(real_name)>=0)
						{
							Rebates_Lst.add(map);
						}
					}
					
					for(HashMap<String,String> map:Unrebates)
					{
						String titles=map.get("real_name");
						if(titles.indexOf(real_name)>=0)
						{
							Unrebates_Lst.add(map);
						}
					}
					
					// With no match in either list, both lists and both headings are hidden so
					// results of an earlier search do not stay on screen.
					if(Rebates_Lst.size()<=0&&Unrebates_Lst.size()<=0)
					{
						downListView.setVisibility(View.GONE);
						SeekListView.setVisibility(View.GONE);
						Low.setVisibility(View.GONE);
						UnLow.setVisibility(View.GONE);
						RegExp.ShowDialog(AgencySeekActivity.this,"未搜索到该经销商！");
					}
					else
					{
						// Each section is shown or hidden on its own. Each gets a new adapter over
						// its filtered copy, which leaves the full lists intact for the next
						// search. The adapter field ends up holding the last one created.
						if(Rebates_Lst.size()>0)
						{
							Low.setVisibility(View.VISIBLE);
							SeekListView.setVisibility(View.VISIBLE);
							adapter=new JuniorAgencyAdapter(AgencySeekActivity.this, Rebates_Lst);
							SeekListView.setAdapter(adapter);	
						}
						else
						{
							SeekListView.setVisibility(View.GONE);
							Low.setVisibility(View.GONE);
						}
						
						if(Unrebates_Lst.size()>0)
						{
							UnLow.setVisibility(View.VISIBLE);
							downListView.setVisibility(View.VISIBLE);
							adapter=new JuniorAgencyAdapter(AgencySeekActivity.this, Unrebates_Lst);
							downListView.setAdapter(adapter);
						}
						else
						{
							downListView.setVisibility(View.GONE);
							UnLow.setVisibility(View.GONE);
						}
						
					}
				}
				else
				{
					RegExp.ShowDialog(AgencySeekActivity.this,"请输入代理商真实姓名!");
				}
			}
		});
		
	}
	
	/**
	 * Posts uid, loginId and number to the grade-link endpoint. On status 1 the response's
	 * rebates_msg and unrebates_msg strings are each parsed as a JSON array into the matching
	 * list. On status 2 its msg is shown as a toast, and any other status is ignored.
	 */
	private void getList() { 

    	String url = MyApplication.PORT+ "/appinlet/UserGradeLink/index";
		HashMap<String,Object> map = new HashMap<>();
		map.put("uid", MyApplication.getUID());
		map.put("loginId", MyApplication.getLgingId());
		map.put("number", "1");

		Xutils.getInstance().post(AgencySeekActivity.this, url, map,false,new Xutils.XCallBack() {

			@Override
			public void onResponse(String result) {
				try {
					JSONObject jo = new JSONObject(result);
					switch (jo.getInt("status")) {
					case 1:
						
						//获取有返点列表
						String rebates_msg=jo.getString("rebates_msg");
						JSONArray Rebates_Array=new JSONArray(rebates_msg);
						for(int i=0;i<Rebates_Array.length();i++)
						{
							HashMap<String,String> map=new HashMap<String,String>();
							// Each element is turned back into text and parsed again as an object.
							// getString throws if any of the six keys is missing, which stops
							// parsing but keeps the items already added.
							JSONObject Rebates_Item=new JSONObject(Rebates_Array.get(i).toString());
							
							map.put("wei_xin", Rebates_Item.getString("wei_xin"));
							map.put("grade", Rebates_Item.getString("grade"));
							map.put("real_name", Rebates_Item.getString("real_name"));
							map.put("app_head_url", Rebates_Item.getString("app_head_url"));
							map.put("register_phone", Rebates_Item.getString("register_phone"));
							map.put("certificate", Rebates_Item.getString("certificate"));
							
							Rebates.add(map);
						}
						
						//获取无返点列表
						String unrebates_msg=jo.getString("unrebates_msg");
						JSONArray Unrebates_Array=new JSONArray(unrebates_msg);
						for(int i=0;i<Unrebates_Array.length();i++)
						{
							HashMap<String,String> map=new HashMap<String,String>();
							JSONObject Unrebates_Item=new JSONObject(Unrebates_Array.get(i).toString());
							
							map.put("wei_xin", Unrebates_Item.getString("wei_xin"));
							map.put("grade", Unrebates_Item.getString("grade"));
							map.put("real_name", Unrebates_Item.getString("real_name"));
							map.put("app_head_url", Unrebates_Item.getString("app_head_url"));
							map.put("register_phone", Unrebates_Item.getString("register_phone"));
							map.put("certificate", Unrebates_Item.getString("certificate"));
							
							Unrebates.add(map);
						}

						break;
						
					case 2:
						ToastUtils.ToastMessage(AgencySeekActivity.this,jo.getString("msg"));
						break;
						
					default:
						break;
					}
					
				} catch (JSONException e)
				{
					// A parse failure is only logged, so the lists can be left partly filled, e.g.
					// some rebate entries and no non-rebate ones.
					e.printStackTrace();
				}
				
			}

		});
		
    }
	
	
}
