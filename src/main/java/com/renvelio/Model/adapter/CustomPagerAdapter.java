package com.renvelio.Model.adapter;

import android.content.Context;
import android.view.View;

import java.util.Vector;

/**
 * Pages made of ready views (meeting cards, lists).
 */
public class CustomPagerAdapter extends ViewPagerAdapter {

    public CustomPagerAdapter(Context context, Vector<View> views) {
        super(views);
    }
}
