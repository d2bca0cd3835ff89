/*
 * Lets the user pick a higher grade to apply for, confirm the choice, and then open the matching
 * application screen. onCreate reads the current grade from the intent and hides the radio options
 * and divider lines at or below it. The radio listener stores the chosen target as a string code
 * in the grade field, which both the commit button and the confirmation dialog read. Code "5"
 * routes to ApplicationJuMiAcitvity, and every other code routes to ApplicationStatusAcitvity with
 * the code passed along. Side links open the policy text and the application history.
 */
package com.renvelio.View.activity.Upgrade;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.renvelio.Model.BaseActivity;
import com.renvelio.R;
import com.renvelio.View.activity.User.UserProtocolActivity;
import com.lixue.aibei.autolayoutlib.AutoRelativeLayout;

public class UpgradeActivity extends BaseActivity {
    private TextView CheckPolicy;
    private RadioGroup upgrade;
    private RadioButton ju,xiao,da,mi;
    private Button UpgradeBack,UpgradeCommit;
    private TextView RechargeHistory;
    /**
     * Holds the selected target grade code, "2" to "5". The empty string means nothing has been
     * picked yet and keeps the confirmation dialog from opening.
     */
    private String grade="";
    /**
     * These divider views are hidden together with the options they separate.
     */
    private View line1;
    private View line2;
    private View line3;
    private TextView NowGrade;
    private AutoRelativeLayout UpgradeLayout;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade);
        InitView();
        // The intent must carry a numeric "grade" string, because Integer.valueOf throws when the
        // value is missing or not a number.
        String Nowgrade=getIntent().getStringExtra("grade");
        // Values other than 1 to 4 leave every option visible and NowGrade unset.
        switch (Integer.valueOf(Nowgrade)) {
            // Each higher current grade hides one more option from the bottom, so only targets
            // above the current grade remain. Grade 2 hides mi (code "2"), grade 3 also hides xiao
            // ("3"), and grade 4 also hides da ("4"); ju ("5") is never hidden.
            case 1://会员
                NowGrade.setText("会员");
                break;
            case 2://市代
                NowGrade.setText("市代");
                mi.setVisibility(View.GONE);
                line3.setVisibility(View.GONE);
                break;
            case 3://总代
                mi.setVisibility(View.GONE);
                xiao.setVisibility(View.GONE);
                line3.setVisibility(View.GONE);
                line2.setVisibility(View.GONE);
                NowGrade.setText("总代");
                break;
            case 4://董事
                mi.setVisibility(View.GONE);
                xiao.setVisibility(View.GONE);
                da.setVisibility(View.GONE);
                line3.setVisibility(View.GONE);
                line2.setVisibility(View.GONE);
                line1.setVisibility(View.GONE);
                NowGrade.setText("董事");
                break;
        }
        upgrade.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps each radio id to its target grade code. The codes line up with the
                // current-grade numbers in onCreate, so picking xiao stores "3".
                switch (checkedId) {
                    case R.id.mi:
                        grade="2";
                        break;
                    case R.id.xiao:
                        grade="3";
                        break;
                    case R.id.da:
                        grade="4";
                        break;
                    case R.id.ju:
                        grade="5";
                        break;
                }
            }
        });
        UpgradeCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // grade stays empty until a radio is checked, so pressing commit without a choice
                // only shows a toast.
                if (grade.equals("")) {
                    Toast.makeText(UpgradeActivity.this,"请选择申请的等级",Toast.LENGTH_LONG).show();
                }else {
                    ClearDialog();
                }
            }
        });
        CheckPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(UpgradeActivity.this,UserProtocolActivity.class);
                // Both the policy screen and the history screen receive the Type extra "upgrade".
                intent.putExtra("Type","upgrade");
                startActivity(intent);
            }
        });
        RechargeHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(UpgradeActivity.this,UpgradeHistoryActivity.class);
                intent.putExtra("Type","upgrade");
                startActivity(intent);
            }
        });
        UpgradeBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Shows a two-button confirmation dialog. Only the right button proceeds: it launches the next
     * screen and finishes this one, while the left button just closes the dialog.
     */
    private void ClearDialog() {
        final Dialog dialog;
        dialog = new Dialog(this, R.style.Tips);
        View view = LayoutInflater.from(this).inflate(
                R.layout.dialog_twobtn, null);
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display defaultDisplay = windowManager.getDefaultDisplay();
        // Makes the dialog content at least 70% of the display width. On a 1080-pixel-wide
        // display, (int)(1080 * 0.7) gives 756 pixels.
        view.setMinimumWidth((int) (defaultDisplay.getWidth() * 0.7d));

        dialog.getWindow().setBackgroundDrawable(
                getResources().getDrawable(R.drawable.dialog_frame_layout));
        dialog.setContentView(view);
        dialog.show();
        // The buttons and texts are looked up after show(). This works because the view was
        // already inflated and set as the content.
        Button enter = (Button) view.findViewById(R.id.RightButton);
        Button cancle = (Button) view.findViewById(R.id.LeftButton);
        TextView Title = (TextView) view.findViewById(R.id.Title);
        TextView Msg=(TextView)view.findViewById(R.id.Msg);
        Title.setText("申请升级");
        Msg.setText("确定申请当前等级?");
        enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent();
                // Code "5" opens the JuMi application without a grade extra, and any other
                // non-empty code opens ApplicationStatusAcitvity carrying the code. Commit opens
                // this dialog only when grade is one of "2" to "5", so one of the two branches
                // sets the target class.
                if (grade!=null && grade.equals("5")) {//聚米申请
                    intent.setClass(UpgradeActivity.this,ApplicationJuMiAcitvity.class);
                }else if(grade!=null && !grade.equals("")){
                    intent.setClass(UpgradeActivity.this,ApplicationStatusAcitvity.class);
                    intent.putExtra("grade",grade);
                }
                startActivity(intent);
                // Finishing removes the grade picker from the back stack, so Back from the next
                // screen does not return here.
                finish();
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Binds every view field. This must run before onCreate touches any of them.
     */
    private void InitView() {
        CheckPolicy = (TextView) findViewById(R.id.CheckPolicy);
        upgrade = (RadioGroup) findViewById(R.id.upgrade);
        ju=(RadioButton)findViewById(R.id.ju);
        da=(RadioButton)findViewById(R.id.da);
        xiao=(RadioButton)findViewById(R.id.xiao);
        mi=(RadioButton)findViewById(R.id.mi);
        UpgradeCommit=(Button)findViewById(R.id.UpgradeCommit);
        RechargeHistory=(TextView) findViewById(R.id.RechargeHistory);
        line1=findViewById(R.id.line1);
        line2=findViewById(R.id.line2);
        line3=findViewById(R.id.line3);
        NowGrade=(TextView)findViewById(R.id.NowGrade);
        UpgradeBack=(Button)findViewById(R.id.UpgradeBack);
        UpgradeLayout=(AutoRelativeLayout)findViewById(R.id.UpgradeLayout);
    }

}
