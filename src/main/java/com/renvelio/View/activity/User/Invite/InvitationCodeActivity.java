/*
 * Lets a user pick the registration level for someone they invite, fetches an invitation code for
 * that level from the server, and copies a returned code string to the clipboard. onCreate shows
 * only the level tiles allowed by the "grade" intent extra. Tapping a tile (onClick) sets the
 * level from "4" down to "1" and clears any code already held. The copy button then calls getCode
 * while no code is held, or copies the code once one is. The fields grade and uid_code_model carry
 * this state between the steps, and an empty string in either means no level picked or no code
 * fetched yet.
 */
package com.renvelio.View.activity.User.Invite;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renvelio.Controller.MyApplication;
import com.renvelio.Model.BaseActivity;
import com.renvelio.Model.Utils.ToastUtils;
import com.renvelio.Model.Utils.UserUtils;
import com.renvelio.Model.Utils.Xutils;
import com.renvelio.R;
import com.lixue.aibei.autolayoutlib.AutoRelativeLayout;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邀请注册
 * */
public class InvitationCodeActivity extends BaseActivity implements View.OnClickListener {

    private TextView Nmae;
    private TextView certificate;
    private TextView Code;

    private Button Copy;
    private Button InvitationBack;

    private AutoRelativeLayout dami;
    private AutoRelativeLayout xiaomi;
    private AutoRelativeLayout mimi;
    private AutoRelativeLayout weimi;
    /**
     * Text that the copy button puts on the clipboard. It stays empty until getCode receives
     * status 1 and is cleared whenever a different level is picked, so a copied code always
     * belongs to the currently selected level.
     */
    private  String uid_code_model="";
    /**
     * Level value sent to the server: "4", "3", "2" and "1" for the tiles dami, xiaomi, mimi and
     * weimi. Empty means no tile has been picked yet.
     */
    private String grade="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitation_code);

        Copy = (Button)findViewById(R.id.CopyCode);
        Code = (TextView) findViewById(R.id.Code);
        Nmae = (TextView)findViewById(R.id.Nmae);
        certificate = (TextView) findViewById(R.id.certificate);
        InvitationBack = (Button)findViewById(R.id.InvitationBack);
        dami = (AutoRelativeLayout)findViewById(R.id.dami);
        xiaomi = (AutoRelativeLayout)findViewById(R.id.xiaomi);
        mimi = (AutoRelativeLayout)findViewById(R.id.mimi);
        weimi = (AutoRelativeLayout)findViewById(R.id.weimi);

        dami.setOnClickListener(this);
        xiaomi.setOnClickListener(this);
        mimi.setOnClickListener(this);
        weimi.setOnClickListener(this);

        // Name and certificate text come from user data stored through UserUtils, not from the
        // intent.
        String real_name = UserUtils.GetUser(this,"real_name");
        String certificate_text = UserUtils.GetUser(this,"certificate");
        Nmae.setText(real_name);
        certificate.setText(certificate_text);

        // The "grade" extra decides which levels may be invited. The first value shows all four
        // tiles, and each later value hides one more tile from the top, so the last value leaves
        // only weimi. A value that matches none of the four leaves the visibility set in the
        // layout.
        if (getIntent().getStringExtra("grade").equals("联合创始人")){
            dami.setVisibility(View.VISIBLE);
            xiaomi.setVisibility(View.VISIBLE);
            mimi.setVisibility(View.VISIBLE);
            weimi.setVisibility(View.VISIBLE);
        }else
        if (getIntent().getStringExtra("grade").equals("董事")){
            dami.setVisibility(View.GONE);
            xiaomi.setVisibility(View.VISIBLE);
            mimi.setVisibility(View.VISIBLE);
            weimi.setVisibility(View.VISIBLE);
        }else
        if(getIntent().getStringExtra("grade").equals("总代")){
            dami.setVisibility(View.GONE);
            xiaomi.setVisibility(View.GONE);
            mimi.setVisibility(View.VISIBLE);
            weimi.setVisibility(View.VISIBLE);
        }else
        if(getIntent().getStringExtra("grade").equals("市代")){
            dami.setVisibility(View.GONE);
            xiaomi.setVisibility(View.GONE);
            mimi.setVisibility(View.GONE);
            weimi.setVisibility(View.VISIBLE);
        }

        Copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same button acts in three steps. With no level it shows a prompt. With a
                // level but no code it fetches one, and a second tap is then needed to copy. With
                // a code held it copies that code.
                if (grade.equals("")){
                    ToastUtils.ToastMessage(InvitationCodeActivity.this,"请选择邀请注册的等级！");
                }else
                if (uid_code_model.equalsIgnoreCase("")){
                   getCode();
                }else{
                    ClipboardManager cmb = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setPrimaryClip(ClipData.newPlainText("text",uid_code_model));
                    ToastUtils.showLongToast(InvitationCodeActivity.this,"复制成功");
                    // A successful copy also records "Register" as the application-wide sequence
                    // through MyApplication.
                    MyApplication.setSequence("Register");
                }
            }
        });
        InvitationBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Posts uid, loginId and the selected grade to the invitation-code endpoint. The response
     * callback then updates the button label, the code view and uid_code_model according to the
     * returned status.
     */
    private void getCode(){
        String Portion = MyApplication.PORT + "/appinlet/invitation_codeV3";
        HashMap<String,Object> map = new HashMap<>();
        map.put("uid", MyApplication.getUID());
        map.put("loginId", MyApplication.getLgingId());
        map.put("grade",grade);

        Xutils.getInstance().post(this, Portion, map, true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.getInt("status");
                    Log.e("json",""+jsonObject);
                    switch (status){
                        case  1 :
                            // "data" is read as a string and parsed again as a JSON object. Here
                            // getString returns the nested object's JSON text.
                            JSONObject dataobject = new JSONObject(jsonObject.getString("data"));
                            String uid_code = dataobject.getString("uid_code");
                            // Only uid_code_model is copied later; uid_code is only displayed in
                            // the Code view.
                            uid_code_model = dataobject.getString("uid_code_model");
                            Copy.setText("复制邀请码");
                            Code.setText(uid_code);
                            ToastUtils.showLongToast(InvitationCodeActivity.this,"邀请码获取成功，点击复制邀请码即可复制");
                            break;
                        // Status 0 shows the server's msg and resets the label and the shown code.
                        // Any other status changes nothing, and a malformed response is only
                        // printed as a stack trace.
                        case 0 :
                            ToastUtils.ToastMessage(InvitationCodeActivity.this,jsonObject.getString("msg"));
                            Copy.setText("获取邀请码");
                            Code.setText("");
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    @Override
    public void onClick(View view) {
        // Each tile highlights itself with the ectangle background and greys the other three. The
        // level changes, and the held code is cleared, only when a different tile from the one
        // already chosen is tapped. Tapping the selected tile again keeps the fetched code.
        switch (view.getId()){
            case R.id.dami:
                dami.setBackgroundResource(R.drawable.ectangle);
                xiaomi.setBackgroundResource(R.drawable.btngray);
                mimi.setBackgroundResource(R.drawable.btngray);
                weimi.setBackgroundResource(R.drawable.btngray);
                if (grade != "4") {
                    uid_code_model = "";
                    grade = "4";
                    Copy.setText("获取邀请码");
                    Code.setText("");
                }
                break;
            case R.id.xiaomi:
                xiaomi.setBackgroundResource(R.drawable.ectangle);
                dami.setBackgroundResource(R.drawable.btngray);
                mimi.setBackgroundResource(R.drawable.btngray);
                weimi.setBackgroundResource(R.drawable.btngray);
                if (grade != "3") {
                    grade = "3";
                    uid_code_model = "";
                    Copy.setText("获取邀请码");
                    Code.setText("");
                }
                break;
            case R.id.mimi:
                mimi.setBackgroundResource(R.drawable.ectangle);
                dami.setBackgroundResource(R.drawable.btngray);
                xiaomi.setBackgroundResource(R.drawable.btngray);
                weimi.setBackgroundResource(R.drawable.btngray);
                if (grade != "2") {
                    grade = "2";
                    uid_code_model = "";
                    Copy.setText("获取邀请码");
                    Code.setText("");
                }
                break;
            case R.id.weimi:
                weimi.setBackgroundResource(R.drawable.ectangle);
                dami.setBackgroundResource(R.drawable.btngray);
                xiaomi.setBackgroundResource(R.drawable.btngray);
                mimi.setBackgroundResource(R.drawable.btngray);
                if (grade != "1") {
                    grade = "1";
                    uid_code_model = "";
                    Copy.setText("获取邀请码");
                    Code.setText("");
                }
                break;
        }
    }
}
