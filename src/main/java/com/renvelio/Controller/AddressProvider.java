package com.renvelio.Controller;

import android.content.Context;

import com.renvelio.Model.entity.Area;
import com.renvelio.Model.entity.City;
import com.renvelio.Model.entity.Province;

import java.util.List;

/**
 * Supplies the provinces, a province's cities and a city's areas to the address picker.
 */
public interface AddressProvider {

    void provideProvinces(AddressReceiver<Province> addressReceiver, Context mContext);

    void provideCitiesWith(int provinceId, AddressReceiver<City> addressReceiver, Context mContext);

    void provideCountiesWith(int cityId, AddressReceiver<Area> addressReceiver, Context mContext);

    interface AddressReceiver<T> {
        void send(List<T> data);
    }
}
