package com.renvelio.Model.adapter;

import android.content.Context;

/**
 * 投诉类型: the complaint types as tags.
 */
public class ComplaintAdapter extends TagAdapter {

    public ComplaintAdapter(Context context) {
        super(context);
    }
}
