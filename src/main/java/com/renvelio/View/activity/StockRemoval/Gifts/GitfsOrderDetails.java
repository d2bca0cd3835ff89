package com.renvelio.View.activity.StockRemoval.Gifts;

import com.renvelio.Model.BaseActivity;

/** TODO(issue 7): the screen is written by its domain's work. */
public class GitfsOrderDetails extends BaseActivity {
}
