/*
 * Shows the result of a registration lookup. The raw server reply arrives as the "msg" extra and
 * is parsed into a numeric status and an "info" object. Status 4 shows the not-registered layout,
 * whose button opens RegisterFristActivity. Statuses 1, 2 and 3 fill the result layout with the
 * submission time, the review time, the stage icons and the failure reason, as each case needs.
 * InitView must run before any parsing because every branch writes to the views it looks up.
 */
package com.renvelio.View.activity.Query;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvelio.Controller.AtyContainer;
import com.renvelio.Model.BaseActivity;
import com.renvelio.R;
import com.renvelio.View.activity.Register.RegisterFristActivity;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationCheckResultActivity extends BaseActivity {

    private TextView AddTime;
    private ImageView SuccessImg;
    private TextView CheckTime;
    private TextView Succeed;
    private ImageView Ing;
    private AutoLinearLayout Defeated;
    private TextView DefeatedReason;
    private Button resultBack;
    private TextView Status;
    /**
     * Registration details parsed from the "info" string; assigned only when status is not 4.
     */
    private JSONObject jsons;
    private Button goRegistra;
    private AutoLinearLayout isRegistra;
    //未注册展示
    private AutoLinearLayout RegistrLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration_check__result);
        InitView();
        String Msg = getIntent().getStringExtra("msg");

        try {
            JSONObject jsonObject = new JSONObject(Msg);
            // The status arrives as a string and goes through Integer.valueOf, so "3" becomes 3
            // and selects the failure case below.
            int status = Integer.valueOf(jsonObject.getString("status"));
            // Any status other than 4 shows the result layout. A value outside 1 to 3 leaves its
            // views as the layout defines them, because the switch has no default.
            if(status!=4){
                isRegistra.setVisibility(View.VISIBLE);
                RegistrLayout.setVisibility(View.GONE);
                // "info" holds a JSON string, so it is parsed a second time.
                jsons = new JSONObject(jsonObject.getString("info"));
                switch (status){
                    case 2://成功
                        AddTime.setText(jsons.getString("add_time"));
                        SuccessImg.setImageDrawable(getResources().getDrawable(R.drawable.s5));
                        Ing.setImageDrawable(getResources().getDrawable(R.drawable.s2));
                        CheckTime.setText(jsons.getString("check_time"));
                        Succeed.setVisibility(View.VISIBLE);
                        Status.setText("注册成功");
                        break;
                    case 1://待审
                        AddTime.setText(jsons.getString("add_time"));
                        // Pending hides both the failure block and the Succeed text, and sets no
                        // review time or icons.
                        Defeated.setVisibility(View.GONE);
                        Succeed.setVisibility(View.GONE);
                        Status.setText("请等待后台审核");
                        break;
                    case 3://失败
                        Status.setText("注册失败");
                        AddTime.setText(jsons.getString("add_time"));
                        Ing.setImageDrawable(getResources().getDrawable(R.drawable.s2));
                        SuccessImg.setImageDrawable(getResources().getDrawable(R.drawable.s5));
                        Defeated.setVisibility(View.VISIBLE);
                        // Succeed gets failure text here, but its visibility is not changed in
                        // this branch.
                        Succeed.setText("!注册失败，后台审核未通过。");
                        DefeatedReason.setText(jsons.getString("reason"));
                        break;
                }
            }else{
                //还没有注册
                isRegistra.setVisibility(View.GONE);
                RegistrLayout.setVisibility(View.VISIBLE);
                // Attached only for status 4; finishing this activity after starting registration
                // takes the result screen out of the back stack.
                goRegistra.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(RegistrationCheckResultActivity.this,RegisterFristActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });
            }

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // Set after the try block, so the back button works even when the reply fails to parse; it
        // calls AtyContainer's finishAllActivity and then finishes this activity itself.
        resultBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AtyContainer.getInstance().finishAllActivity();
                finish();
            }
        });
    }
    /**
     * Must run after setContentView, since findViewById only finds views in the inflated layout.
     */
    private void InitView(){
        AddTime = findViewById(R.id.AddTime);
        SuccessImg = findViewById(R.id.SuccessImg);
        CheckTime = findViewById(R.id.CheckTime);
        Succeed = findViewById(R.id.Succeed);
        Ing = findViewById(R.id.Ing);
        Defeated = findViewById(R.id.Defeated);
        DefeatedReason = findViewById(R.id.DefeatedReason);
        resultBack = findViewById(R.id.resultBack);
        Status = findViewById(R.id.Status);
        goRegistra = findViewById(R.id.Go_Registra);
        RegistrLayout = findViewById(R.id.RegistrLayout);
        isRegistra = findViewById(R.id.isRegistra);
    }
}
