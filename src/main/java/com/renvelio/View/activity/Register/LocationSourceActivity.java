/*
 * Shows the located province and city as a fixed prefix and lets the user type the rest of the
 * address. On confirm, blank input is refused with a dialog. Otherwise the joined address goes
 * back as the result, together with the coordinates when the incoming list had exactly four
 * entries. With any other list, only the typed text is returned and no coordinates are set.
 */
package com.renvelio.View.activity.Register;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renvelio.Model.BaseActivity;
import com.renvelio.R;
import com.renvelio.View.view.RegExp;

import java.util.ArrayList;

/**
 * Picks the dealer's address. Receives "Address" = [province, city, latitude, longitude] from the
 * location; returns "AddressDetails" (the address typed in that city), "latitude", "longitude".
 */
public class LocationSourceActivity extends BaseActivity {

    private EditText LocationAddress;
    private ArrayList<String> Address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_source);
        // Null when the caller sent no "Address" extra. Both uses check for null and for size 4
        // before indexing.
        Address = getIntent().getStringArrayListExtra("Address");
        TextView LocationCity = (TextView) findViewById(R.id.LocationCity);
        LocationAddress = (EditText) findViewById(R.id.LocationAddress);
        if (Address != null && Address.size() == 4) {
            LocationCity.setText(Address.get(0) + Address.get(1));
        }
        Button LocationBack = (Button) findViewById(R.id.LocationBack);
        LocationBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Button LocationConfirm = (Button) findViewById(R.id.LocationConfirm);
        LocationConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so input made only of spaces counts as empty.
                String detail = LocationAddress.getText().toString().trim();
                if (detail.equals("")) {
                    RegExp.ShowDialog(LocationSourceActivity.this, "详细地址不能为空");
                    return;
                }
                Intent data = new Intent();
                if (Address != null && Address.size() == 4) {
                    // For example, "广东省" and "广州市" with "天河路1号" typed give "广东省广州市天河路1号", with no
                    // separators.
                    data.putExtra("AddressDetails", Address.get(0) + Address.get(1) + detail);
                    data.putExtra("latitude", Address.get(2));
                    data.putExtra("longitude", Address.get(3));
                } else {
                    data.putExtra("AddressDetails", detail);
                }
                // RESULT_OK is set only on this path. Leaving through the back button finishes
                // without a result, which Android reports as RESULT_CANCELED.
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
