/*
 * Screen that shows the dialog_addresss layout, adds an inflated address_top header to the TopMsg
 * container and an empty ListView to the ListMsg container. Each tap on the header adds one more
 * ListView below the others. InitView must run before anything else in onCreate, because both
 * container fields are null until it looks them up.
 */
package com.renvelio.View.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.renvelio.Model.BaseActivity;
import com.renvelio.R;
import com.lixue.aibei.autolayoutlib.AutoLinearLayout;

public class AddressDialogActivity extends BaseActivity {
    private AutoLinearLayout TopMsg;
    private AutoLinearLayout ListMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_addresss);
        InitView();
        LayoutInflater inflater1 = LayoutInflater.from(this);
        final View view = inflater1.inflate(R.layout.address_top, null);
        TopMsg.addView(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListView listView = new ListView(AddressDialogActivity.this);
                ListMsg.addView(listView);
                // The header was already added in onCreate, so it still has a parent here and is
                // not added again; a second addView on a view that has a parent throws
                // IllegalStateException.
                if (view.getParent() == null) {
                    TopMsg.addView(view);
                }
            }
        });
        ListView listView = new ListView(this);
        ListMsg.addView(listView);
    }

    private void InitView() {
        TopMsg = (AutoLinearLayout) findViewById(R.id.TopMsg);
        ListMsg = (AutoLinearLayout) findViewById(R.id.ListMsg);
    }
}
