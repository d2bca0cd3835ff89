/*
 * Searches locally stored products by name text and lists the matches; tapping one opens
 * ProductDetailsActivity for that product. A search click reads the query and loads every product
 * row through DatabasesMethod. It keeps the rows whose second column contains the text, builds a
 * Product for each, and shows them in a SeekProductAdapter, or a dialog when none match.
 */
package com.renvelio.View.activity.Product;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.renvelio.Model.BaseActivity;
import com.renvelio.Model.DatabaseHelper.DatabasesMethod;
import com.renvelio.Model.adapter.SeekProductAdapter;
import com.renvelio.Model.entity.Product;
import com.renvelio.R;
import com.renvelio.View.view.RegExp;
import com.lixue.aibei.autolayoutlib.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class SeekProductActivity extends BaseActivity {
    private EditText SeekMsg;
    private ListView SeekListView;
    private AutoRelativeLayout SeekBtn;
    private Button SeekBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seek_layout);
        SeekMsg = (EditText) findViewById(R.id.SeekMsg);
        SeekListView = (ListView) findViewById(R.id.SeekListView);
        SeekBtn = (AutoRelativeLayout) findViewById(R.id.SeekBtn);
        SeekBack = (Button) findViewById(R.id.SeekBack);
        SeekBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        SeekListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items come from the SeekProductAdapter list; the id of the first entry in the
                // product's list is sent with Type "1".
                Product product = (Product) parent.getItemAtPosition(position);
                Intent intent = new Intent();
                intent.setClass(SeekProductActivity.this, ProductDetailsActivity.class);
                intent.putExtra("Type", "1");
                intent.putExtra("Id", product.getProducts().get(0).getProduct_id());
                startActivity(intent);
            }
        });
        SeekBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String SeekMag = SeekMsg.getText().toString();
                // Only a completely empty field is rejected; text made of spaces still runs a
                // search.
                if (!SeekMag.equalsIgnoreCase("")) {
                    DatabasesMethod databasesMethod = new DatabasesMethod(SeekProductActivity.this);
                    List<List<String>> Products = databasesMethod.QueryPorducts();
                    List<Product> SeekResize = new ArrayList<>();
                    for (int i = 0; i < Products.size(); i++) {
                        List<String> index = Products.get(i);
                        // Column 1 of each row is matched by case-sensitive substring: "Tea"
                        // matches "Green Tea" but not "green tea".
                        if (index.get(1).indexOf(SeekMag) >= 0) {
                            // Builds the full Product from the matched row.
                            SeekResize.add(databasesMethod.QueryPrductMsg(index));
                        }
                    }
                    // Each search sets a new adapter, replacing earlier results; with no match the
                    // list is hidden and a dialog is shown.
                    if (SeekResize.size() > 0) {
                        SeekProductAdapter seekProductAdapter = new SeekProductAdapter(SeekProductActivity.this, SeekResize);
                        SeekListView.setVisibility(View.VISIBLE);
                        SeekListView.setAdapter(seekProductAdapter);
                    } else {
                        SeekListView.setVisibility(View.GONE);
                        RegExp.ShowDialog(SeekProductActivity.this, "未搜索到该产品！");
                    }
                } else {
                    RegExp.ShowDialog(SeekProductActivity.this, "请输入搜索关键字");
                }
            }
        });

    }
}
