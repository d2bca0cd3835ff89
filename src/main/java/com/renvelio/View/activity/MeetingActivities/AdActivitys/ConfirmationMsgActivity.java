/*
 * Shows the signed-in user's stored name, certificate, WeChat and registered phone for
 * confirmation, then forwards the ApplyActivitys object from the "Apply" extra to ApplyActivity.
 * When the apply's is_back_phone flag is not "1", confirming first switches to a second panel for
 * a backup phone. A number entered there is stored on the apply; an empty field instead opens a
 * dialog asking whether to continue without one. The isBackPhone flag records which panel is
 * visible, and both the on-screen back button and the hardware back key use it to return to the
 * first panel before finishing.
 */
package com.renvelio.View.activity.MeetingActivities.AdActivitys;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renvelio.Model.BaseActivity;
import com.renvelio.Model.Utils.ToastUtils;
import com.renvelio.Model.Utils.UserUtils;
import com.renvelio.Model.entity.ApplyActivitys;
import com.renvelio.R;
import com.renvelio.View.view.RegExp;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;

public class ConfirmationMsgActivity extends BaseActivity {
    private TextView Authorization, Wechat, Phone,TitleText;
    private Button SureNext,Next,checkBack;
    private AutoLinearLayout SecondLayout,FristLayout;
    private EditText StandbyPhone;
    private ApplyActivitys apply;
    private TextView RealName;
    /**
     * True while the backup-phone panel (SecondLayout) is showing; set by the confirm button and
     * cleared when either back path restores the first panel.
     */
    private boolean isBackPhone=false;//是否备用联系

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirmationmsg);
        // Views must be bound before the stored user fields are written into them below.
        InitView();
        // The apply must arrive in the "Apply" extra; every click handler reads it, and it is
        // passed on unchanged except for the backup phone.
        apply= (ApplyActivitys) getIntent().getSerializableExtra("Apply");
        String real_name = UserUtils.GetUser(ConfirmationMsgActivity.this, "real_name");
        String certificate = UserUtils.GetUser(ConfirmationMsgActivity.this, "certificate");
        String Swechat= UserUtils.GetUser(ConfirmationMsgActivity.this, "wei_xin");
        String registe_rphone= UserUtils.GetUser(ConfirmationMsgActivity.this, "register_phone");
        RealName.setText(real_name);
        Authorization.setText(certificate);
        Wechat.setText(Swechat);
        Phone.setText(registe_rphone);
        SureNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A flag of "1" skips the backup-phone step and goes straight on; any other value
                // shows the second panel instead.
                if(apply.getIs_back_phone().equalsIgnoreCase("1")){
                  Intent intent=new Intent();//接着跳到下一个
                    Bundle bundle=new Bundle();
                    bundle.putSerializable("Apply",apply);
                    intent.putExtras(bundle);
                    intent.setClass(ConfirmationMsgActivity.this,ApplyActivity.class);
                    startActivity(intent);
                }else{//显示备用手机号填写页
                    isBackPhone=true;
                    FristLayout.setVisibility(View.GONE);
                    SecondLayout.setVisibility(View.VISIBLE);
                    TitleText.setText("备用联系方式");
                }
            }
        });//确定
        Next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so a field holding only spaces counts as empty and leads to the
                // confirmation dialog.
                String BackPhone=StandbyPhone.getText().toString().trim();
                // Only a non-empty value that passes this check is written into the apply via
                // setPhone before continuing; otherwise an empty field asks for confirmation and a
                // non-empty one shows a format toast.
                if(!BackPhone.equalsIgnoreCase("")&&!RegExp.isPhone(BackPhone)){
                    apply.setPhone(BackPhone);
                    Intent intent=new Intent();
                    Bundle bundle=new Bundle();
                    bundle.putSerializable("Apply",apply);
                    intent.putExtras(bundle);
                    intent.setClass(ConfirmationMsgActivity.this,ApplyActivity.class);
                    startActivity(intent);
                }else{
                    if(BackPhone.equalsIgnoreCase("")){
                        deleteDialog();
                    }else {
                        ToastUtils.showLongToast(ConfirmationMsgActivity.this, "备用手机号格式不正确！");
                    }
                }
            }
        });//下一步
        checkBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the backup-phone panel this returns to the confirmation panel and restores
                // its title rather than closing the screen.
                if(isBackPhone){
                    FristLayout.setVisibility(View.VISIBLE);
                    SecondLayout.setVisibility(View.GONE);
                    TitleText.setText("确认个人信息");
                    isBackPhone=false;
                }else{
                    finish();
                }
            }
        });//返回
    }
    private void InitView() {
        RealName= (TextView) findViewById(R.id.RealName);
        TitleText= (TextView) findViewById(R.id.TitleText);
        Next= (Button) findViewById(R.id.Next);
        Wechat= (TextView) findViewById(R.id.Wechat);
        Phone= (TextView) findViewById(R.id.Phone);
        SureNext= (Button) findViewById(R.id.SureNext);
        Authorization= (TextView) findViewById(R.id.Authorization);
        FristLayout= (AutoLinearLayout) findViewById(R.id.FristLayout);
        SecondLayout= (AutoLinearLayout) findViewById(R.id.SecondLayout);
        StandbyPhone= (EditText) findViewById(R.id.StandbyPhone);
        checkBack= (Button) findViewById(R.id.checkBack);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Mirrors the checkBack handler; super is not called for the back key, so only this panel
        // switch or finish runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(isBackPhone){
                FristLayout.setVisibility(View.VISIBLE);
                SecondLayout.setVisibility(View.GONE);
                TitleText.setText("确认个人信息");
                isBackPhone=false;
            }else{
                finish();
            }
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }
    /**
     * Builds a two-button dialog asking whether to continue without a backup phone; confirming
     * forwards the apply with no phone set by this screen, and cancelling only closes the dialog,
     * leaving the panel open.
     */
    private void deleteDialog() {
        final Dialog dialog = new Dialog(this, R.style.Tips);
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialoglayout = inflater.inflate(R.layout.dialog_twobtn, null);
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        // Minimum size is a share of the display: on a 1080x1920 screen that is 756 by 384 pixels.
        dialoglayout.setMinimumWidth((int) (wm.getDefaultDisplay().getWidth() * 0.7));
        dialoglayout.setMinimumHeight((int) (wm.getDefaultDisplay().getHeight() * 0.2));
        dialog.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_frame_layout));
        dialog.setContentView(dialoglayout);
        dialog.show();
        Button RightButton = (Button) dialoglayout.findViewById(R.id.RightButton);
        Button LeftButton = (Button) dialoglayout.findViewById(R.id.LeftButton);
        TextView Msg = (TextView) dialoglayout.findViewById(R.id.Msg);
        Msg.setText("是否不填写备用手机号？");
        Msg.setTextSize(26);
        RightButton.setText("确定");
        RightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                Bundle bundle=new Bundle();
                bundle.putSerializable("Apply",apply);
                intent.putExtras(bundle);
                intent.setClass(ConfirmationMsgActivity.this,ApplyActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        LeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
