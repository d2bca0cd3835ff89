/*
 * Lists the dealers chosen for an activity so the user can review them, delete some, and go on to
 * payment. The list and the ApplyActivitys arrive as the "Sub" and "Apply" extras, are sorted by
 * grade and are shown through ApplySureAdapter, whose checkGroup callback tracks each row's
 * selection. The flag field switches the Sure button between confirm, which forwards both objects
 * to PayAdActivity, and delete, which opens deleteDialog. The list is written back to the static
 * ApplyActivity.Sbulist when leaving and read back from it in onRestart, so that field is the
 * state shared with the other screens.
 */
package com.renvelio.View.activity.MeetingActivities.AdActivitys;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.renvelio.Model.BaseActivity;
import com.renvelio.Model.Utils.ToastUtils;
import com.renvelio.Model.adapter.ApplySureAdapter;
import com.renvelio.Model.entity.ApplyActivitys;
import com.renvelio.Model.entity.subordinate;
import com.renvelio.R;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ConfirmationAgencyActivity extends BaseActivity implements ApplySureAdapter.CheckInterface{

    private ListView ConfirmList;
    private TextView ChooseNum;
    private Button Sure;
    private TextView Amount;
    /**
     * Holds the dealers shown on screen; onCreate replaces it with the intent extra and onRestart
     * with ApplyActivity.Sbulist.
     */
    private List<subordinate> list=new ArrayList<>();
    private TextView Redact;
    /**
     * True while in edit mode, where Sure deletes the selected rows instead of confirming.
     */
    private boolean flag=false;
    private CheckBox ck_all;
    private AutoLinearLayout ClickAllLayout;
    private ApplySureAdapter adapter;
    private ApplyActivitys apply;
    private Button checkBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirmation_agency);
        InitView();
        // The extra is cast to ArrayList, so the sender must put an ArrayList under "Sub".
        list= (ArrayList<subordinate>) getIntent().getSerializableExtra("Sub");
        apply= (ApplyActivitys) getIntent().getSerializableExtra("Apply");

        checkBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands the current list back to ApplyActivity before closing, the same way the
                // back key does.
                ApplyActivity.Sbulist=list;
                finish();
            }
        });
        // Sorts by numeric grade, highest first: grades 1, 3, 2 become 3, 2, 1. Each grade must be
        // an integer string, or Integer.valueOf throws.
        Collections.sort(list, new Comparator<subordinate>() {
            @Override
            public int compare(subordinate subordinate1, subordinate subordinate2) {
                if (Integer.valueOf(subordinate1.getGrade())<Integer.valueOf(subordinate2.getGrade())){
                    return 1;
                }else if (Integer.valueOf(subordinate1.getGrade()).equals(Integer.valueOf(subordinate2.getGrade()))){
                    return 0;
                }else {
                    return -1;
                }
            }
        });

        Sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flag){//编辑之后确定删除
                    deleteDialog();
                }else {
                    // Payment opens only for a non-empty list. This screen does not finish here,
                    // so onRestart reloads the list when the user comes back.
                    if (list.size()>0){  //经销商确认，带着所有信息进入支付界面
                        Intent intent=new Intent();
                        Bundle bundle=new Bundle();
                        bundle.putSerializable("Sub",(Serializable) list);
                        bundle.putSerializable("Apply",apply);
                        intent.putExtras(bundle);
                        intent.setClass(ConfirmationAgencyActivity.this,PayAdActivity.class);
                        startActivity(intent);
                    }else {
                        ToastUtils.ToastMessage(ConfirmationAgencyActivity.this,"您还未选择与会经销商信息");
                    }

                }

            }
        });


        // Applies the checkbox's new state to every row. An empty list always takes the else
        // branch, which leaves Sure disabled.
        ck_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 判断是否勾上checkBox
                if (ck_all.isChecked() && list.size()>0) {
                    for (subordinate subordinate : list) {
                        subordinate.setSelect(true);
                    }
                    ck_all.setChecked(true);
                    Sure.setEnabled(true);
                    Sure.setTextColor(getResources().getColor(R.color.red));
                    Sure.setBackgroundDrawable(getResources().getDrawable(R.drawable.frame_btn_bg_red));
                    // The adapter is assigned later in onCreate, but before any click can arrive,
                    // so it is set by the time this runs.
                    adapter.notifyDataSetChanged();
                } else {
                    for (subordinate subordinate : list) {
                        subordinate.setSelect(false);
                    }
                    Sure.setEnabled(false);
                    ck_all.setChecked(false);
                    Sure.setTextColor(getResources().getColor(R.color.word9));
                    Sure.setBackgroundDrawable(getResources().getDrawable(R.drawable.frame_btn_bg_gray));
                    adapter.notifyDataSetChanged();
                }
            }
        });

        //根据实例的人数来
        ChooseNum.setText("报名："+list.size()+"人");
        Amount.setText("总计"+list.size()+"人");

        // The adapter gets this same list, so changes made here through setSelect appear after
        // notifyDataSetChanged.
        adapter=new ApplySureAdapter(ConfirmationAgencyActivity.this,list);
        ConfirmList.setAdapter(adapter);
        adapter.setCheckInterface(this);  //加载监听


        Redact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag=!flag;
                // Entering edit mode shows the row checkboxes and the select-all bar and turns
                // Sure into a delete button. That button is enabled only if some row is already
                // selected.
                if (flag){
                    Redact.setText("完成");
                    adapter.isShow(true);
                    Sure.setText("删除");
                    Sure.setTextColor(getResources().getColor(R.color.word9));
                    Sure.setEnabled(false);
                    Sure.setBackgroundDrawable(getResources().getDrawable(R.drawable.frame_btn_bg_gray));
                    ClickAllLayout.setVisibility(View.VISIBLE);
                    for (subordinate subordinate:list){
                        if (subordinate.isSelect()){
                            Sure.setEnabled(true);
                            Sure.setTextColor(getResources().getColor(R.color.red));
                            Sure.setBackgroundDrawable(getResources().getDrawable(R.drawable.frame_btn_bg_red));
                        }
                    }
                    Amount.setVisibility(View.GONE);
                }else {
                    Amount.setText("总计:"+list.size()+" 人");
                    Sure.setEnabled(true);
                    Redact.setText("编辑");
                    adapter.isShow(false);
                    Sure.setText("确定");
                    Sure.setTextColor(getResources().getColor(R.color.red));
                    Sure.setBackgroundDrawable(getResources().getDrawable(R.drawable.frame_btn_bg_red));
                    ClickAllLayout.setVisibility(View.GONE);
                    Amount.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Returns true when no row is unselected, which includes an empty list.
     */
    private boolean isAllCheck(){  //监听全选
        for (subordinate subordinate:list){
            if (!subordinate.isSelect()){
                return false;
            }
        }
        return true;
    }

    @Override
    public void checkGroup(int position, boolean isChecked) {
        list.get(position).setSelect(isChecked);
        // Each unselected row visited before the first selected one disables Sure, and reaching a
        // selected row enables it and stops. Sure therefore ends enabled exactly when some row is
        // selected. For rows [unselected, selected], the first pass disables and the second
        // enables.
        for (subordinate subordinate:list){
            if (subordinate.isSelect()){
                Sure.setEnabled(true);
                Sure.setTextColor(getResources().getColor(R.color.red));
                Sure.setBackgroundDrawable(getResources().getDrawable(R.drawable.frame_btn_bg_red));
                break;
            }
            Sure.setEnabled(false);
            Sure.setTextColor(getResources().getColor(R.color.word9));
            Sure.setBackgroundDrawable(getResources().getDrawable(R.drawable.frame_btn_bg_gray));
        }

        // Keeps the select-all box in step with the rows.
        if(isAllCheck()){
            ck_all.setChecked(true);
        }else{
            ck_all.setChecked(false);
        }
    }

    //点击，弹出dialog确定删除
    private void deleteDialog(){
        final Dialog dialog=new Dialog(ConfirmationAgencyActivity.this,R.style.Tips);
        View view= LayoutInflater.from(ConfirmationAgencyActivity.this).inflate(R.layout.dialog_twobtn,null);
        WindowManager manager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // Makes the dialog view at least 70% of the display width and 20% of its height.
        view.setMinimumWidth((int) (manager.getDefaultDisplay().getWidth()*0.7));
        view.setMinimumHeight((int) (manager.getDefaultDisplay().getHeight()*0.2));
        dialog.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_frame_layout));
        dialog.setContentView(view);
        dialog.show();
        Button RightButton=view.findViewById(R.id.RightButton);
        Button LeftButton=view.findViewById(R.id.LeftButton);
        TextView Msg=view.findViewById(R.id.Msg);
        Msg.setText("是否删除已选择经销商？");
        Msg.setTextSize(26);
        RightButton.setText("确定");
        RightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After a removal the index steps back, so the row that shifted into slot i is
                // checked too. With A and B selected and C not: A goes at i 0, B then sits at 0
                // and goes, and C stays.
                for (int i=0;i<list.size();i++) {
                    subordinate subordinate=list.get(i);
                    if (subordinate.isSelect()){
                        list.remove(subordinate);
                        i--;
                    }
                }
                ChooseNum.setText("报名："+list.size()+"人");

                dialog.dismiss();
                ck_all.setChecked(false);
                // Every selected row has just been removed, so this loop leaves Sure disabled for
                // any non-empty remainder.
                if (list.size()>0){
                    for (subordinate subordinate:list){
                        if (subordinate.isSelect()){
                            Sure.setEnabled(true);
                            Sure.setTextColor(getResources().getColor(R.color.red));
                            Sure.setBackgroundDrawable(getResources().getDrawable(R.drawable.frame_btn_bg_red));
                            break;
                        }
                        Sure.setEnabled(false);
                        Sure.setTextColor(getResources().getColor(R.color.word9));
                        Sure.setBackgroundDrawable(getResources().getDrawable(R.drawable.frame_btn_bg_gray));
                    }
                }else {
                    // Deleting every row hands the empty list back to ApplyActivity and closes the
                    // screen.
                    Sure.setEnabled(false);
                    Sure.setTextColor(getResources().getColor(R.color.word9));
                    Sure.setBackgroundDrawable(getResources().getDrawable(R.drawable.frame_btn_bg_gray));
                    ApplyActivity.Sbulist=list;
                    finish();
                }
                adapter.notifyDataSetChanged();
                ToastUtils.showLongToast(ConfirmationAgencyActivity.this,"删除成功");
            }
        });
        LeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onRestart() {
        // On coming back from a screen started here, such as PayAdActivity, the list is taken from
        // ApplyActivity.Sbulist and a new adapter with the checkbox callback is attached; no sort
        // is applied here.
        super.onRestart();
        list= ApplyActivity.Sbulist;
        adapter=new ApplySureAdapter(ConfirmationAgencyActivity.this,list);
        ConfirmList.setAdapter(adapter);
        adapter.setCheckInterface(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back writes the list to ApplyActivity.Sbulist before closing, so that field holds the
        // list as edited here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ApplyActivity.Sbulist=list;
            finish();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void InitView() {
        ConfirmList=findViewById(R.id.ConfirmList);
        Redact=findViewById(R.id.Redact);
        ChooseNum=findViewById(R.id.ChooseNum);
        Amount=findViewById(R.id.Amount);
        Sure=findViewById(R.id.Sure);
        ClickAllLayout=findViewById(R.id.ClickAllLayout);
        ck_all=findViewById(R.id.ck_all);
        checkBack=findViewById(R.id.checkBack);
    }

}
