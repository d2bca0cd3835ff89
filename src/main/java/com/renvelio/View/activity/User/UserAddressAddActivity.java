/*
 * Screen for entering a new delivery address or editing an existing one, chosen by whether the
 * launching intent carries extras. In edit mode, isChanged() fills the form from the passed
 * address. Picking a region in BottomDialog writes names and codes into Address. On save, isNull()
 * validates the form. A new address then posts every field. An edit posts only the fields
 * isDifferent() finds changed, plus id, uid and loginId. A status-1 reply opens ConfirmActivity;
 * back navigation and the no-change dialog's Right callback return to UserAddressActivity.
 */
package com.renvelio.View.activity.User;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvelio.Controller.HasMap;
import com.renvelio.Controller.MyApplication;
import com.renvelio.Controller.OnAddressSelectedListener;
import com.renvelio.Model.BaseActivity;
import com.renvelio.Model.Utils.ToastUtils;
import com.renvelio.Model.Utils.Xutils;
import com.renvelio.Model.entity.AddressDomain;
import com.renvelio.Model.entity.Area;
import com.renvelio.Model.entity.City;
import com.renvelio.Model.entity.Province;
import com.renvelio.R;
import com.renvelio.View.activity.ConfirmActivity;
import com.renvelio.View.view.BottomDialog;
import com.renvelio.View.view.DialogUtils;
import com.renvelio.View.view.RegExp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserAddressAddActivity extends BaseActivity implements View.OnClickListener, DialogUtils.RightOnclick {

    private TextView AddAddressSave;
    private CheckBox isDefault;
    private EditText Consignee;
    private EditText ConsigneePhone;
    private ImageView AddAddressBack;
    private TextView ConsigneeAddress;
    private EditText ConsigneeParticularAddress;
    private TextView TitleText;
    private String Province, City, Area;
    /**
     * In edit mode this map holds only the keys whose values differ from the original address;
     * isDifferent() adds and removes entries on each save, so the map is reused across repeated
     * taps of the save button.
     */
    private HashMap<String, Object> uploadmap = new HashMap<>();
    /**
     * Collects the values being submitted: region names and codes from the picker, the default
     * flag, and, in edit mode, the typed name, phone and detail just before comparison.
     */
    private AddressDomain Address = new AddressDomain();
    /**
     * Original address passed in through the intent; it stays empty in add mode and is the
     * baseline isDifferent() compares Address against.
     */
    private AddressDomain Changeaddress = new AddressDomain();
    private boolean isChanged = false;
    private Context context;
    private boolean isClick = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_add_address);
        // InitView() must run before isChanged(), because isChanged() writes the original address
        // into the views it looks up.
        InitView();
        isChanged();
        context = this;
        ConsigneeAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final BottomDialog dialog = new BottomDialog(UserAddressAddActivity.this);
                dialog.show();
                dialog.setOnAddressSelectedListener(new OnAddressSelectedListener() {
                    @Override
                    public void onAddressSelected(Province province, City city, Area area) {
                        // The displayed region is the three names joined with no separator, the
                        // same form isChanged() builds, so isDifferent() can compare the two
                        // strings directly.
                        ConsigneeAddress.setText(province.province_name + city.City_name + area.Area_name);
                        Address.setProvince_name(province.province_name);
                        // Ids are stored as strings because the codes are posted as form values
                        // alongside the names.
                        Address.setProvince_code(String.valueOf(province.getId()));
                        Address.setCity_name(city.City_name);
                        Address.setCity_code(String.valueOf(city.getId()));
                        Address.setArea_name(area.Area_name);
                        Address.setArea_code(String.valueOf(area.getId()));
                        dialog.dismiss();
                    }
                });

            }
        });
        AddAddressSave.setOnClickListener(this);
        AddAddressBack.setOnClickListener(this);
    }

    private void InitView() {
        isDefault = findViewById(R.id.isDefault);
        Consignee = findViewById(R.id.Consignee);
        TitleText = findViewById(R.id.TitleText);
        ConsigneePhone = findViewById(R.id.ConsigneePhone);
        AddAddressBack = findViewById(R.id.AddAddressBack);
        AddAddressSave = findViewById(R.id.AddAddressSave);
        ConsigneeAddress = findViewById(R.id.ConsigneeAddress);
        ConsigneeParticularAddress = findViewById(R.id.ConsigneeParticularAddress);
        // The send action plus the key listener below keep the detail field to a single line.
        ConsigneeParticularAddress.setImeOptions(EditorInfo.IME_ACTION_SEND);
        ConsigneeParticularAddress.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returning true only for an Enter key-down consumes it, so a hardware Enter press
                // never reaches the text; every other key is handled normally.
                return ((KeyEvent.KEYCODE_ENTER == keyCode) && (event.getAction() == KeyEvent.ACTION_DOWN));
            }
        });
        ConsigneeParticularAddress.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                String mString = s.toString();
                // A trailing line break that still gets in, for example from a paste, is removed
                // by deleting the one character just before the cursor.
                if (Xutils.getInstance().hasTailEnter(mString)) {
                    ConsigneeParticularAddress.getText().delete(ConsigneeParticularAddress.getSelectionStart() - 1, ConsigneeParticularAddress.getSelectionStart());
                }
                // The guard requires the cursor to be at index 2 or later, so the two-character
                // delete below starts at 0 or above; with the cursor at 1, 1 - 1 = 0 is not
                // greater than 0 and the check is skipped.
                if ((ConsigneeParticularAddress.getSelectionStart() - 1) > 0) {
                    if (Xutils.getInstance().isEmote(s.toString())) {
                        // Two chars are removed because such a symbol commonly occupies a UTF-16
                        // surrogate pair, for example cursor 5 deletes the range 3 to 5.
                        s.delete(ConsigneeParticularAddress.getSelectionStart() - 2, ConsigneeParticularAddress.getSelectionStart());
                        ToastUtils.showLongToast(UserAddressAddActivity.this, "不支持输入表情符号");
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.AddAddressBack:
                Intent intent = new Intent();
                intent.setClass(this, UserAddressActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.AddAddressSave:
                // isNull() returns true only when every field passes validation, so a false result
                // ends the save with the error dialog it has already shown.
                if (!isNull()) break;
                // Disabling save blocks duplicate submissions while the request is in flight; the
                // error branches below turn it back on.
                AddAddressSave.setEnabled(false);
                if (isDefault.isChecked()) {
                    Address.setDefaultFlag("1");
                } else {
                    Address.setDefaultFlag("0");
                }
                final String Consignerr = Consignee.getText().toString().trim();
                String ConsigPhone = ConsigneePhone.getText().toString().trim();
                String ConsigParticularAddress = ConsigneeParticularAddress.getText().toString().trim();

                if (isChanged) {
                    String changeurl = MyApplication.PORT + "/appinlet/edit_address_consignee";
                    Address.setTake_name(Consignerr);
                    Address.setTake_phone(ConsigPhone);
                    Address.setAddr_detail(ConsigParticularAddress);
                    // id, uid and loginId are removed before comparing so that uploadmap.size()
                    // counts only edited fields; otherwise a map left from an earlier save would
                    // never be empty.
                    uploadmap.remove("id");
                    uploadmap.remove("uid");
                    uploadmap.remove("loginId");
                    isDifferent();
                    // For example, if only the phone was edited, the map holds take_phone alone,
                    // size 1, and the request goes out with 4 entries after the three identifiers
                    // are added.
                    if (uploadmap.size() > 0) {
                        AddAddressSave.setEnabled(false);
                        uploadmap.put("id", Changeaddress.getId());
                        uploadmap.put("uid", MyApplication.getUID());
                        uploadmap.put("loginId", MyApplication.getLgingId());
                        Xutils.getInstance().post(this, changeurl, uploadmap, false, new Xutils.XCallBack() {
                            @Override
                            public void onResponse(String result) {
                                try {
                                    JSONObject object = new JSONObject(result);
                                    // Status 1 means the edit succeeded, 2 shows the server
                                    // message in a dialog, and any other status just re-enables
                                    // saving.
                                    switch (object.getInt("status")) {
                                        case 1:
                                            Intent intent = new Intent();
                                            List<String> list = new ArrayList<String>();
                                            list.add("修改成功");
                                            list.add("您已成功修改收货地址");
                                            list.add("我知道了");
                                            list.add("com.renvelio.View.activity.User.UserAddressActivity");
                                            list.add("com.renvelio.View.activity.User.UserAddressActivity");
                                            // ConfirmActivity receives five strings under the MSG
                                            // key: a title, a message, a button label and two
                                            // class names.
                                            intent.putStringArrayListExtra("MSG", (ArrayList<String>) list);
                                            intent.setClass(UserAddressAddActivity.this, ConfirmActivity.class);
                                            startActivity(intent);
                                            finish();
                                            break;
                                        case 2:
                                            AddAddressSave.setEnabled(true);
                                            RegExp.ShowDialog(UserAddressAddActivity.this, object.getString("msg"));
                                            break;
                                        default:
                                            AddAddressSave.setEnabled(true);
                                            break;
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else {
                        AddAddressSave.setEnabled(true);
                        HashMap<String, Object> uploadmaps = new HashMap<>();
                        uploadmaps.put("title", "信息未保存");
                        uploadmaps.put("msg", "您未修改任何信息，确认现在保存吗？");
                        uploadmaps.put("right", "确定");
                        uploadmaps.put("left", "取消");
                        uploadmaps.put("classname", "com.jumi.View.activity.User.UserAddressActivity");
                        new DialogUtils(this, uploadmaps).showTwoDialog();
                    }
                    break;
                }
                // Add path: reached only when isChanged is false, because the edit branch always
                // breaks out of the switch.
                String url = MyApplication.PORT + "/appinlet/add_address_consignee";
                // This local map shadows the field of the same name, so the add request always
                // carries the full field set and never the edit diff.
                HashMap<String, Object> uploadmap = new HashMap<>();
                uploadmap.put("uid", MyApplication.getUID());
                uploadmap.put("loginId", MyApplication.getLgingId());
                uploadmap.put("take_name", Consignerr);
                uploadmap.put("take_phone", ConsigPhone);
                uploadmap.put("province_name", Address.getProvince_name());
                uploadmap.put("province_code", Address.getProvince_code());
                uploadmap.put("city_name", Address.getCity_name());
                uploadmap.put("city_code", Address.getCity_code());
                uploadmap.put("area_name", Address.getArea_name());
                uploadmap.put("area_code", Address.getArea_code());
                uploadmap.put("addr_detail", ConsigParticularAddress);
                uploadmap.put("default", Address.getDefaultFlag());
                Xutils.getInstance().post(this, url, uploadmap, true, new Xutils.XCallBack() {
                    @Override
                    public void onResponse(final String result) {
                        try {
                            JSONObject object = new JSONObject(result);
                            // The status is read as a string and parsed, unlike the edit path's
                            // getInt; a non-numeric value would throw NumberFormatException, which
                            // the JSONException catch does not handle.
                            switch (Integer.valueOf(object.getString("status"))) {
                                // Statuses 0 and 3 show the server message as a toast, 2 shows it
                                // in a dialog with an image, and 1 leads to the confirmation
                                // screen.
                                case 0:
                                    AddAddressSave.setEnabled(true);
                                    ToastUtils.ToastMessage(UserAddressAddActivity.this, object.getString("msg"));
                                    break;
                                case 1:
                                    Intent intent = new Intent();
                                    List<String> list = new ArrayList<String>();
                                    list.add("添加成功");
                                    list.add("您已成功添加收货地址");
                                    list.add("我知道了");
                                    list.add("com.renvelio.View.activity.User.UserAddressActivity");
                                    list.add("com.renvelio.View.activity.User.UserAddressActivity");
                                    intent.putStringArrayListExtra("MSG", (ArrayList<String>) list);
                                    intent.setClass(UserAddressAddActivity.this, ConfirmActivity.class);
                                    startActivity(intent);
                                    finish();
                                    break;
                                case 2:
                                    AddAddressSave.setEnabled(true);
                                    String msg = object.getString("msg");
                                    HashMap<String, Object> map = new HashMap<>();
                                    map.put("msg", msg);
                                    map.put("titleimg", UserAddressAddActivity.this.getResources().getDrawable(R.drawable.th));
                                    new DialogUtils(UserAddressAddActivity.this, map).showBlankDialog();
                                    break;

                                case 3:
                                    AddAddressSave.setEnabled(true);
                                    ToastUtils.ToastMessage(UserAddressAddActivity.this, object.getString("msg"));
                                    break;
                                default:
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back does the same as the title's back button: it opens the address list explicitly and
        // finishes, instead of relying on the back stack.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.setClass(this, UserAddressActivity.class);
            startActivity(intent);
            finish();
            // Returning false after finish() lets the system see the key as unhandled, but the
            // activity is already closing.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Any non-null extras bundle switches the screen to edit mode; the address is expected under
     * the Address key inside a HasMap.
     */
    private void isChanged() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            isChanged = true;
            TitleText.setText("编辑地址");
            HasMap hasMap = (HasMap) extras.get("Address");
            Changeaddress = hasMap.getAddress();
            // A default address (flag 1) is shown checked and locked, so it cannot be unset here;
            // a flag of 0 leaves the box editable, and any other number leaves it untouched.
            switch (Integer.valueOf(Changeaddress.getDefaultFlag())) {
                case 0:
                    isDefault.setChecked(false);
                    isDefault.setEnabled(true);
                    break;
                case 1:
                    isDefault.setChecked(true);
                    isDefault.setEnabled(false);
                    break;
            }
            Consignee.setText(Changeaddress.getTake_name());
            ConsigneePhone.setText(Changeaddress.getTake_phone());
            ConsigneeParticularAddress.setText(Changeaddress.getAddr_detail());
            // The prefilled region text uses the same concatenation as the picker callback, which
            // isDifferent() relies on to detect a region change.
            ConsigneeAddress.setText(Changeaddress.getProvince_name() + Changeaddress.getCity_name() + Changeaddress.getArea_name());
        } else {
            isChanged = false;
        }
    }

    @Override
    public void Right(View view) {
        Intent intent = new Intent();
        intent.setClass(UserAddressAddActivity.this, UserAddressActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Checks run in order (name, phone, region, detail) and stop at the first failure, showing one
     * dialog per save attempt.
     */
    private boolean isNull() {
        String nameStr = Consignee.getText().toString().trim();
        if (nameStr.equalsIgnoreCase("")) {
            RegExp.ShowDialog(UserAddressAddActivity.this, "收货人姓名不能为空");
            return false;
        } else if (nameStr.length() > 12 || nameStr.length() < 2) {
            RegExp.ShowDialog(UserAddressAddActivity.this, "收货人姓名为2到12个汉字或字母");
            return false;
        } else if (RegExp.isRealName(nameStr)) {
            RegExp.ShowDialog(UserAddressAddActivity.this, "收货人姓名格式不正确");
            return false;
        }
        String phoneStr = ConsigneePhone.getText().toString().trim();
        if (phoneStr.equalsIgnoreCase("")) {
            RegExp.ShowDialog(UserAddressAddActivity.this, "联系电话不能为空");
            return false;
        } else if (RegExp.isPhone(phoneStr)) {
            RegExp.ShowDialog(UserAddressAddActivity.this, "联系电话格式不正确");
            return false;
        }
        // Add mode needs a region chosen in the picker, detected by Address's area name being set;
        // edit mode accepts the prefilled region text, because Address stays empty until the
        // picker is used.
        if (!isChanged) {
            if (Address.getArea_name() == null) {
                RegExp.ShowDialog(UserAddressAddActivity.this, "请选择收货地址");
                return false;
            }
        } else {
            if (ConsigneeAddress.getText().toString().trim().equalsIgnoreCase("")) {
                RegExp.ShowDialog(UserAddressAddActivity.this, "请选择收货地址");
                return false;
            }
        }
        String Detail = ConsigneeParticularAddress.getText().toString().trim();
        if (Detail.equalsIgnoreCase("")) {
            RegExp.ShowDialog(UserAddressAddActivity.this, "详细地址不能为空");
            return false;
        } else if (!RegExp.isEnjoy(Detail)) {
            RegExp.ShowDialog(UserAddressAddActivity.this, "详细地址不能输入表情符！");
            return false;
        }
        return true;
    }

    /**
     * Builds the edit diff by comparing the original Changeaddress with Address; each changed
     * field is put into uploadmap and each unchanged one removed, so keys left from an earlier
     * attempt do not linger.
     */
    private void isDifferent() {
        if (!Changeaddress.getTake_name().equalsIgnoreCase(Address.getTake_name())) {
            uploadmap.put("take_name", Address.getTake_name());
        } else {
            uploadmap.remove("take_name");
        }
        if (!Changeaddress.getTake_phone().equalsIgnoreCase(Address.getTake_phone())) {
            uploadmap.put("take_phone", Address.getTake_phone());
        } else {
            uploadmap.remove("take_phone");
        }
        // The region is compared as the joined display text, not by code; if the user picked a
        // region, Address holds its new names and codes, which are sent as a group of six keys.
        String mAddress = Changeaddress.getProvince_name() + Changeaddress.getCity_name() + Changeaddress.getArea_name();
        if (!mAddress.equalsIgnoreCase(ConsigneeAddress.getText().toString())) {
            uploadmap.put("province_name", Address.getProvince_name());
            uploadmap.put("province_code", Address.getProvince_code());
            uploadmap.put("city_name", Address.getCity_name());
            uploadmap.put("city_code", Address.getCity_code());
            uploadmap.put("area_name", Address.getArea_name());
            uploadmap.put("area_code", Address.getArea_code());
        } else {
            uploadmap.remove("province_name");
            uploadmap.remove("province_code");
            uploadmap.remove("city_name");
            uploadmap.remove("city_code");
            uploadmap.remove("area_name");
            uploadmap.remove("area_code");
        }
        if (!Changeaddress.getAddr_detail().equalsIgnoreCase(Address.getAddr_detail())) {
            uploadmap.put("addr_detail", Address.getAddr_detail());
        } else {
            uploadmap.remove("addr_detail");
        }
        // The default flag is compared as a string: "1" versus "0" adds the default key, while
        // matching flags drop it.
        if (!Changeaddress.getDefaultFlag().equalsIgnoreCase(Address.getDefaultFlag())) {
            uploadmap.put("default", Address.getDefaultFlag());
        } else {
            uploadmap.remove("default");
        }
    }
}
