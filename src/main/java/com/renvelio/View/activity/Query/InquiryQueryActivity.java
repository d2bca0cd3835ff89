/*
 * A form that checks an authorization certificate. A spinner picks whether the first field holds
 * an ID-card number (param 0) or a WeChat ID (param 1). Clicking the button runs IsNull, which
 * validates and shows a dialog on the first bad field. Only when it passes does check() post both
 * values to the select_authoritypic endpoint. A status of "1" clears the form and opens
 * CheckResultActiviy with the returned info as its URL. Any other status opens it without a URL,
 * giving the failure view.
 */
package com.renvelio.View.activity.Query;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.renvelio.Controller.MyApplication;
import com.renvelio.Model.Utils.Xutils;
import com.renvelio.R;
import com.renvelio.View.view.RegExp;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class InquiryQueryActivity extends Fragment {

    private EditText FristEdit;
    private EditText SecondEdit;
    private Button ClickCheck;
    private View inflate;
    HashMap<String,Object> map=new HashMap<>();
    /**
     * Selects which request key receives the first field: 0 for id_card, 1 for wei_xin; changed
     * only by the spinner.
     */
    private int param=0;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        inflate = inflater.inflate(R.layout.activity_inquiry_query,null);
        FristEdit=(EditText)inflate.findViewById(R.id.FristEdit);
        ClickCheck=(Button)inflate.findViewById(R.id.ClickCheck);
        SecondEdit=(EditText)inflate.findViewById(R.id.SecondEdit);
        Spinner spinner=(Spinner) inflate.findViewById(R.id.CardNo);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                 // Clears the first field on every selection, so text typed for one identity type
                 // is not checked as the other.
                 FristEdit.setText("");
                switch (position)
                {
                    case 0:
                        param=0;
                        break;
                    case 1:
                        param=1;
                        break;
                    // Positions past 1 leave param as it was.
                    default:
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        ClickCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check();
            }
        });
        return inflate;
    }

    private void check() {
        if (IsNull()) {
            final String url = MyApplication.PORT + "/appinlet/select_authoritypic";
            HashMap<String,Object> map=new HashMap<String, Object>();
            // Both keys are always sent; the one not chosen is an empty string.
            if(param==0) {
                map.put("id_card", FristEdit.getText().toString());
                map.put("wei_xin", "");
            }else
            {
                map.put("id_card","");
                map.put("wei_xin", FristEdit.getText().toString());
            }
            // The values sent are the raw field text, while IsNull validated the trimmed text.
            map.put("certificate", SecondEdit.getText().toString());
            Xutils.getInstance().post(getActivity(), url, map, false, new Xutils.XCallBack() {
                @Override
                public void onResponse(String result) {
                    try {
                        JSONObject json=new JSONObject(result);
                        // getString throws JSONException when status or info is absent, which
                        // lands in the catch block and shows the retry dialog instead of opening
                        // the result screen.
                        if(json.getString("status").equals("1")) {
                            FristEdit.setText("");
                            SecondEdit.setText("");
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), CheckResultActiviy.class);
                            // The server's info value becomes the certificate page URL loaded by
                            // the result screen.
                            intent.putExtra("Url",json.getString("info"));
                            startActivity(intent);
                        }else{
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), CheckResultActiviy.class);
                            startActivity(intent);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        RegExp.ShowDialog(getActivity(), "查询失败，请稍后重试");
                    }
                }
            });
        }
    }

    /**
     * Returns true only when the first field and the certificate field are both non-empty and pass
     * format checks. Checks run in order, and the first failure shows its dialog and returns
     * false. A true result from RegExp.isIDCard, isWechat or isInquiry is treated as a bad format
     * here.
     */
    private boolean IsNull()
    {
        String msg="";
        if(param==0){
            msg = FristEdit.getText().toString().trim();
            if (msg.equalsIgnoreCase("")) {
                RegExp.ShowDialog(getActivity(), "身份证号不能为空");
                return false;
            } else {
                if (RegExp.isIDCard(msg)) {
                    RegExp.ShowDialog(getActivity(), "身份证号格式不正确");
                    return false;
                }
            }
        }else
        {
            msg = FristEdit.getText().toString().trim();
            if (msg.equalsIgnoreCase("")) {
                RegExp.ShowDialog(getActivity(), "微信号不能为空");
                return false;
            } else {
                if (RegExp.isWechat(msg)) {
                    RegExp.ShowDialog(getActivity(), "微信号不正确");
                    return false;
                }
            }
        }
         // The certificate number is checked the same way whichever identity type is selected.
         msg = SecondEdit.getText().toString().trim();
        if (msg.equalsIgnoreCase("")) {
            RegExp.ShowDialog(getActivity(), "授权证书号不能为空");
            return false;
        } else {
            if (RegExp.isInquiry(msg)) {
                RegExp.ShowDialog(getActivity(), "授权证书号不正确");
                return false;
            }
        }
        return true;
    }
}
