/*
 * Stand-in for Baidu Location's LocationClientOption (com.baidu.location), which no registry
 * serves: the settings of a LocationClient. Only whether the address is wanted changes the
 * stand-in's fix; mode, GPS, coordinate type and scan span have nothing to act on.
 */
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode { Hight_Accuracy }

    boolean needAddress;

    public void setIsNeedAddress(boolean isNeedAddress) {
        needAddress = isNeedAddress;
    }

    public void setLocationMode(LocationMode mode) {
    }

    public void setOpenGps(boolean openGps) {
    }

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
    }
}
