/*
 * Lists the products of one category, read from the local database, and links each row to its
 * detail screen. onCreate takes the category from the "Type" extra, queries it through
 * DatabasesMethod, then hands the result to ShowList, which builds a ProductAdapter and opens
 * ProductDetailsActivity with Type "1" when a row is tapped. A cart badge is refreshed from
 * MyApplication on create and again on restart. The header offers back, cart and search actions.
 */
package com.renvelio.View.activity.Product;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.renvelio.Controller.MyApplication;
import com.renvelio.Model.BaseActivity;
import com.renvelio.Model.DatabaseHelper.DatabasesMethod;
import com.renvelio.Model.GradeActivity;
import com.renvelio.Model.adapter.ProductAdapter;
import com.renvelio.Model.entity.Product;
import com.renvelio.R;
import com.renvelio.View.view.RegExp;
import com.lixue.aibei.autolayoutlib.AutoFrameLayout;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;

public class ProductAreaAcitivity extends BaseActivity implements View.OnClickListener {
    private Button Product_Back;
    private AutoFrameLayout ProductAreaCarLayout;
    private TextView ProductAreaCar;
    private AutoFrameLayout ProductCirLayout;
    private ListView listview;
    private Product products;
    private AutoLinearLayout SeekLayout;

    private ProductAdapter adapter;
    private TextView TitleText;

    /**
     * True only when GradeActivity.showMoney() returned an empty string; the adapter receives it
     * as its flag.
     */
    private boolean isShow=false;

    /**
     * Cart item count taken from MyApplication; the badge shows it only when it is above zero.
     */
    private int Car=0;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //规定竖屏显示
        setContentView(R.layout.activity_product_area);
        InitView();
        Intent intent=getIntent();
        String type=intent.getStringExtra("Type");
        // Drops the first and last character of the extra, so "[12]" becomes "12"; the extra must
        // be at least two characters long.
        type=type.substring(1,type.length()-1);

        Car=MyApplication.getCarNum();
        // The else branch hides only the circle, so the cart layout keeps whatever visibility the
        // layout file gives it.
        if (Car>0&& MyApplication.isLOGIN()){
            ProductCirLayout.setVisibility(View.VISIBLE);
            ProductAreaCarLayout.setVisibility(View.VISIBLE);
            ProductAreaCar.setText(String.valueOf(Car));
        }else{
            ProductCirLayout.setVisibility(View.GONE);
        }
         // The query must finish before the title is set, because the title comes from the
         // returned Product's brand name.
         products= new DatabasesMethod(this).QueryPrduct(type);
        ShowList(products);
        TitleText.setText(products.getBrand_name());
        Product_Back.setOnClickListener(this);
        ProductAreaCarLayout.setOnClickListener(this);
        SeekLayout.setOnClickListener(this);
    }
    /**
     * The adapter is rebuilt and the list looked up again on each call, so calling this again
     * replaces the previous adapter.
     */
    private void ShowList(Product product){
        //判断当前的用户等级是否有报单权限
        GradeActivity gradeActivity=new GradeActivity(this);
        String show=gradeActivity.showMoney();
        if(show.equalsIgnoreCase("")){
            isShow=true;
        }else{
            isShow=false;
        }
        adapter=new ProductAdapter(this,product,isShow);
        listview=(ListView) findViewById(R.id.ProductListView);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each list item is a ProductsBean; its product id and Type "1" send the detail
                // screen down its product branch.
                Product.ProductsBean users=(Product.ProductsBean) parent.getItemAtPosition(position);
                Intent intent=new Intent();
                intent.setClass(ProductAreaAcitivity.this,ProductDetailsActivity.class);
                intent.putExtra("Type","1");
                intent.putExtra("Id",users.getProduct_id());
                startActivity(intent);
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Product_Back:
                finish();
                break;
            case R.id.ProductAreaCarLayout:
                    if (MyApplication.isLOGIN()){
                        // An empty string from showMoney() opens the cart; any other string is
                        // itself shown as the dialog text.
                        String show=new GradeActivity(this).showMoney();
                        if(show.equalsIgnoreCase("")) {
                            Intent intent = new Intent();
                            intent.setClass(this, WarehouseActivity.class);
                            // The port is reset to 0 before the cart opens, as the detail screen's
                            // cart action also does.
                            MyApplication.setPort(0);
                            startActivity(intent);
                        }else{
                            RegExp.ShowDialog(this,show);
                        }
                    }else{
                        RegExp.ShowDialog(this, "您还未登录不能使用此功能");
                    }
                break;
            case R.id.SeekLayout:
                Intent intent=new Intent();
                intent.setClass(this,SeekProductActivity.class);
                // "Product" tells the search screen which kind of search to run.
                intent.putExtra("Type","Product");
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Car= MyApplication.getCarNum();
        if (Car>0&&MyApplication.isLOGIN()){
            ProductCirLayout.setVisibility(View.VISIBLE);
            ProductAreaCarLayout.setVisibility(View.VISIBLE);
            ProductAreaCar.setText(String.valueOf(Car));
        }else{
            ProductCirLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Must run after setContentView, or every findViewById returns null.
     */
    private void InitView(){
        Product_Back=(Button)findViewById(R.id.Product_Back);
        ProductAreaCarLayout=(AutoFrameLayout)findViewById(R.id.ProductAreaCarLayout);
        ProductAreaCar=(TextView)findViewById(R.id.ProductAreaCar);
        ProductCirLayout=(AutoFrameLayout)findViewById(R.id.ProductCirLayout);
        SeekLayout=(AutoLinearLayout)findViewById(R.id.SeekLayout);
        TitleText=(TextView)findViewById(R.id.TitleText);
    }
}
