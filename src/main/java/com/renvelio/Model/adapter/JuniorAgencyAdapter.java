package com.renvelio.Model.adapter;

import android.content.Context;

import java.util.HashMap;
import java.util.List;

/**
 * 下级代理: the agencies below the agent, in AgencyAdapter's rows.
 */
public class JuniorAgencyAdapter extends AgencyAdapter {

    public JuniorAgencyAdapter(Context context, List<HashMap<String, String>> list) {
        super(context, list);
    }
}
