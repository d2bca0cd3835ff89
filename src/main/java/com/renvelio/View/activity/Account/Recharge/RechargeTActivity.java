/*
 * Collects offline transfer records from a form, checks each with isNull before adding it, and
 * sends them all in one request. Pressing commit disables the button and calls Upload, which
 * starts one upload per picture with a running index. Succed stores each returned address at that
 * index and, once the count reaches the total, Commit builds the JSON and posts it. Losing and the
 * failed-response paths re-enable the button so the agent can try again, while Delete and
 * ShowTotal keep the list and the shown total in step.
 */
package com.renvelio.View.activity.Account.Recharge;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renvelio.Controller.MyApplication;
import com.renvelio.Model.BaseActivity;
import com.renvelio.Model.Utils.ToastUtils;
import com.renvelio.Model.Utils.UploadPicture;
import com.renvelio.Model.Utils.Xutils;
import com.renvelio.Model.adapter.RechargeAaapter.RechargeAdapter;
import com.renvelio.Model.entity.Recharge;
import com.renvelio.R;
import com.renvelio.View.activity.ConfirmActivity;
import com.renvelio.View.activity.PicrureSelect;
import com.renvelio.View.view.RegExp;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 线下充值: the transfers made to the company's account, each with its payer, day, amount and
 * receipt pictures, are listed here and then sent together for review. The pictures are uploaded
 * first; the recharge is posted once every one of them has come back with its address.
 */
public class RechargeTActivity extends BaseActivity implements RechargeAdapter.DeleteOnclick,
        UploadPicture.UploadSucced, UploadPicture.UploadLosing {
    private Button RechargeTBack, AddTransfer, RechargeTCommit;
    private EditText TransferName, TransferMoney, TransferTime, RechargeRemark;
    private TextView ChoosePic, RechargeTotal;
    private ListView TransferList;
    /**
     * Transfers added so far, in order. Upload and Commit both walk it in this order, which keeps
     * the picture indexes matched.
     */
    private List<Recharge> list = new ArrayList<>();
    private RechargeAdapter adapter;
    /**
     * Pictures of the transfer being entered, from PicrureSelect.
     */
    private List<String> PicPath = new ArrayList<>();
    /**
     * Raised by one for each added transfer and never reduced, so each record gets its own id and
     * Delete can find it even after earlier rows are removed.
     */
    private int TransferId = 0;
    /**
     * Addresses of the uploaded pictures, by the picture's place counted over all transfers.
     */
    private String[] Urls;
    /**
     * How many uploads have succeeded in the current commit; Upload resets it to zero.
     */
    private int UploadNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_t);
        InitView();
        adapter = new RechargeAdapter(this, list);
        TransferList.setAdapter(adapter);
        RechargeTBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ChoosePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("port", "1");
                intent.putExtra("count", "3");
                intent.putExtra("name", "com.renvelio.View.activity.Account.Recharge.RechargeTActivity");
                intent.setClass(RechargeTActivity.this, PicrureSelect.class);
                // Request code 1 is the one onActivityResult checks before taking the chosen
                // paths.
                startActivityForResult(intent, 1);
            }
        });
        AddTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isNull returns true only when every field passes; otherwise it has already shown
                // a dialog for the first failing field, and nothing is added.
                if (isNull()) {
                    TransferId++;
                    list.add(new Recharge(TransferId, TransferName.getText().toString().trim(),
                            TransferTime.getText().toString().trim(), TransferMoney.getText().toString().trim(), PicPath));
                    // Starts an empty list for the next transfer, so isNull again asks for
                    // pictures of its own; the picture label goes back to its default text.
                    PicPath = new ArrayList<>();
                    TransferName.setText("");
                    TransferMoney.setText("");
                    TransferTime.setText("");
                    ChoosePic.setText(R.string.photo);
                    ShowTotal();
                }
            }
        });
        RechargeTCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list.size() == 0) {
                    RegExp.ShowDialog(RechargeTActivity.this, "请添加转账记录");
                } else if (RegExp.containsEmoji(RechargeRemark.getText().toString())) {
                    RegExp.ShowDialog(RechargeTActivity.this, "备注中不能含有表情符！");
                } else {
                    // Disabled before the uploads start, so a second tap can't launch a second
                    // batch while the first is still running.
                    RechargeTCommit.setEnabled(false);
                    Upload();
                }
            }
        });
    }

    private void InitView() {
        RechargeTBack = (Button) findViewById(R.id.RechargeTBack);
        TransferName = (EditText) findViewById(R.id.TransferName);
        TransferMoney = (EditText) findViewById(R.id.TransferMoney);
        TransferTime = (EditText) findViewById(R.id.TransferTime);
        ChoosePic = (TextView) findViewById(R.id.ChoosePic);
        AddTransfer = (Button) findViewById(R.id.AddTransfer);
        TransferList = (ListView) findViewById(R.id.TransferList);
        RechargeTotal = (TextView) findViewById(R.id.RechargeTotal);
        RechargeRemark = (EditText) findViewById(R.id.RechargeRemark);
        RechargeTCommit = (Button) findViewById(R.id.RechargeTCommit);
    }

    /**
     * 检查转账信息: payer, amount, the day as yyyyMMdd and at least one picture.
     */
    private boolean isNull() {
        if (TransferName.getText().toString().trim().equals("")) {
            RegExp.ShowDialog(this, "请填写打款人姓名");
            return false;
        }
        String money = TransferMoney.getText().toString().trim();
        // The amount is refused when RegExp.isMoney returns true for it, or when its value is zero
        // or less.
        if (RegExp.isMoney(money) || Double.valueOf(money) <= 0) {
            RegExp.ShowDialog(this, "打款金额格式不正确");
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Strict parsing refuses days that don't exist: 20180230 throws ParseException instead of
        // rolling over into March.
        format.setLenient(false);
        try {
            String time = TransferTime.getText().toString().trim();
            // Exactly eight characters are required, so 2018011 is refused, and a day that parses
            // to a time after now is refused as well.
            if (time.length() != 8 || format.parse(time).getTime() > System.currentTimeMillis()) {
                RegExp.ShowDialog(this, "请按20180101的格式填写打款日期");
                return false;
            }
        } catch (ParseException e) {
            RegExp.ShowDialog(this, "请按20180101的格式填写打款日期");
            return false;
        }
        // Every transfer carries at least one picture, so each one adds to the upload count.
        if (PicPath.size() == 0) {
            RegExp.ShowDialog(this, "请上传打款凭证");
            return false;
        }
        return true;
    }

    private void ShowTotal() {
        double total = 0;
        for (Recharge recharge : list) {
            // Amounts are stored as the text typed in and summed here as doubles.
            total += Double.valueOf(recharge.getMoney());
        }
        DecimalFormat df = new DecimalFormat("0.00");
        // For example, transfers of 100 and 50.5 show ￥150.50; the adapter refresh follows so the
        // list matches the total after both adds and deletes.
        RechargeTotal.setText("￥" + df.format(total));
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the picker returns no data, the earlier choice is kept.
        if (data != null && requestCode == 1) {
            // Replaces the pictures chosen before instead of adding to them.
            PicPath = data.getStringArrayListExtra("Path");
            ChoosePic.setText("已选" + PicPath.size() + "张");
        }
    }

    @Override
    public void Delete(View v, int id) {
        // Removes only the first record with that id; ids don't repeat because TransferId only
        // grows.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId() == id) {
                list.remove(i);
                break;
            }
        }
        ShowTotal();
    }

    /**
     * Uploads every picture of every transfer.
     */
    private void Upload() {
        int size = 0;
        for (Recharge recharge : list) {
            size += recharge.getPicPath().size();
        }
        // One slot for each picture over all transfers: transfers with 2 and 1 pictures give three
        // slots.
        Urls = new String[size];
        UploadNum = 0;
        int index = 0;
        for (Recharge recharge : list) {
            for (String path : recharge.getPicPath()) {
                // The index goes along with the upload and comes back in Succed or Losing, so
                // results arriving in any order land in their own slot.
                UploadPicture.upLoadFile(this, path, "1", index);
                index++;
            }
        }
    }

    @Override
    public void Succed(String tu, int index) {
        try {
            // The address is the response's "url" field; a body without it is reported through
            // Losing, which re-enables commit.
            Urls[index] = new JSONObject(tu).getString("url");
            UploadNum++;
            // Commit runs only after every picture has succeeded. A failure leaves the count
            // short, so nothing is posted, and the next tap on commit restarts Upload with a reset
            // count and new slots.
            if (UploadNum == Urls.length) {
                Commit();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Losing("图片上传失败，请重试", index);
        }
    }

    @Override
    public void Losing(final String msg, int index) {
        // An oversized picture is reported from the upload's own thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.ToastMessage(RechargeTActivity.this, msg);
                RechargeTCommit.setEnabled(true);
            }
        });
    }

    private void Commit() {
        // Walks the transfers and their pictures in the same order as Upload. With 2 and 1
        // pictures, the first transfer's img takes Urls[0] and Urls[1], and the second takes
        // Urls[2].
        JSONArray lists = new JSONArray();
        double total = 0;
        int index = 0;
        try {
            for (Recharge recharge : list) {
                JSONArray img = new JSONArray();
                for (int i = 0; i < recharge.getPicPath().size(); i++) {
                    img.put(Urls[index]);
                    index++;
                }
                lists.put(new JSONObject().put("account_money", recharge.getMoney()).put("user_name", recharge.getName())
                        .put("recharge_time", recharge.getTime()).put("img", img));
                // The total is worked out again from the records and formatted with two decimals,
                // the same figure ShowTotal displays.
                total += Double.valueOf(recharge.getMoney());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = MyApplication.PORT + "/appinlet/UserRecharge/recharge_offline";
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", MyApplication.getUID());
        params.put("loginId", MyApplication.getLgingId());
        params.put("lists", lists);
        params.put("total_money", new DecimalFormat("0.00").format(total));
        params.put("submit_remark", RechargeRemark.getText().toString().trim());
        Xutils.getInstance().post(this, url, params, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // Status 1 opens ConfirmActivity with four strings, the last naming
                    // AccountActivity, and closes this screen. Any other status shows the server's
                    // msg and re-enables commit.
                    if (json.getInt("status") == 1) {
                        Intent intent = new Intent();
                        List<String> Msg = new ArrayList<>();
                        Msg.add("提交成功");
                        Msg.add("成功提交申请，请等待后台审核");
                        Msg.add("我知道了");
                        Msg.add("com.renvelio.View.activity.Account.AccountActivity");
                        intent.putStringArrayListExtra("MSG", (ArrayList<String>) Msg);
                        intent.setClass(RechargeTActivity.this, ConfirmActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        ToastUtils.ToastMessage(RechargeTActivity.this, json.getString("msg"));
                        RechargeTCommit.setEnabled(true);
                    }
                } catch (JSONException e) {
                    // A response that isn't JSON, or lacks status or msg, ends here with a retry
                    // message.
                    e.printStackTrace();
                    ToastUtils.ToastMessage(RechargeTActivity.this, "提交失败，请重试");
                    RechargeTCommit.setEnabled(true);
                }
            }
        });
    }
}
