/*
 * Stand-in for FlowTagLayout's OnTagSelectListener (com.lv.yuto.library), which no registry
 * serves: told the adapter positions of the selected tags after every tap.
 */
package com.lv.yuto.library;

import java.util.List;

public interface OnTagSelectListener {

    void onItemSelect(FlowTagLayout parent, List<Integer> selectedList);
}
