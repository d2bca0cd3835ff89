/*
 * Collects a batch of express numbers: a modal dialog first takes one number, typed or scanned,
 * and getCode asks the server for the numbers that belong with it. Each returned number becomes a
 * row in ScanerLayout with its own scan button. Scan results come back through onActivityResult,
 * routed by isFrist: before the first successful lookup they start a lookup, after it they fill
 * the row whose index was sent as "num". Commit runs getMsg, which checks the rows against NumList
 * and opens ReceivePostageActivity once each expected number has been entered exactly once.
 */
package com.renvelio.View.activity.Account.Postage;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renvelio.Controller.MyApplication;
import com.renvelio.Model.BaseActivity;
import com.renvelio.Model.Utils.ToastUtils;
import com.renvelio.Model.Utils.Xutils;
import com.renvelio.R;
import com.renvelio.View.view.zxing.zxing.camera.CameraManager;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 扫描多个单号并输入快递单号界面
 */
public class ScanInputPostageActivity extends BaseActivity {
    private TextView Commit;
    /**
     * Container of the rows built by getCode; each child holds an EditText with id Num.
     */
    private AutoLinearLayout ScanerLayout;
    private Button ScanQueryBack;
    /**
     * Last row inflated by getCode; each lookup overwrites it.
     */
    private View view;
    private Dialog dialog;
    /**
     * Input field of the first-number dialog, read by the Sure button.
     */
    private EditText BackNum;

    /**
     * True until getCode gets a status 1 reply; onActivityResult uses it to decide whether a scan
     * result starts a lookup or fills a row.
     */
    private boolean isFrist = true;
    /**
     * Numbers returned by the last successful lookup, with the looked-up number moved to the
     * front; getMsg requires every entry to be entered.
     */
    private List<String> NumList = new ArrayList<String>();
    /**
     * Distinct numbers accepted in the current getMsg pass; reset at the start of each pass.
     */
    private List<String> list = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_input_postage);
        InitView();
        // The dialog can't be dismissed by touch or back, so it closes only through a successful
        // lookup or the Close button, which also ends the activity.
        dialog = new Dialog(this, R.style.Tips);
        LayoutInflater inflater = LayoutInflater.from(this);
        final View dialogs = inflater.inflate(R.layout.dialog_input_postage, null);
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Minimum size is a share of the screen: on a 1080 x 1920 display the dialog is at least
        // 972 px wide and 288 px tall.
        dialogs.setMinimumWidth((int) (windowManager.getDefaultDisplay().getWidth() * 0.9));
        dialogs.setMinimumHeight((int) (windowManager.getDefaultDisplay().getHeight() * 0.15));
        dialog.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_frame_layout));
        dialog.setContentView(dialogs);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();

        // This local ScanerLayout is the scan button inside the dialog and shadows the field of
        // the same name, which is the row container.
        final AutoLinearLayout ScanerLayout = (AutoLinearLayout) dialogs.findViewById(R.id.ScanerLayout);
        Button Close = (Button) dialogs.findViewById(R.id.close);
        Button Sure = (Button) dialogs.findViewById(R.id.Sure);
        BackNum = (EditText) dialogs.findViewById(R.id.Num);

        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        // Captured as finals so the click listener below can size the scanner frame.
        final int height = dm.heightPixels;
        final int width = dm.widthPixels;

        ScanerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent IScan = new Intent(ScanInputPostageActivity.this, ScanBarcodeActivity.class);
                // The frame limits are static fields on CameraManager; the rows' scan buttons
                // don't set them, so those scans use whatever was last set here. On 1080 x 1920
                // they become 576 tall and 756 wide.
                CameraManager.MAX_FRAME_HEIGHT = (int) (height * 0.30);
                CameraManager.MAX_FRAME_WIDTH = (int) (width * 0.70);
                // This scan runs before the first lookup, so its result goes to getCode
                // instead of into a row.
                IScan.putExtra("num", "0");
                startActivityForResult(IScan, 1);
            }
        });

        Sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String num = BackNum.getText().toString().trim();
                if (!num.equalsIgnoreCase("")) {
                    // Only the length is checked: 8 or 9 characters pass, so 12345678 goes to
                    // getCode while 1234567 only shows a toast.
                    if (num.length() > 7 && num.length() < 10) {
                        getCode(num);
                    } else ToastUtils.ToastMessage(ScanInputPostageActivity.this, "快递单" + "号输入格式不正确，必须为8位或者9位的纯数字！");
                } else ToastUtils.ToastMessage(ScanInputPostageActivity.this, "请输入快递单号！");
            }
        });

        Close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });

        //提交下一步
        Commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getMsg();
            }
        });

        ScanQueryBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScanInputPostageActivity.this.finish();
            }
        });
    }

    /**
     * Walks the rows in order and collects each number into list; the next screen opens the moment
     * list holds as many numbers as NumList, so the last accepted row triggers it. A row that
     * fails the length, membership or duplicate check only shows a toast and the walk goes on,
     * while an empty row stops the walk with a message naming its 1-based position.
     */
    private void getMsg() {
        //提交下一步
        list = new ArrayList<>();
        for (int i = 0; i < ScanerLayout.getChildCount(); i++) {
            View item = ScanerLayout.getChildAt(i);
            EditText edittext = (EditText) item.findViewById(R.id.Num);
            String Num = edittext.getText().toString().trim();
            if (!Num.isEmpty()) {
                if (Num.length() > 7 && Num.length() < 10) {
                    if (NumList.contains(Num)) {
                        if (!list.contains(Num)) {
                            list.add(Num);
                            if (list.size() == NumList.size()) {
                                Intent intent = new Intent();
                                intent.setClass(ScanInputPostageActivity.this, ReceivePostageActivity.class);
                                // PostageList carries the numbers in row order, FristPostage the
                                // expected numbers with the looked-up one first.
                                intent.putStringArrayListExtra("PostageList", (ArrayList<String>) list);
                                intent.putStringArrayListExtra("FristPostage", (ArrayList<String>) NumList);
                                intent.putExtra("amend", "No");
                                startActivity(intent);
                            }
                        } else ToastUtils.ToastMessage(ScanInputPostageActivity.this, "存在重复的快递号！");
                    } else ToastUtils.ToastMessage(ScanInputPostageActivity.this, "您输入的快递单号有误！");
                } else ToastUtils.ToastMessage(ScanInputPostageActivity.this, "快递单号输入格式不正确，必须为8位或者9位的纯数字！");
            } else {
                ToastUtils.ToastMessage(ScanInputPostageActivity.this, "请输入第" + (i + 1) + "条快递单号");
                break;
            }
        }
    }

    private void InitView() {
        ScanerLayout = (AutoLinearLayout) findViewById(R.id.PostageLayout);
        Commit = (TextView) findViewById(R.id.Commit);
        ScanQueryBack = (Button) findViewById(R.id.ScanQueryBack);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A return without an intent is ignored.
        if (data != null) {
            String result = data.getStringExtra("result");
            String num = data.getStringExtra("num");
            // "num" is the row index that was sent to the scanner. Any scan before the first
            // lookup starts a lookup. After it, the result is written into that row.
            int i = Integer.valueOf(num);
            if (isFrist) {
                // Clears the rows so those getCode adds start at index 0 and match the indices
                // given to their scan buttons.
                ScanerLayout.removeAllViews();
                if (result.length() == 8 || result.length() == 9) {
                    getCode(result);
                } else ToastUtils.ToastMessage(ScanInputPostageActivity.this, "快递单号格式不正确！");
            } else {
                // Row i is the ith child because getCode adds rows in the order of the returned
                // array.
                View item = ScanerLayout.getChildAt(i);
                EditText Back_Num = (EditText) item.findViewById(R.id.Num);
                Back_Num.setText(result);
            }
        }
    }

    /**
     * Posts the number to express_lists; on status 1 it closes the dialog, ends the first-number
     * phase and adds one row per returned number. Any other status changes nothing, so the dialog
     * stays open for another try. Example: for ScanCode B and data [A, B, C], NumList becomes [B,
     * A, C], three rows are added, row 0 shows B and the hints read B, A, C.
     */
    private void getCode(final String ScanCode) {
        String url = MyApplication.PORT + "/appinlet/express_lists";
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", MyApplication.getUID());
        map.put("loginId", MyApplication.getLgingId());
        map.put("express_number", ScanCode);
        Xutils.getInstance().post(ScanInputPostageActivity.this, url, map, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    int status = object.getInt("status");
                    if (status == 1) {
                        dialog.dismiss();
                        isFrist = false;
                        // the rows are rebuilt, so the expected numbers start over too
                        NumList.clear();
                        JSONArray array = new JSONArray(object.getString("data"));
                        for (int i = 0; i < array.length(); i++) {
                            view = LayoutInflater.from(ScanInputPostageActivity.this).inflate(R.layout.item_scan_inout_postage, null);
                            ScanerLayout.addView(view);
                            if (array.getString(i).equalsIgnoreCase(ScanCode)) {
                                // Moving the match to index 0 lines it up with row 0, which gets
                                // ScanCode as its text below; if no entry matches, NumList keeps
                                // the server order.
                                NumList.add(0, array.getString(i));
                            } else {
                                NumList.add(array.getString(i));
                            }
                            // Copy of the loop index so each row's scanner reports its own row
                            // back through "num".
                            final int num = i;
                            AutoLinearLayout Scaner = (AutoLinearLayout) ScanerLayout.getChildAt(i).findViewById(R.id.ScanerLayout);
                            Scaner.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent IScan = new Intent(ScanInputPostageActivity.this, ScanBarcodeActivity.class);
                                    IScan.putExtra("num", String.valueOf(num));
                                    startActivityForResult(IScan, 1);
                                }
                            });
                        }
                        // Runs after all rows exist, since it reads child i for each entry of
                        // NumList.
                        for (int i = 0; i < NumList.size(); i++) {
                            View view = ScanerLayout.getChildAt(i);
                            EditText editText = (EditText) view.findViewById(R.id.Num);
                            if (i == 0) editText.setText(ScanCode);
                            editText.setHint(NumList.get(i));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            // Finishes directly without calling super, so the key never reaches the default
            // handling.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
