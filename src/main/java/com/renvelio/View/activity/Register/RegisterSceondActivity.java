/*
 * Collects identity, contact, verification-code and address data into a Register model received
 * from the previous activity, then passes the enriched model to RegisterThredActivity. onCreate
 * reads the model and grade extras, fills the spinner and wires every listener. The ID dialog
 * hands the number to CheckIdCard, whose server reply fills the ID, birthday and sex. The code
 * button stores the server's code in code and starts a 60-second timer. The dealer address and
 * coordinates come from the location client started by showContacts/init or from
 * LocationSourceActivity via onActivityResult, and the submit button copies fields and calls
 * TwoPage only after isNull passes.
 */
package com.renvelio.View.activity.Register;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.renvelio.Controller.HasMap;
import com.renvelio.Controller.MyApplication;
import com.renvelio.Controller.OnAddressSelectedListener;
import com.renvelio.Model.BaseActivity;
import com.renvelio.Model.Utils.ToastUtils;
import com.renvelio.Model.Utils.Xutils;
import com.renvelio.Model.entity.Area;
import com.renvelio.Model.entity.City;
import com.renvelio.Model.entity.Province;
import com.renvelio.Model.entity.Register;
import com.renvelio.R;
import com.renvelio.View.view.BottomDialog;
import com.renvelio.View.view.CustomKeyboard;
import com.renvelio.View.view.MyKeyboardView;
import com.renvelio.View.view.RegExp;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;

import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterSceondActivity extends BaseActivity {
    private Spinner GradeSpinner;
    private ArrayAdapter adapter;
    /**
     * Labels indexed by grade minus one; onCreate offers the first N of them, where N is the
     * "Grade" extra.
     */
    private String[] rank = {"会员", "市代", "总代", "董事"};
    /**
     * Backing list for the spinner, filled once in onCreate.
     */
    private List<String> Grade = new ArrayList<String>();
    private EditText RealName;//真实姓名
    private TextView IDcardNo;//身份证号码
    private AutoLinearLayout IdCardLayout;//身份证号码
    private TextView Birth_Day;//生日
    private EditText PhoneNo;//手机号码
    private TextView GetAutoCode;//获取验证码
    private EditText AutoCode;//验证码
    private EditText QQNo;//QQ号码
    private EditText EmailNo;//邮箱号码
    private TextView address;//地址
    private TextView text_grade;
    private String AddressDetails;
    /**
     * Latitude and Longitude hold coordinates formatted to four decimals by MyLocationListener.
     */
    private String Latitude;
    private String Longitude;
    private EditText DetailAddress;//详细地址
    private CheckBox manRaido;//男
    private CheckBox womanRadio;//女
    private TextView shippingAddress;// 选择地址
    /**
     * Code returned by the server for the entered phone. It stays empty until a status 1 reply
     * arrives, and isNull refuses to proceed while it is empty.
     */
    private String code;//验证码
    private Button RegisterScendBack;
    private String brith_day;
    /**
     * Last ID number accepted by the dialog; it starts empty so the first dialog opens blank, and
     * later opens show the stored number.
     */
    private String IdCard = "";
    private String sex;
    private Register register;//数据模型
    /**
     * The order here must match the edName labels in isNull, which names the empty field by the
     * same index.
     */
    private EditText[] edView;
    private CustomKeyboard mCustomKeyboard;
    private TextView CountDown;
    /**
     * Passed to LocationSourceActivity; holds province, city, latitude and longitude in that
     * order.
     */
    private List<String> AddressList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_2);
        //隐藏软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // InitView must run before anything else here because every later step and listener uses
        // the views it looks up.
        InitView();//初始化
        code = "";//初始化验证码
        showContacts();
        Intent intent = getIntent();
        // The previous activity must pass the model as a Serializable under "register"; all later
        // steps write into this same object.
        register = (Register) getIntent().getExtras().getSerializable("register");
        System.out.println("register.toString()" + register.toString());
        //填充下拉列表
        if (register != null) {
            String Grades = intent.getStringExtra("Grade");//获取能申请的等级
            // The extra must parse as an integer from 0 to 4, the length of rank. For example, "3"
            // gives Grade_int 3, so the loop adds rank[0] to rank[2] and the spinner shows three
            // entries.
            int Grade_int = Integer.valueOf(Grades);
            for (int i = 0; i < Grade_int; i++) {
                Grade.add(rank[i]);
            }
            adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, Grade);
            //设置下拉列表的风格
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            GradeSpinner.setAdapter(adapter);
        }
        AddressDetails = intent.getStringExtra("AddressDetails");//获取最近的经销商的地址
        // The lowercase "grade" extra is separate from "Grade" and sets the model's grade and the
        // label; any value other than "1" to "4" leaves both unchanged.
        if (getIntent().getStringExtra("grade").equals("4")) {
            text_grade.setText("董事");
            register.setGrade("4");

        } else if (getIntent().getStringExtra("grade").equals("3")) {
            text_grade.setText("总代");
            register.setGrade("3");
        } else if (getIntent().getStringExtra("grade").equals("2")) {
            text_grade.setText("市代");
            register.setGrade("2");
        } else if (getIntent().getStringExtra("grade").equals("1")) {
            text_grade.setText("会员");
            register.setGrade("1");
        }

        //点击获取身份证号码
        IdCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new ID entry dialog is built on each tap; it is not cancelable, so only its
                // two buttons close it.
                final AlertDialog.Builder Builder = new AlertDialog.Builder(RegisterSceondActivity.this,R.style.MyDialogStyle);
                View view = LayoutInflater.from(RegisterSceondActivity.this).inflate(R.layout.dialog_idcard_edit, null);
                Builder.setView(view);
                Builder.setCancelable(false);
                //获得当前窗体
                final AlertDialog dia = Builder.create();
                Window window = dia.getWindow();
                window.setDimAmount(0.0f);
                final TextView chCounterText = (TextView) view.findViewById(R.id.chCounterText);
                MyKeyboardView keyboardView = (MyKeyboardView) view.findViewById(R.id.customKeyboard);
                Button Right = (Button) view.findViewById(R.id.RightButton);
                Button Left = (Button) view.findViewById(R.id.LeftButton);
                final EditText CountEdit = (EditText) view.findViewById(R.id.CountEdit);
                TextView TitleText = (TextView) view.findViewById(R.id.TitleText);
                final TextView Msg = (TextView) view.findViewById(R.id.Msg);
                Msg.setText("");//设置提示文本为空
                CountEdit.setText(IdCard);//获取身份证号码
                // The counter shows the current length against 18 characters, e.g. "0/18" on the
                // first open.
                chCounterText.setText(CountEdit.getText().toString().length() + "/18");//输入框长度计数
                CountEdit.setFocusableInTouchMode(true);
                CountEdit.requestFocus();
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

                TitleText.setText("请输入身份证号");//设置对话框的标题的名称

                showKeyboard(CountEdit);

                dia.show();

                // On API 10 and below the field gets TYPE_NULL so no system keyboard appears. On
                // newer versions, setShowSoftInputOnFocus(false) is called through reflection to
                // the same end, leaving input to CustomKeyboard; any reflection failure is only
                // printed.
                if (Build.VERSION.SDK_INT <= 10) {//10为api版本
                    CountEdit.setInputType(InputType.TYPE_NULL);
                } else {
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    try {
                        Class<EditText> cls = EditText.class;
                        Method setShowSoftInputOnFocus;
                        setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
                        setShowSoftInputOnFocus.setAccessible(true);
                        setShowSoftInputOnFocus.invoke(CountEdit, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // The custom keypad is bound to this dialog's field, and mCustomKeyboard is
                // replaced on each open.
                mCustomKeyboard = new CustomKeyboard(RegisterSceondActivity.this, keyboardView, CountEdit);
                mCustomKeyboard.showKeyboard();

                //对输入框的输入实时监听
                CountEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Recomputes the counter on every change, so both typing and deleting
                        // update it.
                        String CountContent = CountEdit.getText().toString();
                        chCounterText.setText("" + CountContent.length() + "/18");
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

                //点击取消
                Left.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dia.dismiss();
                    }
                });
                //点击确定
                Right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Empty input, or a true result from RegExp.isIDCard, keeps the dialog
                        // open with a message. Otherwise the sex boxes are cleared, IdCard is
                        // stored, and the number goes to the server check before the dialog
                        // closes.
                        String IdCardNo = CountEdit.getText().toString().trim();//获取输入框的内容
                        if (IdCardNo.equalsIgnoreCase("")) {
                            Msg.setText("身份证号不能为空");
                        } else {
                            if (RegExp.isIDCard(IdCardNo)) {
                                Msg.setText("身份证号格式不正确");
                            } else {//判断身份号码是否唯一
                                manRaido.setChecked(false);//设置男性复选框为未选中状态
                                womanRadio.setChecked(false);//设置女性复选框为未选中状态
                                IdCard = IdCardNo;//获取身份证
                                // CheckIdCard is asynchronous; IDcardNo, the birthday and sex are
                                // only filled when its reply has status 1.
                                CheckIdCard(IdCardNo);
                                dia.dismiss();
                            }
                        }
                    }
                });

            }
        });
        //地址选择
        shippingAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker fills the shipping fields of register; isNull later treats a null
                // province code as no address chosen.
                BottomDialog Dialog = new BottomDialog(RegisterSceondActivity.this);
                Dialog.setOnAddressSelectedListener(new OnAddressSelectedListener() {
                    @Override//选择成功
                    public void onAddressSelected(Province province, City city, Area area) {
                        shippingAddress.setText(province.province_name + city.City_name + area.Area_name);
                        register.setDprovince_name(province.province_name);
                        register.setDcity_name(city.City_name);
                        register.setDarea_name(area.Area_name);
                        // Ids are stored as strings by concatenating them with "".
                        register.setDprovince_code(province.Id + "");
                        register.setDcity_code(city.Id + "");
                        register.setDarea_code(area.Id + "");
                        Dialog.dismiss();

                    }
                });
                Dialog.show();
            }
        });

        //取得地址
        address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the location picker with the current AddressList; its result comes back in
                // onActivityResult under request code 1.
                Intent intent = new Intent();
                intent.setClass(RegisterSceondActivity.this, LocationSourceActivity.class);
                intent.putStringArrayListExtra("Address", (ArrayList<String>) AddressList);
                startActivityForResult(intent, 1);
            }
        });

        //获取手机验证码
        GetAutoCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String PhoneNumber = PhoneNo.getText().toString().trim();//获取手机号码
                // The request is sent only when RegExp.isPhone returns false for the trimmed
                // number; otherwise a dialog is shown and nothing is sent.
                if (!RegExp.isPhone(PhoneNumber)) {
                    String  url = MyApplication.PORT + "/appinlet/register_code";
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("register_phone",PhoneNumber);//将手机号码传到服务器
                    Xutils.getInstance().post(RegisterSceondActivity.this, url, params, false, new Xutils.XCallBack() {
                        @Override
                        public void onResponse(String result) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                int status = jsonObject.getInt("status");
                                // Only status 1 stores the code and swaps the button for the
                                // countdown. Any other status, or a reply that fails to parse,
                                // leaves the button usable and code unchanged.
                                if (status == 1) {
                                    code = jsonObject.getString("code");
                                    GetAutoCode.setVisibility(View.GONE);//按钮为不可见
                                    GetAutoCode.setEnabled(false);
                                    GetAutoCode.setTextColor(getResources().getColor(R.color.word6));
                                    CountDown.setVisibility(View.VISIBLE);
                                    timer.start();//开始倒计时
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    RegExp.ShowDialog(RegisterSceondActivity.this, "手机号不能为空或手机号不正确");
                }

            }
        });

        Button RegisterThreds = (Button) findViewById(R.id.RegisterThreds);

        RegisterThreds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isNull returns true when every check passes; as a side effect it may also fill
                // sex and the birthday before the fields are copied here.
                if (isNull()) {//非空判断
                    register.setUser_name(RealName.getText().toString());
                    register.setId_card(IDcardNo.getText().toString());
                    register.setBirth(brith_day);
                    register.setRegister_phone(PhoneNo.getText().toString());
                    register.setCode_number(AutoCode.getText().toString());
                    register.setQq(QQNo.getText().toString());
                    register.setEmail(EmailNo.getText().toString());
                    // The dealer address is copied from the address view, which either the
                    // location callback or onActivityResult has set.
                    register.setRaddress_detail(address.getText().toString());
                    // The shipping detail is free text; the province, city and area were already
                    // stored by the address picker.
                    register.setDaddress_detail(DetailAddress.getText().toString());
                    TwoPage();
                }
            }
        });

        //返回键
        RegisterScendBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //拦截键盘的回车键，不允许换行输入
        DetailAddress.setImeOptions(EditorInfo.IME_ACTION_SEND);
        DetailAddress.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Consuming Enter on key-down keeps a hardware Enter from adding a newline; other
                // keys return false so the field handles them normally.
                if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {//点击了回车键
                    return true;
                } else {
                    return false;
                }
            }
        });

        //监听输入框末尾是否有回车，如果存在则去掉,并且不支持emoji表情的输入
        DetailAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Removes a trailing line break by deleting the char just before the cursor, which
                // assumes the cursor sits at the end of the text.
                if (Xutils.getInstance().hasTailEnter(s.toString())) {
                    DetailAddress.getText().delete(DetailAddress.getSelectionStart() - 1, DetailAddress.getSelectionStart());//去掉回车
                }
                int cursorPos = DetailAddress.getSelectionStart();
                // When isEmote matches and the cursor is past index 1, the two chars before the
                // cursor are deleted and a toast explains why.
                if (cursorPos - 1 > 0 && Xutils.getInstance().isEmote(s.toString())) {
                    s.delete(cursorPos - 2, cursorPos);
                    //删除表情的标志
                    ToastUtils.showLongToast(RegisterSceondActivity.this, "不支持输入表情符号");//提示界面
                }
            }
        });
    }

    /**
     * 检查定位权限，没有则申请
     */
    private static final int BAIDU_READ_PHONE_STATE = 100;//定位权限请求
    /**
     * If any one of the three permissions is missing, all three are requested together with code
     * 100, and location then starts only from onRequestPermissionsResult; when all are granted it
     * starts at once.
     */
    public void showContacts() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(getApplicationContext(), "没有权限,请手动开启定位权限", Toast.LENGTH_SHORT).show();
            // 申请一个（或多个）权限，并提供用于回调返回的获取码（用户定义）
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE}, BAIDU_READ_PHONE_STATE);
        } else {
            //有权限直接调用系统位置
            init();
        }
    }

    private void InitView() {
        text_grade = (TextView) findViewById(R.id.text_grade);
        GradeSpinner = (Spinner) findViewById(R.id.GradeSpinner);
        IdCardLayout = (AutoLinearLayout) findViewById(R.id.IdCardLayout);
        RealName = (EditText) findViewById(R.id.RealName);
        IDcardNo = (TextView) findViewById(R.id.IDcardNo);
        Birth_Day = (TextView) findViewById(R.id.Birth_Day);
        PhoneNo = (EditText) findViewById(R.id.PhoneNo);
        GetAutoCode = (TextView) findViewById(R.id.GetAutoCode);
        CountDown = (TextView) findViewById(R.id.CountDown);
        QQNo = (EditText) findViewById(R.id.QQNo);
        EmailNo = (EditText) findViewById(R.id.EmailNo);
        address = (TextView) findViewById(R.id.address);
        DetailAddress = (EditText) findViewById(R.id.DetailAddress);
        AutoCode = (EditText) findViewById(R.id.AutoCode);
        manRaido = (CheckBox) findViewById(R.id.man);
        womanRadio = (CheckBox) findViewById(R.id.woman);
        shippingAddress = (TextView) findViewById(R.id.shippingAddress);
        RegisterScendBack = (Button) findViewById(R.id.RegisterScendBack);
        // edView holds the six free-text inputs; IDcardNo is a TextView filled by the server check
        // and is tested separately in isNull.
        edView = new EditText[]{RealName, PhoneNo, AutoCode, QQNo, EmailNo, DetailAddress};
    }

    //设置定时器，60S重新获取验证码
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {
        // One-minute countdown that ticks once per second; onTick shows whole seconds left, e.g.
        // 59400 ms gives "59". onFinish restores the code button with a retry label.
        @Override
        public void onTick(long l) {
            CountDown.setText(String.valueOf(l / 1000) + "秒");
        }

        @Override
        public void onFinish() {
            GetAutoCode.setVisibility(View.VISIBLE);
            CountDown.setVisibility(View.GONE);
            GetAutoCode.setEnabled(true);
            GetAutoCode.setTextColor(getResources().getColor(R.color.red));
            GetAutoCode.setText("重新获取");
        }
    };

    //弹出软键盘
    private void showKeyboard(EditText CountEdit) {
        // Gives the field focus and asks the input method to show; in the ID dialog the system
        // keyboard is then suppressed on newer APIs.
        CountEdit.setFocusable(true);
        CountEdit.setFocusableInTouchMode(true);
        CountEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(CountEdit, 0);
    }

    //非空判断
    private boolean isNull() {
        // Returns true only when all checks pass, so the result reads opposite to the name. Checks
        // run in a fixed order, and the first failure shows one dialog and returns false: empty
        // inputs in edView order first, then the ID, the name and the phone. Each RegExp format
        // check here rejects on true, except isEnjoy, which rejects on false.
        String[] edName = {"真实姓名", "手机号", "验证码", "QQ号", "邮箱", "详细地址"};
        for (int i = 0; i < edView.length; i++) {
            String StrValue = edView[i].getText().toString().trim();
            if (StrValue.equalsIgnoreCase("")) {
                RegExp.ShowDialog(RegisterSceondActivity.this, edName[i] + "不能为空");
                return false;
            }
        }
        if (("" + IDcardNo.getText().toString()).equalsIgnoreCase("")) {
            RegExp.ShowDialog(RegisterSceondActivity.this, "身份证号码不能为空");
            return false;
        } else if (RegExp.isRealName("" + RealName.getText().toString().trim())) {
            RegExp.ShowDialog(RegisterSceondActivity.this, "真实姓名格式不正确");//验证真实姓名的格式是否正确
            return false;
        } else if (RegExp.isPhone("" + PhoneNo.getText().toString().trim())) {
            RegExp.ShowDialog(RegisterSceondActivity.this, "手机号格式不正确");//验证手机号的格式是否正确
            return false;
        } else {
            String VerCode = "" + AutoCode.getText().toString().trim();//验证码
            // An empty code means no status 1 reply has arrived, and submission fails with the
            // request-again message. Otherwise the entry must equal the server code, ignoring
            // case; e.g. code "4821" with entry "4821" passes.
            if (!code.equalsIgnoreCase("")) {
                if (!code.equalsIgnoreCase(VerCode)) {
                    RegExp.ShowDialog(RegisterSceondActivity.this, "验证码不正确");//验证码正确性判断
                    return false;
                } else if (RegExp.isAutoCode(VerCode)) {
                    RegExp.ShowDialog(RegisterSceondActivity.this, "验证码格式不正确");//验证码字符格式
                    return false;
                } else if (RegExp.isQQNo("" + QQNo.getText().toString().trim())) {
                    RegExp.ShowDialog(RegisterSceondActivity.this, "QQ号格式不正确");
                    return false;
                } else if (RegExp.isEmail("" + EmailNo.getText().toString().trim())) {
                    RegExp.ShowDialog(RegisterSceondActivity.this, "邮箱格式不正确");
                    return false;
                } else if (RegExp.isDetailsAddress("" + DetailAddress.getText().toString().trim())) {
                    RegExp.ShowDialog(RegisterSceondActivity.this, "详细地址格式不正确");
                    return false;
                } else if (!RegExp.isEnjoy("" + DetailAddress.getText().toString().trim())) {
                    RegExp.ShowDialog(RegisterSceondActivity.this, "详细地址不能输入表情符！");
                    return false;
                } else if (register.getDprovince_code() == null) {
                    RegExp.ShowDialog(RegisterSceondActivity.this, "请选择收货地址");
                    return false;
                } else if (register.getRaddress_detail() == null) {
                    RegExp.ShowDialog(RegisterSceondActivity.this, "请选择经销商地址");
                    return false;
                } else if (register.getSex() == null) {//判断用户有没有主动选择性别,如果没有的话，通过默认性别获取方式
                    //获取生日,将生日传给下一个页面
                    brith_day = IdCard.substring(6, 14);
                    // When sex was never set, the birthday and sex are derived from IdCard the
                    // same way CheckIdCard does; e.g. characters 7 to 14 reading "19900315"
                    // display as "1990-03-15".
                    Birth_Day.setText(brith_day.substring(0, 4) + "-" + brith_day.substring(4, 6) + "-" + brith_day.substring(6, 8));
                    //从身份证号码中获取性别
                    sex = IdCard.substring(IdCard.length() - 2, IdCard.length() - 1);
                    int sex_number = Integer.valueOf(sex);
                    if (sex_number % 2 == 0) {
                        womanRadio.setChecked(true);//设置为选中
                        sex = "2";
                        register.setSex(sex);
                    } else {
                        manRaido.setChecked(true);
                        sex = "1";
                        register.setSex(sex);
                    }
                }
            } else {
                RegExp.ShowDialog(RegisterSceondActivity.this, "获取验证码失败，请重新获取");
                return false;
            }
            // Reached only when every branch above passed, including the case where sex was
            // already set.
            return true;
        }
    }

    //前往第三选项卡
    private void TwoPage() {
        // The model is wrapped in a HasMap and put into the extras as a Serializable under "KEY"
        // for RegisterThredActivity.
        Intent intent = new Intent();
        intent.setClass(RegisterSceondActivity.this, RegisterThredActivity.class);
        HasMap HasMap = new HasMap();
        HasMap.setRegister(register);//存储数据
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY", HasMap);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    //验证身份证唯一性
    private void CheckIdCard(String IdCardNo) {
        // Posts the number for a uniqueness check. Status 0 shows the server's msg, status 1 fills
        // the ID, birthday and sex, and any other status or a JSON error changes nothing.
        String url = MyApplication.PORT + "/appinlet/Common_only_weiorid";
        HashMap<String, Object> params = new HashMap<>();
        params.put("id_card",IdCardNo);
        Xutils.getInstance().post(RegisterSceondActivity.this, url, params, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.getInt("status");
                    switch (status) {
                        case 0://该身份号码已经注册
                            String msg = jsonObject.getString("msg");
                            RegExp.ShowDialog(RegisterSceondActivity.this, msg);
                            break;
                        case 1://身份号码可以注册
                            manRaido.setChecked(false);
                            womanRadio.setChecked(false);
                            // Uses the IdCard field set before the request rather than the
                            // IdCardNo argument; the two differ only if the dialog accepted
                            // another number while the request was pending.
                            IDcardNo.setText(IdCard);
                            brith_day = IdCard.substring(6, 14);
                            Birth_Day.setText(brith_day.substring(0, 4) + "-" + brith_day.substring(4, 6) + "-" + brith_day.substring(6, 8));
                            //从身份证号码中获取性别
                            sex = IdCard.substring(IdCard.length() - 2, IdCard.length() - 1);
                            int sex_number = Integer.valueOf(sex);
                            if (sex_number % 2 == 0) {
                                womanRadio.setChecked(true);//设置为选中
                                sex = "2";
                                register.setSex(sex);
                            } else {
                                manRaido.setChecked(true);
                                sex = "1";
                                register.setSex(sex);
                            }
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //实现从地图界面返回数据
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the address click. The result is applied whenever data is
        // present, and it replaces the dealer address and coordinates set by the location
        // callback.
        if (requestCode == 1 && data != null) {
            // getStringExtra()得到新Activity 关闭后返回的数据
            AddressDetails = data.getStringExtra("AddressDetails");
            address.setText(AddressDetails);//在地址框显示
            register.setRaddress_detail(AddressDetails);
            register.setLatitude(data.getStringExtra("latitude"));
            register.setLongitude(data.getStringExtra("longitude"));
        }
    }

//百度地图获取城市
    LocationClient mLocClient;
    /**
     * Listener instance created and registered in init.
     */
    public MyLocationListener myListener;

    /**
     * A non-null location resets AddressList to province, city, latitude and longitude, and writes
     * the address and coordinates into the model and the address view. A null location instead
     * appends fallback entries with "0.00" coordinates.
     */
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null ) {
                String Direction;

                AddressList = new ArrayList<String>();
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
                String  address = location.getAddrStr();
                Direction = location.getDistrict();//区县
                location.getIndoorLocationSource();
                //address为当前的地址
                RegisterSceondActivity.this.address.setText(address);
                // The "###.0000" pattern forces four decimals, e.g. 39.915123 becomes "39.9151";
                // DecimalFormat rounds HALF_EVEN by default.
                DecimalFormat df = new DecimalFormat("###.0000");
                Latitude = String.valueOf(df.format(latitude));
                Longitude = String.valueOf(df.format(longitude));
                register.setRaddress_detail(address);
                register.setLatitude(Latitude);
                register.setLongitude(Longitude);
                AddressList.add(location.getProvince());//省
                AddressList.add(location.getCity());//市
                AddressList.add(Latitude);//纬度
                AddressList.add(Longitude);//经度
                System.out.println("address:" + address + "Direction" + Direction + " latitude:" + Latitude + " longitude:" + Longitude+"---");

                // The GPS dialog appears only when no address string came back and the GPS
                // provider is off.
                if (address == null && !checkGPSIsOpen()) {//返回定位错误
                    RegExp.ShowDialog(RegisterSceondActivity.this, "定位失败，请打卡GPS开关！");
                }
                // Stopping after the first non-null fix ends the 5000 ms repeat set in init.
                if (mLocClient.isStarted()) {
                    mLocClient.stop();
                }
            }else{
                //定位失败则默认北京市
                if (AddressList == null) {
                    AddressList = new ArrayList<String>();
                }
                AddressList.add("北京");
                AddressList.add("北京市");
                AddressList.add("0.00");
                AddressList.add("0.00");
            }
        }
    }
    //判断GPS是否打开
    private boolean checkGPSIsOpen() {
        // Reports only whether the GPS provider is enabled; other providers are not considered.
        boolean isOpen;
        LocationManager locationManager = (LocationManager) getSystemService(RegisterSceondActivity.this.LOCATION_SERVICE);
        isOpen = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        return isOpen;
    }

    //初始化
    private void init() {

        // The client is set up to return address data, to use high-accuracy mode with GPS and
        // bd09ll coordinates, and to repeat every 5000 ms until the listener stops it.
        mLocClient = new LocationClient(getApplicationContext());

        //注册定位监听
        myListener = new MyLocationListener();
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();

//可选，设置是否需要地址信息，默认不需要
        option.setIsNeedAddress(true);
//可选，设置定位模式
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
//可选，设置是否使用gps，默认false
        option.setOpenGps(true);

//可选，设置返回经纬度坐标类型，目前可选：gcj02 国测局加密经纬度坐标，bd09 百度加密经纬度坐标，bd09ll 百度加密经纬度坐标
        option.setCoorType("bd09ll");
//可选，设置发起定位请求的间隔，int类型，单位ms
//如果设置为0，则代表单次定位，即仅定位一次，默认为0
//如果设置非0，需设置1000ms以上才有效
        option.setScanSpan(5000);
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only grantResults[0], the coarse location result, decides whether location starts; the
        // other two results are not checked.
        if (requestCode == BAIDU_READ_PHONE_STATE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //开始定位
                init();
            }else {
                Toast.makeText(getApplicationContext(), "获取位置权限失败，请手动开启", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer keeps onTick and onFinish from touching this activity's views after
        // destroy; the location client is stopped only if init created it.
        timer.cancel();
        if (mLocClient != null) {
            mLocClient.stop();
        }
        super.onDestroy();
    }
}
