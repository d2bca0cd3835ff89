/*
 * Settings screen that links to the user centre, address, account security, about and complaint
 * screens. It also shows and clears the size of a product-detail folder on external storage, and
 * logs the user out. Address and account security open only when the stored "is_old" value is "0";
 * otherwise a dialog asks the user to complete their details or wait for review. Logging out goes
 * through a DialogUtils two-button dialog whose confirm button calls back into Right. Clearing the
 * cache uses its own inline AlertDialog, which deletes the folder through Xutils and then
 * recomputes the size shown.
 */
package com.renvelio.View.activity.User;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renvelio.Controller.AtyContainer;
import com.renvelio.Controller.MyApplication;
import com.renvelio.Model.BaseActivity;
import com.renvelio.Model.Utils.CleanDataUtils;
import com.renvelio.Model.Utils.SharedPreferencesUtil;
import com.renvelio.Model.Utils.UserUtils;
import com.renvelio.Model.Utils.Xutils;
import com.renvelio.R;
import com.renvelio.View.activity.MainActivity;
import com.renvelio.View.view.DialogUtils;
import com.renvelio.View.view.RegExp;
import com.lixue.aibei.autolayoutlib.AutoRelativeLayout;

import java.io.File;
import java.util.HashMap;

public class UserSettingActivity extends BaseActivity implements DialogUtils.RightOnclick{
    private AutoRelativeLayout UserCenterLayout;
    private AutoRelativeLayout UserAddressLayout;
    private AutoRelativeLayout UserAccountSecurityLayout;
    private AutoRelativeLayout AbuouLayout;
    private AutoRelativeLayout ExitLayout;
    private AutoRelativeLayout delete_Dir;
    private TextView dir_num;
    /**
     * Wraps the "config" preferences file, the same file Right writes the login flag to.
     */
    private SharedPreferencesUtil shared;
    /**
     * Folder whose size is shown in dir_num and whose contents the clear-cache dialog deletes; the
     * path is resolved once, when the activity object is built.
     */
    private String path=Environment.getExternalStorageDirectory().getAbsolutePath() + "/Example/PRODUCT_DETAIL/";
    private Button settingBack;
    private AutoRelativeLayout Complaint;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_setting);

        dir_num= (TextView) findViewById(R.id.dir_num);
        delete_Dir= (AutoRelativeLayout) findViewById(R.id.delete_Dir);
        UserCenterLayout= (AutoRelativeLayout) findViewById(R.id.UserCenterLayout);
        UserAddressLayout= (AutoRelativeLayout) findViewById(R.id.UserAddressLayout);
        UserAccountSecurityLayout= (AutoRelativeLayout) findViewById(R.id.AccountSecurity);
        AbuouLayout= (AutoRelativeLayout) findViewById(R.id.AbuouLayout);
        ExitLayout= (AutoRelativeLayout) findViewById(R.id.ExitLayout);
        Complaint= (AutoRelativeLayout) findViewById(R.id.Complaint);
        settingBack= (Button) findViewById(R.id.settingBack);
            // The size is computed when the screen opens and formatted for display; any exception
            // is printed and the label keeps its layout text.
            try {
                String dic=  CleanDataUtils.FormetFileSize(CleanDataUtils.getFileSizes(new File(path)));
                dir_num.setText(dic);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        shared = new SharedPreferencesUtil(this,"config");
        UserCenterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.setClass(UserSettingActivity.this,UserCenterActivity.class);
                startActivity(intent);
            }
        });
        // The value is read once here and captured by both listeners below, so a change made while
        // this screen is open only counts after it is recreated.
        final String is_old = UserUtils.GetUser(this,"is_old");
        UserAddressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(is_old.equals("0")){
                    Intent intent=new Intent();
                    intent.setClass(UserSettingActivity.this,UserAddressActivity.class);
                    startActivity(intent);
                }
                else{
                    RegExp.ShowDialog(UserSettingActivity.this,"请先完成信息补全或等待信息审核完成");
                }
            }
        });
        UserAccountSecurityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(is_old.equals("0")){
                    Intent intent=new Intent();
                    intent.setClass(UserSettingActivity.this,UserAccountSecurityActivity.class);
                    startActivity(intent);
                }
                else{
                    RegExp.ShowDialog(UserSettingActivity.this,"请先完成信息补全或等待信息审核完成");
                }
            }
        });
        AbuouLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.setClass(UserSettingActivity.this,UserAboutActivity.class);
                startActivity(intent);
            }
        });
        ExitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // DialogUtils reads these keys as the title, message and the right and left button
                // labels; pressing the right button leads to Right.
                HashMap<String,Object> map=new HashMap<String,Object>();
                map.put("title","退出");
                map.put("msg","您确定要退出吗？");
                map.put("right","确定");
                map.put("left","取消");
                new DialogUtils(UserSettingActivity.this,map).showTwoDialog();
            }

        });
        settingBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Complaint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.setClass(UserSettingActivity.this,ComplaintActivity.class);
                startActivity(intent);
            }
        });
        delete_Dir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTwoDialog();
            }
        });
    }

    /**
     * Runs when the logout dialog is confirmed. It closes the MainActivity instance held in
     * MainActivity.Main and clears the login flag. It then starts a fresh MainActivity before
     * finishing the screens tracked by AtyContainer and finally this one.
     */
    @Override
    public void Right(View view) {
        ((Activity)MainActivity.Main).finish();
        SharedPreferencesUtil shared = new SharedPreferencesUtil(UserSettingActivity.this,"config");
        // Login is cleared both in the stored preferences and in the in-memory MyApplication flag,
        // so later reads from either source see the user as logged out.
        shared.putBoolean("login",false);
        MyApplication.setLOGIN(false);
        Intent intent=new Intent();
        intent.setClass(UserSettingActivity.this,MainActivity.class);
        // The new MainActivity receives the "page" extra with value "0".
        intent.putExtra("page","0");
        startActivity(intent);
        AtyContainer.getInstance().finishAllActivity();
        finish();
    }
    /**
     * Builds the clear-cache confirmation from the shared two-button layout rather than through
     * DialogUtils, so its confirm button runs the folder deletion here instead of Right.
     */
    public void showTwoDialog() {
        android.app.AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_twobtn, null);
        builder.setView(dialogView);
        // With cancel disabled, the dialog closes only through its two buttons, not by Back or by
        // touching outside it.
        builder.setCancelable(false);
        Button RightButton = (Button) dialogView.findViewById(R.id.RightButton);
        Button LeftButton = (Button) dialogView.findViewById(R.id.LeftButton);
        TextView Title = (TextView) dialogView.findViewById(R.id.Title);
        TextView Msg = (TextView) dialogView.findViewById(R.id.Msg);
        Title.setText("清除缓存");
        Msg.setText("您确定要清除缓存吗");
        RightButton.setText("确定");
        LeftButton.setText("取消 ");
        // show() returns the dialog it displays; the reference is kept so both button listeners
        // can dismiss it.
        final android.app.AlertDialog dia=builder.show();
        LeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dia.dismiss();
            }
        });
        RightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //删除对应文件夹下的文件，并重新计算文件夹的大小
                Xutils.deleteDir(path);
                dia.dismiss();
                // The size is recomputed after the deletion, so the label shows whatever remains;
                // on an exception the old text stays.
                try {
                    String dic=  CleanDataUtils.FormetFileSize(CleanDataUtils.getFileSizes(new File(path)));
                    dir_num.setText(dic);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
