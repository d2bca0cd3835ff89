/*
 * Collects a reason for rejecting a pending application and posts it to the jm_check endpoint with
 * status 2. The launching intent supplies a string list, and its first two entries become the
 * request's id and nojumi_id. The send button checks the trimmed text before Reject() runs. The
 * server's numeric status then decides the result: the screen either returns to
 * GeneralAgencyAuditActivity or stays open behind an error dialog.
 */
package com.renvelio.View.activity.Upgrade;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;

import com.renvelio.Controller.MyApplication;
import com.renvelio.Model.BaseActivity;
import com.renvelio.Model.Utils.ToastUtils;
import com.renvelio.Model.Utils.Xutils;
import com.renvelio.R;
import com.renvelio.View.activity.Upgrade.GeneralAgency.GeneralAgencyAuditActivity;
import com.renvelio.View.view.DialogUtils;
import com.renvelio.View.view.RegExp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RejectReasonActivity extends BaseActivity {
    private Button RejectBack;
    private EditText RejectReason;
    private Button RejectButton;
    /**
     * onCreate replaces this with the intent's "list" extra. Reject() reads indexes 0 and 1, so
     * the list must hold at least two entries.
     */
    private List<String> list = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reject_reason);
        Intent intent = getIntent();
        if (intent != null) {
            // Overwrites the empty default. When the extra is absent, getStringArrayListExtra
            // yields null and this field becomes null.
            list = intent.getStringArrayListExtra("list");
        }
        RejectBack = (Button) findViewById(R.id.RejectBack);
        RejectReason = (EditText) findViewById(R.id.RejectReason);
        RejectButton = (Button) findViewById(R.id.RejectButton);
        RejectReason.setImeOptions(EditorInfo.IME_ACTION_SEND);
        // Swallow the Enter key so the reason stays on one line
        RejectReason.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returning true consumes only the key-down Enter event. Key-up events and all
                // other keys fall through to the default handling.
                return KeyEvent.KEYCODE_ENTER == keyCode
                        && event.getAction() == KeyEvent.ACTION_DOWN;
            }
        });
        RejectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String Reason = RejectReason.getText().toString().trim();
                // The length test runs on trimmed text, so at least 10 characters must remain
                // after trimming. For example, "  short  " trims to 5 characters and is rejected;
                // the empty check is also covered by the length test.
                if (Reason.equalsIgnoreCase("") || Reason.length() <= 9) {
                    ToastUtils.showLongToast(RejectReasonActivity.this, "拒绝理由长度在10-70个字符以内");
                } else {
                    // Only text for which RegExp.isEnjoy returns true reaches Reject(). Otherwise
                    // a toast is shown and nothing is sent.
                    if (!RegExp.isEnjoy(Reason)) {
                        ToastUtils.showLongToast(RejectReasonActivity.this, "拒绝理由不能输入表情符号");
                    } else {
                        Reject();
                    }
                }
            }
        });
        RejectBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Builds the request from the intent list, the session ids held by MyApplication and the field
     * text, then handles the reply asynchronously in the Xutils callback.
     */
    private void Reject() {
        String URL = MyApplication.PORT + "/appinlet/UserGradeLink/jm_check";
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", list.get(0));
        params.put("uid", MyApplication.getUID());
        params.put("nojumi_id", list.get(1));
        params.put("loginId", MyApplication.getLgingId());
        // This screen sends the fixed status 2 for every rejection.
        params.put("status", 2);
        // Sends the field text as typed, not the trimmed copy that onClick checked.
        params.put("total_grade_reason", RejectReason.getText().toString());
        Xutils xUtils = Xutils.getInstance();
        xUtils.post(RejectReasonActivity.this, URL, params, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only statuses 1 to 5 are handled. Any other value leaves the screen
                    // unchanged and shows no message.
                    switch (jsonObject.getInt("status")) {
                        // On success the audit list is opened again and this screen finishes, so
                        // Back does not return to the filled form.
                        case 1:
                            ToastUtils.showLongToast(RejectReasonActivity.this, "您已拒绝该申请");
                            Intent intent = new Intent();
                            intent.setClass(RejectReasonActivity.this,GeneralAgencyAuditActivity.class);
                            startActivity(intent);
                            finish();
                            break;
                        // Statuses 2 through 5 differ only in their message. Each builds an
                        // options map with the same title image and shows a DialogUtils blank
                        // dialog while this screen stays open.
                        case 2:
                            HashMap<String, Object> options = new HashMap<>();
                            options.put("titleimg", getResources().getDrawable(R.drawable.th));
                            options.put("msg", "错误");
                            DialogUtils dialogUtils11 = new DialogUtils(RejectReasonActivity.this, options);
                            dialogUtils11.showBlankDialog();
                            break;
                        case 3:
                            HashMap<String, Object> options1 = new HashMap<>();
                            options1.put("titleimg", getResources().getDrawable(R.drawable.th));
                            options1.put("msg", "查无此人");
                            DialogUtils dialogUtils1 = new DialogUtils(RejectReasonActivity.this, options1);
                            dialogUtils1.showBlankDialog();
                            break;
                        case 4:
                            HashMap<String, Object> options2 = new HashMap<>();
                            options2.put("titleimg", getResources().getDrawable(R.drawable.th));
                            options2.put("msg", "您无权审核");

                            DialogUtils dialogUtils2 = new DialogUtils(RejectReasonActivity.this, options2);
                            dialogUtils2.showBlankDialog();
                            break;
                        case 5:
                            HashMap<String, Object> options3 = new HashMap<>();
                            options3.put("titleimg", getResources().getDrawable(R.drawable.th));
                            options3.put("msg", "参数有误");

                            DialogUtils dialogUtils3 = new DialogUtils(RejectReasonActivity.this, options3);
                            dialogUtils3.showBlankDialog();
                            break;
                    }
                } catch (JSONException ex) {
                    // A reply that is not JSON or has no integer status is only logged, and the
                    // user sees no feedback.
                    ex.printStackTrace();
                }
            }
        });
    }
}
