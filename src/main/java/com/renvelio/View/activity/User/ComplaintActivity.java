package com.renvelio.View.activity.User;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvelio.Controller.MyApplication;
import com.renvelio.Model.BaseActivity;
import com.renvelio.Model.Utils.ToastUtils;
import com.renvelio.Model.Utils.Xutils;
import com.renvelio.Model.adapter.ComplaintAdapter;
import com.renvelio.Model.entity.Tag;
import com.renvelio.R;
import com.renvelio.View.view.Code;
import com.lv.yuto.library.FlowTagLayout;
import com.lv.yuto.library.OnTagSelectListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投诉建议
 */
public class ComplaintActivity extends BaseActivity {

    private FlowTagLayout ChooseStyle1;
    private ComplaintAdapter mColorTagAdapter;
    private Button Commit;
    private EditText complain_content;//投诉内容
    private Button ConfirmBack;

    List<Tag> dataSource = new ArrayList<Tag>();

    public int complain_type_id = 0;//投诉类型id
    public String complain_name = "";//投诉类型

    private Code code;

    public static Context context;

    public static String NOT_EMOJI = "[^\\u0000-\\uFFFF]";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint);
        mColorTagAdapter = new ComplaintAdapter(this);
        ChooseStyle1 = (FlowTagLayout) findViewById(R.id.ChooseStyle1);
        Commit = (Button) findViewById(R.id.Commit);
        complain_content = (EditText) findViewById(R.id.complain_content);
        ConfirmBack = (Button) findViewById(R.id.ConfirmBack);

        context = this;

        Complain();
        ChooseStyle1.setAdapter(mColorTagAdapter);
        ChooseStyle1.setTagCheckedMode(1);

        complain_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
                return false;
            }
        });


        ChooseStyle1.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
                if (selectedList != null && selectedList.size() > 0) {
                    Tag item = (Tag) parent.getAdapter().getItem(selectedList.get(0));
                    complain_type_id = item.getId();//投诉类型id
                    complain_name = item.getName();//投诉类型
                } else {
                    complain_type_id = 0;
                    complain_name = "";
                }
            }
        });

        complain_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (Xutils.getInstance().hasTailEnter(s.toString())) {
                    complain_content.getText().delete(complain_content.getSelectionStart() - 1, complain_content.getSelectionStart());
                }
                if (complain_content.getSelectionStart() - 1 > 0) {
                    //（2）删除s中的emoji字符
                    if (Xutils.getInstance().isEmote(s.toString())) {
                        s.delete(complain_content.getSelectionStart() - 2, complain_content.getSelectionStart());
                        ToastUtils.showLongToast(ComplaintActivity.this, "不支持输入表情符号");
                    }
                }
            }
        });

        Commit.setOnClickListener(new View.OnClickListener() { // 提交
            @Override
            public void onClick(View v) {
                if (Complain_judge()) {
                    showTwoDialog();
                }
            }
        });


        ConfirmBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void showTwoDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        View v = LayoutInflater.from(context).inflate(R.layout.dialog_code, null);

        v.setBackground(getResources().getDrawable(R.drawable.frame_layout_bg));

        builder.setView(v);

        builder.setCancelable(false);

        Button RightButton = (Button) v.findViewById(R.id.RightButton);

        Button LeftButton = (Button) v.findViewById(R.id.LeftButton);

        final EditText CodeEidt = (EditText) v.findViewById(R.id.CodeEidt);

        final ImageView img = (ImageView) v.findViewById(R.id.CodeBitmap);

        code = Code.getInstance();

        img.setImageBitmap(code.createBitmap());
        final AlertDialog dia = builder.show();
        img.setOnClickListener(new View.OnClickListener() {    //点击改变验证码
            @Override
            public void onClick(View v) {
                img.refreshDrawableState();
                code = Code.getInstance();
                Bitmap bitmap = code.createBitmap();
                img.setImageBitmap(bitmap);
            }
        });

        LeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dia.dismiss();
            }
        });


        RightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String c = CodeEidt.getText().toString();
                if (!c.equalsIgnoreCase("")) {
                    if (c.equalsIgnoreCase(code.getCode())) {
                        dia.dismiss();
                        Submit_Complain();//提交投诉
                    } else {
                        CodeEidt.setText("");
                        img.refreshDrawableState();
                        code = Code.getInstance();
                        Bitmap bitmap = code.createBitmap();
                        img.setImageBitmap(bitmap);
                        ToastUtils.showLongToast(ComplaintActivity.this, "验证码错误！");
                    }
                } else {
                    ToastUtils.showLongToast(ComplaintActivity.this, "请输入验证码！");
                }
            }
        });
    }


    /**
     * 获取投诉类型
     */
    public void Complain() {
        String url = MyApplication.PORT + "/appinlet/UserComplain/type";
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", MyApplication.getUID());
        map.put("loginId", MyApplication.getLgingId());
        Xutils.getInstance().post(context, url, map, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jo = new JSONObject(result);
                    int status = jo.getInt("status");
                    if (status == 1) {
                        JSONArray array = jo.getJSONArray("info");
                        for (int i = 0; i < array.length(); i++) {
                            if (i == 0) {
                                dataSource.add(new Tag(array.getJSONObject(i).getInt("complain_type_id"), array.getJSONObject(i).getString("complain_name"), true));
                                complain_type_id = array.getJSONObject(i).getInt("complain_type_id");
                                complain_name = array.getJSONObject(i).getString("complain_name");
                            } else {
                                dataSource.add(new Tag(array.getJSONObject(i).getInt("complain_type_id"), array.getJSONObject(i).getString("complain_name"), false));
                            }
                        }
                        mColorTagAdapter.onlyAddAll(dataSource);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 提交投诉
     */
    public void Submit_Complain() {
        String url = MyApplication.PORT + "/appinlet/UserComplain/submit";
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", MyApplication.getUID());
        map.put("loginId", MyApplication.getLgingId());
        map.put("complain_type_id", complain_type_id);//投诉类型id
        map.put("complain_name", complain_name);//投诉类型
        map.put("complain_content", complain_content.getText().toString());//投诉内容
        Xutils.getInstance().post(context, url, map, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jo = new JSONObject(result);
                    int status = jo.getInt("status");
                    if (status == 1) {
                        finish();
                        ToastUtils.showLongToast(ComplaintActivity.this, "投诉成功");
                    } else {
                        ToastUtils.showLongToast(ComplaintActivity.this, "投诉失败");
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * 提交投诉验证
     */
    public boolean Complain_judge() {
        if (complain_type_id == 0 && complain_name == "") {
            ToastUtils.showLongToast(ComplaintActivity.this, "请选择投诉类型");
            return false;
        } else if (complain_content.getText().toString().equals("")) {
            ToastUtils.showLongToast(ComplaintActivity.this, "请输入投诉内容");
            return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (context == this) {
            context = null;
        }
    }
}
