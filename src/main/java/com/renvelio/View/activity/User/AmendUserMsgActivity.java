/*
 * Edits the user's QQ number and email. onCreate fills both fields from values read through
 * UserUtils and keeps them as Old_QQ and Old_Email. The save button runs isNull, and only if that
 * passes does it post the trimmed values with uid and loginId to the modify endpoint. On a
 * status-1 reply the new values are written back through UserUtils and the screen closes; the back
 * button closes it without saving.
 */
package com.renvelio.View.activity.User;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.renvelio.Controller.MyApplication;
import com.renvelio.Model.BaseActivity;
import com.renvelio.Model.Utils.ToastUtils;
import com.renvelio.Model.Utils.UserUtils;
import com.renvelio.Model.Utils.Xutils;
import com.renvelio.R;
import com.renvelio.View.view.RegExp;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

public class AmendUserMsgActivity extends BaseActivity {

	private Button UserSave,AmBack;
	
	private EditText EmailNum,QQNum;
	
	/**
	 * Values as loaded in onCreate; isNull compares against them to reject a save that changes
	 * nothing.
	 */
	private String  Old_QQ,Old_Email;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_amend_user_msg);
		InitView();
		Old_QQ=UserUtils.GetUser(this,"qq");
		Old_Email=UserUtils.GetUser(this,"email");
		
		QQNum.setText(Old_QQ);
		EmailNum.setText(Old_Email);
		
		UserSave.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				// isNull returns true when the input may be sent. On failure it has already shown
				// its dialog, so nothing more happens here.
				if(isNull())
				{
					String url=MyApplication.PORT+"/appinlet/UserBase/modify_user_qqEmail";	
					HashMap<String,Object> map=new HashMap<String,Object>();
					map.put("uid", MyApplication.getUID());
					map.put("loginId", MyApplication.getLgingId());
					map.put("qq", QQNum.getText().toString().trim());
					map.put("email", EmailNum.getText().toString().trim());
					
					Xutils.getInstance().post(AmendUserMsgActivity.this, url, map, false, new Xutils.XCallBack() {
						
						@Override
						public void onResponse(String result)
						{
							// Only status 1 stores the fields, read again here, as the new values;
							// any other shows the server's message and keeps the old ones.
							try
							{
								JSONObject json = new JSONObject(result);
								if (json.getInt("status") != 1)
								{
									ToastUtils.showLongToast(AmendUserMsgActivity.this, json.optString("msg"));
									return;
								}
							} catch (JSONException e)
							{
								e.printStackTrace();
								return;
							}
							ToastUtils.showLongToast(AmendUserMsgActivity.this,"修改成功");
							UserUtils.ChangeUser(AmendUserMsgActivity.this, "qq", QQNum.getText().toString().trim());
							UserUtils.ChangeUser(AmendUserMsgActivity.this, "email", EmailNum.getText().toString().trim());
							finish();
						}
					});
					
				}
			}
		});
		
		AmBack.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				finish();
				
			}
		});
		
		
		
	}
	
	
	private void InitView()
	{
		UserSave=(Button)findViewById(R.id.UserSave);
		AmBack=(Button)findViewById(R.id.AmBack);
		
		EmailNum=(EditText)findViewById(R.id.EmailNum);
		QQNum=(EditText)findViewById(R.id.QQNum);
	}
	
	
	/**
	 * 修改信息验证*/
	private boolean isNull()
	{
		// Checks run in order: email, then QQ, then whether anything changed. They stop at the
		// first failure with one dialog, and both values are trimmed first, so surrounding spaces
		// neither count nor get sent.
		String Email=EmailNum.getText().toString().trim();
		if(Email.equalsIgnoreCase("")) 
		{
			
			RegExp.ShowDialog(this,"邮箱不能为空");
			
			return false;
		}
		else if(RegExp.isEmail(Email))
		{
			RegExp.ShowDialog(this,"邮箱格式不正确");
			return false;
		}
		
		
		String QQ=QQNum.getText().toString().trim();
		if(QQ.equalsIgnoreCase("")) 
		{
			RegExp.ShowDialog(this,"QQ号不能为空");
			return false;
		}
		else if(RegExp.isQQNo(QQ))
		{
			RegExp.ShowDialog(this,"QQ号格式不正确");
			return false;
		}
		else 
		{
			if(Old_QQ.equalsIgnoreCase(QQ)&&Old_Email.equalsIgnoreCase(Email)) 
			{
				
				RegExp.ShowDialog(this,"您没有修改任何信息");
				return false;
			}
		}
		
		
		
		
		return true;
		
	}
	
	
	
	
	
	
}
