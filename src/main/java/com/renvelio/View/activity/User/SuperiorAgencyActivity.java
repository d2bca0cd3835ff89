/*
 * Fragment that shows the user's superior dealers in two blocks, both filled from one server
 * request. onCreateView inflates and binds all views, hides the second block for a user whose
 * stored grade_id is 5, then calls getAgency. The response either shows the placeholder layout
 * when "data" is empty, or fills the first block from plain keys and, for grade_id below 5, the
 * second block from the same keys prefixed with "total_". Any JSON error falls back to the
 * placeholder and hides both blocks.
 */
package com.renvelio.View.activity.User;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvelio.Controller.MyApplication;
import com.renvelio.Controller.Tools;
import com.renvelio.Model.Utils.UserUtils;
import com.renvelio.Model.Utils.Xutils;
import com.renvelio.R;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SuperiorAgencyActivity extends Fragment {

    private View inflate;

    private TextView  Num, Num2, Phone, Phone2, Agency_name, Agency_name2, Agency_grad, Agency_grad2, Agency_wechat, Agency_wechat2;
    private ImageView Agency_head_img, Agency_head_img2;
    private AutoLinearLayout NotNull,NotNull2;
    private AutoLinearLayout NullLayout;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {



        // Inflated with a null parent, so the root's layout parameters are not resolved against
        // the container here.
        inflate=inflater.inflate(R.layout.activity_superior_agency, null);

        Num = (TextView) inflate.findViewById(R.id.Num);
        Num2 = (TextView) inflate.findViewById(R.id.Num2);
        Agency_head_img = (ImageView) inflate.findViewById(R.id.head_img);
        Agency_head_img2 = (ImageView) inflate.findViewById(R.id.head_img2);
        Phone = (TextView) inflate.findViewById(R.id.Phone);
        Phone2 = (TextView) inflate.findViewById(R.id.Phone2);
        Agency_name = (TextView) inflate.findViewById(R.id.Name);
        Agency_name2 = (TextView) inflate.findViewById(R.id.Name2);
        Agency_grad = (TextView) inflate.findViewById(R.id.grade);
        Agency_grad2 = (TextView) inflate.findViewById(R.id.grade2);
        Agency_wechat = (TextView) inflate.findViewById(R.id.Wechat);
        Agency_wechat2 = (TextView) inflate.findViewById(R.id.Wechat2);
        NullLayout=(AutoLinearLayout)inflate.findViewById(R.id.NullLayout);
        NotNull=(AutoLinearLayout)inflate.findViewById(R.id.NotNull);
        NotNull2=(AutoLinearLayout)inflate.findViewById(R.id.NotNull2);

        // grade_id is stored as text and parsed to an integer; only an exact 5 hides the second
        // block, and the response handler checks the same value again before filling it.
        if(Integer.valueOf(UserUtils.GetUser(getActivity(), "grade_id")).intValue()==5)
        {
            NotNull2.setVisibility(View.GONE);
        }



        // Runs after every view is looked up, since the callback writes straight into these
        // fields.
        getAgency();
        return inflate;

    }

    private void getAgency() {

        String url = MyApplication.PORT+"/appinlet/UserGradeLink/superior_dealers";
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("uid", MyApplication.getUID());
        paramsMap.put("loginId", MyApplication.getLgingId());


        Xutils.getInstance().post(getActivity(), url, paramsMap, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {



                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // "data" is read as a string: an empty string means no superior, anything else
                    // is parsed again as a JSON object below; a missing "data" key throws and
                    // lands in the catch.
                    String info= jsonObject.getString("data");

                    if(info.equalsIgnoreCase(""))
                    {
                        //为空
                        NotNull.setVisibility(View.GONE);
                        NullLayout.setVisibility(View.VISIBLE);
                    }
                    else{
                        //不为空
                        NotNull.setVisibility(View.VISIBLE);
                        NullLayout.setVisibility(View.GONE);

                        // One object carries both dealers, for example "grade" for the first block
                        // and "total_grade" for the second.
                        JSONObject jsonObject1 = new JSONObject(info);

                        Agency_wechat.setText("微信号: " + jsonObject1.getString("wei_xin"));
                        Agency_grad.setText("等级: " + jsonObject1.getString("grade"));
                        Agency_name.setText(jsonObject1.getString("real_name"));
                        Tools.display(Agency_head_img, jsonObject1.getString("app_head_url"), true);
                        Num.setText(jsonObject1.getString("certificate"));
                        Phone.setText("手机号:" + jsonObject1.getString("register_phone"));


                        // Same grade check as in onCreateView, so for grade_id 5 the "total_" keys
                        // are never read and cannot reach the catch; for lower grades a missing
                        // "total_" key does, and the catch then hides the first block even though
                        // it was already filled.
                        if(Integer.valueOf(UserUtils.GetUser(getActivity(), "grade_id")).intValue()<5)
                        {
                            Agency_wechat2.setText("微信号: " + jsonObject1.getString("total_wei_xin"));
                            Agency_grad2.setText("等级: " + jsonObject1.getString("total_grade"));
                            Agency_name2.setText(jsonObject1.getString("total_real_name"));
                            Tools.display(Agency_head_img2, jsonObject1.getString("total_app_head_url"), true);
                            Num2.setText(jsonObject1.getString("total_certificate"));
                            Phone2.setText("手机号:" + jsonObject1.getString("total_register_phone"));
                        }
                    }


                } catch (JSONException e) {
                    // A missing key or bad JSON ends parsing here, so the blocks are hidden and the
                    // placeholder layout is shown instead of half-filled fields.
                    e.printStackTrace();
                    NotNull.setVisibility(View.GONE);
                    NotNull2.setVisibility(View.GONE);
                    NullLayout.setVisibility(View.VISIBLE);
                }

            }
        });
    }
}
