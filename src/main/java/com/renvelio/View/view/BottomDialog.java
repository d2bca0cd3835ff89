/*
 * A bottom-anchored list dialog that steps through three levels of places fetched from an
 * AddressProvider. The constructor asks for provinces. A tap on a province asks for its cities, a
 * tap on a city asks for its areas, and a tap on an area hands the kept province and city, with
 * that area, to the listener. Each level replaces the rows of the same list through show, which
 * swaps the items and their names together so that a tapped position points to the right item.
 */
package com.renvelio.View.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renvelio.Controller.AddressProvider;
import com.renvelio.Controller.OnAddressSelectedListener;
import com.renvelio.Model.entity.Area;
import com.renvelio.Model.entity.City;
import com.renvelio.Model.entity.Province;
import com.renvelio.Model.entity.TestAddressProvider;
import com.renvelio.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A picker at the bottom of the screen: a province, then one of its cities, then one of the
 * city's areas, loaded from the server; the listener gets the three chosen.
 */
public class BottomDialog extends Dialog {

    private final AddressProvider provider = new TestAddressProvider();
    private final TextView title;
    private final ArrayAdapter<String> names;
    private OnAddressSelectedListener listener;
    /**
     * The items behind the rows now shown, in the same order as the adapter's names. Their runtime
     * type tells choose which level was tapped.
     */
    private List<?> shown = new ArrayList<>();
    /**
     * The province and city are kept from earlier taps because the final tap only carries the
     * area.
     */
    private Province province;
    private City city;

    public BottomDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_bottom_address);
        // Anchors the window at the bottom, full width, with its height following the list.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        title = (TextView) findViewById(R.id.BottomTitle);
        names = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        ListView list = (ListView) findViewById(R.id.BottomList);
        list.setAdapter(names);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes shown, which show keeps aligned with the adapter's rows.
                choose(shown.get(position));
            }
        });
        provider.provideProvinces(new AddressProvider.AddressReceiver<Province>() {
            @Override
            public void send(List<Province> data) {
                List<String> list = new ArrayList<>();
                for (Province p : data) {
                    list.add(p.province_name);
                }
                show("请选择省份", data, list);
            }
        }, context);
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * items and itemNames must match in length and order; each caller builds itemNames by walking
     * items.
     */
    private void show(String text, List<?> items, List<String> itemNames) {
        title.setText(text);
        shown = items;
        // Clearing before addAll keeps the previous level's rows from staying in the list.
        names.clear();
        names.addAll(itemNames);
    }

    /**
     * Dispatches on the item's type. Anything that is neither a Province nor a City is cast to
     * Area. If no listener is set, a tap at the last level does nothing, and this method never
     * dismisses the dialog.
     */
    private void choose(Object item) {
        if (item instanceof Province) {
            province = (Province) item;
            // The province's Id selects its cities, which then replace the provinces in the same
            // list.
            provider.provideCitiesWith(province.Id, new AddressProvider.AddressReceiver<City>() {
                @Override
                public void send(List<City> data) {
                    List<String> list = new ArrayList<>();
                    for (City c : data) {
                        list.add(c.City_name);
                    }
                    show("请选择城市", data, list);
                }
            }, getContext());
        } else if (item instanceof City) {
            city = (City) item;
            // Same as for provinces, one level down: the city's Id selects its areas.
            provider.provideCountiesWith(city.Id, new AddressProvider.AddressReceiver<Area>() {
                @Override
                public void send(List<Area> data) {
                    List<String> list = new ArrayList<>();
                    for (Area a : data) {
                        list.add(a.Area_name);
                    }
                    show("请选择区县", data, list);
                }
            }, getContext());
        } else if (listener != null) {
            listener.onAddressSelected(province, city, (Area) item);
        }
    }
}
