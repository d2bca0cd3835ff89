/*
 * Stand-in for Baidu Location's LocationClient (com.baidu.location), which no registry serves.
 * Location is a device, so the position comes from system properties: location.latitude and
 * location.longitude (decimal degrees), and location.province, location.city, location.district
 * and location.address, which are left out of the fix unless the option asks for the address.
 * start() gives the registered listeners one fix on the main thread; with no latitude or
 * longitude set there is no fix and they get null. The original repeats the fix every scan span;
 * this one gives one per start().
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!started) return;
                BDLocation fix = readFix();
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(fix);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }

    private BDLocation readFix() {
        String lat = System.getProperty("location.latitude");
        String lng = System.getProperty("location.longitude");
        if (lat == null || lng == null) return null;
        try {
            boolean address = option.needAddress;
            return new BDLocation(Double.parseDouble(lat.trim()), Double.parseDouble(lng.trim()),
                    address ? System.getProperty("location.province") : null,
                    address ? System.getProperty("location.city") : null,
                    address ? System.getProperty("location.district") : null,
                    address ? System.getProperty("location.address") : null);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
