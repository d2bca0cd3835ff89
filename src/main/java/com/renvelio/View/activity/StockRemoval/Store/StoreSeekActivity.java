package com.renvelio.View.activity.StockRemoval.Store;

import com.renvelio.Model.BaseActivity;

/** TODO(issue 7): the screen is written by its domain's work. */
public class StoreSeekActivity extends BaseActivity {
}
