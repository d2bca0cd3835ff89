/*
 * Shows a bottom-anchored sheet where the user picks a quantity and up to three attribute values
 * for one product, then submits a stock-in request. onCreate loads the product record from the
 * local database using the intent's "id" extra. It builds up to three tag groups from the
 * product's attribute JSON and wires the count field and the plus, minus and confirm buttons.
 * Confirm checks the count against min and max, commit joins the selected ids and names, and posts
 * sends them to the good_add endpoint. On success, getShppingCar recounts the cart entries known
 * locally and shows a success dialog. The fields Frist, Second and Third are written by the tag
 * listeners and read by commit.
 */
package com.renvelio.View.activity.Product;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renvelio.Controller.MyApplication;
import com.renvelio.Model.BaseActivity;
import com.renvelio.Model.DatabaseHelper.DatabasesMethod;
import com.renvelio.Model.Utils.ToastUtils;
import com.renvelio.Model.Utils.Xutils;
import com.renvelio.Model.adapter.TagAdapter;
import com.renvelio.Model.entity.Product;
import com.renvelio.Model.entity.Tag;
import com.renvelio.R;
import com.renvelio.View.view.DialogUtils;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;
import com.lv.yuto.library.FlowTagLayout;
import com.lv.yuto.library.OnTagSelectListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * 规格的选择
 */
public class ProductSpecificationActivity extends BaseActivity {
    private EditText ChooseProductCount;
    private Button ChooseAdd;
    private Button Chooseminus;
    private FlowTagLayout ChooseStyle1;
    private FlowTagLayout ChooseStyle2;
    private FlowTagLayout ChooseStyle3;
    /**
     * Selected tag of the first, second and third attribute group, or null when nothing is
     * selected there; the tag listeners set these and commit reads them.
     */
    private Tag Frist = null;
    private Tag Second = null;
    private Tag Third = null;
    private String product_id;
    private Button Sure;
    private TagAdapter mColorTagAdapter;
    private TagAdapter mSizeTagAdapter;
    private TagAdapter mMobileTagAdapter;
    private AutoLinearLayout Attributes1;
    private AutoLinearLayout Attributes2;
    private AutoLinearLayout Attributes3;
    /**
     * Maps each attribute group name to a map from its value names to their value ids, filled
     * while the attribute JSON is parsed.
     */
    private HashMap<String, HashMap<String, String>> Allmap;
    private TextView ChooseStyle_text1;
    private TextView ChooseStyle_text2;
    private TextView ChooseStyle_text3;
    /**
     * Upper and lower count limits from the product record; a max of 0 means no upper limit in the
     * confirm and plus checks below.
     */
    private int max;
    private int min;
    private Product.ProductsBean bean;
    private String unit;
    private ImageView Product_img;
    private TextView ChoosetPrice;
    /**
     * Rows and title views of the three attribute groups, indexed 0 to 2 in the order the JSON
     * groups are read, so group i fills layout[i] and text[i].
     */
    private AutoLinearLayout[] layout;
    private TextView[] text;
    private TextView ProductUnit;
    private ScrollView ScrllLayout;
    private View line1;
    private View line2;
    private TextView ChooseProductName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Zero decor padding plus full width, wrap-content height and bottom gravity make the
        // window sit as a sheet along the bottom edge of the screen.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams param = window.getAttributes();
        param.width = WindowManager.LayoutParams.MATCH_PARENT;
        param.height = WindowManager.LayoutParams.WRAP_CONTENT;
        param.gravity = Gravity.BOTTOM;
        window.setAttributes(param);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_choose_specification);
        // Views must be bound here first, because every statement below reads or wires these
        // fields.
        InitView();
        Intent intent = getIntent();
        product_id = intent.getStringExtra("id");//从intent中取出传过来的ID，在从数据库里查询数据。
        DatabasesMethod databasesMethod = new DatabasesMethod(ProductSpecificationActivity.this);
        bean = databasesMethod.QueryPrductCar(product_id);//通过ID来查询数据实体类
        String min_number = bean.getMin_number();//获取最小的购买量
        x.image().bind(Product_img, bean.getProduct_img());//为ImageView设置图像
        // The count field starts at the product's minimum purchase amount.
        ChooseProductCount.setText(min_number);//设置默认的数据
        ChooseProductName.setText(bean.getName());
        // This pattern always prints two decimals and keeps the leading zero below 1, so 12 shows
        // as "12.00" and 0.5 as "0.50".
        DecimalFormat df = new DecimalFormat("############0.00");//用于小数点的数位的设置。
        ChoosetPrice.setText("单价：￥" + df.format(Double.valueOf(bean.getPrice())));//获取单价
        ChooseProductCount.setTextColor(getResources().getColor(R.color.Black));
        unit = bean.getOut_unit();//获取单位
        ProductUnit.setText(unit);
        String product_attributes = bean.getProduct_attributes();//获取商品所有属性
        // Both limits are parsed with Integer.valueOf, so a non-numeric value in the record throws
        // NumberFormatException here.
        max = Integer.valueOf(bean.getMax_number());//商品最大购买量
        min = Integer.valueOf(bean.getMin_number());//商品最小购买量
        //这三个TagAdapter是设置FlowTagLayout的
        mColorTagAdapter = new TagAdapter(this);
        ChooseStyle1.setAdapter(mColorTagAdapter);
        ChooseStyle1.setTagCheckedMode(1);
        ChooseStyle1.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
                // Only the first selected index is kept; a null or empty selection clears the
                // field, so commit will ask for this group again.
                if (selectedList != null && selectedList.size() > 0) {
                    Frist = (Tag) parent.getAdapter().getItem(selectedList.get(0));
                } else {
                    Frist = null;
                }
            }
        });
        mSizeTagAdapter = new TagAdapter(this);
        ChooseStyle2.setAdapter(mSizeTagAdapter);
        ChooseStyle2.setTagCheckedMode(1);
        ChooseStyle2.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
                // Same rule as the first group: keep the first selected tag, or null when the
                // selection is cleared.
                if (selectedList != null && selectedList.size() > 0) {
                    Second = (Tag) parent.getAdapter().getItem(selectedList.get(0));
                } else {
                    Second = null;
                }
            }
        });
        mMobileTagAdapter = new TagAdapter(this);
        ChooseStyle3.setAdapter(mMobileTagAdapter);
        ChooseStyle3.setTagCheckedMode(1);
        ChooseStyle3.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
                // Same rule for the third group, feeding Third.
                if (selectedList != null && selectedList.size() > 0) {
                    Third = (Tag) parent.getAdapter().getItem(selectedList.get(0));
                } else {
                    Third = null;
                }
            }
        });
        // Attributes are parsed only when the string is non-empty and longer than five characters;
        // otherwise both divider lines and the scroll area are hidden.
        if (!product_attributes.equals("") && product_attributes.length() > 5) {
            try {
                ScrllLayout.setVisibility(View.VISIBLE);
                // Expected shape: an array of groups such as
                // [{"product_attribute_name":"Color","next_attributes":[{"product_attribute_name":"Red","product_attribute_id":"12"}]}];
                // next_attributes is read with getString and parsed again, so it may be a nested
                // array or a JSON-encoded string.
                JSONArray array = new JSONArray(product_attributes);//先把获取的字段转换为JsonArray
                Allmap = new HashMap<String, HashMap<String, String>>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object_frist = new JSONObject(array.get(i).toString());//把字符转换为JsonObject
                    HashMap<String, String> map = new HashMap<String, String>();
                    JSONArray array_frist = new JSONArray(object_frist.getString("next_attributes"));//取出next_attributes字段
                    List<Tag> ActionList = new ArrayList<>();
                    List<String> ActionList1 = new ArrayList<>();
                    for (int j = 0; j < array_frist.length(); j++) {
                        JSONObject object_next = new JSONObject(array_frist.get(j).toString());
                        map.put(object_next.getString("product_attribute_name"), object_next.getString("product_attribute_id"));
                        ActionList1.add(object_next.getString("product_attribute_name"));
                        // The value id is parsed to an int for the Tag, so commit later sends it
                        // back as a decimal string such as "12".
                        ActionList.add(new Tag(Integer.valueOf(object_next.getString("product_attribute_id")), object_next.getString("product_attribute_name"), false));
                    }
                    Allmap.put(object_frist.getString("product_attribute_name"), map);
                    // Group i shows the i-th row and takes the group name as that row's title, so
                    // the first group in the JSON becomes the first row.
                    layout[i].setVisibility(View.VISIBLE);
                    text[i].setText(object_frist.getString("product_attribute_name"));
                    // Each group index feeds its own adapter; the second group also reveals the
                    // second divider line.
                    switch (i) {
                        case 0:
                            mColorTagAdapter.onlyAddAll(ActionList);
                            break;
                        case 1:
                            line2.setVisibility(View.VISIBLE);
                            mSizeTagAdapter.onlyAddAll(ActionList);
                            break;
                        case 2:
                            mMobileTagAdapter.onlyAddAll(ActionList);
                            break;
                    }
                }
                AutoLinearLayout.LayoutParams mParams = (AutoLinearLayout.LayoutParams) ScrllLayout.getLayoutParams();
                // With three groups the scroll area's height is fixed at 400, which bounds the
                // sheet's height; with one or two groups the layout's own height is kept.
                if (array.length() > 2) {
                    mParams.height = 400;
                }
                ScrllLayout.setLayoutParams(mParams);
            } catch (JSONException e) {
                // A parse error is only printed, and any rows and tags filled before it stay on
                // screen.
                e.printStackTrace();
            }
        } else {
            line1.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
            ScrllLayout.setVisibility(View.GONE);
        }
        ChooseProductCount.setOnClickListener(new View.OnClickListener() {
            @Override
            //EditText成获得焦点的时候，中间的数量发生变化，加减按钮发生变化
            public void onClick(View v) {
                // Tapping the field makes it editable and re-enables both step buttons, undoing a
                // disable left when plus or minus hit a limit.
                ChooseProductCount.setFocusable(true);
                ChooseProductCount.setFocusableInTouchMode(true);
                ChooseProductCount.requestFocus();
                ChooseProductCount.findFocus();
                ChooseAdd.setBackgroundDrawable(getResources().getDrawable(R.drawable.pr_add_pr));
                ChooseAdd.setEnabled(true);
                Chooseminus.setEnabled(true);
                Chooseminus.setBackgroundDrawable(getResources().getDrawable(R.drawable.pr_re_pr));
            }
        });
        //加入购物车点击事件
        Sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trace with min 5 and max 20: input "3" shows the minimum toast, "12" calls
                // commit, and "25" is reset to "20" with a toast, so the user has to press confirm
                // again.
                String productname = ChooseProductCount.getText().toString();
                if (!productname.equalsIgnoreCase("")) {//判断有没有数量
                    if (Integer.valueOf(productname) >= min) {//输入数量大于最小量
                        // The text is parsed a second time here; max 0 skips the upper check
                        // entirely.
                        if (max == 0 || Integer.valueOf(ChooseProductCount.getText().toString()) <= max) {
                            commit();//点击添加按钮
                        } else {//如果输入的大于最大量 直接为最大量
                            ChooseProductCount.setText("" + max);
                            ToastUtils.showLongToast(ProductSpecificationActivity.this, "最大购买量为：" + max + bean.getOut_unit());
                        }
                    } else {//输入的不能小于最小量
                        ToastUtils.ToastMessage(ProductSpecificationActivity.this, "最小购买数量为" + min);
                    }
                } else {
                    // An empty field is refilled with the minimum and both step buttons are
                    // re-enabled before the prompt toast.
                    ChooseProductCount.setText("" + min);
                    ChooseAdd.setBackgroundDrawable(getResources().getDrawable(R.drawable.pr_add_pr));
                    ChooseAdd.setEnabled(true);
                    Chooseminus.setEnabled(true);
                    Chooseminus.setBackgroundDrawable(getResources().getDrawable(R.drawable.pr_re_pr));
                    ToastUtils.showLongToast(ProductSpecificationActivity.this, "请输入要购买的数量");
                }
            }
        });
        ChooseAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(ChooseProductCount.getText())) {
                    // Trace with max 10: text "8" gives 9 and just updates the field; text "9"
                    // gives 10, which hits the limit branch.
                    int count = Integer.parseInt(ChooseProductCount.getText().toString()) + 1;
                    if (max == 0) {
                        ChooseAdd.setBackgroundDrawable(getResources().getDrawable(R.drawable.pr_add_pr));
                        ChooseAdd.setEnabled(true);
                        ChooseProductCount.setText(String.valueOf(count));
                        Chooseminus.setEnabled(true);
                        Chooseminus.setBackgroundDrawable(getResources().getDrawable(R.drawable.pr_re_pr));
                    } else {
                        // Reaching max exactly also counts, so the field is set to max, plus is
                        // disabled and the limit dialog appears even without overshooting.
                        if (count == max || count > max) {
                            ChooseAdd.setBackgroundDrawable(getResources().getDrawable(R.drawable.pr_add_copy));
                            ChooseAdd.setEnabled(false);
                            ChooseProductCount.setText(String.valueOf(max));
                            HashMap<String, Object> dialogmap = new HashMap<>();
                            dialogmap.put("titleimg", getResources().getDrawable(R.drawable.th));
                            dialogmap.put("msg", "最大购买量为 " + max + " " + bean.getOut_unit());
                            DialogUtils dialog = new DialogUtils(ProductSpecificationActivity.this, dialogmap);
                            dialog.showBlankDialog();
                            Chooseminus.setEnabled(true);
                            Chooseminus.setBackgroundDrawable(getResources().getDrawable(R.drawable.pr_re_pr));
                        } else {
                            ChooseAdd.setBackgroundDrawable(getResources().getDrawable(R.drawable.pr_add_pr));
                            ChooseAdd.setEnabled(true);
                            ChooseProductCount.setText(String.valueOf(count));
                            Chooseminus.setEnabled(true);
                            Chooseminus.setBackgroundDrawable(getResources().getDrawable(R.drawable.pr_re_pr));
                        }
                    }
                } else {
                    // An empty field is reset to the minimum without stepping.
                    ChooseProductCount.setText("" + min);
                }

            }
        });
        Chooseminus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(ChooseProductCount.getText())) {
                    int count = Integer.parseInt(ChooseProductCount.getText().toString()) - 1;
                    // Trace with min 2: text "4" gives 3 and updates normally; text "3" gives 2,
                    // so the field shows 2, minus is disabled and the limit dialog appears.
                    if (count == min || count < min) {
                        Chooseminus.setBackgroundDrawable(getResources().getDrawable(R.drawable.pr_re_copy));
                        Chooseminus.setEnabled(false);
                        HashMap<String, Object> dialogmap = new HashMap<>();
                        dialogmap.put("titleimg", getResources().getDrawable(R.drawable.th));
                        dialogmap.put("msg", "最小购买量为 " + min + " " + bean.getOut_unit());
                        ChooseProductCount.setText("" + min);
                        DialogUtils dialog = new DialogUtils(ProductSpecificationActivity.this, dialogmap);
                        dialog.showBlankDialog();
                        ChooseAdd.setBackgroundDrawable(getResources().getDrawable(R.drawable.pr_add_pr));
                        ChooseAdd.setEnabled(true);
                    } else {
                        Chooseminus.setBackgroundDrawable(getResources().getDrawable(R.drawable.pr_re_pr));
                        Chooseminus.setEnabled(true);
                        ChooseProductCount.setText(String.valueOf(count));
                        ChooseAdd.setEnabled(true);
                        ChooseAdd.setBackgroundDrawable(getResources().getDrawable(R.drawable.pr_add_pr));
                    }
                } else {
                    ChooseProductCount.setText("" + min);
                }
            }
        });
    }

    @SuppressLint("WrongConstant")
    private void commit() {
        // Confirm is disabled for the duration of the request; every validation failure below and
        // each handled response in posts enable it again.
        Sure.setEnabled(false);
        String url = MyApplication.PORT + "/appinlet/StockIn/good_add";//商品申请URL
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", MyApplication.getUID());
        map.put("loginId", MyApplication.getLgingId());
        map.put("good_id", product_id);
        map.put("good_type", bean.getBase_type());
        map.put("numbers", ChooseProductCount.getText().toString().trim());//商品数量
        map.put("max_number", max);
        map.put("out_unit", unit);
        // Attributes and description default to empty strings and are sent that way when no
        // attribute row is shown.
        map.put("attributes", "");
        map.put("good_desc", "");
        // Groups are checked in order and a later group is only considered when the earlier one is
        // visible; any row that is not GONE counts as required.
        if (Attributes1.getVisibility() != View.GONE) {//判断Attributes1是不是隐藏
            if (Frist != null) {//添加的属性不能为空
                String attributes = String.valueOf(Frist.getId());//获取属性的值
                String good_desc = ChooseStyle_text1.getText().toString() + ":" + Frist.getName();//获取值的名字
                if (Attributes2.getVisibility() != View.GONE) {//判断Attributes2是否隐藏
                    if (Second != null) {
                        // Ids are joined with the separator "#$*" and descriptions as
                        // "title:value" pairs joined by commas, e.g. Color/Red id 12 and Size/L id
                        // 7 give "12#$*7" and "Color:Red,Size:L".
                        attributes = attributes + "#$*" + String.valueOf(Second.getId());
                        good_desc = good_desc + "," + ChooseStyle_text2.getText().toString() + ":" + Second.getName();
                        if (Attributes3.getVisibility() != View.GONE) {
                            if (Third != null) {
                                attributes = attributes + "#$*" + String.valueOf(Third.getId());
                                good_desc = good_desc + "," + ChooseStyle_text3.getText().toString() + ":" + Third.getName();
                                map.put("attributes", attributes);
                                map.put("good_desc", good_desc);
                                posts(url, map);
                            } else {
                                // A visible but unselected third group stops the submission with a
                                // prompt naming that group.
                                ToastUtils.showLongToast(ProductSpecificationActivity.this, "请选择" + ChooseStyle_text3.getText());
                                Sure.setEnabled(true);
                            }
                        } else {
                            map.put("attributes", attributes);
                            map.put("good_desc", good_desc);
                            posts(url, map);
                        }
                    } else {
                        ToastUtils.showLongToast(ProductSpecificationActivity.this, "请选择" + ChooseStyle_text2.getText());
                        Sure.setEnabled(true);
                    }
                } else {
                    map.put("attributes", attributes);
                    map.put("good_desc", good_desc);
                    posts(url, map);
                }
            } else {
                ToastUtils.showLongToast(ProductSpecificationActivity.this, "请选择" + ChooseStyle_text1.getText());
                Sure.setEnabled(true);
            }
        } else {
            // With the first row hidden the request goes out with the empty attribute values set
            // above.
            posts(url, map);
        }
    }

    private void posts(String url, HashMap<String, Object> map) {
        // The server answer is JSON with an integer "status": 0 shows the server's "msg", and 1
        // continues to the cart refresh.
        Xutils.getInstance().post(ProductSpecificationActivity.this, url, map, true, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    switch (jsonObject.getInt("status")) {
                        case 0://commit失败
                            ToastUtils.ToastMessage(ProductSpecificationActivity.this, (jsonObject.getString("msg")));
                            Sure.setEnabled(true);
                            break;
                        case 1://提交成功
                            Sure.setEnabled(true);
                            // The cart count and the success dialog come only after status 1, from
                            // getShppingCar.
                            getShppingCar();
                            break;
                    }
                } catch (JSONException e) {
                    // An unparsable response still re-enables confirm so the user can retry.
                    Sure.setEnabled(true);
                    e.printStackTrace();
                }
            }
        });
    }

    private void InitView() {
        ChooseProductName = (TextView) findViewById(R.id.ChooseProductName);
        ChooseProductCount = (EditText) findViewById(R.id.ChooseProductCount);
        ChooseAdd = (Button) findViewById(R.id.ChooseAdd);
        Chooseminus = (Button) findViewById(R.id.ChooseMinus);
        ChooseStyle1 = (FlowTagLayout) findViewById(R.id.ChooseStyle1);
        ChooseStyle2 = (FlowTagLayout) findViewById(R.id.ChooseStyle2);
        ChooseStyle3 = (FlowTagLayout) findViewById(R.id.ChooseStyle3);
        Sure = (Button) findViewById(R.id.ChooseSure);
        Product_img = (ImageView) findViewById(R.id.Product_img);
        ProductUnit = (TextView) findViewById(R.id.ProductUnit);
        ChoosetPrice = (TextView) findViewById(R.id.ChoosetPrice);
        Attributes1 = (AutoLinearLayout) findViewById(R.id.Attributes1);
        Attributes2 = (AutoLinearLayout) findViewById(R.id.Attributes2);
        Attributes3 = (AutoLinearLayout) findViewById(R.id.Attributes3);
        ChooseStyle_text1 = (TextView) findViewById(R.id.ChooseStyle_text1);
        ChooseStyle_text2 = (TextView) findViewById(R.id.ChooseStyle_text2);
        ChooseStyle_text3 = (TextView) findViewById(R.id.ChooseStyle_text3);
        ScrllLayout = (ScrollView) findViewById(R.id.ScrllLayout);
        line1 = findViewById(R.id.line1);
        line2 = findViewById(R.id.line2);
        // These arrays pair each row with its title view by index, which the attribute loop in
        // onCreate relies on.
        layout = new AutoLinearLayout[]{Attributes1, Attributes2, Attributes3};
        text = new TextView[]{ChooseStyle_text1, ChooseStyle_text2, ChooseStyle_text3};
    }

    private void getShppingCar() {
        // Fetches the current list behind the good_lists endpoint for this user, then counts its
        // entries.
        String url = MyApplication.PORT + "/appinlet/StockIn/good_lists";
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", MyApplication.getUID());
        map.put("loginId", MyApplication.getLgingId());
        Xutils.getInstance().post(ProductSpecificationActivity.this, url, map, false, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String carinfo = jsonObject.getString("info");
                    JSONArray array = new JSONArray(carinfo);
                    // Only entries whose good_id is also found in the local database are counted,
                    // e.g. three server entries with one unknown id give a count of 2.
                    int num = 0;
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonobject = new JSONObject(array.get(i).toString());
                        String good_id = jsonobject.getString("good_id");
                        DatabasesMethod methods = new DatabasesMethod(ProductSpecificationActivity.this);
                        Product.ProductsBean productsBean = methods.QueryPrductCar(good_id);
                        if (productsBean != null) {
                            num = num + 1;
                        }
                    }
                    // The count is stored app-wide through MyApplication before the success dialog
                    // is built.
                    MyApplication.setCarNum(num);
                    HashMap<String, Object> dialogmap = new HashMap<>();
                    dialogmap.put("titleimg", getResources().getDrawable(R.drawable.ts_co));
                    dialogmap.put("msg", "申请入库成功！在入库列表中等您");
                    // The dialog is passed a "finish" flag of true; DialogUtils decides what that
                    // does, and the dialog appears only when the list response parsed without
                    // error.
                    dialogmap.put("finish", true);
                    DialogUtils dialog = new DialogUtils(ProductSpecificationActivity.this, dialogmap);
                    dialog.showBlankDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


}
