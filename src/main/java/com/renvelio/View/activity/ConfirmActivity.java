/*
 * Shows a confirmation screen whose texts and next destination all come from the "MSG" string list
 * extra. Index 0 is the top text, 1 the centre text, 2 the bottom button label and 3 the fully
 * qualified class name to open next; a fifth entry, if present, goes to BackName. The bottom
 * button, the back button and the hardware back key each resolve that class name by reflection,
 * start it and finish this screen. When the target is IncomingOrdersActivity and its static
 * instance is set, that instance is finished during onCreate.
 */
package com.renvelio.View.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renvelio.Model.BaseActivity;
import com.renvelio.R;
import com.renvelio.View.activity.Product.IncomOrder.IncomingOrdersActivity;

import java.util.ArrayList;
import java.util.List;

public class ConfirmActivity extends BaseActivity
{
    private Button ConfirmBack;
    private Button BottomButton;
    private TextView TopText;
    private TextView CenterText;
    /**
     * The empty list is replaced in onCreate by the intent extra.
     */
    private List<String> list = new ArrayList<String>();
    private String className;
    private String BackName;

    @Override
    protected void onCreate (@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm);
        // InitView must run before the setText calls below, because it binds TopText, CenterText
        // and BottomButton.
        InitView();
        // The extra must hold at least four strings, since indices 0 to 3 are read with no size
        // check; only index 4 is guarded.
        list = getIntent().getStringArrayListExtra("MSG");
        TopText.setText(list.get(0));
        CenterText.setText(list.get(1));
        BottomButton.setText(list.get(2));
        className = list.get(3);
        if(list.size()>4)
            BackName = list.get(4);
        // The class name is compared ignoring case. If it names IncomingOrdersActivity and the
        // static IncomimgOrder reference is non-null, that older instance is finished here, before
        // any button starts the class again.
        if(className.equalsIgnoreCase("com.renvelio.View.activity.Product.IncomOrder.IncomingOrdersActivity")&&IncomingOrdersActivity.IncomimgOrder!=null)
            IncomingOrdersActivity.IncomimgOrder.finish();
        ConfirmBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                try {
                    // className must name a class that Class.forName can load; on
                    // ClassNotFoundException the trace is printed and startActivity still runs.
                    intent.setClass(ConfirmActivity.this, Class.forName(className));
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                startActivity(intent);
                finish();
            }
        });
    }
    @Override
    public boolean onKeyDown (int keyCode, KeyEvent event)
    {
        // Key code 4 is KeyEvent.KEYCODE_BACK. It goes to the same destination as the buttons and
        // returns false instead of calling the superclass handler.
        if (keyCode == 4)
        {
            Intent intent = new Intent();
            try
            {
                intent.setClass(ConfirmActivity.this, Class.forName(className));
            } catch (ClassNotFoundException e)
            {
                e.printStackTrace();
            }
            startActivity(intent);
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
    private void InitView()
    {
        TopText = (TextView)findViewById(R.id.TopText);
        CenterText = (TextView)findViewById(R.id.CenterText);
        BottomButton = (Button)findViewById(R.id.BottomButton);
        ConfirmBack = (Button)findViewById(R.id.ConfirmBack);
        // The bottom button repeats the back button's navigation: open className, then finish.
        BottomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                try {
                    intent.setClass(ConfirmActivity.this, Class.forName(className));
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                startActivity(intent);
                finish();
            }
        });
    }
}
