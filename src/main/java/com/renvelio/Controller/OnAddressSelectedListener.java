/*
 * Callback through which the address picker returns the chosen province, city and area together.
 */
package com.renvelio.Controller;

import com.renvelio.Model.entity.Area;
import com.renvelio.Model.entity.City;
import com.renvelio.Model.entity.Province;

public interface OnAddressSelectedListener {
    void onAddressSelected(Province province, City city, Area area);
}
