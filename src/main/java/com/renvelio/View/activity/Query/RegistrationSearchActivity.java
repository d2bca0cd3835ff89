/*
 * A Fragment that collects a lookup value (an ID card number or a WeChat ID, chosen with a
 * spinner) and a phone number. It validates both and posts them to the select_register endpoint.
 * The spinner sets param, which picks the validation rules and is also sent as register_type. The
 * click handler sends only when isNull returns true. The raw reply string goes to
 * RegistrationCheckResultActivity as the "msg" extra.
 */
package com.renvelio.View.activity.Query;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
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

public class RegistrationSearchActivity extends Fragment {
    //spinner选择不同的参数
    private int param = 2;
    private View view;
    private EditText FristEdit;
    private Button ClickCheck;
    private EditText SecondEdit;
    /**
     * Reused for every query; each send overwrites the same three keys, so the map never holds
     * more than those three entries.
     */
    private HashMap<String,Object>hashMap = new HashMap<>();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_registration_search,null);
        FristEdit = view.findViewById(R.id.FristEdit);
        ClickCheck = view.findViewById(R.id.ClickCheck);
        SecondEdit = view.findViewById(R.id.SecondEdit);
        Spinner spinner = view.findViewById(R.id.CardNo);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The first field is cleared on each selection, so text typed for one lookup type
                // is not checked against the other type's rules.
                FristEdit.setText("");
                // Positions other than 0 and 1 leave param unchanged.
                switch (position){
                    case 0:
                        param = 2;
                        break;
                    case 1:
                        param = 1;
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
                if (isNull()){
                    String url = MyApplication.PORT+"/appinlet/select_register";
                    // register_type is sent as the Integer param itself, next to two trimmed
                    // strings.
                    hashMap.put("register_type",param);
                    hashMap.put("select_param",FristEdit.getText().toString().trim());
                    hashMap.put("register_phone",SecondEdit.getText().toString().trim());
                    Xutils.getInstance().post(getActivity(), url, hashMap,false, new Xutils.XCallBack() {
                        @Override
                        public void onResponse(String result) {
                            // Both inputs are cleared before navigating, so the fragment shows
                            // empty fields when the user returns.
                            FristEdit.setText("");
                            SecondEdit.setText("");
                            FragmentActivity activity = getActivity();
                            Intent intent = new Intent();
                            intent.setClass(activity,RegistrationCheckResultActivity.class);
                            intent.putExtra("msg",result);
                            startActivity(intent);
                        }
                    });
                }
            }
        });
        return view;
    }
    //非空验证
    private boolean isNull(){
        // Returns true only when both inputs pass. It stops at the first problem and shows a
        // single dialog for it. The order is the first field under the current param (empty check,
        // then format), followed by the phone (empty check, then format).
        boolean UserId = true;
        String trim = FristEdit.getText().toString().trim();
        if(param==1){
            if(trim.equalsIgnoreCase("")){
                RegExp.ShowDialog(getActivity(), "微信号不能为空");
                UserId = false;
                return UserId;
            }else {
                // A true result from RegExp.isWechat is what shows the format dialog here; the ID
                // card and phone checks below follow the same pattern.
                if (RegExp.isWechat(trim)) {
                    RegExp.ShowDialog(getActivity(), "微信号格式不正确");
                    UserId = false;
                    return UserId;
                } else {
                    UserId = true;
                }
            }
        }else{
            if(trim.equalsIgnoreCase("")){
                RegExp.ShowDialog(getActivity(), "身份证号不能为空");
                UserId = false;
                return UserId;
            }else {
                if (RegExp.isIDCard(trim)) {
                    RegExp.ShowDialog(getActivity(), "身份证号格式不正确");
                    UserId = false;
                    return UserId;
                } else {
                    UserId = true;
                }
            }
        }

        // Reached only when the first field has passed.
        String secondEdit = SecondEdit.getText().toString().trim();
        if(secondEdit.equalsIgnoreCase("")){
            RegExp.ShowDialog(getActivity(), "手机号不能为空");
            UserId = false;
            return UserId;
        }else {
            if (RegExp.isPhone(secondEdit)) {
                RegExp.ShowDialog(getActivity(), "手机号格式不正确");
                UserId = false;
                return UserId;
            } else {
                UserId = true;
            }
        }
        return UserId;
    }
}
